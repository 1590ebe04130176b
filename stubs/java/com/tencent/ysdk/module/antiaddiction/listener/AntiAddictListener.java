/* Stand-in for Tencent YSDK's anti-addiction listener (the real SDK can't run here): gets the
 * notices YSDKApi delivers. */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onAntiAddictNotice(AntiAddictRet ret);
}

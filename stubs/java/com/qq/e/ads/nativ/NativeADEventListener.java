/* Stand-in for the Tencent GDT ad SDK's NativeADEventListener: exposure, click, error and app-status events of an ad (the real SDK can't run here). */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}

/* Stand-in for the Tencent GDT ad SDK's app compliance info of an app ad (the real SDK can't run here). */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {

    String getAppName();
}

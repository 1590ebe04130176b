/* Stand-in for the Tencent GDT ad SDK's NativeUnifiedADData: a self-rendered ad (the real SDK can't run here). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public interface NativeUnifiedADData {

    String getTitle();

    String getIconUrl();

    boolean isAppAd();

    /** Download state of an app ad. */
    int getAppStatus();

    /** Download progress in percent. */
    int getProgress();

    /** AdPatternType.NATIVE_VIDEO or another pattern. */
    int getAdPatternType();

    /** Null when the ad has none. */
    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    /**
     * Binds the ad to its container; taps on clickViews and creativeViews report onADClicked.
     * logoParams places the ad logo (null: the default place).
     */
    void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> creativeViews);

    /** Plays the ad's video in mediaView. */
    void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();
}

/* Replacement for the yc video player library's BaseVideoController: the overlay a player view shows on top. */
package com.yc.video.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Overlay laid over the video by VideoPlayer.setController. Its views come from getLayoutId
 * (0: none) and are its control components.
 */
public abstract class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        super(context);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Takes every control component off the overlay, leaving the video uncovered.
     */
    public void removeAllControlComponent() {
        removeAllViews();
    }

    /**
     * Called by the player view when this controller is replaced. The base holds nothing to free;
     * subclasses stop their own work here.
     */
    public void destroy() {
    }
}

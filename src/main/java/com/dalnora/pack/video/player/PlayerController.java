/*
 * Video controller whose layout id is 0 and whose destroy does nothing, so it adds no behaviour to
 * BaseVideoController. It can serve as the controller that MyVideoPlayer.playOrResume requires.
 */
package com.dalnora.pack.video.player;

import android.content.Context;

import com.yc.video.controller.BaseVideoController;

public class PlayerController extends BaseVideoController {
    public PlayerController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void destroy() {

    }


}

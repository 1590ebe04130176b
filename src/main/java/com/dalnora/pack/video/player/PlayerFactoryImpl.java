/*
 * Player factory that gives the video library a new CorePlayer on each createPlayer call.
 * MyVideoPlayer installs an instance of it into the player config. createFactory logs a line and
 * returns a new factory each time it is called.
 */
package com.dalnora.pack.video.player;

import android.content.Context;

import com.appbox.baseutils.LogUtils;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.inter.AbstractVideoPlayer;

public class PlayerFactoryImpl extends PlayerFactory {

    @Override
    public AbstractVideoPlayer createPlayer(Context context) {
        return newPlayer(context);
    }

    public static PlayerFactoryImpl createFactory() {
        LogUtils.log("HttpProxyCacheServer", "create");
        return new PlayerFactoryImpl();
    }

    public CorePlayer newPlayer(Context context) {
        return new CorePlayer(context);
    }
}

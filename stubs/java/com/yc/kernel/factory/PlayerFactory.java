/* Replacement for the yc video player library's PlayerFactory: makes the kernel a player view drives. */
package com.yc.kernel.factory;

import android.content.Context;

import com.yc.kernel.inter.AbstractVideoPlayer;

/**
 * Makes a new player kernel; the player view asks for one each time it starts a source.
 */
public abstract class PlayerFactory {

    public abstract AbstractVideoPlayer createPlayer(Context context);
}

// Stand-in (see com.dueeeke.videoplayer.player.VideoViewManager): the ExoPlayer factory.
package com.dueeeke.videoplayer.exo;

import com.dueeeke.videoplayer.player.PlayerFactory;

/**
 * Makes no players, unlike the library's factory.
 */
public class ExoMediaPlayerFactory extends PlayerFactory {
    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}

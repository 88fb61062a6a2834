// Stand-in (see VideoViewManager): the player configuration.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    private PlayerFactory mPlayerFactory;
}

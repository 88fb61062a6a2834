// Stand-in for the video player library of com.dueeeke.videoplayer, which no registry serves: it
// only holds the player configuration that this app sets; no video is played here.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewConfig config = new VideoViewConfig();

    public static VideoViewConfig getConfig() {
        return config;
    }
}

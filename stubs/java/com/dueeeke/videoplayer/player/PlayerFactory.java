// Stand-in (see VideoViewManager): makes the players of a video view.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory {
}

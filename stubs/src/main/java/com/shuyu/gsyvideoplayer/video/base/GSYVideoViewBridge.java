// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (com.shuyu:gsyVideoPlayer, which no registry serves): what a view asks of the shared manager.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public interface GSYVideoViewBridge {
    IPlayerManager getPlayer();
}

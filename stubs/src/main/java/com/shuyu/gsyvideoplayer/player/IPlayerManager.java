// Stand-in for GSYVideoPlayer's player manager (com.shuyu:gsyVideoPlayer, which no registry serves): the kernel behind the views.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();
}

// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu:gsyVideoPlayer, which no registry serves): what a player tells its owner.
package com.shuyu.gsyvideoplayer.listener;

/** objects[0] is the title, objects[1] the player. Each method does nothing unless overridden. */
public interface VideoAllCallBack {
    default void onStartPrepared(String url, Object... objects) {
    }

    default void onPrepared(String url, Object... objects) {
    }

    default void onClickStartIcon(String url, Object... objects) {
    }

    default void onClickResume(String url, Object... objects) {
    }

    default void onClickStop(String url, Object... objects) {
    }

    default void onAutoComplete(String url, Object... objects) {
    }

    default void onComplete(String url, Object... objects) {
    }

    default void onEnterFullscreen(String url, Object... objects) {
    }

    default void onQuitFullscreen(String url, Object... objects) {
    }

    default void onPlayError(String url, Object... objects) {
    }
}

package com.a4x.a4xlibrary.videoview;

/**
 * Delayed jobs of the player: 0 (once the new player is set up) shows its cover controls, the
 * full screen or back button and the MagicPix icon; 1 (ten seconds without network) switches a
 * playing player to the no-network error.
 */
final class PlayerTask implements Runnable {
    final VideoPlayer player;
    final int kind;

    PlayerTask(VideoPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            player.setCoverUiInvisiable(player.getContext());
        } else {
            VideoPlayer.showNoNetworkError(player);
        }
    }
}

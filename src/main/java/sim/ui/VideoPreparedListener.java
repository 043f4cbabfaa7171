/*
 * Starts playback as soon as a MediaPlayer reports that it has finished preparing.
 */
package sim.ui;

import android.media.MediaPlayer;

import com.a4x.payment.view.VideoImagePayLayout;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(final MediaPlayer mp) {
        int layoutFlag = VideoImagePayLayout.layoutFlag;
        // Calling start here is valid because onPrepared runs only after preparation has
        // completed.
        mp.start();
    }
}

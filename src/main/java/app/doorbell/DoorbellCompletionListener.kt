/*
 * Relays MediaPlayer playback completion to DoorbellHelper.handleCompletion, passing along a
 * mutable Ref.IntRef counter shared with whoever created this listener.
 */
package app.doorbell

import android.media.MediaPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import kotlin.jvm.internal.Ref

class DoorbellCompletionListener(
    @JvmField val completionCounter: Ref.IntRef,
    @JvmField val doorbellHelper: DoorbellHelper
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        // The MediaPlayer argument is ignored, so every attached player triggers the same call.
        DoorbellHelper.handleCompletion(completionCounter, doorbellHelper)
    }
}

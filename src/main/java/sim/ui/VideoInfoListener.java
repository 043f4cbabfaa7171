/*
 * A MediaPlayer info listener tied to one pay layout: it acts only on the rendering-start code,
 * which it reports as handled, and returns false for every other code.
 */
package sim.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.a4x.payment.R;
import com.a4x.payment.view.VideoImagePayLayout;

/**
 * Hides the layout's cover (the video's first frame) once the video shows its first frame itself.
 */
public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    private final VideoImagePayLayout layout;

    public VideoInfoListener(VideoImagePayLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            ImageView cover = layout.findViewById(R.id.coverImage);
            // The layout may not hold a cover view, so the lookup can give null; the event still
            // counts as handled.
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }
}

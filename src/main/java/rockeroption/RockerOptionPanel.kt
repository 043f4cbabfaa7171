package rockeroption

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The option buttons a live view shows beside its rocker (PTZ control): whether the rocker, the
 * speaker and the "more" buttons are wanted, and how the rocker and speaker buttons are set up.
 */
abstract class RockerOptionPanel {

    /** Told when an option button of the panel is clicked. */
    fun interface OptionClickListener {
        fun onOptionClick(view: View)
    }

    abstract fun isNeedFRocker(): Boolean

    abstract fun isNeedFSpeaker(): Boolean

    abstract fun isNeedMoreOpt(): Boolean

    /** Sets the icon, text and click listener of the rocker button inside contentView. */
    abstract fun setRockerOptBtn(
        context: Context,
        contentView: View,
        icon: ImageView,
        text: TextView,
        listener: OptionClickListener
    )

    /** Sets the icon, text and touch listener (press to talk) of the speaker button. */
    abstract fun setSpeakerOptBtn(
        context: Context,
        contentView: View,
        icon: ImageView,
        text: TextView,
        listener: View.OnTouchListener?
    )
}

/*
 * Supplies a RockerOptionPanel whose three isNeed checks return false and whose two button setup
 * overrides do nothing with the views and listener they receive.
 */
package app.rocker.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import rockeroption.RockerOptionPanel

/**
 * desc: 默认的选项配置（无摇杆、扬声器及更多选项）
 */
class DefaultRockerOptions : RockerOptionPanel() {

    companion object {

        const val NO_FLAGS: Int = 0
    }


    override fun isNeedFRocker(): Boolean = false

    override fun isNeedFSpeaker(): Boolean = false

    override fun isNeedMoreOpt(): Boolean = false

    /**
     * Empty body, so the icon, text and click listener passed in are left exactly as the caller
     * set them.
     */
    override fun setRockerOptBtn(
        context: Context,
        contentView: View,
        icon: ImageView,
        text: TextView,
        listener: RockerOptionPanel.OptionClickListener
    ) {
    }

    /**
     * Also empty, so the nullable touch listener is never attached to any view here.
     */
    override fun setSpeakerOptBtn(
        context: Context,
        contentView: View,
        icon: ImageView,
        text: TextView,
        listener: View.OnTouchListener?
    ) {
    }
}

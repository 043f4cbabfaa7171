package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.app.Dialog

/**
 * The motion-tracking guide: a brand may supply its own dialog (with a joystick whose touches go
 * to the live view); without one PlayerDialogHelper shows the built-in layout.
 */
class SportMoveDialogFactory {

    class RockerTouch {
        interface RockerListener {
            fun onStartTouch(canTransferNow: Boolean)

            fun onPositionChange(x: Float, y: Float)

            fun onEndTouch()
        }
    }

    interface SportMoveDialogProvider {
        /** The guide dialog; onConfirm runs when the user accepts it. */
        fun getSportMoveDialog(activity: Activity, onConfirm: Runnable): Dialog?

        companion object {
            /** No brand of this app supplies its own guide, so the built-in one is used. */
            fun create(): SportMoveDialogProvider? = null
        }
    }
}

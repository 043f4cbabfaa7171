/*
 * Builds a wrap-sized, focusable popup from the add-device layout. It wires the popup's two text
 * entries to AddDeviceClickListener with indexes 0 and 1 and passes itself, so the listener can
 * dismiss it.
 */
package popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ai.guard.vicohome.R
import com.ai.addxbase.view.BasePopupWindow

class AddDevicePopup(context: Activity, outsideTouchable: Boolean) : BasePopupWindow(context) {

    init {

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setAnimationStyle(R.style.left_top_menu_animation)
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.main_add_device, null)

        // The constructor flag controls whether touches outside the popup reach it.
        isOutsideTouchable = outsideTouchable

        setBackgroundDrawable(null)

        // Focusable, so the popup window takes key events such as back while it is shown.
        isFocusable = true

        contentView.findViewById<TextView>(R.id.add_new_device)
            .setOnClickListener(AddDeviceClickListener(context, this, 0))

        contentView.findViewById<TextView>(R.id.add_friend_device)
            .setOnClickListener(AddDeviceClickListener(context, this, 1))
    }
}

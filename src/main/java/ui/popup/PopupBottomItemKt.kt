/*
 * Builds the row view for one item of a bottom popup from a BottomItemInfo, and wraps a plain
 * string as such an item. inflateView inflates item_pop_bottom without a parent, then fills in the
 * title and turns on the leading icon, subtitle and arrow only when the item asks for them.
 */
package ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.base.resmodule.R
import com.base.resmodule.view.A4XTextView
import com.base.resmodule.view.TextShowType

@SuppressLint("InflateParams")
fun BottomItemInfo.inflateView(context: Context): View {
    val layoutInflater = LayoutInflater.from(context)

    // With a null root, layout params from the XML root are not applied until the caller adds the
    // view to a parent.
    val v = layoutInflater.inflate(R.layout.item_pop_bottom, null) as ViewGroup
    val title: A4XTextView = v.findViewById(R.id.title)
    // With an icon the title is left-aligned beside it, and without one (icon 0) it is centred.
    if (icon != 0) {
        val leadingIcon: ImageView = v.findViewById(R.id.leading_icon)
        leadingIcon.setImageResource(icon)
        leadingIcon.visibility = View.VISIBLE

        // 左对齐
        title.gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
        title.setTextShowType(TextShowType.NORMAL)
    } else {
        title.gravity = Gravity.CENTER
    }

    // Selected items get the theme colour only when AppFuntionHelper.isKIWIBIT() is true, so
    // otherwise isSelected changes nothing here.
    if(isSelected && AppFuntionHelper.isKIWIBIT()) {
        title.setTextColor(GlobalSwap.colorInt(R.color.theme_color))
    }

    title.text = content
    if (needBold) {
        // Keeps the current typeface family and only switches its style to bold.
        title.setTypeface(title.typeface, android.graphics.Typeface.BOLD)
    }

    title.isEnabled = enabled
    // Disabling the row root as well as the title makes the disabled state apply to the whole row,
    // not just the text.
    v.findViewById<View>(R.id.root).isEnabled = enabled

    // A null or empty subContent leaves the subtitle untouched, while a non-empty one is shown and
    // left-aligned when an icon is present.
    if(!TextUtils.isEmpty(subContent)) {
        v.findViewById<TextView>(R.id.subtitle).apply {
            text = subContent
            visibility = View.VISIBLE
            // 当存在图标时，需要适配不居中显示
            if(icon != 0) {
                gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
            }
        }
    }

    if(hasArrow) {
        v.findViewById<View>(R.id.arrow).visibility = View.VISIBLE
    }
    return v
}

fun String.toBottomItemInfo(): BottomItemInfo {
    // Yields a text-only item with every other field at its default, so it is centred, enabled and
    // not selected.
    return BottomItemInfo(content = this)
}

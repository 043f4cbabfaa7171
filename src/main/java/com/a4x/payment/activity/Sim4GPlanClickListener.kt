/*
 * Handles clicks on the 4G plan screen by type: 0 opens the Flutter record page with the theme
 * color and tier service type 1; any other type hands the click to Sim4GPlanActivity.onPayClick.
 */
package com.a4x.payment.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.a4x.payment.R
import com.ai.addxbase.GlobalSwap

class Sim4GPlanClickListener(
    val activity: Sim4GPlanActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Hex of the ARGB int with no leading #, e.g. 0xFF2196F3 becomes ff2196f3.
                val integer =
                    Integer.toHexString(ContextCompat.getColor(activity, R.color.theme_color))
                GlobalSwap.instance.openFlutterPage(
                    "flutter_record_page",
                    "oemColor" to integer,
                    "tierServiceType" to 1
                )
            }
            else -> {
                Sim4GPlanActivity.onPayClick(activity, v)
            }
        }
    }
}

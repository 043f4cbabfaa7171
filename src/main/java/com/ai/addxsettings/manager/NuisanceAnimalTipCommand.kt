/*
 * Inflates the nuisance-animal tip layout and fills its description with the beta description
 * followed by a second string, styled through SpanUtils with the primary colour and a
 * ViewClickDispatcher of code 5. The layout is inflated without being attached, and parent must be
 * a non-null ViewGroup or the cast throws.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.a4x.payment.activity.ViewClickDispatcher
import com.belvovia.common.utils.SpanUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R

class NuisanceAnimalTipCommand : ActivityUiTask {

    override fun execute(activity: Activity) {
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_alarm_nuisance_animal_tip, parent as ViewGroup, false)
        val desc2 = GlobalSwap.instance.string(R.string.nuisance_animal_alarm_beta_desc2,activity)
        val desc = GlobalSwap.instance.string(R.string.nuisance_animal_alarm_beta_desc,activity) + desc2
        val spanString = SpanUtils.adapterSpanString(
            SpannableString(desc),
            desc,
            desc2,
            GlobalSwap.instance.colorInt(R.color.primary),
            false,
            ViewClickDispatcher(activity, 5)
        )
        val textView = GlobalSwap.instance.id(R.id.animal_desc_tv, view!!) as TextView
        textView.text = spanString
        // LinkMovementMethod is required for clickable spans in the text to react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return view
    }
}

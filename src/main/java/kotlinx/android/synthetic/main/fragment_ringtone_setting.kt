/*
 * Extension properties that give a fragment showing the ringtone settings layout its views by id.
 * Each getter calls requireView() and then findViewById on every read, with no caching. Reading
 * one before the fragment's view exists, or after it is destroyed, throws IllegalStateException.
 * An id absent from the inflated view gives null, and the !! turns that into a
 * NullPointerException.
 */
package kotlinx.android.synthetic.main.fragment_ringtone_setting

import androidx.fragment.app.Fragment
import com.ai.addxsettings.R
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.addxbase.view.CommonSettingItemView

/* The views of layout fragment_ringtone_setting that its fragment reads by id (the accessors the synthetic plugin used to generate). */

val Fragment.cl_ring_seekbar: ConstraintLayout
    get() = requireView().findViewById<ConstraintLayout>(R.id.cl_ring_seekbar)!!

val Fragment.cs_pair: CommonSettingItemView
    get() = requireView().findViewById<CommonSettingItemView>(R.id.cs_pair)!!

val Fragment.iv_ring_audition: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_ring_audition)!!

val Fragment.ll_ring_group: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_ring_group)!!

val Fragment.ll_ring_seekbar: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_ring_seekbar)!!

/**
 * The result is typed as SeekBar, so the view with id ring_seekbar must be a SeekBar or a
 * subclass. Because every read repeats the lookup, a listener that touches it often can keep it in
 * a local value.
 */
val Fragment.ring_seekbar: SeekBar
    get() = requireView().findViewById<SeekBar>(R.id.ring_seekbar)!!

val Fragment.ring_size: TextView
    get() = requireView().findViewById<TextView>(R.id.ring_size)!!

val Fragment.switch_ringtone: CommonSettingItemView
    get() = requireView().findViewById<CommonSettingItemView>(R.id.switch_ringtone)!!

val Fragment.tv_ring_audition: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_ring_audition)!!

val Fragment.tv_ring_tips: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_ring_tips)!!

val Fragment.tv_tip: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_tip)!!

val Fragment.tv_tip1: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_tip1)!!

val Fragment.tv_tip2: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_tip2)!!

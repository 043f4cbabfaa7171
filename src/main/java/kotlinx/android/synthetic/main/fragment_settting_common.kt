package kotlinx.android.synthetic.main.fragment_settting_common

import androidx.fragment.app.Fragment
import com.ai.addxsettings.R
import android.widget.TextView
import com.ai.addxbase.view.CommonSettingItemView

/* The views of layout fragment_settting_common that its fragment reads by id (the accessors the synthetic plugin used to generate). */

val Fragment.cs_switch: CommonSettingItemView
    get() = requireView().findViewById<CommonSettingItemView>(R.id.cs_switch)!!

val Fragment.tv_tip: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_tip)!!

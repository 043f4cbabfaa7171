package kotlinx.android.synthetic.main.activity_switch_encode

import android.app.Activity
import com.ai.addxsettings.R
import android.widget.TextView
import com.ai.addxbase.view.CommonChooseItemView

/* The views of layout activity_switch_encode that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.item_h264: CommonChooseItemView
    get() = findViewById<CommonChooseItemView>(R.id.item_h264)!!

val Activity.item_h265: CommonChooseItemView
    get() = findViewById<CommonChooseItemView>(R.id.item_h265)!!

val Activity.switch_264cod_tips: TextView
    get() = findViewById<TextView>(R.id.switch_264cod_tips)!!

val Activity.switch_265cod_tips: TextView
    get() = findViewById<TextView>(R.id.switch_265cod_tips)!!

val Activity.tv_next: TextView
    get() = findViewById<TextView>(R.id.tv_next)!!

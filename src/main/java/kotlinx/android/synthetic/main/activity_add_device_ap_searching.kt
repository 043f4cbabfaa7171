package kotlinx.android.synthetic.main.activity_add_device_ap_searching

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.addxbind.R
import com.airbnb.lottie.LottieAnimationView
import com.belvovia.common.ui.BaseRecycleView

/* The views of layout activity_add_device_ap_searching that its activity reads by id (the accessors the synthetic plugin used to generate). */

val Activity.blue_list: BaseRecycleView
    get() = findViewById<BaseRecycleView>(R.id.blue_list)!!

val Activity.scene_2_root: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.scene_2_root)!!

val Activity.searched_device: ImageView
    get() = findViewById<ImageView>(R.id.searched_device)!!

val Activity.searching_anim: LottieAnimationView
    get() = findViewById<LottieAnimationView>(R.id.searching_anim)!!

val Activity.title_text: TextView
    get() = findViewById<TextView>(R.id.title_text)!!

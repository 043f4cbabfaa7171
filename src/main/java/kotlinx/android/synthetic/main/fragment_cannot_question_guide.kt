package kotlinx.android.synthetic.main.fragment_cannot_question_guide

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ai.feedbackui.R

/* The views of layout fragment_cannot_question_guide that its fragment reads by id (the accessors the synthetic plugin used to generate). */

val Fragment.image: ImageView
    get() = requireView().findViewById<ImageView>(R.id.image)!!

val Fragment.subtitle: TextView
    get() = requireView().findViewById<TextView>(R.id.subtitle)!!

val Fragment.describe: TextView
    get() = requireView().findViewById<TextView>(R.id.describe)!!

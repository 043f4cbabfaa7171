package kotlinx.android.synthetic.main.activity_user_opration_wifi

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ai.addxbind.R

/* The views of layout activity_user_opration_wifi that its fragment reads by id (the accessors the synthetic plugin used to generate). */

val Fragment.connect_title: TextView
    get() = requireView().findViewById<TextView>(R.id.connect_title)!!

val Fragment.password_title: TextView
    get() = requireView().findViewById<TextView>(R.id.password_title)!!

val Fragment.ssid_name: TextView
    get() = requireView().findViewById<TextView>(R.id.ssid_name)!!

val Fragment.ssid_title: TextView
    get() = requireView().findViewById<TextView>(R.id.ssid_title)!!

val Fragment.tv_next: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_next)!!

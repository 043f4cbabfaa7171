package kotlinx.android.synthetic.main.fragment_doorbell_ringkey

import androidx.fragment.app.Fragment
import com.ai.addxsettings.R
import androidx.recyclerview.widget.RecyclerView

/* The views of layout fragment_doorbell_ringkey that its fragment reads by id (the accessors the synthetic plugin used to generate). */

val Fragment.ll_device_ringkey: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.ll_device_ringkey)!!

package kotlinx.android.synthetic.main.fragment_vip_manager

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R
import com.base.resmodule.view.MyToolBar

/* The views of layout fragment_vip_manager that its fragment reads by id (the accessors the synthetic plugin used to generate). */

val Fragment.vip_manager_list: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.vip_manager_list)!!!!

val Fragment.ll_error_container: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_error_container)!!!!

val Fragment.ll_error_retry: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_error_retry)!!!!

val Fragment.toolbar: MyToolBar
    get() = requireView().findViewById<MyToolBar>(R.id.toolbar)!!

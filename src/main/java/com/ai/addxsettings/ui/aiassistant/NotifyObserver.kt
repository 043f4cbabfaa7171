/*
 * Turns the view model's (state, value) pairs into UI changes on CarMarkNotifyActivity. Type 0
 * handles query results and type 1 handles update results. Both show the loading dialog while the
 * state is LOADING and dismiss it on any other state.
 */
package com.ai.addxsettings.ui.aiassistant

import android.util.Pair
import androidx.lifecycle.Observer
import com.ai.addx.model.request.DeviceVehicleAiModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R

class NotifyObserver (
    val activity: CarMarkNotifyActivity,
    val type: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                // A value that is not an android.util.Pair throws ClassCastException here.
                it as Pair<*,*>
                if (it.first == RxViewModel.State.LOADING) {
                    activity.showLoadingDialog()
                } else {
                    // A successful query with a null or empty list leaves the items as they are;
                    // only the dialog is dismissed.
                    if (it.first  == RxViewModel.State.SUCCESS && it.second != null && (it.second as List<*>).isNotEmpty()) {
                        activity.refreshNotifyUi(it.second as List<DeviceVehicleAiModel>)
                    }
                    activity.dismissLoadingDialog()
                }
            }

            else -> {
                it as Pair<*,*>
                if (it.first == RxViewModel.State.LOADING) {
                    activity.showLoadingDialog()
                } else {
                    // Here the pair's second value is the mark of the updated setting. For
                    // example, (SUCCESS, KNOWN) with my_car checked unchecks it, which completes
                    // the toggle the click asked for.
                    if(it.first == RxViewModel.State.SUCCESS){
                        if(it.second == DeviceVehicleAiModel.KNOWN){
                            activity.findViewByIdCached(activity, R.id.my_car, CommonChooseItemView::class.java).setChecked(activity.findViewByIdCached(activity, R.id.my_car, CommonChooseItemView::class.java).isChecked.not())
                        }else if(it.second == DeviceVehicleAiModel.UNKNOWN){
                            activity.findViewByIdCached(activity, R.id.other_car, CommonChooseItemView::class.java).setChecked(activity.findViewByIdCached(activity, R.id.other_car, CommonChooseItemView::class.java).isChecked.not())
                        }
                    }else{
                        // On any non-success state the item is set to its current state, so it
                        // keeps the value it had before the click.
                        if(it.second == DeviceVehicleAiModel.KNOWN){
                            activity.findViewByIdCached(activity, R.id.my_car, CommonChooseItemView::class.java).setChecked(activity.findViewByIdCached(activity, R.id.my_car, CommonChooseItemView::class.java).isChecked)
                        }else if(it.second == DeviceVehicleAiModel.UNKNOWN){
                            activity.findViewByIdCached(activity, R.id.other_car, CommonChooseItemView::class.java).setChecked(activity.findViewByIdCached(activity, R.id.other_car, CommonChooseItemView::class.java).isChecked)
                        }
                    }
                    activity.dismissLoadingDialog()
                }
            }
        }
    }
}

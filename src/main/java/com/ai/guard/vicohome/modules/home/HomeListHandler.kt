/*
 * Handles a home list result. It ends any running pull-to-refresh, updates the home filter
 * selection and clears the loading flag. Then status 0 starts a device listing, while status 1 or
 * 2 passes the status to the device list update. It registers the home location tour chains while
 * the tour-tips preference is unset, and last posts on RxBus whether any homes came back.
 */
package com.ai.guard.vicohome.modules.home

import android.util.Pair
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.HomeLocationBean
import com.ai.guard.vicohome.MyApp
import com.blankj.rxbus.RxBus

internal class HomeListHandler(private val cameraFragment: CameraFragment) :
    (Pair<Int?, List<HomeLocationBean>?>) -> Unit {

    override fun invoke(pair: Pair<Int?, List<HomeLocationBean>?>) {
        if (cameraFragment.recyclerView2!!.isRefreshing) {
            cameraFragment.recyclerView2!!.onRefreshComplete()
        }

        cameraFragment.updateFilterSelection(pair.second)
        cameraFragment.isLoading.getAndSet(false)
        val first = pair.first
        if (first != 2 && first != 1) {
            if (first != null && first == 0) {
                cameraFragment.cameraViewModel.listDevice()
            }
        } else {
            cameraFragment.updateDeviceList(pair.first!!)
        }

        if (!PreferenceStore.getInstance(MyApp.getInstance()).getBoolean("KEY_HOME_TOUR_TIPS", false)) {
            cameraFragment.registerHomeLocationTourChains()
        }
        val second = pair.second
        // Posts true only for a non-null, non-empty list; for example, an empty list posts false.
        RxBus.getDefault().post(!(second == null || second.isEmpty()), "EVENT_HOME_REQUEST_FINISHED")
    }
}

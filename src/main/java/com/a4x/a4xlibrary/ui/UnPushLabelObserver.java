/*
 * Watches the car-mark view model's unpushed-label results for LibraryFragment. On a successful,
 * non-empty list it stores the list on the fragment and then asks the fragment to show the
 * car-mark dialog if needed.
 */
package com.a4x.a4xlibrary.ui;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.request.CarReIdBean;
import com.ai.addxbase.mvvm.RxViewModel;

import java.util.ArrayList;

final class UnPushLabelObserver implements Observer<Pair<RxViewModel.State, ArrayList<CarReIdBean>>> {

    final LibraryFragment fragment;

    UnPushLabelObserver(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Pair<RxViewModel.State, ArrayList<CarReIdBean>> bean) {
        // Non-success states are ignored without logging. A null or empty list is only logged and
        // leaves the fragment's previous carMarkList in place.
        if (bean.first == RxViewModel.State.SUCCESS) {
            ArrayList<CarReIdBean> markList = bean.second;
            if (markList != null && markList.size() > 0) {
                LogUtils.d(fragment.TAG, "mCarMarkViewModel========getMUnPushLabel===onChanged" + bean.second.size());
                fragment.carMarkList = bean.second;
                LibraryFragment.showCarMarkDialogIfNeed(fragment);
            } else {
                LogUtils.d(fragment.TAG, "mCarMarkViewModel========getMUnPushLabel===onChanged====nodata");
            }
        }
    }
}

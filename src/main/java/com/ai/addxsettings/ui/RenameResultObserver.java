/*
 * Watches rename results that arrive as a Pair whose second element is an RxViewModel.State.
 */
package com.ai.addxsettings.ui;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;

// 处理重命名结果
public final class RenameResultObserver implements Observer {
    @Override
    public final void onChanged(Object object) {
        // A value that is not a Pair holding a State throws ClassCastException here.
        Pair pair = (Pair) object;
        RxViewModel.State state = (RxViewModel.State) pair.second;

        // Only ERROR and NET_ERROR produce feedback; every other state is ignored.
        switch (state) {
            case ERROR:
            case NET_ERROR:
                ToastUtils.showShort("rename failed");
                break;
            default:
                break;
        }
    }
}

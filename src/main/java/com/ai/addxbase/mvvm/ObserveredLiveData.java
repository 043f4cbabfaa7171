package com.ai.addxbase.mvvm;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Live data of the view models whose values may be set from any thread: off the main thread
 * setValue posts the value instead.
 */
public class ObserveredLiveData<T> extends MutableLiveData<T> {
    public ObserveredLiveData() {
    }

    public ObserveredLiveData(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}

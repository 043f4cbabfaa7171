package com.belvovia.common.utils

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelUtils {

    /**
     * One store for the whole process, so view models taken from it are shared by every caller.
     */
    private val globalOwner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }

    @JvmStatic
    fun <T : ViewModel> get(modelClass: Class<T>, owner: ViewModelStoreOwner): T {
        return ViewModelProvider(owner)[modelClass]
    }

    /**
     * The app-wide instance of the view model, created on first use with the application's
     * factory and then shared by every caller.
     */
    @JvmStatic
    fun <T : ViewModel> getGlobal(app: Application, modelClass: Class<T>): T {
        return ViewModelProvider(globalOwner, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[modelClass]
    }
}

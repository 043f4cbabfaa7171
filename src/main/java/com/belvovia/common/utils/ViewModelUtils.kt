/*
 * Obtains ViewModels either scoped to an owner's store or built directly from the application-wide
 * Android factory.
 */
package com.belvovia.common.utils

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelUtils {

    @JvmStatic
    fun <T : ViewModel> get(modelClass: Class<T>, owner: ViewModelStoreOwner): T {
        return ViewModelProvider(owner)[modelClass]
    }

    @JvmStatic
    fun <T : ViewModel> getGlobal(app: Application, modelClass: Class<T>): T {
        // Calls create directly, without a store, so each call yields a new instance.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(modelClass)
    }
}

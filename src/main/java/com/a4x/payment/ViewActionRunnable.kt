package com.a4x.payment

import android.view.View
import com.google.android.material.bottomappbar.BottomAppBar

internal class ViewActionRunnable(val view: View, val action: Int) : Runnable {
    override fun run() {
        // ENABLE (0) re-enables the view; any other value goes to the BottomAppBar call.
        when (action) {
            ENABLE -> view.isEnabled = true
            else -> {
                BottomAppBar.dzees_1765941990_0o00OOoOo(view)
            }
        }
    }

    companion object {
        const val ENABLE = 0
    }

}

package com.a4x.payment

import android.view.View

internal class ViewActionRunnable(val view: View, val action: Int) : Runnable {
    override fun run() {
        // ENABLE (0) re-enables the view; any other value goes to the BottomAppBar call.
        when (action) {
            ENABLE -> view.isEnabled = true
            else -> {
                // BottomAppBar's onLayout lambda (private in the served jar): re-lay out the view.
                view.requestLayout()
            }
        }
    }

    companion object {
        const val ENABLE = 0
    }

}

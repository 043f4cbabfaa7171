/*
 * Runnable that raises the given TextView above its siblings when run.
 */
package com.a4x.payment.fragment

import android.widget.TextView

class BringToFrontRunnable(val textView: TextView) :Runnable{
    override fun run() {
        textView.bringToFront()
    }
}

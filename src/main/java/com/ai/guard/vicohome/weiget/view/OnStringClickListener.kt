package com.ai.guard.vicohome.weiget.view

import android.view.View

/**
 * A click on a marketing item that carries a string, e.g. the item's action link.
 */
interface OnStringClickListener {
    fun onClick(view: View, data: String?)
}

/*
 * Routes a click from a ThemeMainTabHolder toolbar control to that holder's listener: index 0
 * reports code 2061 and any other index reports 2062, and a null listener drops the click.
 */
package com.ai.theme

import android.view.View

class ToolbarClickListener: View.OnClickListener {

   private var index = 0
   private lateinit var owner: ThemeMainTabHolder

    constructor(owner: ThemeMainTabHolder,index: Int) {
        this.owner = owner
        this.index = index
    }

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                owner.mListener?.onClickListener(v,2061)
            }

            else -> {
                owner.mListener?.onClickListener(v,2062)
            }
        }
    }
}

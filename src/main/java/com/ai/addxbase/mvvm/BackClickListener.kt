/*
 * Click listener that finishes the given ToolBarActivity's activity; every action value reaches
 * the same else branch.
 */
package com.ai.addxbase.mvvm

import android.view.View

class BackClickListener constructor(private val activity: ToolBarActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            else -> activity.activity?.finish()
        }
    }
}

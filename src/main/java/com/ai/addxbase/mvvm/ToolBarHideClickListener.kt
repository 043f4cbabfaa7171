/*
 * On click, hides the given view and asks the ToolBarActivity to load its data again.
 */
package com.ai.addxbase.mvvm

import android.view.View

class ToolBarHideClickListener(val view: View, val activity: ToolBarActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.visibility = View.GONE
        activity.initData()
    }
}

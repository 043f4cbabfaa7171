/*
 * Base activity that applies an ImmersionBar status-bar setup in initData and offers isErrorLayout
 * for showing a warning view. getStatusBarConfig builds the configuration once and caches it, and
 * subclasses may override it or isStatusBarDarkFont. isErrorLayout gives a success flag two
 * meanings: when true it shows the warning view and wires its toolbar back arrow. When false it
 * wires the retry area to ToolBarHideClickListener. Only when the network is also unavailable does
 * it toast, show the view, wire the back arrow and return true.
 */
package com.ai.addxbase.mvvm

import android.view.View
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.R
import com.ai.addxbase.util.ToastUtils
import com.base.resmodule.view.MyToolBar
import com.gyf.immersionbar.ImmersionBar

open class ToolBarActivity : BaseActivity() {

    companion object {
        const val DEFAULT_CLICK_MODE = 0
    }

    private var statusBarConfig: ImmersionBar? = null

    public override fun initData() {
        getStatusBarConfig().init()
    }

    open fun getStatusBarConfig(): ImmersionBar {
        // Caching keeps repeated calls on one builder; initData then calls init() to apply it.
        if (statusBarConfig == null) {
            statusBarConfig = ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
        }
        // Cannot be null here, since the branch above has just assigned it.
        return statusBarConfig!!
    }

    open fun isStatusBarDarkFont(): Boolean = true

    open fun isErrorLayout(warningView: View?, success: Boolean): Boolean {
        // With no view there is nothing to show, so the call reports false.
        if (warningView == null) return false
        if (success) {
            warningView.visibility = View.VISIBLE
            val myToolBar = warningView.findViewById<MyToolBar?>(R.id.my_tool_bar)
            if (null != myToolBar) {
                // The back arrow finishes the activity via BackClickListener.
                myToolBar.setOnLeftClickListener(
                    BackClickListener(
                        this,
                        DEFAULT_CLICK_MODE
                    )
                )?.setLeftDrawable(R.mipmap.ic_arrow_black)
            }
        } else {
            // The retry listener is attached whether or not the network is available.
            val parent = warningView.findViewById<View>(R.id.ll_error_retry)
            parent.setOnClickListener(ToolBarHideClickListener(warningView, this))
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showShort(R.string.phone_no_net)
                warningView.visibility = View.VISIBLE
                val myToolBar = warningView.findViewById<MyToolBar?>(R.id.my_tool_bar)
                if (null != myToolBar) {
                    // BackClickListener finishes the activity for this action value too, as for
                    // DEFAULT_CLICK_MODE.
                    myToolBar.setOnLeftClickListener(
                        BackClickListener(
                            this,
                            1
                        )
                    )?.setLeftDrawable(R.mipmap.ic_arrow_black)
                }
                return true
            }
        }
        // Reached after the success branch and whenever the network is available, so only the
        // offline case returns true.
        return false
    }
}

/*
 * Handles button presses on home-screen dialogs, branching on the action type fixed at
 * construction; type 0 compares the pressed value with view ids, and any other type defers to
 * HomeActivity.onRootWarningClick.
 */
package com.ai.guard.vicohome.modules

import android.content.DialogInterface
import com.ai.guard.vicohome.R
import com.ai.webpage.WebViewManager

/**
 * 	dialog的点击事件
 */
class HomeDialogClickListener(private val activity: HomeActivity, private val actionType: Int) : DialogInterface.OnClickListener  {
    override fun onClick(di: DialogInterface, i: Int) {
        when (actionType) {
            0 -> {
                // Close only dismisses, help opens the article and then dismisses, and any other
                // id leaves the dialog open.
                if(i == R.id.close){
                    di.dismiss()
                }else if(i == R.id.help) {
                    WebViewManager.getInstance().showArticles(activity, WebViewManager.Article.ALEXA_MAIN_DIALOG)
                    di.dismiss()
                }
            }

            else -> {
                HomeActivity.onRootWarningClick(activity, di, i)
            }

        }
    }
}

/*
 * Click handler for a WebViewFragment. An action code of 0 steps its WebView back in history, and
 * any other code shows loading and reloads the page.
 */
package com.ai.guard.vicohome.modules

import android.view.View
import android.webkit.WebView
import com.ai.guard.vicohome.R

class WebViewClickListener(
    private val fragment: WebViewFragment,
    private val clickAction: Int
) : View.OnClickListener {
    companion object {
        const val ACTION_BACK = 0
    }

    override fun onClick(v: View?) {
        when (clickAction) {
            ACTION_BACK -> {
                // 返回上一页
                fragment.view?.findViewById<WebView>(R.id.webview_)?.let {
                    if (it.canGoBack()) {
                        it.goBack()
                    }
                    // 如果不能返回，则不做任何操作
                }
            }
            else -> {
                // 重试加载
                fragment.loadding()
                fragment.loadUrl()
            }
        }
    }
}

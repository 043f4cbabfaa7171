/*
 * Shows one web page in a fragment, with a toolbar and a loading and error overlay on top. The URL
 * and title come from the argument bundle built by newInstance and are read in onCreate.
 * onViewCreated sets up the toolbar, and the first onResume calls loadUrl once. loadUrl shows the
 * overlay through loadding, configures the WebView and installs a client. That client hides the
 * overlay when a page finishes, turns it into an error with a retry button on main-frame failures,
 * and shows or hides the toolbar and back arrow by navigation history. The WebView is released in
 * onDestroyView.
 */
package com.ai.guard.vicohome.modules

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewUtils
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.guard.vicohome.R
import com.base.resmodule.view.MyToolBar

class WebViewFragment : BaseFragment() {

    companion object {

        /**
         * The bundle keys must match those read in onCreate. Passing values as arguments lets them
         * survive when the system re-creates the fragment.
         */
        @JvmStatic
        fun newInstance(url: String, title: String): WebViewFragment {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("WEBVIEW_URL", url)
                bundle.putString("EXTRA_ACTIVITY_TITLE", title)
                fragment.arguments = bundle
                return fragment
            }
    }

    /**
     * Null when no arguments were given. loadUrl dereferences it with !!, so newInstance or setUrl
     * must supply it before the first onResume.
     */
    private var url: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            url = arguments.getString("WEBVIEW_URL")
            title = arguments.getString("EXTRA_ACTIVITY_TITLE")
        }
    }

    private lateinit var myToolBar: MyToolBar

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view_junan
    }

    /**
     * Makes only the first onResume load the page, so coming back to the fragment keeps the
     * current page instead of reloading.
     */
    @Volatile
    private var urlLoaded = false

    /** Set when the main page fails to load, so onPageFinished keeps the error message shown. */
    private var loadFailed = false


    /**
     * The back arrow starts hidden and a null title becomes an empty string. onPageFinished later
     * shows the arrow once the WebView has history. The left click goes to WebViewClickListener
     * with code 0.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initView() {
        myToolBar = requireView().findViewById(R.id.my_tool_bar)
        myToolBar.setBgColor(Color.WHITE).setLeftDrawable(R.mipmap.ic_arrow_black)
            .setRightShowDrawable(false).setTitle(if (TextUtils.isEmpty(title)) "" else title).setOnLeftClickListener(WebViewClickListener(this, 0))
        myToolBar.titleToMiddle()
        myToolBar.setLeftShowDrawable(false)
    }


    /**
     * Switches the overlay from loading to error: the spinner is hidden, the timeout text is set
     * and retry is shown. The container stays visible because loadding made it so. Nothing happens
     * once the fragment is destroyed.
     */
    fun loadFail() {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            view?.findViewById<ImageView>(R.id.loadding)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_error_msg).text = getString(R.string.connect_sever_timeout)
            view?.findViewById<TextView>(R.id.ll_tv_error_retry)?.visibility = View.VISIBLE
        }
    }

    fun loadUrl() {
        loadding()
        val settings = view?.findViewById<WebView>(R.id.webview_)?.settings
        // Cached copies are used whenever present, even stale ones; the network is hit only on a
        // cache miss.
        settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        view?.findViewById<WebView>(R.id.webview_)?.isHorizontalScrollBarEnabled = false
        view?.findViewById<WebView>(R.id.webview_)?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Every SSL error cancels the request. Nothing here touches the overlay or sets
            // loadFailed.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler,
                                            error: SslError) {
                LogUtils.e(tag,"WebViewFragment===onReceivedSslError=======")
                handler.cancel()
            }

            // A main page error shows the error message and retry button; other errors are only logged.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                LogUtils.e(tag,"WebResourceError=======${error.description}")
                LogUtils.e(tag,"WebViewFragment===WebResourceError=======")
                if (request.isForMainFrame) {
                    loadFailed = true
                    loadFail()
                }
            }

            // HTTP error statuses are only logged and leave loadFailed false, so the overlay is
            // still hidden when the page finishes.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                             errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                LogUtils.e(tag,  "WebViewFragment===onReceivedHttpError=")
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtils.e(tag, "WebViewFragment===onPageStarted=======" + url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LogUtils.e(tag,"WebViewFragment===onPageFinished==" + url + "===" +this@WebViewFragment.url+"}==="+url)
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    if (!loadFailed) this@WebViewFragment.view?.findViewById<LinearLayout>(R.id.ll_error_container_junan)?.visibility = View.GONE
                    // A missing WebView is treated like one that can go back
                    if (this@WebViewFragment.view?.findViewById<WebView>(R.id.webview_)?.canGoBack() != false){
                        myToolBar.visibility  =  View.VISIBLE
                        myToolBar.setLeftShowDrawable(true)
                    }else{
                        // The toolbar is hidden only on the first page when both the passed title
                        // and the page title are empty. For example, a page with no title opened
                        // with an empty title shows no toolbar.
                        if (TextUtils.isEmpty(title)&&TextUtils.isEmpty(view.title)){
                            myToolBar.visibility = View.GONE
                        }
                        myToolBar.setLeftShowDrawable(false)
                    }
                    // The page title replaces any title passed in through the arguments.
                    myToolBar.setTitle(view.title)
                }
            }
        }
        LogUtils.e(tag ,"loadUrl====="+ this.url)
        view?.findViewById<WebView>(R.id.webview_)?.loadUrl(this.url!!)
    }


    /**
     * Resets loadFailed so a retry starts from a clean state, and shows the overlay with a
     * spinning indicator. The retry button is rewired to WebViewClickListener code 1 on each call.
     */
    fun loadding() {
        loadFailed = false
        view?.findViewById<LinearLayout>(R.id.ll_error_container_junan)?.visibility = View.VISIBLE
        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading) // 初始化加载动画
        requireView().findViewById<ImageView>(R.id.loadding).startAnimation(rotateAnimation) // 开始加载动画
        view?.findViewById<ImageView>(R.id.loadding)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_error_msg).text = getString(R.string.connect_server)
        view?.findViewById<TextView>(R.id.ll_tv_error_retry)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ll_tv_error_retry).setOnClickListener(WebViewClickListener(this, 1))
    }


    override fun onDestroyView() {
        // Runs before super so the fragment's view, and the WebView in it, can still be found.
        ViewUtils.releaseWebview(view?.findViewById<WebView>(R.id.webview_))
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!urlLoaded) {
            urlLoaded = true
            loadUrl()
        }
    }

    /**
     * Only affects the next loadUrl call. After the first onResume, a new URL is not loaded
     * automatically.
     */
    fun setUrl(url: String?) {
        this.url = url
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


}

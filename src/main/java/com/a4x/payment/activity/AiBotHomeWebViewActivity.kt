/*
 * Keeps one WebView in a process-wide companion field so the agent page can load before any screen
 * needs it, then lends that view to each screen that opens. tryPreBuildWebView builds the view, or
 * rebuilds it after a load error. onCreate detaches the view from any old parent and makes it the
 * content view. The ticket data goes to the page by JavaScript only after the page has finished:
 * at once if preBuildPageLoaded is set, otherwise through the one-shot onPreBuildPageLoaded hook
 * that onPageFinished runs and clears. onDestroy detaches the view without destroying it.
 */
package com.a4x.payment.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUrlManager
import com.belvovia.common.utils.LogUtils
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The AI support agent (LiveX chatbot) opened from the home page and settings: a web page that is
 * loaded ahead of time (tryPreBuildWebView) and shown here with the user's ticket data.
 */
class AiBotHomeWebViewActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "AiBotHomeWebViewActivity"

        /**
         * Outlives every activity instance; it is destroyed only when tryPreBuildWebView replaces
         * it.
         */
        @SuppressLint("StaticFieldLeak")
        private var preBuildWebView: WebView? = null

        /**
         * Set by onPageFinished and reset by buildWebView.
         */
        private var preBuildPageLoaded = false
        /**
         * At most one pending send: onCreate replaces it, and onPageFinished and onDestroy clear
         * it.
         */
        private var onPreBuildPageLoaded: (() -> Unit)? = null

        /** Set when the page could not be pre-built; the next tryPreBuildWebView loads it again. */
        @JvmField
        var preBuildWebViewError = false

        /**
         * Serializable so it can travel as the "aiBotParams" extra; sendParams reads only
         * ticketData, userSnList, pageId and ecs_source.
         */
        data class AiBotParams(
            val pageId: String?,
            val userUuId: String?,
            val userSn: String?,
            val reportId: String?,
            val non_customer_id: String?,
            val activityId: Int,
            val userSnList: List<String>?,
            val ticketData: String?,
            val ecs_source: String?,
            val buildType: String?,
        ) : Serializable

        @JvmStatic
        fun start(context: Context, params: AiBotParams) {
            context.startActivity(Intent(context, AiBotHomeWebViewActivity::class.java).putExtra("aiBotParams", params))
        }

        /** Loads the agent page in the background unless it is already loaded. */
        @JvmStatic
        fun tryPreBuildWebView() {
            // A healthy view is kept even while it is still loading; only a missing or failed one
            // is rebuilt.
            if (preBuildWebView == null || preBuildWebViewError) {
                // The old view is detached from its screen and destroyed before the new one takes
                // the field.
                preBuildWebView?.let { old ->
                    (old.parent as? ViewGroup)?.removeView(old)
                    old.destroy()
                }
                preBuildWebView = buildWebView(MyApp.getInstance())
            }
        }

        /** Forgets the chats of the signed-out user. */
        @JvmStatic
        fun clearChatConversations() {
            // Does nothing when no view has been built; the checks and try/catch keep a missing
            // page function from raising a script error.
            preBuildWebView?.evaluateJavascript(
                "try { if (window.livexChatbot && window.livexChatbot.clearConversations) " +
                        "window.livexChatbot.clearConversations(); } catch (e) {}", null
            )
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun buildWebView(context: Context): WebView {
            // Both flags start fresh so a state left by the previous view can't carry over to this
            // load.
            preBuildWebViewError = false
            preBuildPageLoaded = false
            return WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                webChromeClient = AiBotWebChromeClient()
                webViewClient = object : WebViewClient() {
                    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                        LogUtils.e(TAG, "agent page failed: $description")
                        // Only flags the failure; the view stays in place until the next
                        // tryPreBuildWebView call rebuilds it.
                        preBuildWebViewError = true
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        preBuildPageLoaded = true
                        // Fires the pending send once and clears it, so later page loads do not
                        // send the ticket data again.
                        onPreBuildPageLoaded?.invoke()
                        onPreBuildPageLoaded = null
                    }
                }
                loadUrl(botUrl())
            }
        }

        private fun botUrl(): String {
            // Maps "tw" to "zh-TW"; any other language code passes through unchanged.
            val language = AppUrlManager.getInstance().language.let { if (it == "tw") "zh-TW" else it }
            return "https://chatbox.copilot.livex.ai/cdn/livex-ai-agent/index.html?agentId=YOUR_AGENT_ID&botMode=default&botLanguage=$language"
        }
    }

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tryPreBuildWebView()
        // If no view exists, the screen closes at once.
        val view = preBuildWebView ?: return finish()
        (view.parent as? ViewGroup)?.removeView(view)
        setContentView(view)
        webView = view
        @Suppress("DEPRECATION")
        (intent.getSerializableExtra("aiBotParams") as? AiBotParams)?.let {
            // If the page is still loading, the send is deferred to onPageFinished.
            if (preBuildPageLoaded) sendParams(view, it) else onPreBuildPageLoaded = { sendParams(view, it) }
        }
    }

    /** Hands the ticket data and the user's cameras to the agent page. */
    private fun sendParams(view: WebView, params: AiBotParams) {
        // For example, ticketData null and userSnList ["A1","B2"] give
        // {"ext_ticket_info":"","devices":["A1","B2"]}. page_id and ecs_source are added only when
        // they are non-null. The object's string form is pasted into the script as a JS literal.
        val info = JSONObject()
            .put("ext_ticket_info", params.ticketData ?: "")
            .put("devices", JSONArray(params.userSnList ?: emptyList<String>()))
        params.pageId?.let { info.put("page_id", it) }
        params.ecs_source?.let { info.put("ecs_source", it) }
        view.evaluateJavascript(
            "try { window.livexChatbot && window.livexChatbot.setContext && window.livexChatbot.setContext($info); } catch (e) {}",
            null
        )
    }

    override fun onDestroy() {
        // The page stays loaded for the next visit; only this screen lets go of it.
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView = null
        // Drops a send that is still pending so it can't target this closed screen's view.
        onPreBuildPageLoaded = null
        super.onDestroy()
    }
}

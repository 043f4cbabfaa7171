/*
 * Shows the assistant settings screen, which lets the user choose whether the assistant appears on
 * the homepage and open a conversation with it. When the screen is created it fills localized text
 * with the assistant name, connects the switch to a stored preference and connects the button to a
 * coroutine that loads parameters before opening the chat web view. Each interaction sends a
 * tracking event built from the same spmB page value.
 */
package com.ai.addxsettings.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.activity.AiBotHomeWebViewActivity
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.paymentcore.track.payTrack
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxsettings.R
import kotlinx.coroutines.launch
import app.settings.AppPreferences

/**
 * Activity for AI Bot (Vico Assistant) settings
 */
class AiBotActivity : BaseToolBarActivity() {
    
    /**
     * Set in onCreate; its checked state mirrors the stored homepage-visibility preference.
     */
    private lateinit var switchShowVico: SwitchCompat
    private lateinit var btnStartConversation: Button
    
    override fun getLayoutId(): Int = R.layout.activity_ai_bot

    /**
     * Inserts the localized assistant name into the title template through configWith.
     */
    override fun getToolBarTitle(): String {
        val assistantName = BaseCoreSwap.string(R.string.vico_assistant_name)
        return GlobalSwap.resConfig(R.string.ai_assistant_name).configWith(assistantName)
    }

    /**
     * Matches the spmB value passed with every tracking event on this screen.
     */
    override fun getTrackPageName(): String = "chatbot_settings_page"
    
    /**
     * Starts from an empty mutable map so that PaymentTrack adds only its shared payment
     * parameters.
     */
    override fun getTrackCommonParams(): Map<String, Any?> {
        return PaymentTrack.get().getPayCommon(mutableMapOf())
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val assistantName = BaseCoreSwap.string(R.string.vico_assistant_name)

        switchShowVico = findViewById(R.id.switch_show_vico)
        btnStartConversation = findViewById(R.id.btn_start_conversation)

        btnStartConversation.text = GlobalSwap.resConfig(R.string.chat_with_assistant).configWith(assistantName)
        // Use translated strings
        findViewById<TextView>(R.id.tv_meet).text =
            GlobalSwap.resConfig(R.string.meet_assistant).configWith(assistantName)
        // The description template gets the assistant name twice, once for each append, before
        // build produces the text.
        findViewById<TextView>(R.id.tv_meet_desc).text =
            GlobalSwap.resConfig(R.string.ai_assistant_descr).append(assistantName).append(assistantName).build()
        findViewById<TextView>(R.id.tv_show).text =
            GlobalSwap.resConfig(R.string.show_assistant_on_homepage).configWith(assistantName)
        findViewById<TextView>(R.id.tv_show_desc).text =
            GlobalSwap.resConfig(R.string.enable_assistant_on_home_descr).configWith(assistantName)
        switchShowVico.isChecked = AppPreferences.getInstance(this).getShowVicoOnHomepage()
        switchShowVico.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.d(TAG, "Show Vico on Homepage: $isChecked")
            // Each change is written at once, so no separate save step is needed.
            AppPreferences.getInstance(this).setShowVicoOnHomepage(isChecked)
            LogUtils.d(TAG, "Saved setting - Show Vico on Homepage: $isChecked")

            // Track toggle click
            val state = if (switchShowVico.isChecked) "on" else "off"
            // current_state is read from the switch after the change, so it matches isChecked.
            payClickTrack(
                View(getContext()),
                "spmB" to "chatbot_settings_page",
                "spmC" to "show_chatbot_on_home_page",
                "current_state" to state
            )
        }

        // The click event is sent right away, before the coroutine has finished loading
        // parameters.
        btnStartConversation.setOnClickListener {
            LogUtils.d(TAG, "Start conversation clicked")

            // Runs in lifecycleScope, so parameter loading stops if the activity is destroyed.
            lifecycleScope.launch {
                try {
                    // A null result from the parser is logged as an error, and nothing is opened.
                    PayOprationHelper.parserAiBotParams(this@AiBotActivity)?.let { params ->
                        AiBotHomeWebViewActivity.start(this@AiBotActivity, params)
                        LogUtils.d(TAG, "Successfully started AI conversation")
                    } ?: LogUtils.e(TAG, "Failed to load AI Bot parameters")
                } catch (e: Exception) {
                    // Exceptions are only logged, so the user stays on this screen.
                    LogUtils.e(TAG, "Failed to start AI conversation: ${e.message}")
                }
            }
            // Track start conversation click
            payClickTrack(
                View(getContext()),
                "spmB" to "chatbot_settings_page",
                "spmC" to "start_chat_button"
            )
        }

        // Reads the stored choice and applies it to the switch so the screen shows the saved
        // state.
        val showOnHomepage = AppPreferences.getInstance(this).getShowVicoOnHomepage()

        switchShowVico.isChecked = showOnHomepage
        LogUtils.d(TAG, "Loaded setting - Show Vico on Homepage: $showOnHomepage")

        // Track page exposure
        val state = if (switchShowVico.isChecked) "on" else "off"
        // Sends the page exposure event with the loaded state, using payTrack instead of
        // payClickTrack.
        payTrack(
            View(getContext()),
            "spmB" to "chatbot_settings_page",
            "spmC" to "show_chatbot_on_home_page",
            "current_state" to state
        )
        myToolBar.setRightText("        ")
    }

    companion object {
        /** The homepage switch changed: the choice is stored at once. */
        @JvmStatic
        fun onAiBotSwitchChanged(activity: AiBotActivity, isChecked: Boolean) {
            AppPreferences.getInstance(activity).setShowVicoOnHomepage(isChecked)
        }

        /** The screen's action: starts a conversation, as the start button does. */
        fun onActionClicked(activity: AiBotActivity) {
            activity.btnStartConversation.performClick()
        }
    }
}

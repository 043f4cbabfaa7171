/*
 * Shows a guide screen for getting a device online over 4G, whose layout depends on an integer
 * signal value passed in the launching intent. onCreate reads that value, defaulting to -1, and
 * lays out the matching state through updateUI. It then wires the checkbox row and buttons to
 * Sim4GInfoClickListener instances. The companion's handlers each record a click event, then
 * either reopen the device-add screen, start the 4G QR bind flow or open a help article. Every
 * onResume records a page view tagged with the same value, and callers launch the screen through
 * start or startWithSingleValue.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.webpage.WebViewManager
import kotlinx.android.synthetic.main.activity_sim4g_info_check.*

/**
 * 4G连通引导页
 */
class Sim4GInfoCheckActivity : BaseToolBarActivity() {

    private val TAG: String = "Sim4GInfoCheckActivity"

    // Set once in onCreate from the intent extra. -1 selects the activation checklist layout and
    // is also what a launch without the extra yields.
    private var singleValue = -1
    // Sent as spmB on page views and clicks, and used as the prefix of spmC, giving
    // bind_sim4g_guide_click.
    private val spmPageId = "bind_sim4g_guide"


    override fun isPaymentFreeActivity(): Boolean {
        trackClick("back")
        return false
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_sim4g_info_check
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取外部intent传递的参数
        singleValue = intent?.getIntExtra("SIM4G_SINGLE_VALUE", -1) ?: -1
        // The hex literal exceeds the Int range and so is a Long; toInt() keeps its low 32 bits as
        // the signed ARGB int the call takes.
        StatusBarUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        ChatInfoHelper.setChatInfoIfNeed(
            myToolBar,
            "turn_on",
            ChatInfoCallback(this, 3)
        )


        //根据singleValue 更新UI
        updateUI(singleValue)

        // 点击整行时切换勾选状态
        // Toggling the row fires the checked-change listener below, so the continue button's
        // enabled state follows the row as well.
        ll_sim_insert.setOnClickListener(Sim4GInfoClickListener(this, 0))
        // Registered after updateUI has run, so the checkbox reset in the -1 branch never reaches
        // this listener; that branch sets the button state itself.
        cb_sim_insert.setOnCheckedChangeListener { _, isChecked ->
            tv_continue.isEnabled = isChecked
        }
        tv_retry.setOnClickListener(Sim4GInfoClickListener(this, 3))
        tv_continue.setOnClickListener(Sim4GInfoClickListener(this, 2))
        tv_more_help.setOnClickListener(Sim4GInfoClickListener(this, 1))

    }

    // Only 1, 2, 14, 0 and -1 change the screen; any other value only logs, leaving the layout as
    // inflated. Branches 1, 2 and 0 don't touch tv_retry or ll_sim_insert, so those keep their
    // layout visibility.
    private fun updateUI(singleValue: Int?) {

        BindLogger.INSTANCE.d(TAG, "updateUI singleValue---  $singleValue")
        when (singleValue) {
            // 1 and 2 share one signal image and the weak-signal texts. Branch 0 reuses the
            // weak-signal description but with a different title and image.
            1, 2 -> {
                sim4g_card_add.visibility = View.GONE
                sim4g_single_value.setImageResource(R.mipmap.sim4g_single_2)
                sim4g_single_value.visibility = View.VISIBLE
                sim4g_device.visibility = View.VISIBLE
                tv_continue.visibility = View.GONE
                connect_sim4g_title.setText(R.string.connect_4G_failed_weak_cellular_signal_title)
                connect_sim4g_desc.setText(R.string.connect_4G_failed_weak_cellular_signal_desc)

            }

            // Hides the signal image and device picture and shows the add-card picture, leaving
            // retry as the only action.
            14 -> {
                sim4g_card_add.visibility = View.VISIBLE
                sim4g_single_value.visibility = View.GONE
                sim4g_device.visibility = View.GONE
                tv_continue.visibility = View.GONE
                tv_retry.visibility = View.VISIBLE
                ll_sim_insert.visibility = View.GONE
                connect_sim4g_title.setText(R.string.connect_4G_failed_no_SIM_card_title)
                connect_sim4g_desc.setText(R.string.connect_4G_failed_no_SIM_card_desc)
            }

            0 -> {
                sim4g_card_add.visibility = View.GONE
                sim4g_single_value.setImageResource(R.mipmap.sim4g_single_0)
                sim4g_single_value.visibility = View.VISIBLE
                sim4g_device.visibility = View.VISIBLE
                tv_continue.visibility = View.GONE
                connect_sim4g_title.setText(R.string.connect_4G_failed_cannot_connect_to_network_title)
                connect_sim4g_desc.setText(R.string.connect_4G_failed_weak_cellular_signal_desc)
            }

            -1 -> {
                sim4g_card_add.visibility = View.VISIBLE
                sim4g_single_value.visibility = View.GONE
                sim4g_device.visibility = View.GONE
                tv_retry.visibility = View.GONE
                tv_continue.visibility = View.VISIBLE
                ll_sim_insert.visibility = View.VISIBLE
                // Starting unchecked and copying that into tv_continue means a fresh launch shows
                // continue disabled until the user ticks the row.
                cb_sim_insert.isChecked = false
                tv_continue.isEnabled = cb_sim_insert.isChecked
                connect_sim4g_title.setText(R.string.connect_4G_activate_title)
                connect_sim4g_desc.setText(R.string.connect_4G_activate_desc)
            }

            else -> {
                BindLogger.INSTANCE.d(TAG, "updateUI singleValue---$singleValue")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the help article or another screen logs another
        // page view.
        trackpv()
    }

    private fun trackpv() {

        // Attaching singleValue lets each page view record which state the screen showed.
        BindTrack.bindTrack(
            SpmEventType.PV,
            "spmB" to spmPageId,
            "single_value" to singleValue
        )
    }


    private fun trackClick(click_type: String) {
        BindTrack.bindTrack(
            SpmEventType.CLK,
            "spmB" to spmPageId,
            "spmC" to "${spmPageId}_click",
            "click_type" to click_type
        )
    }

    companion object {
        @JvmStatic internal fun onRetryClick(a: Sim4GInfoCheckActivity) {
            a.trackClick("retry")
            AddDevice1Activity.start(a)
        }

        @JvmStatic internal fun onContinueClick(a: Sim4GInfoCheckActivity) {
            // Checked again here so the bind flow starts only while the SIM row is ticked,
            // whatever the button's enabled state.
            if (a.cb_sim_insert.isChecked) {
                a.trackClick("continue")
                BindHelper.start4GQRBindFlow(a)
            }
        }

        @JvmStatic internal fun onMoreHelpClick(a: Sim4GInfoCheckActivity) {
            a.trackClick("need_more_help")
            WebViewManager.getInstance().showArticles(a, 31870602979353L)
        }

        @JvmStatic fun onFeedbackClick(a: Sim4GInfoCheckActivity) = a.trackClick("feedback_btn")

        fun start(context: Context) {
            val intent = Intent(context, Sim4GInfoCheckActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * A null singleValue is stored as a null extra, so getIntExtra in onCreate falls back to
         * -1 and the activation layout shows, the same as with start.
         */
        fun startWithSingleValue(context: Context, singleValue: Int?) {
            val intent = Intent(context, Sim4GInfoCheckActivity::class.java)
            intent.putExtra("SIM4G_SINGLE_VALUE", singleValue)
            context.startActivity(intent)
        }
    }

}

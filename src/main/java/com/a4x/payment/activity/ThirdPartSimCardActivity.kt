/*
 * Offers a choice between an official SIM card and the user's own third-party card, and highlights
 * whichever option or continue button the user taps. initData fills in the app-name texts, tints
 * the shared icons, attaches tracking nodes to both option containers and preselects the
 * third-party option. updateCardSelection is the one place that swaps backgrounds, checkbox icons
 * and the visible button row, and it also fires the tracking call for the chosen container. A
 * continue button passes the choice to selectSIMCard, and a later RESULT_OK result moves on to
 * VHSimCardActivity and closes this screen.
 */
package com.a4x.payment.activity

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowCompat

import com.a4x.payment.R
import com.a4x.paymentcore.track.payPVTrack
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.util.AppUtils

class ThirdPartSimCardActivity : BaseSimCardActivity() {

    /**
     * Resolved lazily on first access in initData, once the activity has a context to read
     * resources from.
     */
    private val themeColor by lazy {
        ContextCompat.getColor(context, R.color.theme_color)
    }

    /**
     * One checked-box instance shared by both checkboxes; updateCardSelection gives it to only one
     * of them at a time, and the tint from initData stays on this instance.
     */
    private val selectDrawable by lazy {
        ContextCompat.getDrawable(this, R.mipmap.checkbox_item_checked)
    }

    private val unlimitedDataDrawable by lazy {
        ContextCompat.getDrawable(this, R.mipmap.sim_unlimited_data_icon)
    }

    private val maximumSpeedDrawable by lazy {
        ContextCompat.getDrawable(this, R.mipmap.sim_maximum_speed_icon)
    }

    private val multiCarrierDrawable by lazy {
        ContextCompat.getDrawable(this, R.mipmap.sim_multi_carrier_icon)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_thirdpart_simcard
    }

    override fun initData() {
        super.initData()
        // The spmC nodes are attached before the first updateCardSelection call, because that call
        // runs paySPMCTrack on one of these containers.
        Tracker.setTrackNode(
            findViewById<ConstraintLayout>(R.id.vh_sim),
            TrackNodeFactory.TrackNode("spmC" to "go_with_official_card")
        )
        Tracker.setTrackNode(
            findViewById<ConstraintLayout>(R.id.third_part_sim),
            TrackNodeFactory.TrackNode("spmC" to "go_with_own_card")
        )

        // Each string is formatted with the app name as its only argument.
        findViewById<TextView>(R.id.vh_desc_title)!!.text =
            context.getString(R.string.select_official_sim_card_title, AppUtils.getAppName())
        findViewById<TextView>(R.id.vh_desc_info)!!.text =
            context.getString(R.string.subscribe_to_data_plan_enjoy_benefits, AppUtils.getAppName())
        findViewById<Button>(R.id.vh_continue)!!.text =
            context.getString(R.string.install_official_sim_card_btn, AppUtils.getAppName())

        // Tint the shared icons with the theme color before they are shown
        DrawableCompat.setTintList(
            selectDrawable!!,
            ColorStateList.valueOf(themeColor)
        )
        DrawableCompat.setTintList(
            unlimitedDataDrawable!!,
            ColorStateList.valueOf(themeColor)
        )
        DrawableCompat.setTintList(
            maximumSpeedDrawable!!,
            ColorStateList.valueOf(themeColor)
        )
        DrawableCompat.setTintList(
            multiCarrierDrawable!!,
            ColorStateList.valueOf(themeColor)
        )
        // Assigned as view backgrounds, not image sources, using the instances already tinted
        // above.
        findViewById<ImageView>(R.id.iv_unlimited_data)!!.background = unlimitedDataDrawable
        findViewById<ImageView>(R.id.iv_maximum_speed)!!.background = maximumSpeedDrawable
        findViewById<ImageView>(R.id.iv_multi_carrier)!!.background = multiCarrierDrawable


        // Starts with the third-party card selected and the official card's button row hidden.
        updateCardSelection(false)

        findViewById<ConstraintLayout>(R.id.vh_sim)!!.setOnClickListener {
            updateCardSelection(true)
        }
        findViewById<ConstraintLayout>(R.id.third_part_sim)!!.setOnClickListener {
            updateCardSelection(false)
        }
        // Each continue button first forces its own card to be selected, then calls selectSIMCard
        // with true only for the third-party card, so the flag is the inverse of isSelectVh.
        findViewById<Button>(R.id.vh_continue)!!.setOnClickListener {
            updateCardSelection(true)
            selectSIMCard(false)
        }
        findViewById<Button>(R.id.third_part_continue)!!.setOnClickListener {
            updateCardSelection(false)
            selectSIMCard(true)
        }

        LogUtils.d(tag, "productId----->${productId}")
    }

    /**
     * Goes on with the chosen card, through the page's click listener: the user's own card goes to
     * the main screen, the official card to its install guide (answered in onActivityResult).
     */
    private fun selectSIMCard(isThirdParty: Boolean) {
        val button = findViewById<Button>(if (isThirdParty) R.id.third_part_continue else R.id.vh_continue)!!
        ThirdPartSimCardClickListener(this, if (isThirdParty) 3 else 2).onClick(button)
    }

    companion object {
        /** Back: leaves this page. */
        internal fun onBackClick(activity: ThirdPartSimCardActivity) {
            activity.finish()
        }

        /** Skip: no card is chosen now; the app goes on to its main screen. */
        internal fun onSkipClick(activity: ThirdPartSimCardActivity) {
            ActivityJumper.jumpToMain(activity)
        }
    }

    // Highlights either the official card option or the third-party card option
    private fun updateCardSelection(isSelectVh: Boolean) {
        // Read once so both branches assign the same tinted instance; the unchecked icon is loaded
        // fresh on each call and is not tinted.
        val selectDrawable = this.selectDrawable
        if (isSelectVh) {
            // Every call, including the initial one and repeated taps on the same card, runs
            // paySPMCTrack again for the container that becomes selected.
            findViewById<ConstraintLayout>(R.id.vh_sim)!!.paySPMCTrack()
            findViewById<ConstraintLayout>(R.id.vh_sim)!!.background =
                ContextCompat.getDrawable(this, R.drawable.bg_select_corners_12)
            findViewById<ConstraintLayout>(R.id.third_part_sim)!!.background =
                ContextCompat.getDrawable(this, R.drawable.bg_white_corners_12)
            findViewById<ImageView>(R.id.cb_vh)!!.background = selectDrawable
            findViewById<ImageView>(R.id.cb_third_part)!!.background =
                ContextCompat.getDrawable(this, R.mipmap.checkbox_item_unchecked)
            // Exactly one button row is visible: true shows the official row and hides the
            // third-party row, and false does the reverse.
            findViewById<LinearLayout>(R.id.ll_vh_button)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_third_part_button)!!.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.third_part_sim)!!.paySPMCTrack()
            findViewById<ConstraintLayout>(R.id.vh_sim)!!.background =
                ContextCompat.getDrawable(this, R.drawable.bg_white_corners_12)
            findViewById<ConstraintLayout>(R.id.third_part_sim)!!.background =
                ContextCompat.getDrawable(this, R.drawable.bg_select_corners_12)
            findViewById<ImageView>(R.id.cb_vh)!!.background =
                ContextCompat.getDrawable(this, R.mipmap.checkbox_item_unchecked)
            findViewById<ImageView>(R.id.cb_third_part)!!.background = selectDrawable
            findViewById<LinearLayout>(R.id.ll_vh_button)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_third_part_button)!!.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page node and window settings are set before super.onCreate, so they already hold
        // when the base class's creation code runs.
        Tracker.setTrackNode(
            this,
            TrackNodeFactory.PageTrackNode(
                this,
                "spmB" to "4g_free_trial_3rd_sim_page"
            )
        )
        payPVTrack()
        window.statusBarColor = Color.TRANSPARENT
        // Lets content draw behind the transparent status bar; turning off the light-status-bar
        // appearance keeps the status bar icons light.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = false
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result, whatever its requestCode, opens VHSimCardActivity with
        // recommendProductData and finishes this screen; other result codes leave the page open.
        if (resultCode == Activity.RESULT_OK) {
            startActivity(
                buildIntent(
                    this,
                    VHSimCardActivity::class.java,
                    recommendProductData
                )
            )
            finish()
        }
    }
}

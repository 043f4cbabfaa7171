/*
 * Shows a comparison between the common service and the paid tier. initData adds three feature
 * rows to the container, inflates a bottom table of storage plans chosen by build, and wires the
 * buy and free-trial buttons. A preference counter records how many times the screen was opened.
 * reportExit sends that count with the way the screen was left: back_click,
 * introduction_toPay_click or to_background. The free-trial result arrives through
 * MineViewModel.freeVipState, and the app-status listener registered in initData is removed in
 * onDestroy.
 */
package com.a4x.payment.activity

import app.settings.AppPreferences
import android.annotation.SuppressLint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import analytics.AnalyticsEvents
import com.a4x.payment.R
import com.a4x.payment.fragment.CloudSaveFragment
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.DrawableUtils
import com.belvovia.common.utils.PreferenceStore
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils

/**
 * Implements Utils.AppStatusListener so that moving the app to the background is reported as an
 * exit; onForeground does nothing.
 */
class TierContrastActivity : BaseToolBarActivity(), Utils.AppStatusListener {
    var mineViewModel: MineViewModel? = null
    var userInfo: UserVipResponse.UserInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_tier_constrast
    }

    @SuppressLint("StringFormatInvalid")
    override fun initData() {
        // The counter is incremented and saved on each initData call, so reportExit reads a count
        // that includes this visit. On the first open the missing key defaults to 0 and 1 is
        // stored.
        val times = PreferenceStore.getInstance(this).getInt("key_tire_contrast_activity_show_times", 0) + 1
        PreferenceStore.getInstance(this).put("key_tire_contrast_activity_show_times", times)
        // This registration is paired with the unregister call in onDestroy.
        AppUtils.registerAppStatusChangedListener(this, this)
        myToolBar.setOnLeftClickListener(onBackClick)
        mineViewModel = ViewModelUtils.get(MineViewModel::class.java, this)
        // userVipInfosMode1 builds use the _hg variants of the cloud description and VIP icon. The
        // notification and zone rows below are the same for every build, and rows appear in the
        // order of these calls.
        if (AppFuntionHelper.userVipInfosMode1()) {
            addTierRow(R.mipmap.payment_cloud, R.string.cloud_strorage, R.string.service_cloud_desc_hg, R.mipmap.tier_common_cloud, R.string.common_service, R.mipmap.tier_vip_cloud_hg, R.string.payment_cloud_save)
        } else {
            addTierRow(R.mipmap.payment_cloud, R.string.cloud_strorage, R.string.service_cloud_desc, R.mipmap.tier_common_cloud, R.string.common_service, R.mipmap.tier_vip_cloud, R.string.payment_cloud_save)
        }
        addTierRow(R.mipmap.paymeng_ai_notify, R.string.dialog_payment_ling_title, R.string.dialog_payment_ling_content, R.mipmap.tier_common_notify, R.string.common_service, R.mipmap.tier_vip_notify, R.string.payment_cloud_save)
        addTierRow(R.mipmap.paymeng_ai_area, R.string.activity_zones, R.string.dialog_payment_zone_content, R.mipmap.tier_common_area, R.string.common_service, R.mipmap.tier_vip_area, R.string.payment_cloud_save)
        val tabLayout = findViewById<ViewGroup>(R.id.tab_layout)!!
        // MONKEY is checked before userVipInfosMode1, so a build matching both gets the MONKEY
        // table. Each plan label is cloud_storage_params formatted with an integer and a string
        // and parsed as HTML; for example, vip_0 here is formatted with 7 and "1".
        if (AppFuntionHelper.isMONKEY()) {
            // attachToRoot is true, so the plan layout becomes a child of tabLayout and the
            // lookups below search inside it.
            LayoutInflater.from(this).inflate(R.layout.activity_tier_constrast_bottom_monkey, tabLayout, true)
            val no_tier = tabLayout.findViewById<TextView>(R.id.no_tier)!!
            no_tier?.text = getString(R.string.tier_name_no_plan, "")
            val vip_0 = tabLayout.findViewById<TextView>(R.id.vip_0)!!
            vip_0?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 7, "1"))
            val vip_1 = tabLayout.findViewById<TextView>(R.id.vip_1)!!
            vip_1?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 30, "3"))
            val vip_2 = tabLayout.findViewById<TextView>(R.id.vip_2)!!
            vip_2?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 30, "6"))
            val vip_3 = tabLayout.findViewById<TextView>(R.id.vip_3)!!
            vip_3?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 30, "15"))
        } else if (AppFuntionHelper.userVipInfosMode1()) {
            // This table has three plans, vip_0 to vip_2, and no no_tier label; the MONKEY and
            // normal tables fill four plans.
            LayoutInflater.from(this).inflate(R.layout.activity_tier_constrast_bottom_tier_1, tabLayout, true)
            val vip_0 = tabLayout.findViewById<TextView>(R.id.vip_0)!!
            vip_0?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 3, "0.5"))
            val vip_1 = tabLayout.findViewById<TextView>(R.id.vip_1)!!
            vip_1?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 30, "3"))
            val vip_2 = tabLayout.findViewById<TextView>(R.id.vip_2)!!
            vip_2?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 30, "8"))
        } else {
            LayoutInflater.from(this).inflate(R.layout.activity_tier_constrast_bottom_normal, tabLayout, true)
            val vip_0 = tabLayout.findViewById<TextView>(R.id.vip_0)!!
            vip_0?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 3, "0.5"))
            val vip_1 = tabLayout.findViewById<TextView>(R.id.vip_1)!!
            vip_1?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 15, "3"))
            val vip_2 = tabLayout.findViewById<TextView>(R.id.vip_2)!!
            vip_2?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 30, "5"))
            val vip_3 = tabLayout.findViewById<TextView>(R.id.vip_3)!!
            vip_3?.text = Html.fromHtml(getString(R.string.cloud_storage_params, 60, "10"))
        }


        // A caller hides the whole button bar by passing HIDE_BUY_BUTTON as true; when the extra
        // is absent, the bar is shown.
        findViewById<View>(R.id.ll_btn)!!.visibility = if (intent.getBooleanExtra("HIDE_BUY_BUTTON", false)) View.GONE else View.VISIBLE

        // Once preferences say the user has received the VIP tier, the free-trial button stays
        // hidden.
        if (AppPreferences.getInstance(MyApp.getInstance()).isUserVipTierReceive()) {
            findViewById<View>(R.id.tv_go_buy_free)!!.visibility = View.GONE
        }

        val container = findViewById<View>(R.id.content_container)!!
        // The content gets 80dp of bottom padding when tv_go_buy is visible and none otherwise.
        container.setPaddingRelative(0, 0, 0, if (findViewById<View>(R.id.tv_go_buy)!!.visibility == View.VISIBLE) DensityUtils.dp2px(80f) else 0)
        // The title, the description and the free-trial label take the brand name as their format
        // argument.
        findViewById<TextView>(R.id.little_title)!!.text = getString(R.string.smart_common_contrast, "Acme Vision")
        findViewById<TextView>(R.id.text1)!!.text = getString(R.string.smart_service_desc, "Acme Vision")
        findViewById<View>(R.id.tv_go_buy)!!.setOnClickListener(onToPayClick)
        findViewById<TextView>(R.id.tv_go_buy_free)!!.text = getString(R.string.free_30d_plus, "AcmeVision")
        findViewById<View>(R.id.tv_go_buy_free)!!.setOnClickListener(onFreeVipClick)
        // The observer is bound to this activity's lifecycle. A null result counts as failure: the
        // event gets property_error_code "1" for true and "-1" otherwise. Only true refreshes VIP
        // info, shows a toast and hides the free button.
        mineViewModel?.freeVipState?.observe(this, Observer { result: Boolean? ->
            val status: Boolean = result ?: false
            val mEvent = AnalyticsEvents.get().getSegmentation(AnalyticsEvents.EventKeys.VIPSERVER_INTRODUCTION_SHOW_FREE_CLICK)
            mEvent.put("property_error_code", (if (status) 1 else -1).toString())
            AnalyticsEvents.get().reportEvent(mEvent)
            if (result == true) {
                AccountVipManager.get().queryVipInfoAutoCancel(this)
                ToastUtils.showShort(R.string.receive_scuess)
                findViewById<View>(R.id.tv_go_buy_free)!!.visibility = View.GONE
            }
        })
    }

    override fun onForeground() {
    }

    /**
     * Each move to the background sends an exit report but does not finish the activity. A later
     * back or pay action from the same visit therefore sends a second report.
     */
    override fun onBackground() {
        reportExit("to_background")
    }

    /**
     * Builds one comparison row: the service icon is tinted to theme_color, and the row shows the
     * service name and description plus each tier's icon and name. The service and tier names take
     * the brand name as their format argument; the description takes none. The row is appended to
     * R.id.container.
     */
    private fun addTierRow(@DrawableRes serviceIcon: Int, @StringRes serviceName: Int, @StringRes serviceDesc: Int, @DrawableRes tier1Icon: Int, @StringRes tier1Name: Int, @DrawableRes tier2Icon: Int, @StringRes tier2Name: Int) {
        val row = View.inflate(context, R.layout.item_tier_contrast, null)
        val data_service_icon = row.findViewById<ImageView>(R.id.iv_service_icon)!!
        data_service_icon.setImageDrawable(DrawableUtils.tintDrawable(context, serviceIcon, R.color.theme_color))

        row.findViewById<TextView>(R.id.tv_service_name)!!.setText(getString(serviceName, "Acme Vision"))
        row.findViewById<TextView>(R.id.tv_service_desc)!!.setText(getString(serviceDesc))

        row.findViewById<ImageView>(R.id.icon_tier_1)!!.setImageResource(tier1Icon)
        row.findViewById<TextView>(R.id.tv_tier_1_name)!!.setText(getString(tier1Name, "Acme Vision"))

        row.findViewById<ImageView>(R.id.icon_tier_2)!!.setImageResource(tier2Icon)
        row.findViewById<TextView>(R.id.tv_tier_2_name)!!.setText(getString(tier2Name, "Acme Vision"))

        // Only rows after the first get a 12dp top margin. On the first call the container is
        // empty, so that row is added without explicit layout params.
        if (findViewById<ViewGroup>(R.id.container)!!.getChildCount() != 0) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = DensityUtils.dp2px(12f)
            row.setLayoutParams(params)
        }
        findViewById<ViewGroup>(R.id.container)!!.addView(row)
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.service_detail)
    }

    /**
     * The toolbar back button reports back_click and then closes the screen.
     */
    private val onBackClick = View.OnClickListener { view: View ->
        reportExit("back_click")
        finish()
    }
    /**
     * Going to pay sends the exit report, which also fires the to-pay event, then opens the
     * payment screen. This activity stays open beneath it.
     */
    private val onToPayClick = View.OnClickListener { view: View ->
        reportExit("introduction_toPay_click")
        startActivity(CloudSaveFragment.buildIntent(this@TierContrastActivity))
    }

    /**
     * System back sends the same back_click report as the toolbar button, after the superclass has
     * handled the press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        reportExit("back_click")
    }

    /**
     * This only starts the request; success or failure comes back through the freeVipState
     * observer set up in initData. It relies on initData having assigned mineViewModel.
     */
    private val onFreeVipClick = View.OnClickListener { view: View ->
        mineViewModel!!.getFreeVip(activity)
    }

    /**
     * Reads the counter without incrementing it, so every report from one visit carries the same
     * number. For example, on the third opening, back, pay and background all send
     * property_show_num "3".
     */
    private fun reportExit(endWay: String) {
        val times = PreferenceStore.getInstance(this).getInt("key_tire_contrast_activity_show_times", 0)
        AnalyticsEvents.get().getSegmentation(AnalyticsEvents.EventKeys.VIPSERVER_INTRODUCTION_SHOW).also {
            it.put("property_show_num", "$times")
            it.put("end_way", endWay)
            AnalyticsEvents.get().reportEvent(it)
        }
        // Only the pay exit sends a second event, the to-pay event with no extra properties.
        if ("introduction_toPay_click" == endWay) {
            AnalyticsEvents.get().getSegmentation(AnalyticsEvents.EventKeys.VIPSERVER_INTRODUCTION_TOPAY_CLICK).also {
                it.let { AnalyticsEvents.get().reportEvent(it) }
            }
        }
    }

    /**
     * Removes the listener registered in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(this)
    }
}

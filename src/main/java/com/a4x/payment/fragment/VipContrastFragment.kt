/*
 * Builds a page that compares the free tier with the paid plan, feature by feature, inside the
 * payment flow. It adds a bold header row, then one row per entry of the server's diffList: either
 * two text descriptions or two supported/unsupported icons. The data comes from the host
 * PaymentFreeActivity's cached vipContrastData when present, otherwise from a network query, with
 * an error view whose retry runs the load again. Colors come from a map passed in the arguments
 * and read in onCreate, while enterSource and hasPendingFreeLicense are copied from the host at
 * the end of onViewCreated and read later by tracking and the continue button. The companion's
 * static entry points repeat the button listeners for callers that hold a fragment.
 */
package com.a4x.payment.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.ai.addx.model.response.cloudsave.VimContrastResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToobarFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PreferenceStore
import com.base.resmodule.view.CommonEmptyErrorView
import com.base.resmodule.view.UIType
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNodeFactory
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.model.request.VipContrastRequest
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.alibaba.fastjson.JSON
import java.util.Locale
import kotlinx.coroutines.launch
import themecolor.ThemeColorHelper

class VipContrastFragment : BaseToobarFragment() {

    /**
     * Filled in onCreate from the "extra_color_config" argument; bindCompareData reads
     * "themeColor" and onViewCreated reads "componentColor", either of which may be absent and
     * then yields null.
     */
    private val colorConfig = LinkedHashMap<String, Any?>()
    /**
     * Null until onViewCreated copies it from a PaymentFreeActivity host, and it stays null for
     * any other host; the value 1 makes tracking events also carry the purchase dialog show count.
     */
    private var enterSource: Int? = null
    /**
     * Only true makes the continue button open the free license claim page; null and false both
     * finish the activity.
     */
    private var hasPendingFreeLicense: Boolean? = null

    /**
     * Uses the themed background color when day/night mode is supported, otherwise a fixed opaque
     * ARGB literal.
     */
    override fun getStatusBarColor(): Int? = if (AppFuntionHelper.supportDayNightMode()) {
        GlobalSwap.colorInt(R.color.background)
    } else {
        0xFFF6F7F9.toInt()
    }

    /**
     * Reports a page view each time the fragment becomes visible; the source comes from
     * enterSource, which is only set at the end of onViewCreated.
     */
    override fun onVisibleFragmentResume() {
        super.onVisibleFragmentResume()
        PaymentTrack.TrackEvent("page_plan_compare_view")
            .with("source", PaymentTrack.get().parsePaymentSource(enterSource))
            .apply {
                // The show count is read from preferences with a default of 0 and sent as a
                // string, so a missing key reports "0".
                if (enterSource == 1) {
                    with(
                        "property_show_num",
                        PreferenceStore.getInstance(this@VipContrastFragment.context)
                            .getInt("key_purchase_dialog_show_times", 0).toString()
                    )
                }
            }
            .reportPage()
    }

    override fun getLayoutId(): Int = R.layout.fragment_vip_contrast

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared first so that only entries from the current arguments remain.
        colorConfig.clear()
        arguments?.let { extra ->
            val colorMap = extra.getSerializable("extra_color_config")
            // Only a map value is accepted; any other serializable leaves the config empty, and
            // because the cast is unchecked, non-String keys are not caught here.
            if (colorMap != null && colorMap is MutableMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                colorConfig.putAll(colorMap as MutableMap<String, Any?>)
            }
        }
    }

    /**
     * On leaving the page this reports the back click, points the page track node back at the free
     * trial guide page, reports a page view for the host, and asks a PaymentFreeActivity host to
     * post its delayed page.
     */
    override fun onDismiss() {
        super.onDismiss()
        trackClick("back_btn")
        activity?.let {
            Tracker.setPageTrackNode(it, TrackNodeFactory.TrackNode("spmB" to "free_trial_guide_page"))
        }
        activity?.let {
            if (it is PaymentFreeActivity) {
                // The host's slot and solution ids are spread into the vararg parameter of the
                // tracking call.
                PaymentTracker.payPVTrack(it, *it.gettSoltIdAndSolutionId())
            } else {
                PaymentTracker.payPVTrack(it)
            }
        }
        val activity = this.requireActivity()
        if (activity is PaymentFreeActivity) {
            activity.postPageDelay()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // Marks this page for tracking; the bottom area and its two buttons get their spmC and
            // spmD nodes below.
            Tracker.setPageTrackNode(it, TrackNodeFactory.TrackNode("spmB" to "vip_feature_compare_page"))
        }

        val llPaymentBottom = this.requireView().findViewById<LinearLayout>(R.id.ll_payment_bottom)
        Tracker.setTrackNode(llPaymentBottom, TrackNodeFactory.TrackNode("spmC" to "bottom_area"))
        val constrastToBuy = this.requireView().findViewById<TextView>(R.id.constrast_to_buy)
        Tracker.setTrackNode(constrastToBuy, TrackNodeFactory.TrackNode("spmD" to "pay_button"))
        val constrastToBuyBg = this.requireView().findViewById<TextView>(R.id.constrast_to_buy)
        // Tints the buy button with the componentColor entry, which is null when the arguments
        // gave no such key.
        ThemeColorHelper.changeBackgroundColor(constrastToBuyBg, GlobalSwap.dp(100F), colorConfig["componentColor"])
        val constrastContinue = this.requireView().findViewById<TextView>(R.id.constrast_continue)
        Tracker.setTrackNode(constrastContinue, TrackNodeFactory.TrackNode("spmD" to "continue_free_button"))
        // Does the same as onContinueClick in the companion; both read hasPendingFreeLicense at
        // click time, so they see the value set at the end of this method.
        this.requireView().findViewById<TextView>(R.id.constrast_continue)!!.setOnClickListener {
            val continueView = this.requireView().findViewById<TextView>(R.id.constrast_continue)
            val currentActivity = activity
            if (currentActivity is PaymentFreeActivity) {
                PaymentTracker.payClickTrack(continueView, *currentActivity.gettSoltIdAndSolutionId())
            } else {
                PaymentTracker.payClickTrack(continueView)
            }
            trackClick("continue_free")
            if (hasPendingFreeLicense == true) {
                // Opens the Flutter claim page with the app name and this page's spmB;
                // FinishEventListener then finishes the activity once that page sends a closePage
                // event.
                GlobalSwap.openFlutterPage(
                    "flutterFreeLicenseClaimPage",
                    "bundleDisplayName" to AppUtils.getAppName(),
                    "spmB" to "vip_feature_compare_page"
                ).addListenerAutoRemove(
                    "flutterFreeLicenseClaimPage",
                    FinishEventListener()
                )
            } else {
                requireActivity().finish()
            }
        }
        // The button label is a configurable string filled with the plan name: premium under V4
        // pay, plan_plus otherwise. bindCompareData may later replace it for subscribed users.
        this.requireView().findViewById<TextView>(R.id.constrast_to_buy)!!.text =
            GlobalSwap.resConfig(R.string.vip_compare_try_btn)
                .configWith(
                    getString(
                        if (PayManager.get().isV4Pay()) {
                            R.string.premium
                        } else {
                            R.string.plan_plus
                        }
                    )
                )
        // Apart from tracking, the tap does something only when the host is a PaymentFreeActivity.
        this.requireView().findViewById<TextView>(R.id.constrast_to_buy)!!.setOnClickListener {
            trackClick("try_premium")
            this.requireActivity().let {
                if (it is PaymentFreeActivity) {
                    it.onBuyClick()
                }
            }
        }

        // May bind at once from the host's cache, or start a coroutine that binds later.
        loadServerData()

        // Retry reruns the same load path, including the cache check.
        this.requireView().findViewById<CommonEmptyErrorView>(R.id.empty_error_view)!!.setItemOnClickListener {
            loadServerData()
        }
        val activity = requireActivity()
        // Both values are copied after the listeners are set, which works because the listeners
        // read them only when clicked.
        enterSource = (activity as? PaymentFreeActivity)?.mEnterSource
        hasPendingFreeLicense = (requireActivity() as? PaymentFreeActivity)?.mEnterData?.hasPendingFreeLicense
        // Reports a page view when the view is created; onDismiss reports another when leaving.
        activity.let {
            if (it is PaymentFreeActivity) {
                PaymentTracker.payPVTrack(it, *it.gettSoltIdAndSolutionId())
            } else {
                PaymentTracker.payPVTrack(it)
            }
        }
    }

    /**
     * A non-null cached vipContrastData on a PaymentFreeActivity host is bound directly with no
     * request or loading dialog; otherwise the query runs in the fragment's lifecycleScope.
     */
    private fun loadServerData() {
        val activity = requireActivity()
        if (activity is PaymentFreeActivity) {
            val vipContrastData = activity.vipContrastData
            if (vipContrastData != null) {
                bindCompareData(vipContrastData)
                return
            }
        }

        lifecycleScope.launch {
            showLoadingDialog()
            // Suspends until the query finishes; a null response is handled below as a failure.
            val response: VimContrastResponse? = GlobalSwap.await(PayApiClient.sInstance.queryVipContrastInfo(VipContrastRequest()))
            // The view may have been destroyed while the request was in flight; stopping here
            // keeps the requireView calls below from throwing, and the dialog is still dismissed.
            if (view == null) {
                dismissLoadingDialog()
                return@launch
            }
            // Success needs both non-null data and result 0; for example, result 0 with null data
            // shows the error view.
            if (response?.data != null && response.result == 0) {
                bindCompareData(response.data!!)
            } else {
                // The error type is chosen by network availability at the moment the request
                // fails.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    this@VipContrastFragment.requireView().findViewById<CommonEmptyErrorView>(R.id.empty_error_view)!!.setUIType(UIType.ERROR_LOAD_DATA)
                } else {
                    this@VipContrastFragment.requireView().findViewById<CommonEmptyErrorView>(R.id.empty_error_view)!!.setUIType(UIType.ERROR_NO_NETWORK)
                }
                // Shows the error view and hides the list; bindCompareData reverses both on
                // success.
                this@VipContrastFragment.requireView().findViewById<CommonEmptyErrorView>(R.id.empty_error_view)!!.visibility = View.VISIBLE
                this@VipContrastFragment.requireView().findViewById<NestedScrollView>(R.id.vip_list_root)!!.visibility = View.INVISIBLE
            }
            // Runs after both branches, so the loading dialog is dismissed whether binding
            // succeeded or not.
            dismissLoadingDialog()
        }
    }

    private fun trackClick(clickType: String) {
        // Click event tagged with click_type and source, plus the show count only when enterSource
        // is 1, like the page view event.
        PaymentTrack.TrackEvent("page_plan_compare_click")
            .with("click_type", clickType)
            .with("source", PaymentTrack.get().parsePaymentSource(enterSource))
            .apply {
                if (enterSource == 1) {
                    with(
                        "property_show_num",
                        PreferenceStore.getInstance(this@VipContrastFragment.context)
                            .getInt("key_purchase_dialog_show_times", 0).toString()
                    )
                }
            }
            .report()
    }

    /**
     * Adds rows to item_container; the header always goes first, then diffList entries in order.
     */
    private fun bindCompareData(data: VimContrastResponse.ContrastData) {
        this.requireView().findViewById<CommonEmptyErrorView>(R.id.empty_error_view)!!.visibility = View.INVISIBLE
        this.requireView().findViewById<NestedScrollView>(R.id.vip_list_root)!!.visibility = View.VISIBLE

        val activity = requireActivity()
        // Only vipType "lite" gets the free title; any other value, null included, gets
        // no_plan_title.
        val currentTitle = if (data.vipType == "lite") {
            GlobalSwap.string(R.string.vip_compare_free_title, activity)
        } else {
            GlobalSwap.string(R.string.no_plan_title, activity)
        }
        val root: LinearLayout = this.requireView().findViewById(R.id.item_container)
        val firstRow = createCompareRow(
            activity,
            GlobalSwap.string(R.string.vip_compare_feature_title, activity),
            currentTitle,
            GlobalSwap.string(
                if (PayManager.get().isV4Pay()) {
                    R.string.feature_compare_premium_title
                } else {
                    R.string.plan_plus
                },
                activity
            ),
            true
        )
        // The header uses index 0, so it gets the even background when day/night mode is
        // supported.
        setAlternateBackground(0, firstRow)
        root.addView(firstRow)

        // Counted right after the header is added; with an empty container this is 1, so diffList
        // index 0 gets rowIndex 1 and the opposite background from the header.
        val baseCount = this.requireView().findViewById<LinearLayout>(R.id.item_container)!!.childCount
        val diffList = data.diffList.orEmpty()

        for ((index, diff) in diffList.withIndex()) {
            val title = diff?.title
            // Entries with a null or empty title key are skipped, and so are titles that resolve
            // to null or an empty string; skipped entries still use up their index in rowIndex.
            if (title.isNullOrEmpty()) {
                continue
            }

            GlobalSwap.stringValue(title, requireActivity())?.let { resolvedTitle ->
                if (resolvedTitle.isEmpty()) {
                    return@let
                }

                val rowContainer = this.requireView().findViewById<LinearLayout>(R.id.item_container)!!
                val rowIndex = baseCount + index

                // Text rows use value and vipValue as format strings. The free side gets
                // storageDayCount, defaulting to "7", and the paid side "60" under V4 pay or "30"
                // otherwise. Example: a value resolving to "%s days" with storageDayCount 14 gives
                // "14 days". Locale.US keeps the digits fixed whatever the device locale.
                val row = if (diff!!.typeText()) {
                    val localTitle = GlobalSwap.stringValue(title, activity)
                    val freeValueText = diff.value?.let { GlobalSwap.stringValue(it, activity) } ?: ""
                    val freeDays = data.storageDayCount?.toString() ?: "7"
                    val freeDescription = String.format(Locale.US, freeValueText, freeDays)
                    val vipValueText = diff.vipValue?.let { GlobalSwap.stringValue(it, activity) } ?: ""
                    val vipDays = if (PayManager.get().isV4Pay()) "60" else "30"
                    val vipDescription = String.format(Locale.US, vipValueText, vipDays)
                    val textRow = createCompareRow(activity, localTitle, freeDescription, vipDescription, false)
                    setAlternateBackground(rowIndex, textRow)
                    textRow
                } else {
                    // Only the exact string "true" counts as supported; null, "TRUE" or any other
                    // value shows the unsupported icon.
                    val freeSupported = diff.value == "true"
                    val vipSupported = diff.vipValue == "true"
                    val localeTitle = GlobalSwap.stringValue(title, activity)
                    // Inflated against item_container for its layout params but not attached,
                    // because rowContainer.addView attaches it below.
                    val rowRoot = LayoutInflater.from(activity).inflate(R.layout.item_vip_contract, this.requireView().findViewById(R.id.item_container), false)
                    val titleView = rowRoot.findViewById<TextView>(R.id.item_title)!!
                    titleView.text = localeTitle
                    // The selected box drawable is tinted with themeColor; it is null if the
                    // drawable cannot be loaded.
                    val selectedBoxIcon = ContextCompat.getDrawable(activity, R.drawable.icon_free_selected_bg)?.let {
                        ThemeColorHelper.changeBackgroundColor(it, colorConfig["themeColor"])
                    }
                    val unselectedBoxIcon = ContextCompat.getDrawable(activity, R.drawable.icon_free_normal_bg)
                    val selectedMarkIcon = ContextCompat.getDrawable(activity, R.drawable.icon_right)
                    val unselectedMarkIcon = ContextCompat.getDrawable(activity, R.drawable.icon_wrong)

                    // The free-side views are made visible explicitly, while the paid-side views
                    // keep the visibility set in the layout.
                    rowRoot.findViewById<View>(R.id.item_free_icon_bg)!!.visibility = View.VISIBLE
                    rowRoot.findViewById<View>(R.id.item_free_icon_bg)!!.background = if (freeSupported) selectedBoxIcon else unselectedBoxIcon
                    rowRoot.findViewById<View>(R.id.item_free_icon)!!.visibility = View.VISIBLE
                    rowRoot.findViewById<View>(R.id.item_free_icon)!!.background = if (freeSupported) selectedMarkIcon else unselectedMarkIcon
                    rowRoot.findViewById<View>(R.id.item_vip_icon_bg)!!.background = if (vipSupported) selectedBoxIcon else unselectedBoxIcon
                    rowRoot.findViewById<View>(R.id.item_vip_icon)!!.background = if (vipSupported) selectedMarkIcon else unselectedMarkIcon

                    // Only the "nuisance_animal_alarm" title key shows the beta tag.
                    if (title == "nuisance_animal_alarm") {
                        rowRoot.findViewById<View>(R.id.beta_tag)!!.visibility = View.VISIBLE
                    }
                    setAlternateBackground(rowIndex, rowRoot)
                    rowRoot
                }

                rowContainer.addView(row)
            }
        }

        // Only an explicit true replaces the try label set in onViewCreated; null keeps it.
        if (data.isSubscribed == true) {
            this.requireView().findViewById<TextView>(R.id.constrast_to_buy)!!.text =
                GlobalSwap.string(R.string.subscribe_btn)
        }
    }

    private fun createCompareRow(activity: FragmentActivity, featureTitle: String?, freeLabel: String?, vipLabel: String?, bold: Boolean): View {
        // Inflated with item_container as parent for layout params, not attached, then given a
        // full-width, 48dp-high size (-1 is MATCH_PARENT).
        val view = LayoutInflater.from(activity).inflate(R.layout.item_vip_contract, this.requireView().findViewById(R.id.item_container), false)
        view.layoutParams = LinearLayout.LayoutParams(-1, GlobalSwap.dp(48F))

        val titleView = view.findViewById<AppCompatTextView>(R.id.item_title)!!
        titleView.text = featureTitle
        if (bold) {
            // Header cells shrink text between 10 and 16 in steps of 1, where unit 2 is
            // TypedValue.COMPLEX_UNIT_SP, so long labels fit the fixed row height.
            titleView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, 2)
            titleView.typeface = Typeface.DEFAULT_BOLD
        }

        val freeView = view.findViewById<AppCompatTextView>(R.id.item_free_title)!!
        freeView.visibility = View.VISIBLE
        freeView.text = freeLabel
        if (bold) {
            freeView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, 2)
            freeView.typeface = Typeface.DEFAULT_BOLD
        }

        val vipView = view.findViewById<AppCompatTextView>(R.id.item_vip_title)!!
        vipView.visibility = View.VISIBLE
        vipView.text = vipLabel
        if (bold) {
            vipView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, 2)
            vipView.typeface = Typeface.DEFAULT_BOLD
        }
        return view
    }

    private inner class FinishEventListener : GlobalSwap.FlutterPageHandle.Receiver {
        /**
         * Logs the whole payload as JSON, then finishes the host activity only when eventType
         * equals "closePage"; other events are just logged.
         */
        override fun onReceive(data: Map<String, Any>) {
            LogUtils.d(
                TAG,
                "finish called : ${data?.let { JSON.toJSONString(it) } ?: "null"}"
            )
            if (data != null) {
                // A missing eventType becomes an empty string, which never matches "closePage".
                val source = data["eventType"] ?: ""
                LogUtils.d(TAG, "finish source : $source")
                if (source == "closePage") {
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Each entry point takes the fragment explicitly and needs its view to exist, since it calls
     * requireView or requireActivity on it.
     */
    companion object {
        /** The "continue free" button, as its own listener in onViewCreated does. */
        @JvmStatic
        fun onContinueClick(fragment: VipContrastFragment) {
            val continueView = fragment.requireView().findViewById<TextView>(R.id.constrast_continue)
            val currentActivity = fragment.activity
            if (currentActivity is PaymentFreeActivity) {
                PaymentTracker.payClickTrack(continueView, *currentActivity.gettSoltIdAndSolutionId())
            } else {
                PaymentTracker.payClickTrack(continueView)
            }
            fragment.trackClick("continue_free")
            // Same rule as the listener in onViewCreated: only true opens the claim page.
            if (fragment.hasPendingFreeLicense == true) {
                GlobalSwap.openFlutterPage(
                    "flutterFreeLicenseClaimPage",
                    "bundleDisplayName" to AppUtils.getAppName(),
                    "spmB" to "vip_feature_compare_page"
                ).addListenerAutoRemove(
                    "flutterFreeLicenseClaimPage",
                    fragment.FinishEventListener()
                )
            } else {
                fragment.requireActivity().finish()
            }
        }

        /** The "try premium" button: the host guide page starts buying. */
        @JvmStatic
        fun onPremiumButtonClick(fragment: VipContrastFragment) {
            // A host that is not a PaymentFreeActivity gets only the tracking event.
            fragment.trackClick("try_premium")
            (fragment.requireActivity() as? PaymentFreeActivity)?.onBuyClick()
        }

        /** The error view's retry: loads the comparison again. */
        @JvmStatic
        fun onRetryClick(fragment: VipContrastFragment) {
            // Goes through the same cache check as the first load.
            fragment.loadServerData()
        }

        // Alternates the row backgrounds when day/night mode is supported
        private fun setAlternateBackground(index: Int, rowView: View) {
            // Even indexes get the gray drawable and odd ones the inverse drawable. For example,
            // the header at index 0 is gray and the first diff row at rowIndex 1 is inverse. When
            // day/night mode is unsupported, the layout's own background is left unchanged.
            if (AppFuntionHelper.supportDayNightMode()) {
                val bgRes = if (index % 2 == 0) {
                    R.drawable.kb_bg_background_gray
                } else {
                    R.drawable.kb_bg_inverse_on_sufface
                }
                rowView.setBackgroundResource(bgRes)
            }
        }
    }
}

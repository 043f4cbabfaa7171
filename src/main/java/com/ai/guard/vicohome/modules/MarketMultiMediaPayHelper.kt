/*
 * Loads home-page marketing creatives and shows them either as a banner inside a
 * MultiMediaContainerView or as a full-screen popup dialog. The two query methods return the
 * server's solution list, or null when the response is missing or its result is not 0.
 * attachMarketDataToUI sorts items by slotName and shows one only when the activity's current
 * fragment is a CameraFragment and the creative is cached, or the caller passes mocked. Closing a
 * creative, or a route that reports success, removes the banner views and tells the server the
 * user declined. All callers share one singleton, so its dialog field is the only popup slot, and
 * at most one REFRESH_DEVICE_LIST subscription is held for it.
 */
package com.ai.guard.vicohome.modules

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.pay.paymentcore.CreativeCacheManager
import com.a4x.paymentcore.track.PaymentTrack
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.MarketMultiMediaResponse
import com.ai.addx.model.MarktingRequest
import com.ai.addx.model.NothanksRequest
import com.ai.addx.model.SolutionRequest
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxnet.ApiClient
import com.ai.guard.vicohome.DialogManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView
import com.ai.guard.vicohome.weiget.view.OnStringClickListener
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import kotlinx.coroutines.launch

class MarketMultiMediaPayHelper {

    /**
     * The popup most recently built by showPopup. Its isShowing state stops a second popup from
     * stacking, and it is cleared when the activity that built it is destroyed.
     */
    var dialog: CustomLayoutDialog? = null

    companion object {
        /**
         * A lazy synchronized singleton. Every caller of get() therefore shares the same dialog
         * field and the same RxBus registration.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

            MarketMultiMediaPayHelper()
        }

        fun get(): MarketMultiMediaPayHelper = INSTANCE

        /** The banner's close button: removes the banner and tells the server the user declined it. */
        @JvmStatic
        fun onCloseClicked(
            root: MultiMediaContainerView,
            helper: MarketMultiMediaPayHelper,
            item: MarketMultiMediaResponse.MediaContent
        ) {
            // The click is tracked before the views are removed, and the declined solution is
            // reported last.
            GlobalSwap.clkFullTrack("spmD" to "close_button", extra = helper.bannerTrackParams(item))
            root.removeViewsAndClearTags()
            helper.reportNoThanks(item)
        }


    }

    /**
     * 查询营销数据
     */
    suspend fun queryMultiMediaData(): List<MarketMultiMediaResponse.MediaContent>? {
        // Both slots are requested in one call. A null response, a result other than 0, or missing
        // data all yield null.
        val response = GlobalSwap.await(
            ApiClient.getInstance().getCreativeList(
                MarktingRequest(
                    listOf(
                        "home_promo_banner",
                        "home_promo_popup"
                    )
                )
            )
        )

        // 解析响应并处理
        return if (response?.result == 0) {
            response.data?.solutionInfoList
        } else {
            null
        }

    }

    /**
     * Uses the same success rule as queryMultiMediaData, with the request keyed by spuCode and
     * packageId instead of slot names.
     */
    suspend fun querySolutionInfo(spuCode: String?, packageId: Int): List<MarketMultiMediaResponse.MediaContent>? {
        val response = GlobalSwap.await(
            ApiClient.getInstance().getSolutionInfo(
                SolutionRequest(
                    spuCode,
                    packageId
                )
            )
        )

        // 解析响应并处理
        return if (response?.result == 0) {
            response.data?.solutionInfoList
        } else {
            null

        }

    }


    /**
     * 将营销数据展示到首页（Banner 或弹框）
     */
    fun attachMarketDataToUI(
        activity: BaseActivity,
        bannerRoot: MultiMediaContainerView,
        solutionInfoList: List<MarketMultiMediaResponse.MediaContent>?,
        mocked: Boolean = false
    ) {
        // On null or empty input this returns before clearing, so a banner that is already shown
        // stays.
        if (solutionInfoList.isNullOrEmpty()) {
            LogUtils.w("MarketMultiMediaPayHelper", "attachMarketDataToUI data is empty")
            return
        }
        // Clears old banner views first, so each non-empty list replaces the previous banner.
        bannerRoot.removeViewsAndClearTags()
        for (item in solutionInfoList) {
            // Items with any other slotName, or with a null or empty modules list, are skipped.
            if (item.slotName == "home_promo_banner") {
                item.solution?.let { solution ->
                    if (solution.modules.isNullOrEmpty()) {
                        return@let
                    }

                    // An activity that is not a HomeActivity gives null here, which fails the
                    // CameraFragment check, so nothing is shown.
                    val currentFragment = (activity as? HomeActivity)?.getCurrentFragment()

                    if (currentFragment is CameraFragment) {
                        LogUtils.d("MarketMultiMediaPayHelper", "attachMarketDataToUI showBanner " + JSON.toJSONString(item))
                        // The cache check runs in a coroutine bound to the activity lifecycle.
                        // mocked skips the check, for example when the creative is not cached.
                        activity.lifecycleScope.launch {
                            if (CreativeCacheManager.isSolutionCached(item.solution, activity) || mocked) {
                                LogUtils.d("MarketMultiMediaPayHelper", "attachMarketDataToUI showBanner update")
                                showBanner(item, item.solution?.modules, bannerRoot, activity)
                            }
                        }
                    }
                }

            } else if (item.slotName == "home_promo_popup") {
                item.solution?.let { solution ->
                    if (solution.modules.isNullOrEmpty()) {
                        return@let
                    }
                    val currentFragment = (activity as? HomeActivity)?.getCurrentFragment()
                    if (currentFragment is CameraFragment) {

                        activity.lifecycleScope.launch {
                            if (CreativeCacheManager.isSolutionCached(item.solution, activity) || mocked) {

                                // The popup is not shown directly. It goes through DialogManager
                                // under the MARKETING_BLACK_5 type.
                                DialogManager.listenerDialogOrRunIfCanShow(DialogManager.DialogType.MARKETING_BLACK_5) {
                                    // bannerRoot is passed as the root. Its context builds the
                                    // dialog, and routes that report success clear its banner
                                    // views.
                                    showPopup(item, item.solution?.modules, bannerRoot, activity)
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 显示首页Banner营销位
     */
    private fun showBanner(
        item: MarketMultiMediaResponse.MediaContent,
        mediaData: List<MarketMultiMediaResponse.MediaContent>?,
        root: MultiMediaContainerView,
        baseActivity: BaseActivity,
    ) {
        // An empty module list hides the container instead of leaving stale content.
        if (mediaData.isNullOrEmpty()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE

        // Exposure is tracked once for each showBanner call, before the views are filled.
        GlobalSwap.expFullTrack(
            extra = bannerTrackParams(item)
        )


        root.setMultiMediaContainer(
            mediaData,
            true,
            View.OnClickListener {
                GlobalSwap.clkFullTrack("spmD" to "close_button", extra = bannerTrackParams(item))
                root.removeViewsAndClearTags()
                reportNoThanks(item)
            },
        )


        // Null data is ignored without tracking. Otherwise the click is tracked and the data is
        // opened as a route URL, carrying both solution id and slot name under two keys each.
        root.setOnMultiItemClickListener(object : OnStringClickListener {
            override fun onClick(view: View, data: String?) {
                data?.let {
                    GlobalSwap.clkFullTrack(extra = bannerTrackParams(item))
                    AppRouter.open(
                        url = it,
                        context = baseActivity,
                        params = mapOf(
                            "preSolutionId" to item.solution?.solutionId,
                            "sourceBlack5" to item.slotName,
                            "slot_name" to item.slotName,
                            "solution_id" to item.solution?.solutionId,
                            "spmB" to "home_page",
                        ),
                        callback = {
                            if (it) {
                                // A route that reports true removes the banner and declines the
                                // solution, so a banner the user acted on does not come back.
                                root.removeViewsAndClearTags()

                                reportNoThanks(item)

                            }
                        }
                    )
                }
            }

        })
    }


    /**
     * 显示首页弹框营销位
     */
    private fun showPopup(
        item: MarketMultiMediaResponse.MediaContent,
        mediaData: List<MarketMultiMediaResponse.MediaContent>?,
        root: MultiMediaContainerView,
        baseActivity: BaseActivity,
    ) {
        // Returns early while a popup is open, so repeated attach calls never open a second one.
        if (dialog?.isShowing == true) {
            return
        }
        val context = root.context
        GlobalSwap.expFullTrack(extra = popupTrackParams(item))
        // The close button is wired to MarketMultiMediaCloseListener with this helper and the
        // item.
        dialog =
            CustomLayoutDialog.Builder(context).layout(R.layout.dialog_market_multi_media).fullScrren(true)
                .setInterruptBack()
                .click(R.id.close, MarketMultiMediaCloseListener(this, item))
                .build()
        // Captures this exact dialog. The destroy observer then clears the field only if no newer
        // popup has replaced it. For example, if activity A builds dialog 1 and activity B later
        // builds dialog 2, A's ON_DESTROY sees dialog !== builtDialog and keeps dialog 2.
        val builtDialog = dialog
        baseActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialog === builtDialog) {
                dialog = null
            }
        })

        val dialogMultiMediaContainer =
            dialog?.findViewById<MultiMediaContainerView>(R.id.multi_media_container)
        // A dismiss listener is installed on every popup, whether or not it ends up shown.
        dialog?.setOnDismissListener(MarketMultiMediaDismissListener(this))

        mediaData?.let {

            dialogMultiMediaContainer?.setMultiMediaContainer(it)

        }
        dialogMultiMediaContainer?.setOnMultiItemClickListener(object :
            OnStringClickListener {
            override fun onClick(view: View, data: String?) {
                // Unlike the banner, the popup tracks the click even when data is null.
                GlobalSwap.clkFullTrack(extra = popupTrackParams(item))
                data?.let {
                    AppRouter.open(
                        url = it,
                        context = baseActivity,
                        params = mapOf(
                            "preSolutionId" to item.solution?.solutionId,
                            "sourceBlack5" to item.slotName,
                            "slot_name" to item.slotName,
                            "solution_id" to item.solution?.solutionId,
                            "spmB" to "home_page",
                        ),
                        callback = {
                            if (it) {
                                root.removeViewsAndClearTags()
                                reportNoThanks(item)

                            }
                        }
                    )
                    // After routing, the popup is closed and the solution declined right away. If
                    // the route's callback then reports true, it clears the banner and calls
                    // reportNoThanks a second time.
                    dialog?.dismiss()
                    reportNoThanks(item)
                }
            }

        })

        // With null or empty mediaData, the dialog is built but never shown.
        if (!mediaData.isNullOrEmpty()) {

            // Unregistering first keeps a single REFRESH_DEVICE_LIST subscription for this helper
            // across repeated popups. That event closes whichever popup the dialog field holds.
            RxBus.getDefault().unregister(this)
            RxBus.getDefault().subscribe(this, "REFRESH_DEVICE_LIST", object : RxBus.Callback<Any?>() {
                override fun onEvent(o: Any?) {
                    dialog?.dismiss()
                }
            })
            dialog?.show()
        }


    }


    /**
     * Missing solution id, slot name or experiment key are sent as empty strings rather than
     * omitted.
     */
    fun reportNoThanks(targetSolution: MarketMultiMediaResponse.MediaContent) {
        with(GlobalSwap) { ApiClient.getInstance().noThanksPay(
            NothanksRequest(
                targetSolution.solution?.solutionId ?: "",
                targetSolution.slotName ?: "",
                targetSolution.solution?.experimentKey ?: "",
            )
        ).execute() }
    }

    /**
     * Builds banner tracking fields (spmB home_page, spmC home_promo_banner, slot name and
     * solution id, each "" when absent). The map returned by getPayCommon is used as the event
     * extra.
     */
    private fun bannerTrackParams(it: MarketMultiMediaResponse.MediaContent?): MutableMap<String, Any?> = PaymentTrack.get()
        .getPayCommon(
            mutableMapOf(
                "spmB" to "home_page",
                "spmC" to "home_promo_banner",
                "slot_name" to (it?.slotName ?: ""),
                "solution_id" to (it?.solution?.solutionId ?: ""),
            )
        )

    /**
     * Uses the same fields as bannerTrackParams, except spmC, which marks the popup slot.
     */
    fun popupTrackParams(it: MarketMultiMediaResponse.MediaContent?): MutableMap<String, Any?> = PaymentTrack.get()
        .getPayCommon(
            mutableMapOf(
                "spmB" to "home_page",
                "spmC" to "home_promo_popup",
                "slot_name" to (it?.slotName ?: ""),
                "solution_id" to (it?.solution?.solutionId ?: ""),
            )
        )


}

/*
 * Fetches a payment banner from the server, attaches it to the fragment's top banner container and
 * later collapses and removes it when the user closes it, becomes VIP or completes a purchase.
 * initPayBanner queries and validates the response, inflates the view and hands it to
 * showBannerState. hidePayBanner animates the height to zero, detaches the view and calls
 * reportBannerShown. The bannerShown flag, banner view and container are shared state: showing is
 * skipped while already shown and hiding is skipped while not shown, so the other methods act only
 * after initPayBanner has attached a banner. Track nodes are set on views so that click and
 * exposure events carry their spm identifiers.
 */
package com.a4x.a4xlibrary.ui

import app.settings.AppPreferences
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.a4x.a4xlibrary.R
import com.a4x.payment.PayOprationHelper
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNode
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.paymentcore.track.payTrack
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.LibraryPayBannerResponse
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxnet.ApiClient
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.launch

class LibraryBannerHelper(
    var fragment: BaseFragment,
    var rootView: View,
) {


    /**
     * True from when showBannerState adds the view until hidePayBanner's coroutine starts; it
     * guards both methods against repeats.
     */
    private var bannerShown: Boolean = false
    private var bannerShowNum = 0
    /**
     * Stays -1 until a response arrives; reportBannerShowIfNeed maps 0 to storage_full_days and
     * every other value, including -1, to storage_full_gb.
     */
    private var notifyType = -1

    private var banner: View? = null
    /**
     * Set only by showBannerState, so hidePayBanner can remove the view from the same parent it
     * was added to.
     */
    private var container: FrameLayout? = null

    /**
     * isAdded is checked before requireActivity, which throws when the fragment is detached.
     */
    fun checkBannerState() {
        if(bannerShown && fragment.isAdded){
            val appPreference = AppPreferences.getInstance(fragment.requireActivity())
            if(appPreference.isUserVip){
                hidePayBanner()
            }
        }
    }


    fun hidePayBanner() {
        if (!bannerShown) {
            return
        }
        val bannerView = banner ?: return
        val parent = container ?: return
        fragment.lifecycleScope.launch {
            bannerShown = false
            // The height is captured once, and each frame scales it by the animated value; for a
            // 120 px banner, 0.5 gives 60 px.
            val height = bannerView.measuredHeight
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.duration = 300
            valueAnimator.addUpdateListener {
                val params = bannerView.layoutParams
                val value = it.animatedValue as Float
                params.height = (value * height).toInt()
                bannerView.layoutParams = params
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    super.onAnimationEnd(animation, isReverse)
                    // The view stays in the container, collapsed, until the 300 ms animation ends.
                    parent.removeView(bannerView)
                }
            })
            valueAnimator.start()
            // The report is awaited after start(), so the network call runs alongside the collapse
            // instead of delaying it.
            val observable = ApiClient.getInstance().reportBannerShown(BaseEntry())
            GlobalSwap.await(observable)
        }
    }

    fun initPayBanner() {
        val activity = fragment.requireActivity()
        fragment.lifecycleScope.launch {
            val observable = ApiClient.getInstance().queryPaymentBanner(BaseEntry())
            val response: LibraryPayBannerResponse? =
                GlobalSwap.await(observable) as LibraryPayBannerResponse?
            if (!checkPaybannerResponse(response)) {
                return@launch
            }
            LogUtils.d("LibraryBannerHelper", "data = ${JSON.toJSONString(response)}")
            bannerShowNum = response?.data?.notifyCount ?: 0
            notifyType = response?.data?.notifyType ?: -1
            val inflater = LayoutInflater.from(activity)
            // A null parent is passed, so the layout params come from showBannerState instead of
            // the XML root.
            banner = inflater.inflate(R.layout.item_library_banner_pay, null, false)
            banner?.let {
                Tracker.setTrackNode(it, TrackNode("spmC" to "vip_guidance_banner"))
            }
            // The view is attached before its title, button and listeners are filled in, all
            // within the same coroutine.
            showBannerState()
            banner?.apply {
                val title = findViewById<TextView>(R.id.pay_banner_title)
                title.text = response?.data?.notifyMessage
                Tracker.setTrackNode(findViewById(R.id.pay_banner_title),
                    TrackNode("spmD" to "storage_full_guidance"))
                val btn = findViewById<TextView>(R.id.pay_banner_btn)
                btn.text = response?.data?.upgradeFreeBtn
                findViewById<View>(R.id.pay_banner_close).setOnClickListener{
                    handleCloseClick(it)
                }
                findViewById<View>(R.id.pay_banner_root).setOnClickListener{
                    // The response captured here is passed on so the payment page gets the
                    // recommended product.
                    handleBannerRootClick(activity, response, it)
                }
            }
        }
    }

    /**
     * Accepts only a successful result with data whose notify flag is true; outside China pay,
     * product details are also required.
     */
    private fun checkPaybannerResponse(response: LibraryPayBannerResponse?): Boolean{
        if(response == null || response.result != 0 ||  response.data == null){
            return false
        }
        if(response.data?.notify != true){
            return false
        }
        if(!AppFuntionHelper.isChinaPay()){
            if(response.data?.recommendProduct?.productId == null){
                return false
            }
            // A null list passes these checks, because a null isEmpty() result does not equal
            // true.
            if(response.data?.recommendProductV1?.isEmpty() == true){
                return false
            }
            if(response.data?.recommendProductDO?.recommendProductYearList?.isEmpty() == true){
                return false
            }
        }
        return true
    }

    fun reportBannerShowIfNeed() {
        //上报banner展示
        if (!bannerShown) {
            return
        }
        banner?.let {
            paySPMCTrack(it)
        }
        banner?.let {
            val title = it.findViewById<TextView>(R.id.pay_banner_title)
            // The reminder_type parameter is derived from notifyType.
            title?.let { it1 ->
                payTrack(it1, "reminder_type" to (if(notifyType == 0) "storage_full_days" else "storage_full_gb"))
            }
        }
    }

    fun showBannerState() {
        if (bannerShown) {
            return
        }
        val bannerView = banner ?: return
        val rootLayout = rootView.findViewById<FrameLayout>(R.id.top_banner_container)
        rootLayout.visibility = View.VISIBLE
        // The transition must begin before addView so that the insertion is animated.
        TransitionManager.beginDelayedTransition(rootLayout)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width banner with its content
        // height.
        val params = FrameLayout.LayoutParams(-1, -2)
        if (!AppFuntionHelper.isKIWIBIT()) {
            params.leftMargin = GlobalSwap.dp(16f)
            params.rightMargin = GlobalSwap.dp(16f)
        }
        rootLayout.addView(bannerView, params)
        container = rootLayout
        bannerShown = true
    }

    fun handleCloseClick(it: View) {
        Tracker.setTrackNode(
            it,
            TrackNode("spmD" to "storage_full_guidance")
        )
        payClickTrack(it, "click_type" to "close_btn")
        hidePayBanner()
    }

    fun handleBannerRootClick(activity: FragmentActivity, response: LibraryPayBannerResponse?, it: View) {
        // The source value 2 set here is the same value passed to showFreePayPage below.
        PaymentTrack.get().mSource = 2

        LogUtils.d("LibraryBannerHelper", "click banner root , to pay")
        Tracker.setTrackNode(
            it.findViewById(R.id.pay_banner_icon),
            TrackNode("spmD" to "storage_full_guidance")
        )
        payClickTrack(it.findViewById(R.id.pay_banner_icon),"click_type" to "try_free")
        // The banner is hidden only when the payment result is true; a failed or cancelled payment
        // leaves it visible.
        val callback =  object : PayOprationHelper.PayResultCallback{
            override fun onPayResult(b: Boolean) {
                if(b){
                    hidePayBanner()
                }
            }
        }
        val payReminderData = ShouldReminderResponse.ShouldReminderData()
        val recommendProduct = response?.data?.recommendProduct
        // Without a recommendProduct, the slot name, product DO and pay type are also left unset
        // on the reminder data.
        if(recommendProduct != null){
            payReminderData.recommendProduct = ShouldReminderResponse.RecommendProduct()
            payReminderData.recommendProduct?.productId = recommendProduct.productId
            payReminderData.slotName = response?.data?.slotName ?: ""
            payReminderData.recommendProductDO = response?.data?.recommendProductDO
            payReminderData.payType = response?.data?.payType
        }
        PayOprationHelper.showFreePayPage(activity, callback, 2, payReminderData)
    }

}

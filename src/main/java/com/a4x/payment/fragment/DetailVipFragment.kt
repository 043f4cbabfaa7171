/*
 * Shows a purchase-record screen with up to two lists fetched from the server: current
 * subscriptions and previously bought products. onViewCreated sets the tracking page node and the
 * toolbar, then calls loadServerData. That method fetches the history on a worker dispatcher. Back
 * on the lifecycle scope, it reveals either the empty view or the list container, plus each
 * non-empty section. setupRecyclerView binds each section to a PayProductAdapter whose flag marks
 * the subscription list.
 */
package com.a4x.payment.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R
import com.a4x.payment.activity.AwarenessActivity
import com.a4x.payment.activity.Sim4GPlanActivity
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.PayHistoryRequest
import com.ai.addx.model.PayhistoryBean
import com.ai.addx.model.PayhistoryResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxnet.ApiClient
import com.base.resmodule.view.MyToolBar
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * When true, onViewCreated styles the status bar through the toolbar and onDestroyView resets it
 * with StatusBarUtils; when false, neither step runs.
 */
class DetailVipFragment(var setTitleBarOnDestroy: Boolean = true) : SwipeDismissFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_vip_list

    /**
     * The loading dialog stays up for the whole fetch and is dismissed only after the views have
     * been updated.
     */
    fun loadServerData() {
        lifecycleScope.launch {
            showLoadingDialog()
            // async followed at once by await moves the network call off the lifecycle scope's
            // dispatcher, then resumes there to touch views.
            val vipData = async(DispatcherProvider.worker()) {
                // Hosted by Sim4GPlanActivity: request the 4G plan history (1), otherwise the default (0)
                val vipInfo = PayHistoryRequest().apply {
                    tierServiceType = if (activity is Sim4GPlanActivity) 1 else 0
                }
                GlobalSwap.await(ApiClient.getInstance().getPayHistory(vipInfo))
            }.await()

            // Both flags are true when a list is null or empty, so they mean hide, not show: e.g.
            // no current subscriptions and two bought products gives showCurrent true and
            // showNormal false, so only the history title and list appear.
            val showCurrent = vipData?.data?.currentSubscriptionProductList.isNullOrEmpty()
            val showNormal = vipData?.data?.boughtProductList.isNullOrEmpty()
            if (showCurrent && showNormal) {
                requireView().findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<NestedScrollView>(R.id.vip_list_root)!!.visibility = View.VISIBLE
                if (!showCurrent) {
                    requireView().findViewById<TextView>(R.id.desc_current_title)!!.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.current_vip_list)!!.visibility = View.VISIBLE
                    // The !! holds because showCurrent being false means vipData, its data and the
                    // list are all non-null.
                    setSubItemInfo(vipData!!)
                }
                if (!showNormal) {
                    requireView().findViewById<TextView>(R.id.des_history_title)!!.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.history_vip_list)!!.visibility = View.VISIBLE
                    setNormalItemInfo(vipData!!)
                }
            }
            dismissLoadingDialog()
        }
    }

    private fun setSubItemInfo(response: PayhistoryResponse) {
        setupRecyclerView(requireView().findViewById(R.id.current_vip_list), response.data!!.currentSubscriptionProductList!!, true)
    }

    private fun setNormalItemInfo(response: PayhistoryResponse) {
        setupRecyclerView(requireView().findViewById(R.id.history_vip_list), response.data!!.boughtProductList!!, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (setTitleBarOnDestroy) StatusBarUtils.setCommonUI(
            requireActivity(), false
        )
    }

    /**
     * Records this fragment's view as the referrer on the host intent, then points the host's
     * tracking page node at vip_purchase_product_page.
     */
    override fun onDismiss() {
        super.onDismiss()
        activity?.intent?.let { Tracker.putReferrerTrackNode(it, view) }
        activity?.let {
            Tracker.setTrackNode(it, activity?.let { current -> TrackNodeFactory.PageTrackNode(current, "spmB" to "vip_purchase_product_page") })
        }
    }

    /**
     * Page-view tracking fires only when the host matches one of the checked types; any other host
     * gets none.
     */
    override fun onPause() {
        super.onPause()
        (activity as? AwarenessActivity)?.pvTrack()
        (activity as? CloudSaveFragment)?.pvTrack()
    }

    @SuppressLint("InflateParams", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks this fragment as purchase_record_page for tracking; onDismiss later switches the
        // host to a different page node.
        Tracker.setTrackNode(this, activity?.let { TrackNodeFactory.PageTrackNode(it, "spmB" to "purchase_record_page") })
        PaymentTracker.payPVTrack(this)
        val toolBar = requireView().findViewById<MyToolBar>(R.id.toolbar)!!
            .setTitle(R.string.purchase_record)
            .setOnLeftClickListener(FragmentClickListener(this, 2))
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .apply {
                // Without day/night support the toolbar is forced white; otherwise it keeps its
                // themed background.
                if (!AppFuntionHelper.supportDayNightMode())
                    setBackgroundColor(Color.WHITE)
            }
        if (setTitleBarOnDestroy)
            toolBar.setStatusBarColorWhenFullScreen(requireActivity(), true)
        loadServerData()
    }

    private fun setupRecyclerView(recyclerView: RecyclerView, list: List<PayhistoryBean>, show: Boolean) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each call adds a new item decoration: one using a 16dp spacing when day/night mode is
        // supported, otherwise one using a translucent black colour.
        if (AppFuntionHelper.supportDayNightMode()) {
            recyclerView.addItemDecoration(SpacesItemDecoration(0, 0, GlobalSwap.dp(16f), 0))
        } else {
            // Color.BLACK is 0xFF000000, so masking with 0x22ffffff keeps black and lowers alpha
            // to 0x22.
            recyclerView.addItemDecoration(SpacesItemDecoration(0, Color.BLACK and 0x22ffffff, 1, 0))
        }
        // show becomes the adapter's isSub flag, true only for the current-subscription list.
        recyclerView.adapter = PayProductAdapter(show, list)
    }
}

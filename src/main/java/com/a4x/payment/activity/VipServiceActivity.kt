package com.a4x.payment.activity

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.FragmentCloseListener
import com.a4x.payment.R
import com.a4x.payment.fragment.VipManagerFragment
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.model.request.RollingDayEntry
import com.a4x.paymentcore.model.response.VipServiceResponse
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.ToolBarActivity
import com.ai.addxbase.parseVipName
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.vipTierId2String
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.alibaba.fastjson.JSON
import com.base.resmodule.view.MyToolBar
import com.blankj.rxbus.RxBus
import kotlinx.coroutines.launch

/**
 * 会员管理页-订阅管理
 */
class VipServiceActivity :  ToolBarActivity(), FragmentCloseListener {
    override fun getLayoutId(): Int = R.layout.activity_vip_service

    private var vipData: VipServiceResponse.DataBean? = null

    override fun setupViews() {
        super.setupViews()
        // When the base check reports the error page, setup stops here, so no tracking nodes,
        // listeners or data load are set up.
        if (isErrorLayout(findViewById(R.id.error_page), false)) return
        Tracker.setTrackNode(this, PageTrackNode(this, "spmB" to "my_service_page"))
        //云视频回放
        Tracker.setTrackNode(findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history),TrackNode("spmC" to "video_history"))
		Tracker.setTrackNode(findViewById<FrameLayout>(R.id.content),TrackNode("spmC" to "bottom_area"))
		Tracker.setTrackNode(findViewById<TextView>(R.id.tv_change_plan),TrackNode("spmD" to "change_plan_button"))
        // Holds the service data that the device-manager button opens. Only setSupportDeviceList
        // sets it, and it is null whenever that button is hidden, so openVipManager does nothing
        // in those cases.
        findViewById<View>(R.id.vip_toolbar).let {
            it as MyToolBar
            it.setTitle(R.string.my_service_title)
                    .setLeftDrawable(R.mipmap.ic_arrow_black)
                    .setOnLeftClickListener(VipServiceClickListener(this, 0))
                    .setTitleColor(Color.WHITE)
            it.getLeftImageView().setColorFilter(ContextCompat.getColor(this, R.color.white))
        }

        // Loading runs in lifecycleScope, so the suspended request is cancelled if the activity is
        // destroyed while waiting.
        lifecycleScope.launch {
            setSupportDeviceList()
        }
        Tracker.setTrackNode(findViewById<LinearLayout>(R.id.card_root_view),TrackNode("spmC" to "top_card"))
        PaymentTracker.payTrack(findViewById<LinearLayout>(R.id.card_root_view))
        Tracker.setTrackNode(findViewById<TextView>(R.id.vip_detail),PageTrackNode(this, "spmD" to "manage_btn"))
        // The manage button is hidden when isChinaPay is true and shown otherwise; its click goes
        // to VipServiceClickListener with index 1.
        findViewById<TextView>(R.id.vip_detail)!!.visibility = if (AppFuntionHelper.isChinaPay()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.vip_detail)!!.setOnClickListener(VipServiceClickListener(this, 1))
        findViewById<TextView>(R.id.tv_change_plan)!!.setOnClickListener(VipServiceClickListener(this, 2))
        findViewById<TextView>(R.id.device_manager)!!.setOnClickListener(VipServiceClickListener(this, 3))
    }

    private suspend fun setSupportDeviceList() {
        // The loading dialog covers only the network wait. It is dismissed before any result
        // checks, on success and failure alike.
        showLoadingDialog()
        val vipServiceInfo =
            GlobalSwap.await<VipServiceResponse>(PayApiClient.sInstance.getVipUserServiceInfo(BaseEntry()))
        dismissLoadingDialog()
        // A response counts as success only when it is non-null and result is 0; anything else
        // falls to the error branch at the end.
        if (vipServiceInfo != null && vipServiceInfo.result == 0) {
            // The device-manager button is shown only when maxDeviceNum is absent or non-zero and
            // at least one of the active or not-in-tier device lists has entries. Example:
            // maxDeviceNum 0 hides it outright; maxDeviceNum 2 with both lists empty also hides
            // it; maxDeviceNum 2 with one active device shows it and keeps the data in vipData.
            if (vipServiceInfo.data?.serviceActiveDevice?.maxDeviceNum == null || vipServiceInfo.data?.serviceActiveDevice?.maxDeviceNum != defaultZero) {
                if (vipServiceInfo.data?.serviceActiveDevice?.activeDeviceList.isNullOrEmpty() && vipServiceInfo.data?.notInTierDeviceList.isNullOrEmpty()) {
                    vipData = null
                    findViewById<TextView>(R.id.device_manager)!!.visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.device_manager)!!.visibility = View.VISIBLE
                    vipData = vipServiceInfo.data
                }
            } else {
                vipData = null
                findViewById<TextView>(R.id.device_manager)!!.visibility =
                    View.INVISIBLE
            }

            // At most the first three tier descriptions are shown, in a three-column grid, so they
            // fill one row. Example: five entries give subList(0,3), items 0 to 2.
            if(vipServiceInfo.data?.tierDescribeList.isNullOrEmpty().not()) {
                var tierDescItemList = vipServiceInfo.data?.tierDescribeList
                if(vipServiceInfo.data?.tierDescribeList?.size!! > 3) {
                    tierDescItemList = vipServiceInfo.data?.tierDescribeList?.subList(0,3)
                }
                findViewById<RecyclerView>(R.id.rv_tier_desc)!!.layoutManager =
                    GridLayoutManager(getContext(), 3)
                val tierDescAdapter = TierDescAdapter(R.layout.item_tier_desc, tierDescItemList)
                findViewById<RecyclerView>(R.id.rv_tier_desc)!!.setAdapter(tierDescAdapter)
            }

            //基础信息
            vipServiceInfo.data?.serviceActiveDevice?.let {
                LogUtils.d(tag, "setNameAndFunctionCard data : ${JSON.toJSONString(it)}")
                // With V4 pay and a non-empty tierNameKey, the title is looked up from that key.
                // In the KIWIBIT case the title is that text alone; otherwise it is prefixed with
                // the app name and a space. Without V4 pay or a key, parseVipName builds the
                // title.
                if (PayManager.get().isV4Pay && !it.tierNameKey.isNullOrEmpty()) {
                    it.tierNameKey?.let { keyName ->
                        if (AppFuntionHelper.isKIWIBIT()) {
                            findViewById<TextView>(R.id.vip_title)!!.text = PaymentUIHelper.getTextByStringKey(this, keyName)
                        } else {
                            findViewById<TextView>(R.id.vip_title)!!.text = "${AppUtils.getAppName()} ${PaymentUIHelper.getTextByStringKey(this, keyName)}"
                        }
                    }
                }else{
                    findViewById<TextView>(R.id.vip_title)!!.text = parseVipName(this@VipServiceActivity, null, it.tierNameKey)
                }
                // A missing subscriptionState is passed as an empty string to getPeriodTips
                // together with the end time.
                findViewById<TextView>(R.id.vip_content)!!.text =
                    PayManager.get().getPeriodTips(it.subscriptionState ?: "", it.endTime)
            }
            //视频回看
            if (vipServiceInfo.data?.rollingDay == null || vipServiceInfo.data?.rollingDay != defaultZero) {
                if (!AppFuntionHelper.supportDayNightMode()) {
                    findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.visibility =
                        View.VISIBLE
                }
                val videoDesc = vipServiceInfo.data?.rollingDay?.let { GlobalSwap.resConfig(R.string.video_history_day_count).configWith(it.toString()) } ?: ""
                findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.setDescText(videoDesc)
                // The tag keeps the label currently shown. onVideoHistoryClick compares the chosen
                // label against it to skip a request that would change nothing.
                findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.tag =
                    videoDesc
                PaymentTracker.payTrack(findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)
                , "current_state" to (vipServiceInfo.data?.rollingDay?.toString() ?: ""))
                findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.setOnClickListener { view ->
                    onVideoHistoryClick(this@VipServiceActivity, vipServiceInfo, view)
                }
            }
            //主档
            val deviceList = vipServiceInfo.data?.serviceActiveDevice?.activeDeviceList
            val additionList = vipServiceInfo.data?.serviceAdditionList
            // Rows are cleared before rebuilding because this method runs again after
            // VipManagerFragment closes. Without this, the device rows would be appended a second
            // time.
            findViewById<LinearLayoutCompat>(R.id.support_device_list)!!.removeAllViews()
            if (deviceList.isNullOrEmpty().not()) {
                findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.support_device_list)!!.visibility =
                    View.VISIBLE

                deviceList?.forEach {
                    findViewById<LinearLayoutCompat>(R.id.support_device_list).apply {
                        // Each active device becomes one row built by DeviceItemViewBuilder, in
                        // list order.
                        addView(buildDeviceItem(this@VipServiceActivity, it))
                    }
                }
            } else {
                findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.support_device_list)!!.visibility = View.GONE
            }
            //加档
            if (!additionList.isNullOrEmpty()) {
                additionList[0].let {
                    findViewById<TextView>(R.id.addtion_vip_titla)!!.text = vipTierId2String(null, it.tierUId)
                    it.endTime?.let { endTime ->
                        findViewById<TextView>(R.id.addtion_vip_content)!!.text =
                                GlobalSwap.resConfig(R.string.expiry_date).configWith(
                                        TimeUtils.formatYearDaySecond(
                                                endTime
                                        )
                                )
                    }
                    // Cleared for the same reason as the main device list, since a reload must not
                    // stack rows.
                    findViewById<LinearLayout>(R.id.addtion_support_device_list)!!.removeAllViews()
                    findViewById<LinearLayout>(R.id.addtion_card_root)!!.visibility = View.VISIBLE
                    //加档设备列表
                    if (it.activeDeviceList.isNullOrEmpty().not()) {
                        findViewById<TextView>(R.id.vip_empty_addtion_root)!!.visibility =
                                View.GONE
                        it.activeDeviceList?.forEach { resp ->
                            findViewById<LinearLayout>(R.id.addtion_support_device_list)!!.apply {
                                addView(
                                        buildDeviceItem(
                                                this@VipServiceActivity, resp
                                        )
                                )
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.vip_empty_addtion_root)!!.visibility =
                                View.VISIBLE
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.addtion_card_root)!!.visibility = View.GONE
            }
        } else {
            // On failure the error page is shown, and the device-manager entry is disabled by
            // clearing vipData and hiding the button.
            isErrorLayout(findViewById(R.id.error_page), true)
            vipData = null
            findViewById<TextView>(R.id.device_manager)!!.visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is posted after the default back handling, on every back press.
        RxBus.getDefault().post("EVENT_BACK_MINE")
    }

    override fun onFragmentClosed(name: String) {
        // Only the closing of VipManagerFragment triggers a reload of the service info; other
        // fragment names are ignored.
        if (name == VipManagerFragment::class.java.name) {
            lifecycleScope.launch {
                setSupportDeviceList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Page-view tracking fires on every resume, with vip_type fixed to awareness.
        PaymentTracker.payPVTrack(this, "vip_type" to "awareness")
    }

    companion object {
        /**
         * Zero is the value compared against both maxDeviceNum and rollingDay.
         */
        const val defaultZero = 0
        /**
         * 设备管理
         */
        @JvmStatic
        fun openVipManager(activity: VipServiceActivity) {
            // Starts VipManagerFragment with mode 1 only when vipData is set. Before the first
            // load, after a failed load, or when the device lists were empty, the call does
            // nothing.
            activity.vipData?.let {
                VipManagerFragment.start(activity, 1, it)
            }
        }

        /**
         * 选择视频回看天数
         */
        fun onVideoHistoryClick(
                activity: VipServiceActivity,
                response: VipServiceResponse,
                view: View
        ) {
            // Labels are built in the same order as supportRollingDay, so a dialog position
            // indexes straight back into rollingDay. Example: [3, 7, 30] gives three labels, and
            // picking position 1 sends rollingDay 7 with the userVipId. A null list gives an empty
            // dialog.
            val rollingDay: List<Int>? = response.data?.supportRollingDay
            val userVipId: Int? = response.data?.userVipId
            val videoHistory = ArrayList<String>()
            rollingDay?.forEach {
                videoHistory.add(GlobalSwap.resConfig(R.string.video_history_day_count).configWith(it.toString()))
            }

            CommonBottomDialog.Builder(activity)
                .displayedValues(videoHistory.toTypedArray())
                .itemClick(object : CommonBottomDialog.ItemClickListener {
                    override fun onItemClick(position: Int, value: String) {
                        // Picking the label already stored in the tag sends nothing. On a
                        // successful update the tag and description change together, so the next
                        // comparison sees the new value. On failure both stay unchanged and a
                        // toast is shown.
                        if (value != activity.findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.tag) {
                            activity.lifecycleScope.launch {
                                val resp =
                                    GlobalSwap.await<BaseResponse>(PayApiClient.sInstance.updateUserRollingDay(
                                        RollingDayEntry().also {
                                            it.rollingDay = rollingDay?.get(position)
                                            it.userVipId = userVipId
                                        }
                                    ))
                                if (resp?.result == 0) {
                                    activity.findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.tag = value
                                    activity.findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.setDescText(value)

                                } else {
                                    ToastUtils.showShort(R.string.open_fail_retry)
                                }
                            }
                        }
                    }
                }).show()
			// Tracking is attached to the row's first child after the dialog is shown, and a click
			// event is reported on each call.
			Tracker.setTrackNode(activity.findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.getChildAt(0),TrackNode("spmD" to "change_video_history"))
			PaymentTracker.payClickTrack(activity.findViewById<CommonSettingItemView>(R.id.cs_vip_service_video_history)!!.getChildAt(0))
        }
    }
}

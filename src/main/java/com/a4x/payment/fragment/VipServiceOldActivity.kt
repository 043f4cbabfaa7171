/*
 * Shows the current membership service: the plan name and expiry, up to three tier descriptions
 * and the devices covered by the main plan and by one add-on plan. initData fills the header from
 * the cached membership info and the tier passed in the intent extra "data", then calls
 * setSupportDeviceList. That method fetches the current service details off the main thread and
 * hands the response to addDeviceList, which rebuilds both device cards. The loading dialog stays
 * up from the request until the views are rebuilt.
 */
package com.a4x.payment.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.a4x.payment.R
import com.a4x.payment.activity.VipServiceActivity
import com.a4x.payment.fragment.adapter.TierDescAdapter
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.PaymentServiceResponse
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.parseVipName
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.vipTierId2String
import com.ai.addxnet.ApiClient
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.fragment_vip_service.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VipServiceOldActivity  : BaseToolBarActivity() {
    companion object {
        /**
         * Puts the tier, which may be null, into the intent under the extra key "data" before
         * starting the screen.
         */
        fun start(context: Context, data: TierListResponseV2.DataBean.TierBean?) {
            context.startActivity(Intent(context, VipServiceActivity::class.java).apply {
                this.putExtra("data", data)
            })
        }
    }

    /**
     * Each call posts the "EVENT_BACK_MINE" event on the bus before answering false.
     */
    override fun isPaymentFreeActivity(): Boolean {
        RxBus.getDefault().post("EVENT_BACK_MINE")
        return false
    }

    /**
     * Read once on first use. It is null when the extra is missing or holds another type.
     */
    private val tierLazy by lazy {
        intent.getSerializableExtra("data") as? TierListResponseV2.DataBean.TierBean
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_vip_service
    }

    override fun initData() {
        // Everything in the card, tier descriptions included, is filled only when cached
        // membership info exists; otherwise the card keeps its layout defaults.
        myToolBar.setTitle(R.string.service_detail).setTitleColor(resources.getColor(R.color.white)).setLeftDrawable(R.mipmap.tnav_arrow_left)
        var vipInfo = AccountVipManager.get().cacheVipInfo
        vipInfo?.let {
            LogUtils.d(tag, "setNameAndFunctionCard data : ${JSON.toJSONString(vipInfo)}")
            vip_title.text = parseVipName(this, it.tierName, it.tierNameKey)
            vip_content.text = GlobalSwap.resConfig(R.string.expiry_date)
                .configWith(TimeUtils.formatYearDaySecond(it.endTime))
            tierLazy?.let { data ->
                rv_tier_desc.layoutManager = GridLayoutManager(context, 3)
                // Caps the list at three items so it fills exactly one row of the three-column
                // grid. For example, five descriptions become indices 0 to 2.
                val tierList = if (data.tierDescribeList.size > 3) data.tierDescribeList.subList(0, 3) else data.tierDescribeList
                rv_tier_desc.adapter = TierDescAdapter(R.layout.item_tier_desc, tierList)
            }
        }
        setSupportDeviceList()
        // INVISIBLE hides the button but keeps its layout space, unlike GONE.
        device_manager.visibility = if (AppFuntionHelper.userVipInfosMode1()) View.VISIBLE else View.INVISIBLE
        device_manager.setOnClickListener(FragmentClickListener(this, 3))
    }

    override fun getToolBarTitle() = GlobalSwap.string(R.string.service_detail, this)


    fun setSupportDeviceList() {
        // lifecycleScope runs on the main thread and is cancelled with the activity, so the view
        // updates after await run on the UI thread.
        lifecycleScope.launch {
            showLoadingDialog()
            val result: Deferred<PaymentServiceResponse> = async(DispatcherProvider.worker()) {
                GlobalSwap.await(ApiClient.getInstance().getCurrentVipDetail(BaseEntry()))
            }
            val res = result.await()
            addDeviceList(res)
            dismissLoadingDialog()
        }
    }

    // Fills the main service card and the add-on service card with their supported devices.
    private fun addDeviceList(res: PaymentServiceResponse?) {
        // Clearing first keeps repeated calls from stacking duplicate device rows.
        support_device_list.removeAllViews()
        // A null response, null data or an empty list all show the empty placeholder instead of
        // the list.
        if (res?.data?.activeDeviceList.isNullOrEmpty().not()) {
            vip_empty_root.visibility = View.GONE
            support_device_list.visibility = View.VISIBLE
            res?.data?.activeDeviceList?.forEach {
                support_device_list.addView(buildDeviceItem(this, it))
            }
        } else {
            vip_empty_root.visibility = View.VISIBLE
            support_device_list.visibility = View.GONE
        }
        val additionVipList = res?.data?.additionList
        if (additionVipList.isNullOrEmpty()) {
            addtion_card_root.visibility = View.GONE
        } else {
            // Only the first add-on plan is shown, even when the list holds more.
            val currentAddtionVip = additionVipList[0]
            addtion_vip_titla.text = vipTierId2String(null, currentAddtionVip.tierUId)
            // A null endTime leaves the expiry text as it was before.
            currentAddtionVip.endTime?.let {
                addtion_vip_content.text = GlobalSwap.resConfig(R.string.expiry_date)
                    .configWith(TimeUtils.formatYearDaySecond(it))
            }
            // Cleared before refilling so a refresh does not duplicate add-on device rows.
            addtion_support_device_list.removeAllViews()
            addtion_card_root.visibility = View.VISIBLE
            if (currentAddtionVip.activeDeviceList.isNullOrEmpty().not()) {
                vip_empty_addtion_root.visibility = View.GONE
                currentAddtionVip.activeDeviceList?.forEach {
                    addtion_support_device_list.addView(buildDeviceItem(this, it))
                }
            } else {
                vip_empty_addtion_root.visibility = View.VISIBLE
            }
        }
    }
}

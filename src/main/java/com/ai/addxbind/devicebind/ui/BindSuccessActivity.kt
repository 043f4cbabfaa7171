/*
 * Shows the screen after a device bind succeeds and picks the next step. When
 * BindSessionStore.bindDeviceList holds more than one device, the layout shows that list through
 * BindDeviceAdapter; otherwise it shows single-device text and a Lottie animation. initData also
 * asks DeviceBindViewModel for the device named by the DEVICE_SERIAL_NO extra. navigateNext sends
 * cable AP or QR flows to the bind-guide success step. Otherwise it opens BindNetworkActivity for
 * devices that support a Wi-Fi signal, and passes any other device to ChatInfoHelper.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.activity.BindFlowClickListener
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

class BindSuccessActivity: BaseToolBarActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener{

    private lateinit var mDeviceBindViewModel: DeviceBindViewModel
    private var adapter: BindDeviceAdapter? = null
    internal var device: DeviceBean? = null

    companion object{
        /** The companion itself, for callers that name it. */
        val launcher
            get() = this

        /**
         * setClass replaces any target already on the intent and keeps its extras, so callers can
         * fill in the bind data before calling this.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, BindSuccessActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The same size-above-one test as initData applies here, so the button's action matches
         * the layout that was shown. A list of 3 goes to the guide-success step, and a list of 1
         * goes through navigateNext.
         */
        fun onNextClicked(activity: BindSuccessActivity) {
            if (BindSessionStore.bindDeviceList.size > 1) {
                ChatInfoHelper.onBindGuideSuccess(activity, activity.intent)
            } else {
                // device may still be null here, and navigateNext accepts that.
                activity.navigateNext(activity.device)
            }
        }
    }

    override fun isPaymentFreeActivity(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_bind_success

    override fun initData() {
        mDeviceBindViewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)
        // ActivityClickListener receives this activity plus a number, so one listener type can
        // serve several buttons.
        myToolBar.setLeftShowDrawable(false).setOnLeftClickListener(
            BindFlowClickListener(2)
        )
        myToolBar.setRightText(getString(R.string.skip))
        myToolBar.setOnRightClickListener(ActivityClickListener(this, 2))
        findViewById<AppCompatTextView>(R.id.tv_add_other_device)
            .setOnClickListener(ActivityClickListener(this, 3))
        // With zero or one device in the session list, the else branch runs and the RecyclerView's
        // visibility is left unchanged.
        if(BindSessionStore.bindDeviceList.size > 1) {
            findViewById<RecyclerView>(R.id.rcv_bind_device).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_desc).text = getString(R.string.add_successfully_page_device_list)
            findViewById<AppCompatTextView>(R.id.tv_let_start).text = getString(R.string.add_successfully_page_homebt)
            val linearLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView?>(R.id.rcv_bind_device)?.layoutManager = linearLayoutManager
            // The adapter is built from BindSessionStore.bindDeviceList itself, and onItemClick
            // indexes that same list by position.
            adapter = BindDeviceAdapter(R.layout.item_bind_device, BindSessionStore.bindDeviceList)
            adapter?.onItemClickListener = this
            findViewById<RecyclerView?>(R.id.rcv_bind_device)?.adapter = adapter
        } else {
            findViewById<TextView>(R.id.tv_desc).text = getString(R.string.add_successfully_page_single_device)
            findViewById<AppCompatTextView>(R.id.tv_let_start).text = getString(R.string.add_successfully_page_nextbt)
            findViewById<LottieAnimationView>(R.id.lav_bind_success).visibility = View.VISIBLE
        }
        // When the extra is absent, no fetch is made and device keeps its current value.
        val devId = intent.getStringExtra("DEVICE_SERIAL_NO")
        devId?.let {
            mDeviceBindViewModel.getSingleDevice(it, DeviceFetchSubscriber(this))
        }
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun onPrepare() {
        // initData also sets a listener on tv_add_other_device, with 3, and setOnClickListener
        // keeps only the last one set.
        findViewById<AppCompatTextView>(R.id.tv_add_other_device).setOnClickListener(ActivityClickListener(
            this, 0
        ))
        findViewById<AppCompatTextView>(R.id.tv_let_start)
            .setOnClickListener(ActivityClickListener(this, 1))
    }

    private class BindDeviceAdapter(layoutResId: Int,
        data: MutableList<DeviceBean>
    ) : BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {
        /**
         * The name and userSn fill the two text views, and Glide shows the placeholder until the
         * icon loads.
         */
        override fun convert(helper: BaseViewHolder?, item: DeviceBean) {
            helper?.setText(R.id.tv_bind_device_name, item.deviceName)
            helper?.setText(R.id.tv_bind_device_sn, item.userSn)
            Glide.with(mContext).load(item.icon).placeholder(R.mipmap.ic_camera_place_holder_small
            ).into(helper?.getView<View>(R.id.iv_bind_device_icon) as ImageView)
        }
    }

    // Replaces any bound device with the same userSn, then appends the given one
    internal fun addOrUpdateDevice(bean: DeviceBean) {
        // Only the first matching entry is removed. Because the new bean is always appended, an
        // update also moves the device to the end: [A(sn1), B(sn2)] with a new sn1 bean becomes
        // [B, A'].
        val existing = BindSessionStore.bindDeviceList.firstOrNull { it.userSn == bean.userSn }
        if (existing != null) {
            BindSessionStore.bindDeviceList.remove(existing)
        }
        BindSessionStore.bindDeviceList.add(bean)
    }

    private fun navigateNext(bean: DeviceBean?) {
        // The cable AP and QR flows skip the Wi-Fi check entirely and ignore bean.
        if(ADDXBind.isInCableAPBindFlow || ADDXBind.isInCableQRBindFlow){
            ChatInfoHelper.onBindGuideSuccess(this, intent)
        }else{
            if (bean != null && bean.supportWifiSingnal()) {
                // The current intent is reused, so its extras, such as DEVICE_SERIAL_NO, reach
                // BindNetworkActivity.
                intent.setClass(getContext(), BindNetworkActivity::class.java)
                startActivity(intent)
            } else {
                // A null bean also lands here.
                ChatInfoHelper.onBindSuccessAfterWifiJudge(this, bean)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position comes from the adapter and is used directly as an index into the shared session
        // list.
        navigateNext(BindSessionStore.bindDeviceList[position])
    }
}

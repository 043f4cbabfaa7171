/*
 * Runs the device-selection and purchase flow for subscriptions. It decides which product fits a
 * number of devices, asks the server for the user's current plan and purchasable devices, and then
 * either starts Google Pay directly or shows a bottom sheet where devices are checked. The
 * selection is held in the isCheckout flag of each PurchaseDevice.Device in one shared list. The
 * adapter draws that flag, onDeviceChecked changes it, and updatePriceText and
 * continuePayWithDevices read it back to match a product by checked count. startPayWithDialog is
 * the entry point and opens showPayDialog only when more than one device comes back.
 */
package com.a4x.payment.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.ProductEntry
import com.a4x.paymentcore.model.request.VipRequest
import com.a4x.paymentcore.model.response.ProductCycleDuration
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.PurchaseDevice
import com.a4x.paymentcore.model.response.ServiceActiveDevice
import com.a4x.paymentcore.model.response.VipServiceResponse
import com.a4x.paymentcore.track.PaymentTrack.TrackSource
import com.a4x.paymentcore.track.PaymentTracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.DeviceModelSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.coroutines.launch
import pay.params.PayParams
import app.settings.AppPreferences

/**
 * Holds no fields of its own; all selection state travels in the device and product lists passed
 * between its methods.
 */
object ChoosePayDeviceHelper {

    /**
     * Binds one device row from the device's fields, so after notifyDataSetChanged the checkbox
     * always matches the current isCheckout flag.
     */
    private class Adapter(
        @LayoutRes layoutResId: Int,
        mData: List<PurchaseDevice.Device>
    ) : BaseQuickAdapter<PurchaseDevice.Device, BaseViewHolder>(layoutResId, mData) {
        override fun convert(holder: BaseViewHolder, item: PurchaseDevice.Device) {
            val tvDeviceName = holder.getView<TextView>(R.id.tv_device_name)
            val tvDeviceType = holder.getView<TextView>(R.id.tv_device_type)
            val tvDeviceSeria = holder.getView<TextView>(R.id.tv_device_serial)
            val cbPayDevice = holder.getView<MaterialCheckBox>(R.id.cb_pay_device)
            tvDeviceName.text = item.deviceName
            // A row counts as locked only when canChoose is exactly false; a null canChoose is
            // drawn like a choosable device.
            holder.getView<View>(R.id.cl_main).isActivated = item.canChoose == false
            cbPayDevice.isChecked = item.isCheckout
            // Locked devices keep their checkbox disabled, so their checked state can only come
            // from the preselection in showPayDialog.
            cbPayDevice.isEnabled = item.canChoose != false
            // Locked rows get the primary tint and show the type label; choosable rows use the
            // selector tint and hide the label.
            if (item.canChoose == false) {
                cbPayDevice.buttonTintList =
                    ContextCompat.getColorStateList(mContext, R.color.primary)
                tvDeviceType.visibility = View.VISIBLE
            } else {
                tvDeviceType.visibility = View.GONE
                cbPayDevice.buttonTintList =
                    ContextCompat.getColorStateList(mContext, R.color.selector_check_box)
            }
            tvDeviceSeria.text = item.serialNumber

            // Both branches set marginEnd, which matters because recycled holders keep the margin
            // from their previous row.
            val lp = cbPayDevice.layoutParams as MarginLayoutParams
            // A32 devices get a 24dp end margin and show deviceTypeName; every other type gets
            // 16dp and deviceInfoName.
            if (item.deviceType == DeviceModelSwap.DeviceType.A32) {
                lp.marginEnd = BaseCoreSwap.dp(24f).toInt()
                tvDeviceType.text = item.deviceTypeName
            } else {
                lp.marginEnd = BaseCoreSwap.dp(16f).toInt()
                tvDeviceType.text = item.deviceInfoName
            }
            // Reassigning the params makes the changed margin take effect on layout.
            cbPayDevice.setLayoutParams(lp)

        }
    }

    /**
     * Picks the product sized for one more device than the active plan allows, or shows the limit
     * dialog and returns null so the caller stops.
     */
    private fun findUnReachLimitPurchaseOrWarning(
        oldProduct: ServiceActiveDevice?,
        productList: List<ProductList>,
        activity: BaseActivity,
        @TrackSource
        trackSource: Int
    ): ProductList? {
        // With no active plan the target is 1 device; with maxDeviceNum 2 it is 3, and a product
        // matches if either its maxDeviceNum or its deviceNum equals that target.
        val deviceNum = (oldProduct?.maxDeviceNum ?: 0) + 1
        val purchase = productList.firstOrNull {
            it.maxDeviceNum == deviceNum || it.deviceNum == deviceNum
        }
        // The loading dialog is dismissed before the limit dialog, because the caller returns
        // right away without dismissing it.
        if (purchase == null) {
            activity.dismissLoadingDialog()
            showReachedLimitsDialog(trackSource, activity)
        }
        return purchase
    }

    /**
     * Builds a new result callback on each call, bound to the given activity and track source.
     */
    private fun getPaycallBack(activity: BaseActivity, @TrackSource trackSource: Int) =
        VipResultCallback(trackSource, activity)

    /**
     * True only when both the cycle duration and the cycle type match and the old plan has both
     * values set; two nulls never count as the same cycle.
     */
    private fun isSameBillingCycle(oldProduct: ServiceActiveDevice?, purchase: ProductList?): Boolean {
        return oldProduct?.billingCycleDuration == purchase?.localBillingCycleDuration
                && oldProduct?.billingCycleType == purchase?.localBillingCycleType
                && oldProduct?.billingCycleType != null
                && oldProduct.billingCycleDuration != null
    }

    /**
     * Shown when the current plan already uses the same billing cycle and the server lists no
     * devices outside the tier.
     */
    private fun show4GPurchaseChangeWarningDialog(activity: BaseActivity) {
        CommonCornerDialog(activity)
            .setTitleText(R.string.change_plan_block_alert_title)
            .setMessage(R.string.change_plan_block_descr)
            .setConfirmText(R.string.got_it)
            .show()
    }

    /**
     * 选择设备购买
     */
    @JvmStatic
    fun showPayDialog(
        activity: BaseActivity,
        deviceList: List<PurchaseDevice.Device>,
        purchaseDevice: List<ProductList>,
        @TrackSource
        trackSource: Int,
        haveFreeTrial: Boolean,
        payParams: PayParams = PayParams()
    ) {
        // Reports that the selection popup was shown; trackPayEvent drops this for track sources
        // other than 4 and 5.
        trackPayEvent(
            activity,
            false,
            trackSource,
            Pair("spmC", "select_device_popup")
        )

        // 依次勾选设备，直到第一个可选设备为止
        for (device in deviceList) {
            // Devices are checked in list order up to and including the first one whose canChoose
            // is true. For example, [locked, locked, choosable, choosable] leaves the first three
            // checked, so the sheet opens with the locked devices plus one choosable device.
            device.isCheckout = true
            if (device.canChoose == true) {
                break
            }
        }
        // The dialog is created before the views are looked up, because findViewById needs the
        // inflated layout.
        val dialog = CommonBottomDialog
            .Builder(activity)
            .LayoutId(R.layout.dialog_payment_choose_device)
            .create()


        val rcvPayDevice: RecyclerView? = dialog.findViewById<RecyclerView>(R.id.rcv_pay_device)
        val tvSum = dialog.findViewById<TextView>(R.id.tv_pay_sum)!!
        val tvPayUnlimitTip = dialog.findViewById<TextView>(R.id.tv_pay_unlimit_tip)!!
        val tvTips = dialog.findViewById<TextView>(R.id.tv_pay_tips)!!
        val tvPayContinue = dialog.findViewById<TextView>(R.id.tv_pay_continue)!!


        // The list of locked devices is computed once and shared with the click listener, which
        // uses its size as the minimum checked count.
        val unlimitDevice = filterUnselectable(deviceList)

        // The reminder is shown only when some devices are locked; showSelectedCountTip then fills
        // it in and tracks it because it is already visible.
        if (unlimitDevice.isNotEmpty()) {
            tvPayUnlimitTip.visibility = View.VISIBLE
            showSelectedCountTip(activity, trackSource, tvPayUnlimitTip, deviceList)
        } else {
            tvPayUnlimitTip.visibility = View.GONE
        }
        // Sets the starting price from the preselected count, so the price shown matches the
        // checked rows before any click.
        updatePriceText(deviceList, purchaseDevice, tvSum, tvTips, trackSource, activity, haveFreeTrial)
        val linearLayoutManager = LinearLayoutManager(activity)
        rcvPayDevice?.layoutManager = linearLayoutManager
        val params = rcvPayDevice?.layoutParams
        // Caps the list at two and a half rows: 56dp times 2.5 gives 140dp, which leaves a partly
        // shown row when more devices follow.
        params?.height = (BaseCoreSwap.dp(56f) * 2.5).toInt()
        rcvPayDevice?.layoutParams = params
        val adapter = Adapter(R.layout.item_pay_device, deviceList)
        // The listener gets the same deviceList instance as the adapter, so flags it changes show
        // up after the adapter refreshes.
        adapter.setOnItemClickListener(
            DeviceItemClickListener(
                deviceList, unlimitDevice, activity, purchaseDevice,
                tvSum, tvTips, trackSource, haveFreeTrial, tvPayUnlimitTip
            )
        )

        rcvPayDevice?.adapter = adapter
        // The continue button reads the checked flags when it is clicked, not when the dialog is
        // built.
        tvPayContinue.setOnClickListener(
            DeviceConfirmClickListener(
                deviceList,
                purchaseDevice, activity, trackSource, payParams, dialog
            )
        )

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * Forwards the continue click, holding the lists and the dialog so the purchase can start and
     * the sheet can close.
     */
    private class DeviceConfirmClickListener(
        private val mDeviceList: List<PurchaseDevice.Device>,
        private val mDeviceListPrice: List<ProductList>,
        private val mActivity: BaseActivity,
        @TrackSource
        private val trackSource: Int,
        private val payParams: PayParams,
        private val dialog: CommonBottomDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 点击购买-跳转谷歌支付
            continuePayWithDevices(
                mDeviceList,
                mDeviceListPrice,
                mActivity,
                trackSource,
                payParams,
                dialog
            )
        }
    }

    /**
     * 开始谷歌支付
     *
     */
    fun startPayWithDialog(
        activity: BaseActivity,
        productList: List<ProductList>,
        @TrackSource
        trackSource: Int,
        haveFreeTrial: Boolean,
        payParams: PayParams = PayParams()
    ) {
        // Returns before the loading dialog is shown, so an empty list leaves no spinner behind.
        if (productList.isEmpty()) return
        // Runs in the activity's lifecycle scope so the awaited network calls stop when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            activity.showLoadingDialog()
            // The first product is the default and is the one used when the 4G branch below is
            // skipped.
            var purchase: ProductList = productList[0]
            // The 4G path first checks the user's current plan, because changing or extending a
            // plan picks a different product.
            if (TrackSource.is4GPay(trackSource)) {
                // An empty device page means there is nothing to subscribe, so the no-device
                // dialog is shown before any network call.
                if (DeviceManager.getInstance().pageSize == 0) {
                    activity.dismissLoadingDialog()
                    PaymentUIHelper.showNoDeviceDialog(activity)
                    return@launch
                }
                // A null response or a nonzero result is treated as a network failure, and the
                // flow stops after a toast.
                val vipResponse = BaseCoreSwap.await<VipServiceResponse>(
                    PayApiClient.sInstance.getVipUserServiceInfo(VipRequest(1))
                )
                if (vipResponse == null || vipResponse.result != 0) {
                    ToastUtils.showShort(R.string.network_low)
                    activity.dismissLoadingDialog()
                    return@launch
                }
                // A tierId of 0 keeps the first product; any other tier goes through the
                // billing-cycle checks.
                if (vipResponse.data?.serviceActiveDevice?.tierId == 0) {
                    purchase = productList[0]
                } else {

                    // With the same cycle the user can only add devices: no devices outside the
                    // tier means a blocking alert, otherwise the product for one more device than
                    // the current maximum.
                    if (isSameBillingCycle(vipResponse.data?.serviceActiveDevice, purchase)) {
                        if (vipResponse.data?.notInTierDeviceList.isNullOrEmpty()) {
                            activity.dismissLoadingDialog()
                            trackBaseSpmB(
                                activity,
                                trackSource,
                                Pair("spmC", "change_plan_block_alert")
                            )
                            show4GPurchaseChangeWarningDialog(activity)
                            return@launch
                        }
                        purchase = findUnReachLimitPurchaseOrWarning(
                            vipResponse.data?.serviceActiveDevice,
                            productList,
                            activity,
                            trackSource
                        ) ?: return@launch
                    } else {
                        // With a different cycle, passing null makes the target count 1, so the
                        // single-device product is chosen.
                        purchase = findUnReachLimitPurchaseOrWarning(
                            null,
                            productList,
                            activity,
                            trackSource
                        ) ?: return@launch
                    }
                }
            }

            // Without a product id no device query can be made, so the flow stops here.
            if (purchase.productId == null) return@launch
            val payRequest = ProductEntry()
            payRequest.productId = purchase.productId
            // removeAvailable is set to false on the request before asking the server which
            // devices can be paid for with this product.
            payRequest.removeAvailable = false
            val purchaseDevice =
                BaseCoreSwap.await<PurchaseDevice>(PayApiClient.sInstance.getPurchaseDevice(payRequest))
            // Any failure of the device query falls through to the network-low toast at the end of
            // the branch.
            if (purchaseDevice != null && purchaseDevice.result == 0) {
                // Outside 4G, the server's availableForPurchase flag alone decides the limit
                // dialog; the 4G path made its own limit check above.
                if (!TrackSource.is4GPay(trackSource) && purchaseDevice.data?.availableForPurchase == false) {
                    activity.dismissLoadingDialog()
                    showReachedLimitsDialog(trackSource, activity)
                    return@launch
                }
                // When every SIM is third party the purchase stops with a notice that cannot be
                // dismissed by tapping outside.
                if (purchaseDevice.data?.allSimThirdParty == true) {
                    activity.dismissLoadingDialog()
                    CommonCornerDialog(activity)
                        .setCancelOutside(false)
                        .setTitleText(BaseCoreSwap.resConfig(R.string.no_official_sim_detected_popup).configAppName())
                        .setMessage(BaseCoreSwap.resConfig(R.string.select_official_sim_card_subtitle).configAppName())
                        .setConfirmText(R.string.get_it_button)
                        .show()
                    return@launch
                }
                // 0 提示无设备
                // 1 直接弹起谷歌，
                // 大于1 去选择设备页
                val deviceNum = purchaseDevice.data?.deviceList?.size
                // The branch follows the device count: 0 shows the no-device dialog, 1 pays
                // directly, and more than 1 opens the selection sheet when the network is
                // available.
                if (deviceNum == 0) {
                    PaymentUIHelper.showNoDeviceDialog(activity)
                } else if (deviceNum == 1) {
                    //当确定用户是1个设备时，直接保存用户序列号。
                    AppPreferences.getInstance(activity).vipsnList =
                        ArrayList<String>().apply {
                            // With a single device its serial is saved as the whole VIP list,
                            // because no selection sheet will collect it.
                            purchaseDevice.data?.deviceList?.forEach {
                                it.serialNumber?.let { it1 -> this.add(it1) }
                            }
                        }
                    // The direct path needs a product for exactly one device; if there is none,
                    // the loading dialog is dismissed and nothing is bought.
                    val payPurchase = productList
                        .firstOrNull { it.maxDeviceNum == 1 || it.deviceNum == 1 } ?: run {
                        activity.dismissLoadingDialog()
                        return@launch
                    }
                    // Passes currency and price joined without a separator, unlike the text with a
                    // space that updatePriceText shows.
                    PayOprationHelper.startGooglePay(
                        activity,
                        payPurchase.productId.toString(),
                        payPurchase.subscriptionGroupId ?: "",
                        true,
                        trackSource,
                        payPurchase.currency + payPurchase.currentPrice,
                        getPaycallBack(activity, trackSource),
                        payParams = payParams
                    )
                } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showShort(com.ai.addxbase.R.string.phone_no_net)
                } else {
                    // 多个设备
                    val leftList = purchaseDevice.data?.deviceList ?: emptyList()
                    // The sheet gets the full product list so it can price every count the user
                    // might check.
                    showPayDialog(
                        activity,
                        leftList,
                        productList,
                        trackSource,
                        haveFreeTrial,
                        payParams
                    )
                    activity.dismissLoadingDialog()
                }
            } else {
                ToastUtils.showShort(R.string.network_low)
            }
            // Runs on every path that does not return early, closing the spinner after a dialog, a
            // payment start or a toast.
            activity.dismissLoadingDialog()
        }
    }

    /***************************************************设备回调****************************************************/


    /**
     * 继续支付点击：按选中的设备数量匹配产品并发起谷歌支付
     */
    @JvmStatic
    fun continuePayWithDevices(
        mDeviceList: List<PurchaseDevice.Device>,
        mDeviceListPrice: List<ProductList>,
        activity: BaseActivity,
        @TrackSource
        trackSource: Int,
        payParams: PayParams,
        dialog: CommonBottomDialog
    ) {
        // The product is matched by how many devices are checked now; with no match the sheet
        // stays open and a toast is shown.
        val payPurchase = findProductByDeviceCount(mDeviceList, mDeviceListPrice)
        if (payPurchase != null) {
            // Only the serials of checked devices are saved, and devices without a serial are
            // skipped.
            val vipSNList = filterCheckedOut(mDeviceList).mapNotNull { it.serialNumber }
            AppPreferences.getInstance(activity).vipsnList = vipSNList as ArrayList<String>?
            PayOprationHelper.startGooglePay(
                activity,
                payPurchase.productId.toString(),
                payPurchase.subscriptionGroupId ?: "",
                true,
                trackSource,
                payPurchase.currency + payPurchase.currentPrice,
                VipResultCallback(trackSource, activity),
                payParams = payParams
            )
            // Reported as a click event with the chosen product id, or 0 when the id is null.
            trackPayEvent(
                activity,
                true,
                trackSource,
                Pair("spmC", "select_device_popup"),
                Pair("spmD", "continue_button"),
                Pair("selected_product_id", payPurchase.productId ?: 0),
                Pair("pay_method", PayOprationHelper.getPayMethodType())
            )
            // The sheet closes only after the payment has started, so a failed match leaves it
            // open for another choice.
            dialog.dismiss()
        } else {
            ToastUtils.showShort( R.string.error_no_net)
        }
    }

    /**
     * Returns the first product whose deviceNum or maxDeviceNum equals the checked count, locked
     * devices included; for example, three checked devices match a product with deviceNum 3.
     */
    private fun findProductByDeviceCount(
        list: List<PurchaseDevice.Device>,
        productList: List<ProductList>
    ): ProductList? {

        // The count comes from isCheckout flags, so callers must update those flags before asking
        // for a product.
        val deviceCont = filterCheckedOut(list).size
        val optimumPrice = productList.firstOrNull {
            it.deviceNum == deviceCont || it.maxDeviceNum == deviceCont
        }
        return optimumPrice;
    }

    /**
     * Collects devices whose canChoose is exactly false; null counts as choosable.
     */
    private fun filterUnselectable(list: List<PurchaseDevice.Device>): List<PurchaseDevice.Device> {
        return list.filter { it.canChoose == false }
    }

    /**
     * Checked devices in list order, which the first() lookup in onDeviceChecked relies on.
     */
    private fun filterCheckedOut(list: List<PurchaseDevice.Device>): List<PurchaseDevice.Device> {
        return list.filter { it.isCheckout }
    }

    /**
     * Fills the reminder from the locked count and the checked count, and recomputes both from the
     * list on every call.
     */
    private fun showSelectedCountTip(
        activity: BaseActivity,
        @TrackSource
        trackSource: Int,
        tvPayUnlimitTip: TextView,
        list: List<PurchaseDevice.Device>
    ) {
        // Both counts come from the same list, so calling this after a flag changes keeps the
        // reminder current.
        val unlimitDevice = filterUnselectable(list).size
        val deviceCont = filterCheckedOut(list).size
        tvPayUnlimitTip.text =
            BaseCoreSwap.resConfig(R.string.select_camera_popup_upgrade_subscrip_note).append(unlimitDevice.toString())
                .configWith(deviceCont.toString())
        // 提示可见时上报埋点
        if (tvPayUnlimitTip.isVisible) {
            trackPayEvent(
                activity,
                false,
                trackSource,
                Pair("spmC", "select_device_popup"),
                Pair("spmD", "plan_change_reminder"),
                Pair("reminder_info", tvPayUnlimitTip.text.toString())
            )
        }
    }

    /**
     * Adapts the adapter's item click to onDeviceChecked, carrying the shared list and views it
     * needs.
     */
    private class DeviceItemClickListener(
        private val mDeviceList: List<PurchaseDevice.Device>,
        private val unlimitDevice: List<PurchaseDevice.Device>,
        private val activity: BaseActivity,
        private val mDeviceListPrice: List<ProductList>,
        private val tvSum: TextView,
        private val tvTips: TextView,
        private val trackSource: Int,
        private val haveFreeTrial: Boolean,
        private val tvPayUnlimitTip: TextView
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            // All state stays in the captured lists and views, so the listener adds no logic of
            // its own.
            onDeviceChecked(
                mDeviceList,
                unlimitDevice,
                activity,  // Activity 用于 toast 提示与埋点
                mDeviceListPrice,
                tvSum,
                tvTips,
                trackSource,
                haveFreeTrial,
                tvPayUnlimitTip,
                adapter,
                view,
                position,
            )
        }
    }

    /**
     * 设备状态点击逻辑
     *
     * 处理单个设备的选择/取消选择操作，包含各种业务规则和UI更新
     *
     * @param deviceList                      完整的设备数据源列表
     * @param unlimitDevice                   不可选择的设备列表
     * @param activity                        用于 toast 提示与埋点
     * @param deviceListPrice                 产品列表数据
     * @param tvSum                           价格总计 TextView
     * @param tvTips                          价格说明 TextView
     * @param trackSource                     追踪来源
     * @param haveFreeTrial                   是否有免费试用
     * @param tvPayUnlimitTip                 设备限制提示 TextView
     * @param adapter                         RecyclerView 适配器
     * @param view                            点击的 View
     * @param position                        点击的位置
     */
    @JvmStatic
    fun onDeviceChecked(
        // === 基础数据 ===
        deviceList: List<PurchaseDevice.Device>,
        unlimitDevice: List<PurchaseDevice.Device>,

        // === 业务依赖 ===
        activity: BaseActivity,
        deviceListPrice: List<ProductList>,

        // === UI 组件 ===
        tvSum: TextView,
        tvTips: TextView,
        trackSource: Int,
        haveFreeTrial: Boolean,
        tvPayUnlimitTip: TextView,

        // === RecyclerView ===
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {

        // The clicked row's checkbox shows the state from before the click, because rows are
        // redrawn only after the flag changes.
        if (view != null) {
            val checkBox = view.findViewById<MaterialCheckBox>(R.id.cb_pay_device)!!
            val currentDevice = filterCheckedOut(deviceList)
            val currentCheckedCount = currentDevice.size
            // The minimum is every locked device plus one choosable one. For example, with 2
            // locked, unchecking is refused while 3 or fewer are checked.
            val expectedCheckedCount = unlimitDevice.size + 1
            // Only an uncheck is refused at the minimum; a click on an unchecked row goes on to
            // the limit checks.
            if (currentCheckedCount <= expectedCheckedCount && (checkBox.isChecked)) {
                ToastUtils.showShort(
                    BaseCoreSwap.string(R.string.select_device_at_least_one, activity)
                )
            } else {
                // When exactly seven devices are locked and at least eight are checked, a new
                // check replaces the first checked choosable device instead of being refused.
                if (unlimitDevice.size == 7
                    && currentDevice.size >= 8
                    && !checkBox.isChecked
                ) {
                    // The first choosable device is unchecked so the total stays the same after
                    // the clicked one is checked.
                    val device = deviceList.first {
                        it.isCheckout && it.canChoose == true
                    }
                    device.isCheckout = false
                    LogUtils.d("jdoe", device.deviceName + "---isCheckout=" + device.isCheckout)
                } else if (currentDevice.size >= 8 && !checkBox.isChecked) {
                    ToastUtils.showShort(
                        BaseCoreSwap.string(R.string.purchase_limit_4g_popup_descr, activity)
                    )
                    return
                }
                // Flips the clicked device from the old checkbox state; an out-of-range position
                // changes nothing.
                deviceList.getOrNull(position)?.isCheckout = !checkBox.isChecked
                // The full refresh also redraws any device unchecked by the swap above.
                adapter?.notifyDataSetChanged()

                // The count is taken after the flip; in the swap case it equals the count before,
                // so the price is left as it was.
                val deviceCurrentBefore = filterCheckedOut(deviceList)
                // 选中数量变化时更新价格和提示
                if (currentDevice.size != deviceCurrentBefore.size) {
                    updatePriceText(
                        deviceList,
                        deviceListPrice, tvSum, tvTips, trackSource, activity, haveFreeTrial
                    )
                    showSelectedCountTip(activity, trackSource, tvPayUnlimitTip, deviceList)
                }
            }
        }
    }


    /**
     * Tracks the alert, then shows a full-screen dialog that blocks the back key and closes only
     * through its confirm button.
     */
    private fun showReachedLimitsDialog(@TrackSource trackSource: Int, activity: BaseActivity) {
        trackPayEvent(
            activity,
            false,
            trackSource,
            Pair("spmC", "purchase_limit_alert")
        )
        CustomLayoutDialog.Builder(activity)
            .fullScrren(true)
            .setInterruptBack()
            .layout(R.layout.common_pop_dialog)
            .text(R.id.title_text, BaseCoreSwap.string(R.string.purchase_limit_alert_title, activity))
            .text(R.id.content_text, BaseCoreSwap.string(R.string.purchase_limit_4g_popup_descr, activity))
            .text(R.id.confirm, activity.getString(R.string.get_it_button))
            .click(R.id.confirm, DismissClickListener())
            .show()
    }

    /**
     * Sends a view event, not a click event, with the given pairs.
     */
    private fun trackBaseSpmB(
        activity: BaseActivity,
        @TrackSource trackSource: Int,
        vararg pairs: Pair<String, Any?>
    ) {
        trackPayEvent(activity, false, trackSource, *pairs)
    }

    /**
     * Maps the track source to a page name and picks the click or view tracker; sources other than
     * 4 and 5 are not reported.
     */
    private fun trackPayEvent(
        activity: BaseActivity,
        paySuccess: Boolean,
        @TrackSource trackSource: Int,
        vararg pairs: Pair<String, Any?>
    ) {
        val source = when (trackSource) {
            4 -> {
                Pair("spmB", "4g_vip_purchase_page")
            }

            5 -> {
                Pair("spmB", "4g_free_trial_guide_page")
            }

            else -> {
                return
            }
        }
        // Both trackers get a new View built from the activity, not the view that was touched.
        if (paySuccess) {
            PaymentTracker.payClickTrack(View(activity), source, * pairs)
        } else {
            PaymentTracker.payTrack(View(activity), source, * pairs)
        }
    }

    /**
     * Shows the price and renewal note for the product that matches the checked count, or clears
     * both when nothing matches.
     */
    @SuppressLint("SetTextI18n")
    private fun updatePriceText(
        deviceList: List<PurchaseDevice.Device>,
        deviceListPrice: List<ProductList>,
        tvTotalPrice: TextView,
        tvTips: TextView,
        @TrackSource trackSource: Int,
        activity: BaseActivity,
        haveFreeTrial: Boolean
    ) {
        val purchase = findProductByDeviceCount(deviceList, deviceListPrice)
        if (purchase != null) {
            // A null currency gives an empty price; otherwise the currency and the price are
            // joined with a space, for example "USD 4.99".
            val price = purchase.currency?.plus(" ")?.plus(purchase.currentPrice) ?: ""
            tvTotalPrice.text = price
            val purchaseCycleDuration = purchase.localBillingCycleDuration
            val cycleMonth = ProductCycleDuration.Monthly.cycleDuration
            val cycleHalfYear = ProductCycleDuration.HalfYearly.cycleDuration
            val cycleYear = ProductCycleDuration.Yearly.cycleDuration
            // With a free trial, the trial note is added to the per-period text; an unknown cycle
            // uses a note that carries only the price.
            tvTips.text = if (haveFreeTrial) {
                val trialTips = BaseCoreSwap.resConfig(R.string.free_trial_descr_period_days_count).configWith("7")
                when (purchaseCycleDuration) {
                    cycleMonth -> {
                        BaseCoreSwap.resConfig(R.string.free_trial_descr_per_month_long).append(trialTips).configWith(price)
                    }

                    cycleHalfYear -> {
                        BaseCoreSwap.resConfig(R.string.free_trial_descr_per_6_month_long).append(trialTips).configWith(price)
                    }

                    cycleYear -> {
                        BaseCoreSwap.resConfig(R.string.free_trial_descr_per_year_long).append(trialTips).configWith(price)
                    }

                    else -> {
                        BaseCoreSwap.resConfig(R.string.select_camera_popup_4g_trial_note)
                            .configWith(price)
                    }
                }
            } else {
                // Without a trial, a cycle that is not monthly, half-yearly or yearly falls back
                // to the monthly renewal text.
                when (purchaseCycleDuration) {
                    cycleMonth -> BaseCoreSwap.resConfig(R.string.price_note_renew_monthly).configWith(price)
                    cycleHalfYear -> BaseCoreSwap.resConfig(R.string.price_note_renew_6_months).configWith(price)
                    cycleYear -> BaseCoreSwap.resConfig(R.string.price_note_renew_annually).configWith(price)
                    else -> BaseCoreSwap.resConfig(R.string.price_note_renew_monthly)
                        .configWith(price)
                }
            }

            // Track price calculation
            trackPayEvent(
                activity,
                false,
                trackSource,
                Pair("spmC", "select_device_popup"),
                Pair("spmD", "price_info"),
                Pair("local_price", price)
            )
        } else {
            // Clearing both fields shows that no product fits the checked count, which
            // continuePayWithDevices also reports with a toast.
            tvTotalPrice.text = ""
            tvTips.text = ""
        }
    }

}

package com.a4x.payment.activity

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.settings.AppPreferences
import com.a4x.payment.R
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.PurchaseDevice
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * The camera picker shown before a cloud plan purchase: the user ticks the cameras the plan is for,
 * the product sized for that many cameras is chosen, the cameras become the VIP list and the product
 * (productId, subscriptionGroupId, price) goes back to the caller, which then starts the purchase.
 * Nothing is bought here.
 */
class PayDialogActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(
            activity: Activity,
            source: Int,
            purchaseDevice: PurchaseDevice?,
            productList: List<ProductList>?,
            title: String?,
            freeTrial: Boolean?,
            freeTrialDays: Int?,
            billingCycle: Int,
            slotName: String? = null,
            solutionId: String? = null,
            fromGuide: Boolean = false
        ): Intent = Intent(activity, PayDialogActivity::class.java)
            .putExtra("source", source)
            .putExtra("purchaseDevice", JSON.toJSONString(purchaseDevice))
            .putExtra("productList", JSON.toJSONString(productList ?: emptyList<ProductList>()))
            .putExtra("title", title)
            .putExtra("freeTrial", freeTrial == true)
            .putExtra("freeTrialDays", freeTrialDays ?: 0)
            .putExtra("billingCycle", billingCycle)
            .putExtra("slot_name", slotName)
            .putExtra("solution_id", solutionId)
            .putExtra("fromGuide", fromGuide)
    }

    override fun initData() {
        // The answer's cameras are in data.deviceList (older answers: data itself is the list).
        val data = JSON.parseObject(intent.getStringExtra("purchaseDevice"))?.get("data")
        val deviceArray = when (data) {
            is JSONArray -> data
            is JSONObject -> data.getJSONArray("deviceList")
            else -> null
        }
        val devices = deviceArray?.toJavaList(PurchaseDevice.Device::class.java).orEmpty()
        val products = JSON.parseArray(intent.getStringExtra("productList"), ProductList::class.java).orEmpty()
        if (devices.isEmpty() || products.isEmpty()) {
            finish()
            return
        }
        // Cameras that can take the plan start ticked; the others are shown but can't be ticked.
        val checked = BooleanArray(devices.size) { devices[it].canChoose }
        AlertDialog.Builder(this)
            .setTitle(intent.getStringExtra("title").takeUnless { it.isNullOrEmpty() } ?: getString(R.string.bt_select_device))
            .setMultiChoiceItems(devices.map { it.deviceName ?: it.serialNumber ?: "" }.toTypedArray(), checked) { dialog, which, isChecked ->
                if (!devices[which].canChoose && isChecked) {
                    checked[which] = false
                    (dialog as AlertDialog).listView.setItemChecked(which, false)
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .setPositiveButton(R.string.next) { _, _ -> confirm(devices, checked, products) }
            .setOnCancelListener { finish() }
            .show()
    }

    private fun confirm(devices: List<PurchaseDevice.Device>, checked: BooleanArray, products: List<ProductList>) {
        val chosen = devices.filterIndexed { index, _ -> checked[index] }
        if (chosen.isEmpty()) {
            ToastUtils.showShort(R.string.select_device_at_least_one)
            finish()
            return
        }
        // The product whose device count fits the ticked cameras; without one nothing is bought.
        val product = products.firstOrNull { it.deviceNum == chosen.size || it.maxDeviceNum == chosen.size }
        if (product == null) {
            ToastUtils.showShort(R.string.error_no_net)
            finish()
            return
        }
        AppPreferences.getInstance(this).setVIPSNList(chosen.mapNotNull { it.serialNumber })
        setResult(
            RESULT_OK, Intent()
                .putExtra("productId", product.productId ?: 0)
                .putExtra("subscriptionGroupId", product.subscriptionGroupId ?: "")
                .putExtra("price", (product.currency ?: "") + (product.currentPrice ?: ""))
        )
        finish()
    }
}

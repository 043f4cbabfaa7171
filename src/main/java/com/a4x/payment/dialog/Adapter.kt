/*
 * Binds each purchasable device to a list row for the payment dialog. Every row shows the name and
 * the icon, and it sets the checkbox, opacity, clickability and the already-activated label from
 * canChoose. The checkbox state comes from isCheckout.
 */
package com.a4x.payment.dialog

import android.view.View
import android.widget.ImageView
import com.a4x.payment.R
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.util.AppFuntionHelper
import com.a4x.paymentcore.model.response.PurchaseDevice

class Adapter(layoutResId: Int, data: List<PurchaseDevice.Device>) : BaseQuickAdapter<PurchaseDevice.Device, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, device: PurchaseDevice.Device) {
        val item = device

        item.let {
            holder.setText(R.id.tv_pay_device_name, it.deviceName)

            // Only the KIWIBIT build loads the icon without the small camera placeholder.
            if (AppFuntionHelper.isKIWIBIT()) {
                Glide.with(mContext).load(it.icon).into(holder.getView<View>(R.id.iv_pay_device_icon) as ImageView)
            } else {
                Glide.with(mContext).load(it.icon).placeholder(R.mipmap.ic_camera_place_holder_small).into(holder.getView<View>(R.id.iv_pay_device_icon) as ImageView)
            }

            val cb = holder.getView<MaterialCheckBox?>(R.id.cb_pay_device)
            // A null canChoose counts as selectable; only an explicit false disables the checkbox.
            cb?.isEnabled = it.canChoose != false

            // Row views are reused, so the colour and the state below are reset on every bind.
            holder.setTextColor(R.id.tv_pay_device_name, mContext.getColor(R.color.black_333))
            // A row that can't be chosen is drawn at half opacity and stops taking clicks. The
            // else branch restores both values.
            if (it.canChoose == false) {
                holder.setGone(R.id.tv_pay_already_activate, true)
                holder.setAlpha(R.id.cl_pay_device_item, 0.5f)
                holder.itemView.isClickable = false
            } else {
                holder.itemView.isClickable = true
                holder.setGone(R.id.tv_pay_already_activate, false)
                holder.setAlpha(R.id.cl_pay_device_item, 1f)
            }
            holder.getView<MaterialCheckBox>(R.id.cb_pay_device).isChecked = it.isCheckout
        }
    }
}

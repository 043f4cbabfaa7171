/*
 * Binds purchase-history entries to item_vip_info rows; convert passes the adapter context, each
 * row's view, its item and isSub to setItemInfo.
 */
package com.a4x.payment.fragment

import com.a4x.payment.R
import com.ai.addx.model.PayhistoryBean
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder

/**
 * isSub is true for current subscriptions and false for bought products.
 */
internal class PayProductAdapter(var isSub: Boolean, data: List<PayhistoryBean>?) :
    BaseQuickAdapter<PayhistoryBean, BaseViewHolder>(R.layout.item_vip_info, data) {
    override fun convert(helper: BaseViewHolder, item: PayhistoryBean) {
        setItemInfo(mContext, item, helper.itemView, isSub)
    }
}

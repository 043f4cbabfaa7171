/*
 * Fills one purchase-history row from a PayhistoryBean: the title, one time line, a refund label,
 * the month text and a payment-method icon. The hasRenewal flag picks whether the time line shows
 * nextSubscriptionTime or boughtTime. Every field is reached with findViewById and !!, so the
 * function requires a row layout that contains all five ids.
 */
package com.a4x.payment.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.payment.R
import com.ai.addx.model.PayhistoryBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.TimeUtils

fun setItemInfo(
    c: Context,
    item: PayhistoryBean,
    itemView: View,
    hasRenewal: Boolean = false
) {
    itemView.findViewById<TextView>(R.id.item_title)!!.text = item.tierName
    // run makes GlobalSwap the receiver, which is how resConfig and config are resolved in the
    // block below.
    GlobalSwap
        .run {
            //Next renewal time
            if (hasRenewal) {
                (itemView.findViewById<TextView>(R.id.item_content)!!).text =
                    (item.nextSubscriptionTime?.let {
                        // A null nextSubscriptionTime gives an empty string, with no label at all.
                        resConfig(R.string.purchase_history_next_renewal_time)
                            .config() + TimeUtils.formatter.formatYearDaySecond(it)
                    } ?: "")
            } else {
                //Purchase time
                (itemView.findViewById<TextView>(R.id.item_content)!!).text =
                    (item.boughtTime?.let {
                        // The purchase label is prefixed the same way, and a null boughtTime
                        // clears the text.
                        resConfig(R.string.purchase_history_purchase_time)
                            .config() + TimeUtils.formatter.formatYearDaySecond(it)
                    } ?: "")
            }
            // State
            (itemView.findViewById<TextView>(R.id.item_content_state)!!).text =
                (if (item.orderStatus == 4) {
                    resConfig(R.string.purchase_history_refunded)
                        .config()
                } else {
                    ""
                })
            //Month
            (itemView.findViewById<TextView>(R.id.item_bottom_count)!!).text = item.month
            //Payment method icon
            (itemView.findViewById<ImageView>(R.id.item_bottom_image)!!).setImageResource(
                when (item.boughtFrom) {
                    "WECHAT" -> {
                        // boughtFrom is matched by exact, case-sensitive string.
                        R.mipmap.ic_a4x_wechat_pay
                    }
                    "ALI" -> {
                        R.mipmap.ic_a4x_alipay
                    }
                    "APPLE" -> {
                        R.mipmap.ic_a4x_appstore_pay
                    }
                    "GOOGLE" -> {
                        R.mipmap.ic_a4x_playstore_pay
                    }
                    else -> {
                        // An unknown or null source passes resource id 0, so the ImageView shows
                        // no image.
                        0
                    }
                }
            )
        }
}

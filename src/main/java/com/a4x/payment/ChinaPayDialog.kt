package com.a4x.payment

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.ai.addx.model.ProductBean
import com.pay.paymentcore.PayType

/**
 * Lets the user pick the China channel (Alipay or WeChat Pay) for a product; the choice goes to callback.
 */
class ChinaPayDialog(
    context: Context,
    product: ProductBean,
    callback: (PayType) -> Unit
) : AppCompatDialog(context) {
    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = "${product.currency ?: ""}${product.currentPrice ?: ""}"
        })
        // Channel names are brand names and are shown as they are.
        listOf("Alipay" to PayType.Ali, "WeChat Pay" to PayType.WeChat).forEach { (name, type) ->
            root.addView(Button(context).apply {
                text = name
                setOnClickListener { callback(type) }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(root)
    }
}

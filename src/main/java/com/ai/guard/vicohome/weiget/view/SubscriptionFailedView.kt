/*
 * Builds, entirely in code, a white rounded banner saying that an automatic renewal failed. It has
 * a product icon on the left, a close icon on the right, and a two-line text column between them.
 * The constructor creates the views and routes taps to stored callbacks. The host then calls
 * setProductType to fill in the icon and both texts, and registers the close and action callbacks.
 * Until setProductType runs, the icon has no image and both texts are empty; callbacks start as
 * no-ops.
 */
package com.ai.guard.vicohome.weiget.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.R

class SubscriptionFailedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The corner radius is converted from dp so the rounding looks the same on every density;
        // at density 3 the 12dp radius becomes 36px.
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 12f.dpToPx(context)
        }
        // Sets full width and wrap-content height; a parent that passes its own params when adding
        // the view replaces these.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each product type carries the icon shown at the start of the banner.
     */
    enum class ProductType(val iconRes: Int) {
        SERVICE_4G(R.mipmap.mine_4g_save),
        SERVICE_CLOUD(R.mipmap.mine_cloud_save);
    }

    /**
     * Only setProductType changes this value.
     */
    var currentType: ProductType = ProductType.SERVICE_CLOUD
    private lateinit var productIcon: ImageView
    private lateinit var failTextView: TextView
    private lateinit var checkTextView : TextView
    private var bannerText: String = ""
    private var actionText: String = ""

    /**
     * The click handlers made in init call through these fields, so the most recently registered
     * callback is always the one run.
     */
    private var onCloseClick: () -> Unit = {}
    private var onPaymentMethodClick: () -> Unit = {}

    init {
        // The icon is pinned to the start edge and centred vertically. Its id must exist before
        // the text column constrains against it.
        productIcon = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(
                24f.dpToPx(context).toInt(),
                24f.dpToPx(context).toInt()
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = 12f.dpToPx(context).toInt()
            }
        }
        addView(productIcon)
        
        // 关闭按钮
        val closeButton = ImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.mipmap.home_banner_close)
            layoutParams = ConstraintLayout.LayoutParams(
                24f.dpToPx(context).toInt(),
                24f.dpToPx(context).toInt()
            ).apply {
                // The close button mirrors the icon on the end edge, so the text column can sit
                // between the two.
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = 12f.dpToPx(context).toInt()
            }
            setOnClickListener {
                onCloseClick.invoke()
            }
        }
        addView(closeButton)

        // 提示文本容器
        addView(LinearLayout(context).apply {
            id = View.generateViewId()
            orientation = LinearLayout.VERTICAL
            // MATCH_CONSTRAINT stretches the column across exactly the gap between icon and close
            // button. This keeps long text from running under the button.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                startToEnd = productIcon.id
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = closeButton.id
                marginStart = 16f.dpToPx(context).toInt()
                // These vertical margins set the banner's height, since the banner itself wraps
                // its content.
                topMargin = 12f.dpToPx(context).toInt()
                bottomMargin = 12f.dpToPx(context).toInt()
            }

            // 主提示文本
                failTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = 4f.dpToPx(context).toInt()
                }
                textSize = 13f
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
                // A long message stays on one line and is cut with an ellipsis at the end.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            addView(failTextView)

            // 查看它按钮
            checkTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                textSize = 13f
                setTextColor(ContextCompat.getColor(context, R.color.theme_color))
                // Only this text responds to taps in the column; the message line above it has no
                // listener.
                isClickable = true
                setOnClickListener {
                    onPaymentMethodClick.invoke()
                }
            }
            addView(checkTextView)
        })
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClick = listener
    }

    fun setOnPaymentMethodClickListener(listener: () -> Unit) {
        onPaymentMethodClick = listener
    }

    /**
     * Call this after construction, because it writes to views created in init. Calling it again
     * replaces the icon and both texts.
     */
    fun setProductType(type: ProductType, productName:String = "") {
        currentType = type
        productIcon.setImageResource(type.iconRes)
        // This is the fallback label, used when no name is given or the name does not resolve.
        val productTag = when (type) {
            ProductType.SERVICE_CLOUD -> "VIP Service"
            ProductType.SERVICE_4G -> "Cloud Storage"
        }
        val resolvedProductName = if (productName.isNotEmpty()) {
            // productName is looked up as the name of a string resource in this package.
            // getIdentifier returns 0 when there is none, and the type's fallback label is used
            // instead, exactly as for an empty name.
            context.resources.getIdentifier(
                productName,
                "string",
                context.packageName
            ).takeIf { it != 0 }?.let { context.getString(it) } ?: productTag
        } else {
            productTag
        }

        // 设置提示文本
        bannerText = GlobalSwap.resConfig(R.string.auto_renew_failed_banner).configWith(resolvedProductName)
        actionText = GlobalSwap.resConfig(R.string.check_it_now_btn).configWith(resolvedProductName)
        failTextView.text = bannerText
        checkTextView.text = actionText
    }

    companion object {
        /** Runs the banner's close action, as a tap on its close button does. */
        @JvmStatic
        fun fireCloseClick(view: SubscriptionFailedView) {
            view.onCloseClick.invoke()
        }

        /** Runs the banner's payment-method action, as a tap on "check it now" does. */
        @JvmStatic
        fun firePaymentMethodClick(view: SubscriptionFailedView) {
            view.onPaymentMethodClick.invoke()
        }

        /**
         * Converts dp to pixels by multiplying by the display density. Callers truncate the result
         * with toInt, so 24dp at density 2.75 gives 66px.
         */
        private fun Float.dpToPx(context: Context): Float {
            return this * context.resources.displayMetrics.density
        }
    }
}

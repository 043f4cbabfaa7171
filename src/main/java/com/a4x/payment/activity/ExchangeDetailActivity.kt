/*
 * Shows a redemption-success page for a redeemed code and sends the user onward when they press
 * next. The page reads its caller tag, serial number and a serialized DataBean from the launching
 * Intent. It fills a title, a summary line and one row per tier term. The back key is swallowed,
 * so the next button, handled by onNextClick, is the only exit the page offers.
 */
package com.a4x.payment.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.ExchangeCodeDetail.DataBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.parseVipName
import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.idlefish.flutterboost.FlutterBoost as EventBridge

class ExchangeDetailActivity : BaseToolBarActivity() {

    companion object {
        /**
         * 点击下一步时的逻辑
         */
        internal fun onNextClick(activity: ExchangeDetailActivity) {
            // Bind and live callers get a Flutter event and the page closes. Any other caller,
            // including the default "userInfo", falls through to the branches below.
            if (activity.fromType == RedeemFromType.BIND.type || activity.fromType == RedeemFromType.LIVE.type) {
                EventBridge.instance().sendEventToFlutter("flutter", mutableMapOf("eventType" to "redeemCode", "subType" to "onSuccess"))
                activity.finish()
            } else {
                // A non-empty serial number only posts the bus event, and this page is not
                // finished here.
                if (activity.serialNumber.isNotEmpty()) {
                    RxBus.getDefault().post("EVENT_BACK_MINE")
                } else {
                    (activity.intent?.getSerializableExtra("data") as? DataBean)?.apply {
                        // A null tierServiceType counts as 0, so for example null or 0 opens
                        // VipServiceActivity, while 2 opens Vip4GServiceActivity.
                        val activityClass =
                            if ((tierServiceType ?: 0) == 0) VipServiceActivity::class.java
                            else Vip4GServiceActivity::class.java
                        val intent = Intent(activity.context, activityClass)
                            .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Lazy, so the Intent is read on first use; a missing extra becomes "userInfo".
     */
    private val fromType by lazy { intent.getStringExtra("from") ?: "userInfo" }

    private val serialNumber by lazy { intent.getStringExtra("serialNumber") ?: "" }

    override fun getLayoutId(): Int = R.layout.fragment_exchange_vip_detail

    @SuppressLint("InflateParams")
    override fun initView() {
        // The tracking node must be set before postTrack so the page view carries spmB and the
        // caller as source.
        Tracker.setTrackNode(
            this, TrackNode(
                "spmB" to "redeem_success_page",
                "source" to fromType
            )
        )
        Tracker.postTrack(this, SpmEventType.PV)
        // Hides the toolbar's back icon, which matches the consumed back key in onKeyDown.
        myToolBar.setTitle("").apply {
            leftImageView.visibility = View.INVISIBLE
            setBackgroundColor(Color.TRANSPARENT)
        }
        findViewById<TextView>(R.id.next_btn)!!.setOnClickListener { onNextClick(this) }
        // Top padding equal to the status bar height keeps content below the translucent status
        // bar.
        findViewById<LinearLayout>(R.id.content)!!.setPaddingRelative(
            0, StatusBarUtils.getStatusBarHeight(this), 0, 0
        )
        StatusBarUtils.setTranslucentStatus(this)
        (intent?.getSerializableExtra("data") as? DataBean)?.apply {
            // The name is resolved in order: the bean's own name, then a GlobalSwap lookup of
            // tierNameKey, then parseVipName. For example, a null name and an empty lookup result
            // fall back to parseVipName(null, tierNameKey).
            val vipName: String = if (name.isNullOrEmpty()) {
                tierNameKey?.let { GlobalSwap.stringValue(it, activity) }.orEmpty().ifEmpty {
                    this@ExchangeDetailActivity.parseVipName(null, tierNameKey)
                }
            } else {
                name.toString()
            }
            findViewById<TextView>(R.id.title_text)!!.text = vipName
            if (product?.month != null) {
                findViewById<TextView>(R.id.content_text)!!.text = getString(
                    R.string.get_coupon_sec, vipName, product?.month ?: "1"
                )
            } else {
                findViewById<TextView>(R.id.content_text)!!.text = getString(R.string.redeem_success_desc)
            }
            tierDescribeList?.forEach {
                // Inflated with a null parent, which is why InflateParams is suppressed; addView
                // attaches it afterwards.
                val view = LayoutInflater.from(this@ExchangeDetailActivity).inflate(
                    R.layout.item_cloud_service_package, null, false
                )
                // Passing false marks every row with the completed icon instead of a clickable
                // arrow.
                setItemInfo(
                    false, view, it
                )
                findViewById<LinearLayout>(R.id.item_detail)!!.addView(view)
            }
        }
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes back, so the user must leave through the next button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setItemInfo(
        isArrow: Boolean,
        view: View,
        item: DataBean.TierTermListBean
    ) {
        view.findViewById<TextView>(R.id.title_text)!!.text = item.title
        // The description view stays in its layout-default visibility unless the text is
        // non-empty.
        if (!item.describe.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.content_text)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.content_text)!!.text = item.describe
        }
        // Arrow rows become clickable and share the next-button logic; other rows only show the
        // completed mark.
        if (isArrow) {
            view.findViewById<ImageView>(R.id.iv_arrow)!!.visibility = View.VISIBLE
            view.setOnClickListener { onNextClick(this) }
        } else {
            view.findViewById<ImageView>(R.id.complete)!!.visibility = View.VISIBLE
        }
        Glide.with(this).load(item.url).into(view.findViewById<ImageView>(R.id.icon)!!)
    }
}

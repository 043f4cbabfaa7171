/*
 * Shows a three-page pager guide on finding a device QR code, lets the user scan one, and routes
 * them on to the feedback flow. initViews reads the launching intent's extras, wires the scan and
 * next buttons, and sets up the pager. Scan results come back through onActivityResult, which
 * records the serial number that feedback() later passes on. feedback() either opens the feedback
 * page at once or asks ZenDeskViewModel for history, whose observer finishes the navigation. If
 * the activity was opened with the feedback-first flag, both initViews and onNewIntent close it
 * before any other work.
 */
package com.ai.feedbackui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.belvovia.common.utils.ApDeviceNavigator
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.feedbackui.R
import com.ai.feedbackui.ZenDeskViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.android.synthetic.main.activity_scan_qr.*
import kotlinx.android.synthetic.main.fragment_cannot_question_guide.*
import app.zendesk.ZendeskRequestManager
import java.io.Serializable

class ScanQrCodeActivity : BaseToolBarActivity() {

    /**
     * Built lazily, once per activity instance; the adapter's page count and the pager dots both
     * depend on this holding exactly three entries.
     */
    private val pageInfos
            by lazy {
                ArrayList<PageInfo>().apply {
                    add(PageInfo(R.mipmap.not_find_qr_page_1, R.string.confirm_model_number, R.string.qrcode_way1))
                    add(PageInfo(R.mipmap.not_find_qr_page_2, R.string.confirm_model_number, R.string.qrcode_way2))
                    add(PageInfo(R.mipmap.not_find_qr_page_3, R.string.confirm_model_number, R.string.qrcode_way3))
                }
            }

    private var zenDeskViewModel: ZenDeskViewModel? = null
    private var directJumpToScan: Boolean = false
    private lateinit var question: Question
    private var serialNumber: String? = null
    private var scanDeviceMode: Boolean = false

    /**
     * Returns true after calling finish(), so callers can stop setting up the views.
     */
    private fun finishIfFeedbackFirst(intent: Intent? = this.intent): Boolean {
        if (intent?.getBooleanExtra("IS_FEEDBACK_FIRST_FROME", false) == true) {
            LogUtils.d(TAG, "checkFinish---finish")
            finish()
            return true
        }
        return false
    }

    override fun getLayoutId3() = R.layout.activity_scan_qr

    override fun initViews() {
        // Returning here leaves the views unwired, which is acceptable only because the activity
        // is already finishing.
        if (finishIfFeedbackFirst()) {
            return
        }
        myToolBar.titleToMiddle()
        myToolBar.setBgResource(R.color.white)
        val dialogViewModel = ViewModelUtils.get(DeviceViewModel::class.java, this)
        this.zenDeskViewModel = ViewModelUtils.get(ZenDeskViewModel::class.java, this)
        // The cast assumes the launching intent always carries a Question under this key; a
        // missing extra fails here rather than later in feedback().
        this.question = intent.getSerializableExtra("SELECTTION_QUESTION") as Question
        directJumpToScan = intent.getBooleanExtra("EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE", false)
        scanDeviceMode = intent.getBooleanExtra("EXTRA_FEEDBACK_SCAN_DEVICE", false)

        // In scan-device mode the screen exists only to return a serial number, so the next button
        // and the scan animation are hidden.
        if (scanDeviceMode){
            tv_next.visibility = View.GONE
            iv_scan.visibility = View.GONE
            tv_scan.text = getString(R.string.scan_camera_qr_code)
        }

        tv_next.setOnClickListener { feedback() }
        // The direct-jump path starts the scanner without a result callback and hands it the
        // question instead, while the other path waits for onActivityResult.
        ly_scan.setOnClickListener {
            if (directJumpToScan) {
                startDirectJumpToFeedbackAfterScan(this, question)
            } else {
                startActivityForQRReslut(this)
            }
        }


        val themeColor = resources.getColor(R.color.theme_color)
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The current dot is tinted by positionOffset between the theme color and
                // 0xffcbcbcb, and the following dot gets the same blend with the two colors
                // swapped. For example, position 0 with offset 0.4 updates dots 0 and 1 together.
                dot_root.getChildAt(position).also {
                    val lp = it.layoutParams
                    it.backgroundTintList = ColorStateList.valueOf(
                        ApDeviceNavigator.calculateColor(
                            positionOffset,
                            themeColor,
                            0xffcbcbcb.toInt()
                        )
                    )
                    it.layoutParams = lp
                }
                // The ps <= 2 check keeps the next-dot lookup inside the three dots, so the last
                // page updates only its own dot.
                val ps = position + 1
                if (ps <= 2) {
                    dot_root.getChildAt(ps).also {
                        val lp = it.layoutParams
                        it.backgroundTintList = ColorStateList.valueOf(
                            ApDeviceNavigator.calculateColor(
                                positionOffset,
                                0xffcbcbcb.toInt(),
                                themeColor
                            )
                        )
                        it.layoutParams = lp
                    }
                }
            }
        })
        view_pager.adapter = GuidePageAdapter(supportFragmentManager)

        // Loads the scan animation from a "res" URI built from the resource id, with autoplay on.
        iv_scan.controller =
            Fresco.newDraweeControllerBuilder().setUri(
                Uri.Builder().scheme("res").path(
                    R.mipmap.scan_feedback.toString()).build()
            ).setAutoPlayAnimations(true).build()

        // Runs after getFeedbackHistory() from feedback(). It always hides the loading dialog, but
        // it only shows the toast or navigates while the activity is resumed, so a late reply does
        // not open a screen over some other activity. A null list is treated as a timeout.
        zenDeskViewModel!!.feedbackRequests.observe(this) { historyRequests ->
            dismissLoadingDialog()
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (historyRequests == null) {
                    ToastUtils.showShort(R.string.request_timeout_and_try)
                } else {
                    FeedbackUI.getInstance()
                        .toFeedbackActivity(this@ScanQrCodeActivity.context, null, question, "FIRST")
                }
            }
        }
    }

    /**
     * Checks the network first. When request history already exists, it skips the fetch and opens
     * the feedback page with the serial number scanned so far, which may still be null.
     */
    fun feedback() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showShort(R.string.network_unavailable_and_try)
            return
        }
        if (ZendeskRequestManager.getInstance().hasRequestHistory()) {
            FeedbackUI.getInstance()
                .openFeedbackPage(
                    this,
                    intent.getStringExtra("FROM") ?: "unknown",
                    question,
                    serialNumber
                )
        } else {
            showLoadingDialog()
            zenDeskViewModel?.getFeedbackHistory()
        }
    }

    override fun getToolBarTitle(): String {
        return resources.getString(R.string.service_center)
    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result extra is read whatever the requestCode is. A scan replaces the prompt text
        // with the serial number and keeps it for feedback().
        val result = data?.getStringExtra("result")
        if (result != null) {
            tv_scan.text = "S/N:$result"
            iv_scan.visibility = View.GONE
            serialNumber = result

        }
        super.onActivityResult(requestCode, resultCode, data)

        // In scan-device mode the activity returns code 1011 and finishes even if no result
        // arrived, in which case the extra holds null.
        if (scanDeviceMode){
            val intent = Intent()
            intent.putExtra("EXTRA_SERIALNUMBER", result)
            setResult(1011, intent)
            finish()
        }

    }

    /**
     * Covers a relaunch of an existing instance with the feedback-first flag, which initViews
     * would not see.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent---")
        finishIfFeedbackFirst(intent)
    }

    /**
     * Each page is a new GuideFragment that receives its PageInfo as a serializable argument, so
     * it can be rebuilt from arguments alone.
     */
    inner class GuidePageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return pageInfos.size
        }

        override fun getItem(position: Int): GuideFragment {
            return GuideFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", pageInfos[position])
                }
            }
        }
    }

    class GuideFragment : BaseFragment() {
        override fun getLayoutId() = R.layout.fragment_cannot_question_guide
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Fills the image and the two texts from the PageInfo argument. Without arguments the
            // fragment shows only its layout.
            if (arguments != null) {
                val info = requireArguments().getSerializable("data") as PageInfo
                image.setImageResource(info.image)
                subtitle.setText(info.content)
                describe.setText(info.subcontent)
            }
        }
    }

    /**
     * Holds three resource ids, an image and two strings, and is Serializable so it can travel in
     * a fragment argument Bundle.
     */
    class PageInfo(var image: Int, var content: Int, var subcontent: Int) : Serializable


    /**
     * Request code 1 and type 3 are sent to the scanner, which is resolved only within this app's
     * package. Its reply arrives in onActivityResult.
     */
    fun startActivityForQRReslut(context: Activity) {
        val intent = Intent("action.SCAN_QR_CODE")
        intent.setPackage(context.packageName)
        intent.putExtra("type", 3)
        context.startActivityForResult(intent, 1)
    }

    /**
     * Sends the same action with the direct-jump flag and the question and expects no result, so
     * the scanner carries on to feedback by itself.
     */
    fun startDirectJumpToFeedbackAfterScan(context: Context, question: Question) {
        val intent = Intent("action.SCAN_QR_CODE")
        intent.setPackage(context.packageName)
        intent.putExtra("EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE", true)
        intent.putExtra("SELECTTION_QUESTION", question)
        intent.putExtra("type", 3)
        context.startActivity(intent)
    }
}

/*
 * Screen where a user types or scans a redeem code and exchanges it through ApiClient, with
 * tracking and analytics at each step. The input watcher groups the code into blocks of four and
 * enables the next button once 16 non-space characters are present. Pressing next first asks the
 * server for eligible devices. An empty or failed answer redeems straight against the serial
 * number from the intent; otherwise a bottom sheet lets the user pick one device. Each request
 * runs through launchWithLoading on a main-thread scope, with Rx Observables turned into suspend
 * calls by awaitFirst, and the server result code picks a success path, a repeated-redeem dialog
 * that can resend with forceRedeem, or a failure toast.
 */
package com.a4x.payment.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.ExchangeCodeDetail
import com.ai.addx.model.ExchangeCodeId
import com.ai.addx.model.RedeemAiBirdDevice
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import eventreport.EventReporter
import eventanalytics.AnalyticsEvents
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ExchangeActivity : BaseToolBarActivity() {


    /**
     * Main-dispatcher scope owned by this activity; every launchWithLoading block runs here and is
     * cancelled together in onDestroy, which also cancels any request still awaiting a response.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    //from
    internal val fromType by lazy {
        // Read lazily from the intent on first use and falls back to the USER_INFO type when the
        // extra is missing; it is sent as the "source" tracking argument and forwarded to
        // ExchangeDetailActivity.
        intent.getStringExtra("from") ?: RedeemFromType.USER_INFO.type
    }
    private val redeemTierId by lazy {
        // Defaults to 0 when absent; only compared against REDEEM_BIRD to swap the header picture.
        intent.getIntExtra("redeemTierId", 0)
    }
    internal val bindSerialNumber by lazy {
        // Serial number used for the plain redeem path when the server reports no devices to
        // choose from; empty string when the extra is missing.
        intent.getStringExtra("serialNumber") ?: ""
    }

    /**
     * Only released in onDestroy; the requests in this class hold their own subscriptions inside
     * awaitFirst.
     */
    var subscribe: Subscription? = null

    override fun getLayoutId2(): Int = R.layout.fragment_exchange_vip

    override fun initView() {
        // The page node carries spmB and source, so child nodes registered below only add their
        // spmC or spmD level.
        Tracker.setTrackNode(
            this,
            PageTrackNode(
                this,
                "spmB" to "get_redeem_code_page",
                "source" to fromType
            )
        )
        Tracker.postTrack(this, SpmEventType.PV)
        Tracker.setTrackNode(
            findViewById<FrameLayout>(R.id.bottom_container),
            TrackNode("spmC" to "operation_area")
        )
        Tracker.postTrack(
            findViewById<FrameLayout>(R.id.bottom_container),
            trackEvent = SpmEventType.EXP,
            args = mapOf("source" to fromType)
        )
        Tracker.setTrackNode(
            findViewById<TextView>(R.id.next_btn),
            TrackNode("spmD" to "get_now_btn")
        )
        Tracker.setTrackNode(
            findViewById<TextView>(R.id.later_btn),
            TrackNode("spmD" to "later_btn")
        )
        // In the BIND flow the later button is shown and the next button is pinned to the bottom,
        // lifted by dp_16 plus 100dp so the two buttons do not overlap; otherwise next sits at the
        // top with no margin.
        if (fromType == RedeemFromType.BIND.type) {
            findViewById<TextView>(R.id.later_btn)!!.visibility = View.VISIBLE
            val layoutParams = findViewById<TextView>(R.id.next_btn)!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_16) + DensityUtils.dp2px(100f)
            // requestLayout is needed because the layout params object is mutated in place rather
            // than reassigned.
            findViewById<TextView>(R.id.next_btn)!!.requestLayout()

        } else {
            findViewById<TextView>(R.id.later_btn)!!.visibility = View.GONE
            val layoutParams = findViewById<TextView>(R.id.next_btn)!!.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP
            layoutParams.bottomMargin = 0
            findViewById<TextView>(R.id.next_btn)!!.requestLayout()
        }
        if (redeemTierId == RedeemTierId.REDEEM_BIRD.type) {
            findViewById<ImageView>(R.id.pic)!!.setImageResource(R.mipmap.vip_redeem_bird)
        }

        //Set toolbar
        getMyToolBar().setTitle(R.string.get_coupon_bottom)
                .setOnLeftClickListener {
                    finish()
                }
                .setLeftDrawable(R.mipmap.ic_arrow_black)
                .setBackgroundColor(
                        if (AppFuntionHelper.supportDayNightMode())
                            GlobalSwap.colorInt(R.color.surfaceContainerLowest)
                        else 0XFFF6F7F9.toInt())
        StatusBarUtils.setStatusBarColor(
                this,
                if (AppFuntionHelper.supportDayNightMode())
                    GlobalSwap.colorInt(R.color.surfaceContainerLowest)
                else 0XFFF6F7F9.toInt())

        // The end icon starts scanning on some builds and clears the field on others; see
        // onScanClick.
        findViewById<TextInputLayout>(R.id.input_layout)!!.setEndIconOnClickListener {
            onScanClick()
        }
        findViewById<TextInputEditText>(R.id.input_text)!!.setOnFocusChangeListener { view, b ->
            onInputFocusChanged(b)
        }
        findViewById<TextInputEditText>(R.id.input_text)!!.addTextChangedListener(object : TextWatcher {
            // Length before each edit, compared in afterTextChanged to tell a single-character
            // deletion from typing or pasting.
            var preLength: Int = 0
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                preLength = s.length

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // True only when exactly one character was removed, so backspacing over a
                // separator is not immediately undone by regrouping.
                val delete = preLength > s.length && preLength - s.length <= 1
                val isNullText = TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.input_text)!!.text)
                // Enabled once the text without spaces has at least 16 characters, e.g. "ABCD EFGH
                // IJKL MNOP" strips to 16 and enables the button, while 15 characters keep it
                // disabled.
                findViewById<TextView>(R.id.next_btn)!!.isEnabled = !isNullText && findViewById<TextInputEditText>(R.id.input_text)!!.text.toString().trim().replace(
                        " ",
                        ""
                ).length >= 16
                if (!isNullText && !delete) {
                    // The watcher detaches itself before calling setText, otherwise the rewrite
                    // would fire afterTextChanged again and recurse.
                    findViewById<TextInputEditText>(R.id.input_text)!!.removeTextChangedListener(this)
                    val inputStr: String? = findViewById<TextInputEditText>(R.id.input_text)!!.text?.toString()
                            ?.replace(
                                    " ",
                                    ""
                            )
                    var tmp = ""
                    var index = 0

                    // group the code into blocks of four characters
                    inputStr?.forEach {
                        index++
                        tmp += it
                        // Appends a space after every fourth character, e.g. "ABCDE" becomes "ABCD
                        // E"; a space added after the final character is removed by the trim
                        // below, so "ABCD" stays "ABCD".
                        if (index % 4 == 0 && index > 0) {
                            tmp += " "
                        }
                    }

                    tmp = tmp.trim()
                    findViewById<TextInputEditText>(R.id.input_text)!!.setText(tmp)
                    // Caret goes to the end of the grouped text but never past 19, the length of
                    // four full blocks; a 21-character result like "ABCD EFGH IJKL MNOP Q" gets
                    // the caret at 19.
                    val index1 = if (tmp.length > 19) 19 else tmp.length
                    findViewById<TextInputEditText>(R.id.input_text)!!.setSelection(index1)
                    // Re-attached after the rewrite so later edits are regrouped again.
                    findViewById<TextInputEditText>(R.id.input_text)!!.addTextChangedListener(this)

                }

            }
        })
        findViewById<TextView>(R.id.next_btn)!!.setOnClickListener {
            onNextClick()
        }
        findViewById<TextView>(R.id.later_btn)!!.setOnClickListener {
            showRedeemLaterDialog()
        }

    }

    override fun getToolBarTitle(): String = ""

    internal fun onScanClick() {

        // Only when isKIWIBIT is true does the icon open the scan screen; in every other case it
        // just empties the input.
        if (AppFuntionHelper.isKIWIBIT()) {
            Intent("action.SCAN_QR_CODE_DIALOG").setPackage(context.packageName).let {
                it.putExtra("type", 4)
                // Request code 100 is what onActivityResult checks before it reads "scan_result".
                startActivityForResult(it, 100)
            }


            // A detached View is passed and the full spmB/spmC/spmD path is given explicitly in
            // args instead of coming from a registered node.
            Tracker.postTrack(
                View(context),
                trackEvent = SpmEventType.CLK,
                args = mapOf(
                    "spmB" to "get_redeem_code_page",
                    "spmC" to "operation_area",
                    "spmD" to "scan_btn",
                    "source" to fromType

                )
            )

        } else findViewById<TextInputEditText>(R.id.input_text)!!.setText("")
    }

    internal fun onNextClick() {
        Tracker.postTrack(
            findViewById<TextView>(R.id.next_btn),
            trackEvent = SpmEventType.CLK,
            args = mapOf("source" to fromType)
        )
        // The device check runs first; checkAiBirdRedeem returns null on any error, so a failed
        // check falls back to a normal redeem with the intent's serial number.
        launchWithLoading {
            val aiBirdDevices = checkAiBirdRedeem()?.data?.deviceList
            if (aiBirdDevices.isNullOrEmpty()) {
                handleExchangeCode(bindSerialNumber, false)
            } else {
                // The loading dialog closes when this block returns, while the device sheet stays
                // open for the user's choice.
                showAIBirdDeviceDialog(aiBirdDevices)
            }
        }
    }

    /**
     * The finally block dismisses the loading dialog whether the block completes, throws or is
     * cancelled by scope.cancel.
     */
    private fun launchWithLoading(block: suspend () -> Unit) {
        scope.launch {
            showLoadingDialog()
            try {
                block()
            } finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Only gaining focus is tracked; losing focus posts nothing.
     */
    private fun onInputFocusChanged(hasFocus: Boolean) {

        if (hasFocus) {

            Tracker.postTrack(
                View(context),
                trackEvent = SpmEventType.CLK,
                args = mapOf(
                    "spmB" to "get_redeem_code_page",
                    "spmC" to "operation_area",
                    "spmD" to "input_box",
                    "source" to fromType
                )
            )
        }

    }

    internal fun showRedeemLaterDialog() {
        Tracker.postTrack(
            findViewById<TextView>(R.id.later_btn),
            trackEvent = SpmEventType.CLK,
            args = mapOf("source" to fromType)
        )
        // The single "got it" button finishes the activity, leaving the code unredeemed.
        CommonCornerDialog(this)
                .setMessage(
                    BaseCoreSwap.resConfig(R.string.you_can_redeem_it_later_in_the_account_about)
                        .configWith(AppUtils.getAppName())
                )
                .setRightText(R.string.got_it)
                .setLeftTextInVisable()
                .setRightTextColor(resources.getColor(com.ai.addxbase.R.color.white))
                .setRightClickListener {
                    finish()
                }
                .show()
        Tracker.postTrack(
            View(context),
            trackEvent = SpmEventType.EXP,
            args = mapOf(
                "spmB" to "get_redeem_code_page",
                "spmC" to "redeem_later_popup",
                "source" to fromType
            )
        )
    }

    /**
     * Normalizes the code the same way as handleExchangeCode: spaces removed and upper-cased with
     * Locale.US so the result does not depend on the device locale.
     */
    internal suspend fun checkAiBirdRedeem(): RedeemAiBirdDevice? {
        return try {
            val code = findViewById<TextInputEditText>(R.id.input_text)!!.text.toString()
                .replace(" ", "")
                .uppercase(Locale.US)
            withContext(Dispatchers.IO) {
                ApiClient.getInstance().checkAiBirdRedeem(code).awaitFirst()
            }
        } catch (e: Exception) {
            // Every exception, network or server, yields null, which onNextClick treats like an
            // empty device list.
            null
        }
    }

    /**
     * forceRedeem is false for first attempts and true only when resent from the repeated-redeem
     * dialog through showDeviceRedeemed.
     */
    internal suspend fun handleExchangeCode(serialNumber: String?, forceRedeem: Boolean) {
        try {
            val code = findViewById<TextInputEditText>(R.id.input_text)!!.text.toString()
                .replace(" ", "")
                .uppercase(Locale.US)
            val response: DataBaseResponse? = withContext(Dispatchers.IO) {
                ApiClient.getInstance().exchangeCode(code, serialNumber, forceRedeem).awaitFirst()
            }
            // Exceptions thrown while handling the response, including from handleSuccess's detail
            // query, also land in the catch below.
            handleExchangeResponse(response!!, serialNumber)
        } catch (e: Exception) {
            // The toast depends on connectivity at the time of failure: a no-network message when
            // offline, otherwise the generic failure text.
            if (!NetworkUtil.isConnected(this)) {
                ToastUtils.showShort(R.string.phone_no_net)
            } else {
                ToastUtils.showShort(R.string.receive_fail)
            }
            // Reported as result 0 with the exception message; a null message becomes the text
            // "null".
            reportRedeemResult(0, e.message.toString())
            LogUtils.d(tag, "Error: " + e.message)
        }
    }

    private suspend fun handleExchangeResponse(response: DataBaseResponse, serialNumber: String?) {
        // Maps the server result code to an outcome: 0 succeeds, -9106 opens a confirmation
        // dialog, the listed codes pick a specific toast text, and any other code uses
        // receive_fail.
        when (response.result) {
            0 -> handleSuccess(response, serialNumber)
            -9106 -> {
                CommonCornerDialog(this)
                        .setTitleText(R.string.repeated_redeem_popup_title)
                        .setMessage(R.string.repeated_redeem_popup_desc)
                        .setLeftText(R.string.cancel)
                        .setLeftTextColor(resources.getColor(com.ai.addxbase.R.color.black))
                        .setRightText(R.string.got_it)
                        .setRightTextColor(resources.getColor(com.ai.addxbase.R.color.white))
                        .setLeftClickListener {
                        }
                        .setRightClickListener {
                            // Resends the same code for the same serial number with forceRedeem
                            // set to true; the left button just closes the dialog.
                            showDeviceRedeemed(serialNumber)
                        }
                        .show()
                Tracker.postTrack(
                    View(context),
                    trackEvent = SpmEventType.EXP,
                    args = mapOf(
                        "spmB" to "get_redeem_code_page",
                        "spmC" to "repeated_redeem_popup"
                    )
                )
            }
            -9105 -> showRedeemFailure(R.string.add_camera_first, response.result)
            -9104 -> showRedeemFailure(R.string.request_frequent, response.result)
            -9103 -> showRedeemFailure(R.string.coupon_expire, response.result)
            -9102 -> showRedeemFailure(R.string.coupon_used, response.result)
            -9101 -> showRedeemFailure(R.string.receive_fail, response.result)
            else -> showRedeemFailure(R.string.receive_fail, response.result)
        }
    }

    private suspend fun handleSuccess(response: DataBaseResponse, serialNumber: String?) {
        ToastUtils.showShort(R.string.receive_scuess)
        // A success without a data id returns here, after the toast but before any report or
        // finish, so the screen stays open.
        val dataId = response.data ?: return
        val detail: ExchangeCodeDetail = withContext(Dispatchers.IO) {
            ApiClient.getInstance().queryExchangeCode(ExchangeCodeId(dataId, serialNumber)).awaitFirst()
        }
        // The detail screen opens only when the detail query returns 0, but the activity finishes
        // in both cases.
        if (detail.result == 0) {
            val intent = Intent(this, ExchangeDetailActivity::class.java)
            intent.putExtra("data", detail.data)
            intent.putExtra("from", fromType)
            intent.putExtra("serialNumber", serialNumber)
            startActivity(intent)
        }
        // Counted as a successful redeem even when the detail query fails, with its code in
        // error_info, e.g. "server_code_0".
        reportRedeemResult(1, "server_code_${detail.result}")
        finish()
    }

    private fun showRedeemFailure(title: Int, result: Int) {

        // The tracking event carries the resolved toast text and the raw server code, e.g. -9103
        // with the coupon_expire text.
        Tracker.postTrack(
            View(context),
            trackEvent = SpmEventType.EXP,
            args = mapOf(
                "spmB" to "get_redeem_code_page",
                "spmC" to "operation_area",
                "spmD" to "fail_toast",
                "toast_info" to BaseCoreSwap.resConfig(title).config(),
                "error_code" to result,
                "source" to fromType
            )

        )
        ToastUtils.showShort(title)
        // errorInfo embeds the raw code, e.g. -9102 gives "server_code_-9102".
        reportRedeemResult(
                0,
                "server_code_$result"
        )
    }

    private fun reportRedeemResult(redeemResult: Int, errorInfo: String) {
        val event: Pair<String, String>? = AnalyticsEvents.EVENTS.REDEEM_RESULT
        val reporter: EventReporter = AnalyticsEvents.get()
        // Starts from the segmentation map the reporter builds for the REDEEM_RESULT event, then
        // adds the two redeem properties before sending it.
        val segmentation = reporter.getSegmentation(event!!)
        segmentation["property_redeem_result"] = redeemResult.toString()
        segmentation["error_info"] = errorInfo
        AnalyticsEvents.get().reportEvent(segmentation)
    }

    internal fun showAIBirdDeviceDialog(deviceList: List<RedeemAiBirdDevice.AIBirdDevice>) {
        // Bottom sheet built from its own layout; the list and the continue button are looked up
        // inside the dialog, not the activity.
        val dialog: Dialog = CommonBottomDialog.Builder(activity)
                .LayoutId(R.layout.dialog_redeem_choose_device)
                .create()
        val recyclerView: RecyclerView? = dialog.findViewById(R.id.rcv_redeem_choose_device)
        val continueView = dialog.findViewById<TextView>(R.id.tv_pay_continue)!!
        val adapter: BaseQuickAdapter<RedeemAiBirdDevice.AIBirdDevice, BaseViewHolder> =
                AIBirdDeviceAdapter(R.layout.item_redeem_device, deviceList)
        // Selection state lives on the device objects themselves: clicking row 2 clears isCheckout
        // on every other row, and the adapter redraws the whole list.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            // only one device can be selected
            deviceList.forEachIndexed { index, device ->
                device.isCheckout = index == position
            }
            quickAdapter.notifyDataSetChanged()
        }
        continueView.setOnClickListener {
            // Reads the isCheckout flags set by the item click listener, so the selection made in
            // the list decides which serial number is redeemed.
            confirmDevice(deviceList)
        }
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        val layoutParams = recyclerView?.layoutParams
        // Fixed height of three and a half times the 56-unit value from BaseCoreSwap.dp,
        // regardless of how many devices are listed.
        layoutParams?.height = (BaseCoreSwap.dp(56f) * 3.5).toInt()
        recyclerView?.layoutParams = layoutParams
        recyclerView?.adapter = adapter
        // A fully transparent window background, so only the layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.show()
    }

    internal fun confirmDevice(deviceList: List<RedeemAiBirdDevice.AIBirdDevice>) {
        //get selected device
        val device = deviceList.firstOrNull { it.isCheckout }
        if (device == null) {
            ToastUtils.showShort("you must select a device")
        } else {
            launchWithLoading {
                handleExchangeCode(device.serialNumber, false)
            }
        }
    }

    internal fun showDeviceRedeemed(serialNumber: String?) {
        launchWithLoading {
            // Redeem is forced for the serial number that received the repeated-redeem result.
            handleExchangeCode(serialNumber, true)
        }
        Tracker.postTrack(
            View(context),
            trackEvent = SpmEventType.CLK,
            args = mapOf(
                "spmB" to "get_redeem_code_page",
                "spmC" to "repeated_redeem_popup",
                "spmD" to "got_it_btn"
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also stops any awaitFirst still waiting, which unsubscribes its Rx
        // subscription through invokeOnCancellation.
        scope.cancel()
        subscribe?.unsubscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Setting the scanned text fires the TextWatcher, so a scanned code is grouped and
            // validated like typed input.
            val result = data?.getStringExtra("scan_result")
            result?.let {
                findViewById<TextInputEditText>(R.id.input_text)!!.setText(it)
            }
        }
    }


    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Suspends until the Observable emits once or fails; work is subscribed on the Rx io scheduler
     * and delivered on the Android main thread.
     */
    internal suspend fun <T> Observable<T>.awaitFirst(): T = suspendCancellableCoroutine { continuation ->
        var subscription: Subscription? = null
        subscription = this@awaitFirst
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        continuation.resume(it)  // 成功回调
                        // Unsubscribes after the first item so later emissions are dropped.
                        subscription?.unsubscribe()
                    },
                    { continuation.resumeWithException(it) }  // 错误回调
                )
        // If the calling coroutine is cancelled first, the pending Rx subscription is released
        // here.
        continuation.invokeOnCancellation {
            subscription?.unsubscribe()
        }
    }

}

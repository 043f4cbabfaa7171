/*
 * Shows the devices passed in the launching intent so the user can tick some of them, type a
 * serial number or scan one, and then opens the feedback screen with those serial numbers and the
 * chosen question. initView reads the device list and question from the extras, closes the page if
 * the question is missing, and attaches the inner adapter. The adapter keeps a map from serial
 * number to checked state, which goToFeedback later reads. Scan results come back through
 * onActivityResult, which fills the input field, and every change there or in the map updates the
 * next button's label.
 */
package com.ai.feedbackui.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.a4xstandarddesign.CustomerRecycleView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.feedbackui.R
import com.bumptech.glide.Glide
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.android.synthetic.main.activity_selection_device.*

class SelectionDeviceActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    // Pull-to-refresh wrapper; the adapter is attached to the RecyclerView inside it, not to the
    // wrapper.
    private var deviceList: CustomerRecycleView? = null
    // Read from the SELECTTION_QUESTION extra in initView, which closes the page when it is
    // missing; it is later passed to the feedback screen and to the scan intents.
    private var selectedQuestion: Question? = null
    // Assigned in initView from the DEVICE_BEAN_LIST extra, or an empty list when that extra is
    // absent; the adapter shows this same list and startScanDevice checks its size.
    private lateinit var devices: ArrayList<DeviceBean>

    // Null until initView builds it; every use goes through a null check, so clicks and text
    // changes do nothing before then.
    private var deviceAdapter: DeviceListAdapter? = null
    // Read once when the activity is constructed; it chooses the scan path, how scan results are
    // read back and how the status icons are tinted.
    private val kiwibitEnabled = AppFuntionHelper.isKIWIBIT()

    /*
        检查是否要关闭此页面
     */
    private fun checkFinish(intent: Intent? = this.intent): Boolean {
        // Closes the page when it was opened with the IS_FEEDBACK_FIRST_FROME flag set; it runs at
        // the start of initView and again from onNewIntent, with the new intent.
        if (intent != null && intent.getBooleanExtra("IS_FEEDBACK_FIRST_FROME", false)) {
            LogUtils.d(TAG, "checkFinish---finish")
            finish()
            return true
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_selection_device
    }

    override fun initView() {
        // Returns before any extras are read or views are bound, so nothing else in initView runs
        // for a page that is closing.
        if (checkFinish()) {
            return
        }

        val cameraViewModel = ViewModelUtils.get(CameraViewModel::class.java, this@SelectionDeviceActivity)
        // An unchecked cast; a missing extra falls back to an empty list, so the adapter always
        // gets a non-null list.
        val listTemp = intent.getSerializableExtra("DEVICE_BEAN_LIST")
        if (listTemp != null) {
            devices = listTemp as ArrayList<DeviceBean>
        } else {
            devices = ArrayList()
        }
        val temp = intent.getSerializableExtra("SELECTTION_QUESTION")
        // An extra of any other type counts as missing, which sends initView into the finish
        // branch below.
        val questionTemp =
            if (temp is Question) (temp as Question) else null
        selectedQuestion = questionTemp
        // No question means there is nothing to send feedback about, so the page closes before the
        // list is set up.
        if (selectedQuestion == null) {
            finish()
            return
        }

        LogUtils.d(TAG, "mDevices----size:" + devices.size)
        deviceList = findViewById<CustomerRecycleView>(R.id.crv_device)
        // Pulling is turned off because the list is fixed and is never reloaded here.
        deviceList?.setMode(PullToRefreshBase.Mode.DISABLED)
        var refreshView: RecyclerView? = deviceList?.refreshableView as RecyclerView?

        refreshView?.layoutManager = LinearLayoutManager(context)

        deviceAdapter = DeviceListAdapter(R.layout.feedback_item_device_manager, devices)
        refreshView?.adapter = deviceAdapter
        deviceAdapter?.bindToRecyclerView(refreshView)

        // iv_scan plays an animated local image through Fresco: a res-scheme URI with the resource
        // id as its path, and animations set to start on their own.
        iv_scan.controller = Fresco.newDraweeControllerBuilder()
            .setUri(
                Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(R.mipmap.question_qrcode_scan.toString()).build()
            )
            .setAutoPlayAnimations(true)
            .build()
    }

    override fun bindListeners() {
        deviceAdapter?.setOnItemChildClickListener(this)
        deviceAdapter?.setOnItemClickListener(this)

        // Re-evaluated after every edit, so typing a serial number alone switches the button from
        // Skip to Confirm.
        tv_scan_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                deviceAdapter?.checkHasDeviceSelected();
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        //扫描二维码跳转
        iv_scan.setOnClickListener { startScanDevice(this) }

        // The next button always continues, whether the label reads Skip or Confirm.
        tv_next.setOnClickListener { goToFeedback(this) }
    }

    override fun getToolBarTitle(): String {
        return resources.getString(R.string.service_center)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two scanners return results differently: the KIWIBIT path reads the "result" extra
        // whatever the request or result code, while the other path needs result code 1011 and
        // reads EXTRA_SERIALNUMBER.
        if (kiwibitEnabled) {
            val result = data?.getStringExtra("result") ?: ""
            if (!TextUtils.isEmpty(result)) {
                tv_scan_input.setText(result)
                // Puts the cursor at the end of the inserted serial number.
                tv_scan_input.setSelection(tv_scan_input.text.toString().length)
                // setText above has already fired the text watcher, which picks Confirm for
                // non-empty input; this line sets the same label.
                tv_next.text = getString(R.string.confirm)
            }
        } else {
            if (resultCode == 1011) {
                val sn = data?.getStringExtra("EXTRA_SERIALNUMBER")
                if (!TextUtils.isEmpty(sn)) {
                    tv_scan_input.setText(sn)
                    tv_scan_input.setSelection(tv_scan_input.text.toString().length)
                    tv_next.text = getString(R.string.confirm)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    // Checkbox clicks and row clicks go through the same toggle, so tapping either one flips the
    // device's selection.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        deviceAdapter?.itemClick(view, position)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        deviceAdapter?.itemClick(view, position)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent---")
        checkFinish(intent)
    }

    // Opens FeedbackActivity with the FROM tag; with clearTop, an existing instance is brought
    // forward and the activities above it are cleared.
    fun toFeedbackActivity(context: Context, clearTop: Boolean, from: String?) {
        val intent = Intent(context, FeedbackActivity::class.java)
        intent.putExtra("FROM", from)
        if (clearTop) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        context.startActivity(intent)
    }

    // Request code 1011 starts the scan screen; the non-KIWIBIT branch of onActivityResult then
    // looks for result code 1011.
    fun toFeedbackQuestionScanQrCodeActivityForResult(context: Activity, question: Question?) {
        val intent = Intent(context, ScanQrCodeActivity::class.java)
        intent.putExtra("SELECTTION_QUESTION", question)
        intent.putExtra("EXTRA_FEEDBACK_SCAN_DEVICE", true)
        context.startActivityForResult(intent, 1011)
    }

    // Inner class, so it can read tv_scan_input and set tv_next on the activity directly.
    inner class DeviceListAdapter(layoutResId: Int, data: List<DeviceBean>) :
        BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {

        //二维码设备序列号
        private var selectMap = HashMap<String, Boolean>()

        /**
         * Exposes the map itself, not a copy. Unchecking stores false instead of removing the
         * entry, so the map can be non-empty with nothing ticked.
         */
        var mSelectList: HashMap<String, Boolean>
            get() {
                return this.selectMap
            }
            set(futureMap) {
                this.selectMap = futureMap
            }

        /**
         * Shows Skip only when no entry is true and the input is empty. For example, {A:false}
         * with empty input gives Skip; {A:false} with input "X" gives Confirm.
         */
        fun checkHasDeviceSelected() {
            var hasSelectedDevice = false
            for (entry in selectMap.entries) {
                if (entry.value) {
                    hasSelectedDevice = true
                }
            }
            if (!hasSelectedDevice && TextUtils.isEmpty(tv_scan_input.text)) {
                tv_next.text = getString(R.string.skip)
            } else {
                tv_next.text = getString(R.string.confirm)
            }
        }


        override fun convert(helper: BaseViewHolder, item: DeviceBean) {
            with(item) {
                // Recycled row views keep the old checkbox state, so each bind sets it again from
                // the map; a null serial number is looked up as "".
                updateItemCheckUi(
                    helper.itemView, userSn ?: ""
                )
                helper.setText(R.id.tv_device_name, deviceName)
                helper.addOnClickListener(R.id.iv_item_checkbox)
                Glide.with(mContext)
                    .load(icon)
                    .placeholder(R.mipmap.ic_camera_place_holder_small)
                    .into(helper.getView<View>(R.id.iv_logo) as ImageView)
                helper.setText(R.id.tv_location_name, locationName)
                // A null online value counts as online. Models that cannot stand by always show
                // online; the others show online only when awake is 1, and sleep otherwise.
                if (online == null || online != 0) {
                    if (deviceModel?.canStandby == false) {
                        helper.setText(R.id.tv_device_statue, R.string.online)
                    } else {
                        helper.setText(
                            R.id.tv_device_statue,
                            if (awake == 1) R.string.online else R.string.sleep
                        )
                    }
                    helper.setTextColor(
                        R.id.tv_device_statue,
                        mContext.resources.getColor(R.color.theme_color)
                    )
                    // On KIWIBIT the active icon is tinted with the theme color; otherwise the
                    // resource is shown as it is.
                    if (kiwibitEnabled) {
                        val view: ImageView = helper.getView(R.id.iv_image_statue)
                        val drawable =
                            ContextCompat.getDrawable(mContext, R.mipmap.device_statue_active)!!
                        DrawableCompat.setTintList(
                            drawable,
                            ColorStateList.valueOf(mContext.resources.getColor(R.color.theme_color))
                        )
                        view.setImageDrawable(drawable)
                    } else {
                        helper.setImageResource(
                            R.id.iv_image_statue,
                            R.mipmap.device_statue_active
                        )
                    }

                } else {
                    // Offline text uses the tertiary color on KIWIBIT and theme_color_a30
                    // otherwise.
                    helper.setTextColor(
                        R.id.tv_device_statue,
                        mContext.resources.getColor(if (kiwibitEnabled) R.color.tertiary else R.color.theme_color_a30)
                    )
                    helper.setText(R.id.tv_device_statue, R.string.offline)
                    if (kiwibitEnabled) {
                        val view: ImageView = helper.getView(R.id.iv_image_statue)
                        val drawable =
                            ContextCompat.getDrawable(mContext, R.mipmap.device_statue_offline)!!
                        DrawableCompat.setTintList(
                            drawable,
                            ColorStateList.valueOf(mContext.resources.getColor(R.color.tertiary))
                        )
                        view.setImageDrawable(drawable)
                    } else {
                        helper.setImageResource(
                            R.id.iv_image_statue,
                            R.mipmap.device_statue_offline
                        )
                    }
                }
            }

        }

        fun itemClick(root: View, position: Int) {
            LogUtils.d(BaseQuickAdapter.TAG, "mSelectList-------itemClick")
            // The first tap stores true and later taps flip the value: tap A gives {A:true},
            // tapping again gives {A:false}.
            if (selectMap.containsKey(getData()[position].userSn)) {
                LogUtils.d(BaseQuickAdapter.TAG, "mSelectList-------change")
                selectMap.put(
                    getData()[position].userSn ?: "",
                    !(selectMap.get(getData()[position].userSn)!!)
                )
            } else {
                LogUtils.d(BaseQuickAdapter.TAG, "mSelectList-------add")
                selectMap.put(getData()[position].userSn ?: "", true)
            }
            // root is either the row or the checkbox itself; findViewById also matches the view's
            // own id, so both cases find the checkbox.
            updateItemCheckUi(root, getData()[position].userSn ?: "")
            checkHasDeviceSelected()
        }

        /**
         * Serial numbers not in the map show as unchecked.
         */
        fun updateItemCheckUi(root: View, userSn: String) {
            var checkbox = root.findViewById<MaterialCheckBox>(R.id.iv_item_checkbox)
            if (selectMap.containsKey(userSn)) {
                checkbox.isChecked = selectMap.get(userSn)!!
            } else {
                checkbox.isChecked = false
            }
        }

    }

    companion object {
        /** The click dispatcher's first option: the scan image (see bindListeners). */
        @JvmStatic
        fun onOptionOneClick(context: SelectionDeviceActivity) = startScanDevice(context)

        /** The second option: the next button. */
        @JvmStatic
        fun onOptionTwoClick(context: SelectionDeviceActivity) = goToFeedback(context)

        @JvmStatic
        fun goToFeedback(context: SelectionDeviceActivity) {

            val scanSN = StringBuilder()
            val inputSn = context.findViewById<TextInputEditText>(R.id.tv_scan_input).text.toString()

            if (context.deviceAdapter?.mSelectList?.isEmpty() == false) {
                for (userSn in context.deviceAdapter!!.mSelectList!!) {
                    LogUtils.d(context.TAG, "mSelectList-------for")
                    if (userSn.value && inputSn != userSn.key) {
                        LogUtils.d(context.TAG, "mSelectList-------userSn.key:" + userSn.key)
                        scanSN.append(userSn.key)
                        scanSN.append(",")
                    }
                }
            }

            if (!TextUtils.isEmpty(inputSn)) {
                scanSN.append(inputSn)
            }
            LogUtils.d(
                context.TAG,
                "mSelectList:" + scanSN + "---tv_scan_input.text.toString():" + context.findViewById<TextInputEditText>(
                    R.id.tv_scan_input
                ).text + ",mSelectQuestion " + context.selectedQuestion
            )
            // A missing FROM extra is passed on as an empty string.
            FeedbackUI.getInstance()
                .toFeedbackActivity(
                    context.getContext(),
                    scanSN.toString(),
                    context.selectedQuestion,
                    context.intent.getStringExtra("FROM") ?: ""
                )
        }


        @JvmStatic
        fun startScanDevice(context: SelectionDeviceActivity) {

            if (context.kiwibitEnabled) {
                if (context.devices?.size!! > 0) {
                    val intent = Intent("action.SCAN_QR_CODE_DIALOG")
                    // Restricts the implicit action to this app's own package.
                    intent.setPackage(context.getContext().packageName)
                    intent.putExtra("type", 3)
                    context.startActivityForResult(intent, 1)
                } else {
                    val intent = Intent("action.SCAN_QR_CODE_DIALOG")
                    intent.setPackage(context.getContext().packageName)
                    intent.putExtra(
                        "EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE",
                        true
                    )
                    intent.putExtra(
                        "SELECTTION_QUESTION",
                        context.selectedQuestion
                    )
                    intent.putExtra("type", 3)
                    context.getContext().startActivity(intent)
                }
            } else {
                context.toFeedbackQuestionScanQrCodeActivityForResult(
                    context,
                    context.selectedQuestion
                )
            }
        }

    }

}

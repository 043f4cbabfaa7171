/*
 * Shows and manages the link between the user's cameras and a voice platform, Google Assistant
 * when the PLATFORM extra is "googlehome" and Alexa otherwise. The intent supplies the platform, a
 * STATUS code and the device list; initViews requests the supported devices from MineViewModel,
 * and the versionName observer refills that same list and calls initData. initData either shows
 * the linked-device card (status -1) or hands the status to show, which lays out the empty,
 * unlinked or no-devices screens. Bind and unbind go through LinkHelper with AccountViewModel and
 * report back through LiveData observed here, while the upgrade button and getDevices drive
 * DeviceConfigViewModel and MineViewModel.
 */
package com.ai.addxavlinkage.ui

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.DrawableUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.SupportAlexaDevicesResponse
import com.ai.addxavlinkage.utils.RvSupportAlexaDevicesAdapter
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.webpage.WebViewManager
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import com.example.addxavlinkage.R
import com.handmark.pulltorefresh.library.PullToRefreshBase
import kotlinx.android.synthetic.main.activity_alexa_settings.*
import linkage.LinkHelper
import platforms.PlatformHelper
import java.util.ArrayList

/**
 * Acts as its adapter's child-click listener so the upgrade button in a device row can reach the
 * device at that row.
 */
class PlatformActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        const val DEFAULT_STATUS = 0

        /** The unbind dialog's confirm button. */
        @JvmStatic
        fun onDialogClick(activity: PlatformActivity, dialog: CommonCornerDialog) = activity.unbindPlatform(dialog)
    }

    private lateinit var mViewModel: DeviceConfigViewModel
    private lateinit var adapter: RvSupportAlexaDevicesAdapter
    private lateinit var mMineViewModel: MineViewModel
    /**
     * Comes from the intent, is shared with the adapter by setNewData, and is cleared and refilled
     * in place on every device refresh.
     */
    private lateinit var devices: ArrayList<DeviceBean>
    private lateinit var mAccountViewModel: AccountViewModel
    /**
     * Only -1 shows the device card; 1 and 2 go to show, and the default 0 shows the bind prompt.
     */
    private var status: Int = DEFAULT_STATUS
    private var platform: String? = null
    private var article: WebViewManager.Article? = null
    private var titleResId = 0
    private var kiwibitEnabled: Boolean = AppFuntionHelper.isKIWIBIT()
    /**
     * Sent with every upgrade request from the device list.
     */
    private val videoCodec = "h264"

    override fun initIntentData(bundle: Bundle?) {
        super.initIntentData(bundle)
        // A missing extra leaves DEFAULT_STATUS, which initData passes to show as the bind-prompt
        // state.
        status = intent.getIntExtra("STATUS", DEFAULT_STATUS)
        devices = intent.getSerializableExtra("SUPPORT_PLATFORM") as ArrayList<DeviceBean>
        platform = intent.getStringExtra("PLATFORM")
        LogUtils.i("PlatformActivity", platform.toString())

        // Set here because getToolBarTitle reads titleResId when the toolbar is built.
        titleResId = if (platform == "googlehome") {
            R.string.google_assistant
        } else {
            R.string.amazon_alexa
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alexa_settings
    }

    override fun initViews() {
        mMineViewModel = ViewModelUtils.get(MineViewModel::class.java, this)
        mViewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        mAccountViewModel = ViewModelUtils.get(AccountViewModel::class.java, this)

        crv_support_devices
            .setMode(PullToRefreshBase.Mode.DISABLED)
        (crv_support_devices.refreshableView as RecyclerView)
            .apply {
                layoutManager = LinearLayoutManager(this@PlatformActivity.getContext())
                // Inside apply this assigns the RecyclerView's adapter; the last also keeps the
                // same instance in the activity's field for initData.
                adapter = RvSupportAlexaDevicesAdapter(R.layout.item_device_supportalexa)
                    .also { it.context = this@PlatformActivity }
                    .also { it.setOnItemChildClickListener(this@PlatformActivity) }
                    .also { this@PlatformActivity.adapter = it }
            }
        // Unbinding is hidden for Google from the start; initData shows tv_unbind only for
        // non-Google platforms.
        if (platform == "googlehome") {
            tv_empty.setText(R.string.not_account_google_tips1)
            tv_empty1.setText(R.string.not_account_google_tips2)
            tv_bind_alexa.setText(R.string.account_google_button)
            article = WebViewManager.Article.GOOGLE_NO_BIND
            tv_unbind.visibility = View.GONE
        } else {
            if (kiwibitEnabled) {
                tv_empty.setText(R.string.b_page_alexa_desc2)
                tv_empty1.setText(R.string.b_page_alexa_desc3)
                tv_bind_alexa.setText(R.string.b_page_alexa_desc1)
            } else {
                tv_empty.setText(R.string.not_account_alexa_tips1)
                tv_empty1.setText(R.string.account_alexa_succeed_tips2)
                tv_bind_alexa.setText(R.string.account_alexa_button)
            }
            article = WebViewManager.Article.ALEXA_NO_BIND
        }

        // The answer arrives on versionName, observed in initListeners.
        mMineViewModel.getSupportAlexaDevices()
    }

    override fun setupToolBar() {
        super.setupToolBar()
        getMyToolBar()
            .setTitle(getToolBarTitle())
            .setRightShowDrawable(true)
            .setOnRightClickListener { showHelpArticles() }
            .setOnLeftClickListener { finish() }

        // In the kiwibitEnabled build the help icon is tinted with onBackground; otherwise the
        // mipmap is used as it is.
        if (AppFuntionHelper.isKIWIBIT()) {
            getMyToolBar().setRightDrawable(DrawableUtils.tintDrawable(getContext(), R.mipmap.question_help_center, R.color.onBackground))
        } else {
            getMyToolBar().setRightDrawable(R.mipmap.question_help_center)
        }
    }

    override fun initListeners() {
        tv_bind_alexa.setOnClickListener { bindPlatform() }
        tv_unbind.setOnClickListener { showUnbindDialog() }
        // A successful code switch from the upgrade button triggers a new device fetch, so the
        // rows show the changed firmware state.
        mViewModel.mCodeSwitchData
            .observe(
                this
            ) { event: Pair<String?, RxViewModel.State> ->
                when (event.second) {
                    RxViewModel.State.SUCCESS -> {
                        mMineViewModel.getSupportAlexaDevices()
                    }

                    else -> {
                        dismissLoadingDialog()
                        ToastUtils.showShort(R.string.open_fail_retry)
                    }
                }
            }
        // Opens device info with need_ota only when the lookup succeeded and returned a device,
        // passing the bean itself as DEVICE_BEAN.
        mMineViewModel.mSingleDeviceData.observe(this) { event: kotlin.Pair<Boolean, DeviceBean?> ->
            dismissLoadingDialog()
            if (event.first && event.second != null) {
                val intent = Intent(getContext(), DeviceBaseInfoActivity::class.java)
                intent.putExtra("DEVICE_BEAN", event.second)
                intent.putExtra("need_ota", true)
                getContext().startActivity(intent)
            }
        }
        // Ends the loading dialog shown by initViews, the upgrade button or getDevices, whatever
        // the state.
        mMineViewModel.alexaDevicesLiveData.observe(this, { event: Pair<RxViewModel.State, SupportAlexaDevicesResponse.DataBean> ->
            dismissLoadingDialog()
            when (event.first) {
                RxViewModel.State.SUCCESS -> {
                    // Clearing first means a response missing either map leaves an empty list,
                    // which still goes through initData.
                    devices.clear()
                    if (platform == "googlehome") {
                        if (event.second.platformLinkedDevicesMap?.googlehome != null) {
                            // Both the linked list and the firmware-not-supported list must be
                            // present; the linked devices are added first, so they come before the
                            // unsupported ones in the rows.
                            if (event.second.firmwareNotSupportDeviceInfoMap?.googlehome != null) {
                                event.second.platformLinkedDevicesMap?.googlehome?.let { devices.addAll(it) }
                                event.second.firmwareNotSupportDeviceInfoMap?.googlehome?.let { devices.addAll(it) }
                            }
                        }
                    } else {
                        if (event.second.platformLinkedDevicesMap?.alexa != null) {
                            if (event.second.firmwareNotSupportDeviceInfoMap?.alexa != null) {
                                event.second.platformLinkedDevicesMap?.alexa?.let { devices.addAll(it) }
                                event.second.firmwareNotSupportDeviceInfoMap?.alexa?.let { devices.addAll(it) }
                            }
                        }
                    }
                    initData()
                }
                // Any failed fetch falls back to the unlinked screen.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    show(1)
                }
                else -> {
                }
            }
        })
    }

    override fun initData() {
        // A status of 1 or 2 ignores the fetched devices and shows the empty screen instead.
        if (status != -1) {
            show(status)
        } else {
            if (! kiwibitEnabled) {
                // Limit the card to as many 50dp rows as fit on the screen
                val layoutParams = cd_platform.layoutParams
                // Caps the card at the number of 50dp rows that fit below 185dp of other content;
                // on an 800dp screen (800-185)/50 = 12.3, so 15 devices give 12 rows of height and
                // the rest scroll, while 5 devices give exactly 5 rows.
                val maxCounts = (DensityUtils.px2dp(DensityUtils.getScreenHeight(getContext()))-185) / 50.0
                when {
                    devices.size> maxCounts -> {
                        layoutParams.height = (Math.floor(maxCounts) * DensityUtils.dp2px(50f)).toInt()
                    }
                    else -> {
                        layoutParams.height = DensityUtils.dp2px(50f) * devices.size
                    }
                }
                cd_platform.layoutParams = layoutParams
            }
            cd_platform.visibility = View.VISIBLE
            tv_title.visibility = View.VISIBLE
            if (platform != "googlehome") {
                tv_unbind.visibility = View.VISIBLE
            }
            // Passes the activity's own list, so later position lookups in onItemChildClick index
            // into the same data the adapter shows.
            adapter.setNewData(devices)
        }
    }

    /**
     * The platform reply, when successful, is a JSON string whose loginParams object holds the
     * deep-link URLs used to hand off to the platform's app.
     */
    fun bindPlatform() {
        showLoadingDialog()
        LinkHelper.get().bindPlatform(AppContextHolder.getInstance().getmTenantId(), PlatformHelper.getPlatForm(platform), null, mAccountViewModel)
            ?.observe(this, Observer {
                dismissLoadingDialog()
                if (it.first == AccountViewModel.State.SUCCESS) {
                    // An empty successful reply just closes the loading dialog and does nothing
                    // else.
                    if (it.second.isNullOrEmpty()){
                        return@Observer
                    }
                    // loginParams is turned into a string and parsed again, so it may arrive
                    // either as a nested object or as a JSON string.
                    val data = JSON.parseObject(it.second)
                    val loginParamsObject = JSON.parseObject(data.get("loginParams").toString())
                    val lwaLoginUrl = loginParamsObject.get("lwaLoginUrl")
                    val alexaAppSkillLinkUrl = loginParamsObject.get("alexaAppSkillLinkUrl")
                    val googleDeepLinkUrl = loginParamsObject.get("googleDeepLinkUrl")
                    // The Alexa app-to-app link needs both the skill link URL and the LWA login
                    // URL; with only one of them present nothing is opened for Alexa.
                    if (null != lwaLoginUrl && null != alexaAppSkillLinkUrl) {
                        LinkHelper.get()
                            .openAlexaAppToAppUrl(this, alexaAppSkillLinkUrl.toString(), lwaLoginUrl.toString())
                    }
                    // Checked independently, so a reply that carries all three URLs opens both the
                    // Alexa and the Google flows.
                    if (null != googleDeepLinkUrl) {
                        LinkHelper.get()
                            .openGoogleHomeAppToAppUrl(this, googleDeepLinkUrl.toString())
                    }
                } else {
                    ToastUtils.showShort(R.string.error_no_net)
                }

            })
    }

    fun showUnbindDialog() {
        val commonCornerDialog = CommonCornerDialog(this)
        commonCornerDialog.setCanceledOnTouchOutside(false)
        commonCornerDialog.setTitleText(R.string.b_page_alexa_unlink_popup_title)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.b_page_alexa_link_failed_popup_btn)
            .setLeftClickListener { commonCornerDialog.dismiss() }
            .setRightClickListener { unbindPlatform(commonCornerDialog) }
        if (kiwibitEnabled) {
            commonCornerDialog.setMessage(BaseCoreSwap.resConfig(R.string.b_page_alexa_unlink_popup_desc).configAppName())
        } else{
            commonCornerDialog.setMessage(R.string.alexa_auth_cancel_pop_window_text)
        }
        commonCornerDialog.show()
    }

    /**
     * The dialog closes right after the request is sent; the outcome is reported only by toast.
     */
    fun unbindPlatform(dialog: CommonCornerDialog) {
        showLoadingDialog()
        LinkHelper.get().unBind(AppContextHolder.getInstance().getmTenantId(), PlatformHelper.getPlatForm(platform), null, mAccountViewModel)?.observe(this, Observer {
            dismissLoadingDialog()
            if (it.first == AccountViewModel.State.SUCCESS) {
                ToastUtils.showShort(R.string.alexa_auth_cancel_succeed_toast)
                // Switches straight to the unlinked screen without fetching the devices again.
                show(1)
                // Broadcasts an empty payload under the EVENT_AVLINKAGE_UNBIND tag to RxBus
                // subscribers that react to the unlink.
                RxBus.getDefault().post("", "EVENT_AVLINKAGE_UNBIND")
            } else {
                ToastUtils.showShort(R.string.alexa_auth_cancel_failed_toast)
            }
        })
        dialog.dismiss()
    }

    fun showHelpArticles() {
        LogUtils.i("PlatformActivity", article.toString())
        WebViewManager.getInstance().showArticles(this, article)
    }

    /**
     * The result lands in the mSingleDeviceData observer, which closes the loading dialog and
     * opens device info.
     */
    fun getDevices(sn: String) {
        showLoadingDialog()
        mMineViewModel.getSingleDevice(sn)
    }

    /**
     * Relies on initIntentData having set titleResId first.
     */
    override fun getToolBarTitle(): String {
        return getString(titleResId)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (view.id == R.id.tv_alexa_upgrade) {
            showLoadingDialog()
            // Uses the row index against the activity's list, and an empty string when the device
            // has no serial number.
            mViewModel.undistracted(devices[i].serialNumber?:"", videoCodec)
        }
    }

    /**
     * Status 1 resets the help article and message to the unlinked case and hides the device card,
     * title and unbind button.
     */
    fun show(status: Int) {
        if (status == 1) {
            if (platform == "googlehome") {
                article = WebViewManager.Article.GOOGLE_NO_BIND
                tv_empty.text = this.getString(R.string.not_account_google_tips1)
            } else {
                article = WebViewManager.Article.ALEXA_NO_BIND
                tv_empty.text = this.getString(R.string.not_account_alexa_tips1)
            }
            cd_platform.visibility = View.GONE
            tv_title.visibility = View.GONE
            tv_unbind.visibility = View.GONE
        }
            // Status 2 swaps in the no-devices article and message and leaves the bind button as
            // it was; every other status, 1 and 0 included, shows the bind button and the second
            // hint line.
            if (status == 2) {
                if (platform == "googlehome") {
                    article = WebViewManager.Article.GOOGLE_NO_DEVICES
                    tv_empty.text = this.getString(R.string.nocamera_spt_google)
                } else {
                    article = WebViewManager.Article.ALEXA_NO_DEVICES
                    tv_empty.text = this.getString(R.string.nocamera_spt_alexa)
                }
            } else {
                tv_bind_alexa.visibility = View.VISIBLE
                tv_empty1.visibility = View.VISIBLE
            }
        // Runs for every status, so the empty message and image are always visible after show,
        // with the two extra views only in the kiwibitEnabled build.
        tv_empty.visibility = View.VISIBLE
        iv_empty.visibility = View.VISIBLE
        if (kiwibitEnabled){
            tv_empty_title.visibility = View.VISIBLE
            iv_empty_kb.visibility = View.VISIBLE
        }

    }

}

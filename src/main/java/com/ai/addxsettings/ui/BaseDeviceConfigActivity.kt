/*
 * Base screen for device settings. It reads the device from the launching intent and shows the
 * cached config at once. It then fetches the config, and optionally the device attributes, and
 * redraws through the subclass's updateUi. Subclasses choose the start-up work through the three
 * should... hooks and react to attribute writes through updateUIAfterAttributeChange once they
 * call observeAttributeUpdate. The device must be assigned before the setting helper or any fetch
 * is used, and it is kept awake from onStart to onStop.
 */
package com.ai.addxsettings.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.KeepAliveViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.settingcore.DeviceSettingCore
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.kanyun.kace.AndroidExtensionsBase

abstract class BaseDeviceConfigActivity : BaseToolBarActivity(), AndroidExtensions {

    /**
     * Assigned in setupStatusBar; reading it before then throws, because it is lateinit.
     */
    open lateinit var device: DeviceBean
    var isApConn = false
    open lateinit var config: DeviceConfigBean

    var isLoadComplete = false

    private val deviceConfigViewModelHolder = lazy {
        ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
    }

    private val keepAliveViewModelHolder = lazy {
        ViewModelUtils.get(KeepAliveViewModel::class.java, this)
    }

    open val deviceConfigViewModel
        get() = deviceConfigViewModelHolder.value

    private val deviceSettingHelperHolder = lazy {
        // Built once, on first access, with whatever device holds at that moment, so a later
        // reassignment of device is not seen by the helper.
        DeviceSettingHelper(device, this, deviceConfigViewModel)
    }

    open val deviceSettingHelper
        get() = deviceSettingHelperHolder.value


    @CallSuper
    override fun setupStatusBar(savedInstanceState: Bundle?) {
        super.setupStatusBar(savedInstanceState)
        // A missing DEVICE_BEAN extra gives an empty DeviceBean instead of a crash. Its null
        // serialNumber then makes getCacheConfig return a blank config.
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean? ?: DeviceBean()
        config = getCacheConfig()
    }

    fun getCacheConfig(): DeviceConfigBean {
        // Without a serial number there is no cache key, so a fresh default config is returned.
        return if (device.serialNumber == null) {
            DeviceConfigBean()
        } else {
            com.ai.addxbase.getCacheConfig(device.serialNumber ?: "")
        }
    }

    @CallSuper
    open fun loadDeviceConfigAndUpdateUI() {
        showLoadingDialog()
        deviceConfigViewModel.fetchDeviceConfig(this.tag, device.serialNumber ?: "")
        // The result is a pair whose second item is the request state. Only SUCCESS triggers a
        // redraw, while both error states just close the dialog opened above.
        deviceConfigViewModel.fetchConfigLiveData.observe(this) {
            // a missing state is handled as an error
            when (it.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.SUCCESS -> {
                    dismissLoadingDialog()
                    // The config is read back from the cache rather than taken from the LiveData
                    // value, and updateUi then draws from it.
                    config = getCacheConfig()
                    updateUi()
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    dismissLoadingDialog()
                }
                else -> {

                }
            }
        }
    }

    @CallSuper
    open fun observeAttributeUpdate(){
        // The first item names the attribute being written. LOADING maps to the loading flag, a
        // failure maps to the error flag plus a retry toast, and SUCCESS sets neither flag.
        deviceConfigViewModel.updateAttributesData.observe(this) { args ->
            when (args.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> updateUIAfterAttributeChange(args.first, loading = true)

                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateUIAfterAttributeChange(args.first, error = true)
                }

                RxViewModel.State.SUCCESS -> {
                    updateUIAfterAttributeChange(args.first)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to redraw the control for the named
     * attribute.
     */
    open fun updateUIAfterAttributeChange(attribute: String?, loading: Boolean = false, error: Boolean = false) {

    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing first lets the screen show the cached config while the fetch below is still
        // running.
        if (shouldUpdateUiOnCreate()) {
            updateUi()
        }
        if (shouldLoadDeviceConfigOnCreate()) {
            loadDeviceConfigAndUpdateUI()
        }
        if (shouldLoadDeviceAttributeOnCreate()) {
            showLoadingDialog()
            // Attributes load only for subclasses that return true from the hook, and the callback
            // receives this activity.
            DeviceSettingCore.getInstance()
                .getDeviceAttributes(device.serialNumber ?: "", DeviceAttributesCallback(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading dialog still open if the activity ends before a request finishes.
        dismissLoadingDialog()
    }

    open fun shouldLoadDeviceConfigOnCreate(): Boolean{
        return true
    }

    open fun shouldUpdateUiOnCreate(): Boolean{
        return true
    }

    open fun shouldLoadDeviceAttributeOnCreate(): Boolean{
        return false
    }

    abstract fun updateUi()

    /** Builds the screen's setting groups; runs within onCreate, before the first updateUi. */
    open fun initCommands() {
    }

    override fun init() {
        super.init()
        initCommands()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with sleepDevice in onStop, so the keep-alive spans only the started period.
        keepAliveViewModelHolder.value.keepAliveForSetting(tag,device)
    }

    override fun onStop() {
        keepAliveViewModelHolder.value.sleepDevice(tag,device)
        // onCleared is invoked directly on every stop, not only when the activity finishes.
        deviceConfigViewModel.onCleared()
        super.onStop()
    }

    // 打点事件
    fun statisticSwitch(key: String, value: Boolean) {
    }

    fun statisticValue(key: String, value: String) {
    }

    private val viewFinder = AndroidExtensionsImpl()

    /**
     * Final, so every lookup goes through the single shared viewFinder.
     */
    final override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return viewFinder.findViewByIdCached(owner, id, viewClass)
    }
}

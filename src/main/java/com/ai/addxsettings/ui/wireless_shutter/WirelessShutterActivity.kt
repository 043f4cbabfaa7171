/*
 * Shows the wireless shutter remote settings screen: an on/off switch, a shutter mode picker, a
 * burst duration picker and a test action. initView walks the shared DeviceAttributes modifiable
 * list, stores each matching Modifiable in modifiablesByName and applies its current value. The
 * click listeners look entries up in that map, keep the chosen raw value in the view's tag and
 * send it through deviceConfigViewModel.updateAttributes. When the base class reports the change
 * through updateUIAfterAttributeChange, the tag is read back to refresh the UI, or the switch is
 * reset. A listener does nothing until initView has registered its attribute.
 */
package com.ai.addxsettings.ui.wireless_shutter

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.StateUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.databinding.ActivityWirelessShutterBinding
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.BaseDeviceConfigActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.settingcore.model.response.DeviceAttributesResponse

class WirelessShutterActivity : BaseDeviceConfigActivity() {

    private lateinit var mBinding: ActivityWirelessShutterBinding
    private val viewModel: WirelessShutterViewModel by lazy {
        ViewModelUtils.get(WirelessShutterViewModel::class.java, this)
    }

    /**
     * Filled only by registerAndda, keyed by attribute name. If the device list has no
     * "shutterMode" entry, for example, tapping the mode item does nothing because the lookup
     * returns null.
     */
    private val modifiablesByName: MutableMap<String, DeviceAttributesResponse.Modifiable> = mutableMapOf()

    private val deviceSerialNo: String by lazy {
        // Falls back to an empty string when the extra is absent; the value is only passed to
        // testShutter.
        intent.getStringExtra("DEVICE_SERIAL_NO") ?: ""
    }

    override fun getToolBarTitle(): String = resources.getString(R.string.Setting_Shutter_Remote_Title)

    override fun setupToolBar() {
        super.setupToolBar()
        // Sets 16dp start and end padding on the toolbar and keeps its existing top and bottom
        // padding.
        myToolBar.setPaddingRelative(com.belvovia.common.utils.DensityUtils.dp2px(16f), myToolBar.paddingTop, com.belvovia.common.utils.DensityUtils.dp2px(16f), myToolBar.paddingBottom)
    }

    override fun addListeners() {
        observeAttributeUpdate()
        // An update is sent only if the switch attribute was registered in initView. The new state
        // is kept in the switch's tag before the request goes out.
        mBinding.remoteSwitch.setOnCheckedChangeListener { _, isChecked ->
            modifiablesByName["shutterRemoteFeatureSwitch"]?.let { switchModifiable ->
                mBinding.remoteSwitch.tag = isChecked
                deviceConfigViewModel.updateAttributes(
                    switchModifiable.name,
                    isChecked
                )
            }
        }
        mBinding.shutterModeItem.setOnClickListener {
            modifiablesByName["shutterMode"]?.let { shutterModeModifiable ->
                showOptionsDialog(
                    modifiable = shutterModeModifiable,
                    itemClickListener = object : CommonBottomDialog.ItemClickListener {
                        override fun onItemClick(index: Int, desc: String) {
                            // The tag holds the raw option rather than the display label, so
                            // updateUIAfterAttributeChange can use it as a shutterModeMap key. The
                            // index matches because showOptionsDialog builds its labels in the
                            // same order as options.
                            mBinding.shutterModeItem.tag =
                                shutterModeModifiable.options?.get(index)
                            deviceConfigViewModel.updateAttributes(
                                shutterModeModifiable.name,
                                shutterModeModifiable.options?.get(index)
                            )
                        }
                    }
                )
            }
        }
        mBinding.burstDurationItem.setOnClickListener {
            modifiablesByName["burstShootDuration"]?.let { burstDurationModifiable ->
                showOptionsDialog(
                    modifiable = burstDurationModifiable,
                    itemClickListener = object : CommonBottomDialog.ItemClickListener {
                        override fun onItemClick(index: Int, desc: String) {
                            // Same pattern as the shutter mode picker: the raw option at the
                            // tapped index is kept in the tag and also sent as the new value.
                            mBinding.burstDurationItem.tag =
                                burstDurationModifiable.options?.get(index)
                            deviceConfigViewModel.updateAttributes(
                                burstDurationModifiable.name,
                                burstDurationModifiable.options?.get(index)
                            )
                        }
                    }
                )
            }
        }
        mBinding.extraText.setOnClickListener {
            showLoadingDialog()
            // The loading dialog is dismissed inside the callback before the resulting state is
            // passed to StateUtils for error handling.
            viewModel.testShutter(deviceSerialNo) { state ->
                dismissLoadingDialog()
                StateUtils.handleStateError(state)
            }
        }
    }

    private fun showOptionsDialog(
        modifiable: DeviceAttributesResponse.Modifiable,
        itemClickListener: CommonBottomDialog.ItemClickListener
    ) {
        // Labels are added in options order, so position i in the dialog is options[i]. A label
        // falls back to the option's toString when no text is found for it.
        val options = mutableListOf<String>()
        modifiable.options?.forEach {
            options.add(
                DeviceSettingHelper.getTextByOption(activity, modifiable.name, it.toString()).ifEmpty {
                    it.toString()
                }
            )
        }
        // The preselected entry comes from the text for the current value, without the raw-value
        // fallback used for the list.
        CommonBottomDialog.Builder(this)
            .displayedValues(options.toTypedArray())
            .selectedValue(
                DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString())
            )
            .itemClick(itemClickListener)
            .show()
    }

    /**
     * For shutterMode, the tag is applied only when the change was not reset, and it is cleared
     * afterwards in both cases so a stale choice is not reused.
     */
    override fun updateUIAfterAttributeChange(name: String?, isLoading: Boolean, isReset: Boolean) {
        when (name) {
            "shutterMode" -> {
                if (!isReset) {
                    val newValue = mBinding.shutterModeItem.tag
                    if (newValue != null) {
                        // A key that is missing from shutterModeMap yields null, and
                        // updateShutterModeUi ignores null.
                        val shutterModeInfo = viewModel.shutterModeMap[newValue as String]
                        updateShutterModeUi(shutterModeInfo)
                    }
                }
                mBinding.shutterModeItem.tag = null
            }

            "burstShootDuration" -> {
                if (!isReset) {
                    val newValue = mBinding.burstDurationItem.tag
                    if (newValue != null) {
                        val duration = newValue as String
                    }
                }
            }

            "shutterRemoteFeatureSwitch" -> {
                // Passes 1 while a request is in flight and 0 otherwise.
                mBinding.remoteSwitch.setLoadingState(if (isLoading) 1 else 0)
                // On reset the switch returns to its previous state through reset(); otherwise the
                // extra views follow the switch's checked state.
                if (isReset) {
                    mBinding.remoteSwitch.reset()
                } else {
                    setExtraViewsVisible(mBinding.remoteSwitch.isChecked)
                }
            }
        }
    }

    override fun shouldLoadDeviceConfigOnCreate(): Boolean = false

    /**
     * First shows the SINGLE_SHOT UI, then lets any registered attribute with a non-null value
     * override it.
     */
    override fun initView() {
        //No loading, just set UI initially
        viewModel.shutterModeMap
            .get("SINGLE_SHOT")
            ?.let { shutterModeInfo ->
                updateShutterModeUi(shutterModeInfo)
            }
        DeviceAttributes.INSTANCE.modifiableAttributes?.forEach {
            when (it.name) {
                "shutterMode" -> {
                    it.registerAndda { newMode ->
                        viewModel.shutterModeMap[newMode]?.let { shutterModeInfo ->
                            updateShutterModeUi(shutterModeInfo)
                        }
                    }
                }
                "burstShootDuration" -> {
                    it.registerAndda { newBurstDuration ->
                        updateShootDuration(newBurstDuration as String)
                    }
                }
                "shutterRemoteFeatureSwitch" -> {
                    it.registerAndda { isChecked ->
                        setExtraViewsVisible(isChecked as Boolean)
                    }
                }
            }
        }
    }

    // Remembers the attribute for later dialogs and applies its current value, if any
    private fun DeviceAttributesResponse.Modifiable.registerAndda(attributeChangeAction: (value: Any) -> Unit) {
        // Registering the same name again replaces the earlier entry. The action runs only when
        // the attribute already has a value.
        modifiablesByName[this.name] = this@registerAndda
        value?.let {
            attributeChangeAction.invoke(it)
        }
    }

    private fun updateShootDuration(duration: String) {
    }

    /**
     * Does nothing for null. SINGLE_SHOT hides the burst duration item and BURST_SHOT shows it;
     * both modes set the mode label and the description.
     */
    private fun updateShutterModeUi(shutterModeInfo: WirelessShutterModeInfo?) {
        shutterModeInfo?.let {
            when (it.mode) {
                ShutterMode.SINGLE_SHOT -> {
                    mBinding.shutterModeItem.descText = getString(it.modeName)
                    mBinding.descriptionText.text = getString(it.modeDescription)
                    mBinding.burstDurationItem.visibility = View.GONE
                }
                ShutterMode.BURST_SHOT -> {
                    mBinding.shutterModeItem.descText = getString(it.modeName)
                    mBinding.descriptionText.text = getString(it.modeDescription)
                    mBinding.burstDurationItem.visibility = View.VISIBLE
                    //TODO() replace with actual value
                    mBinding.burstDurationItem.descText = 5.0f.toString() + "xxxxxs"
                }
            }
        }
    }

    /**
     * Also updates the switch's checked state, so the switch and the extra views stay in step.
     */
    private fun setExtraViewsVisible(visible: Boolean) {
        // Apply the visibility to each view in the list
        listOf(
            mBinding.descriptionText,
            mBinding.extraText
        ).forEach {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
        mBinding.remoteSwitch.isChecked = visible
    }

    override fun createContentView(): View {
        // Must run before any other use of mBinding, because reading the lateinit property earlier
        // throws.
        mBinding = ActivityWirelessShutterBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun updateUi() {

    }
    //region EdgeToEdge Utility
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Pads the R.id.main view by the system bar insets and returns the insets unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
    //endregion

    companion object {
        // Index of the first (default) shutter option
        const val DEFAULT_INDEX = 0
    }
}

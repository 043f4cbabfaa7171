/*
 * Lets the user switch a device's anti-flicker on or off and choose a 50Hz or 60Hz rate. Each
 * row's tag string is the key sent with a save through the device config view model. The same key
 * comes back with each state change, so the observer can find that row and set its loading state.
 * A save sends a bean holding only the serial number and the changed field. Once a save ends,
 * whether it fails or succeeds, updateUi redraws both rows from the cached config. The static
 * helpers do the same switch handling, and open the rate picker, for code holding an activity
 * reference.
 */
package com.ai.addxsettings.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceConfigBean;
import com.ai.addxbase.DeviceConfigHelpKt;
import com.ai.addxbase.DeviceUtil;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

/** 抗闪烁*/
public class AntiFlickerActivity extends BaseDeviceConfigActivity {

    private CommonSettingItemView antiFlickerSwitch;
    private CommonSettingItemView rateItem;
    /**
     * Last cached config. It is reloaded on each updateUi and after a successful save.
     */
    private DeviceConfigBean deviceConfig;

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_anti_flicker;
    }

    @Override
    protected final void initData() {
        deviceConfig = getCacheConfig();
        antiFlickerSwitch = findViewById(R.id.switch_anti_flicker);
        // These tags are both the save keys and the handles used with findViewWithTag, so they
        // must differ from each other and stay unique under root_setting.
        antiFlickerSwitch.setTag("KEY_ANTI_FLICKER");
        rateItem = findViewById(R.id.rl_anti_flicker_rate);
        rateItem.setTag("KEY_ANTI_FLICKER_RATE");
        TextView tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setText(GlobalSwap.instance.resConfig(R.string.anti_flicker_tips).configWith(DeviceUtil.getDeviceCategray(this.device)));
    }

    @Override
    protected final void onPrepare() {
        rateItem.setOnClickListener(view -> {
            LogUtils.d(tag, StringHelpers.concat("rlAntiFlickerRate descText :", rateItem.getDescText()));
            // The picker is preselected with the row's current text, which updateUi writes as
            // "<n>Hz" so it can match "50Hz" or "60Hz".
            new CommonBottomDialog.Builder(AntiFlickerActivity.this)
                    .selectedValue(rateItem.getDescText())
                    .displayedValues(
                            new String[]{
                                    "50Hz",
                                    "60Hz"
                            })
                    .itemClick((position, desc) -> {
                        // Picking the value already shown sends no request.
                        if (!desc.equals(rateItem.getDescText())) {
                            rateItem.setDescText(desc);
                            DeviceConfigBean deviceConfigBean = new DeviceConfigBean();
                            deviceConfigBean.setSerialNumber(device.serialNumber);
                            // The unit is stripped before parsing, so "60Hz" becomes 60. A desc
                            // without a plain number before "Hz" would throw
                            // NumberFormatException.
                            deviceConfigBean.setAntiflicker(rateItem.getDescText() == null ? null : Integer.parseInt(rateItem.getDescText().replace("Hz", "")));
                            getDeviceConfigViewModel().setDeviceConfig((String) rateItem.getTag(), deviceConfigBean);
                            statisticValue("device_alarm_params", desc);
                        }
                    })
                    .show(antiFlickerSwitch);
        });

        antiFlickerSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // isPressed filters out changes made in code, such as setSwitchCheck in updateUi, so
            // only a user tap sends a save.
            if(compoundButton.isPressed()){
                antiFlickerSwitch.setSwitchCheck(isChecked);
                if (isChecked) {
                    rateItem.setVisibility(View.VISIBLE);
                } else {
                    rateItem.setVisibility(View.GONE);
                }
                DeviceConfigBean deviceConfigBean = new DeviceConfigBean();
                deviceConfigBean.setSerialNumber(device.serialNumber);
                // The saved value is read back from the switch after it is set, giving 1 for on
                // and 0 for off.
                deviceConfigBean.setAntiflickerSwitch(antiFlickerSwitch.isSwitchCheck() ? 1 : 0);
                getDeviceConfigViewModel().setDeviceConfig((String) antiFlickerSwitch.getTag(), deviceConfigBean);
            }
        });
        getDeviceConfigViewModel().getSetConfigLiveData().observe(this, it -> {
            // it.first is the tag key given to setDeviceConfig and it.second is the request state.
            // States not listed here are ignored.
            switch (it.second){
                case LOADING:
                    // findViewWithTag searches under root_setting for the row whose tag equals the
                    // key, and loading state 1 marks it busy.
                    CommonSettingItemView targetItem = findViewById(R.id.root_setting).findViewWithTag(it.first);
                    targetItem.setLoadingState(1);
                    break;
                case ERROR:
                case NET_ERROR:
                    ToastUtils.showShort(R.string.network_error);
                    CommonSettingItemView targetItem1 = findViewById(R.id.root_setting).findViewWithTag(it.first);
                    targetItem1.setLoadingState(0);
                    // A failed save leaves the cache as it was, so this redraw puts the switch and
                    // rate back to the last confirmed values.
                    updateUi();
                    break;
                case SUCCESS:
                    // The cache is read here before updateUi, which reads it again itself.
                    deviceConfig = getCacheConfig();
                    CommonSettingItemView targetItem2 = findViewById(R.id.root_setting).findViewWithTag(it.first);
                    targetItem2.setLoadingState(0);
                    updateUi();
                    break;
            }
        });
    }

    @Override
    public final void updateUi() {
        // Read again from the cache, which the screen's config fetch and a saved change refresh.
        deviceConfig = getCacheConfig();
        // With no cached config the rows keep whatever they show now.
        if(deviceConfig == null){
            return;
        }
        boolean isAntiFlickerSwitchOpened = DeviceConfigHelpKt.isAntiFlickerOpen(deviceConfig);
        antiFlickerSwitch.setSwitchCheck(isAntiFlickerSwitchOpened);

        if (isAntiFlickerSwitchOpened) {
            rateItem.setVisibility(View.VISIBLE);
        } else {
            rateItem.setVisibility(View.GONE);
        }
        // A cached value of 50 shows as "50Hz", the same form as the picker entries.
        rateItem.setDescText(deviceConfig.getAntiflicker() + "Hz");
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.anti_flicker);
    }

    /** The anti-flicker switch changed: a user press saves it and shows or hides the rate row. */
    static void onSwitchChanged(AntiFlickerActivity activity, CompoundButton compoundButton, boolean isChecked) {
        // A null button, or a change not made by a press, sends nothing.
        if (compoundButton != null && compoundButton.isPressed()) {
            activity.antiFlickerSwitch.setSwitchCheck(isChecked);
            activity.rateItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            DeviceConfigBean deviceConfigBean = new DeviceConfigBean();
            deviceConfigBean.setSerialNumber(activity.device.serialNumber);
            deviceConfigBean.setAntiflickerSwitch(activity.antiFlickerSwitch.isSwitchCheck() ? 1 : 0);
            activity.getDeviceConfigViewModel().setDeviceConfig((String) activity.antiFlickerSwitch.getTag(), deviceConfigBean);
        }
    }

    /** Opens the 50Hz/60Hz picker, as a tap on the rate row does. */
    static void showRateDialog(AntiFlickerActivity activity) {
        // performClick runs the listener set in onPrepare, so this opens the picker only after
        // onPrepare has run.
        activity.rateItem.performClick();
    }
}

/*
 * Lets the user pick the language of one device from the languages its cached config reports as
 * supported, and submits the choice through the shared device-config view model. The device comes
 * from the DEVICE_BEAN intent extra, and updateUi rebuilds the list from the cached config each
 * time, checking the language stored there. saveLanguage sends only the serial number and the
 * language. handleSetConfigResult turns each request state into a loading dialog, an error toast
 * with the list redrawn, or result code 1006 followed by closing the screen.
 */
package com.ai.addxsettings.ui;

import android.os.Bundle;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.DeviceConfigBean;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxsettings.adapter.LanguageAdapter;

import java.util.Locale;

/**
 * 设置设备语言界面
 *
 */
public class DeviceLanguageSettingActivity extends BaseDeviceConfigActivity {

    private RecyclerView recyclerView;

    private LanguageAdapter languageAdapter;

    private DeviceConfigBean deviceConfig;

    private DeviceBean deviceBean;

    // 保存选中的语言，中文简体使用 "cn"
    public static void saveLanguage(DeviceLanguageSettingActivity activity) {
        // Requires that updateUi has already built languageAdapter, which happens only once a
        // cached config exists.
        Locale locale = activity.languageAdapter.getmCheckItem().locale;
        String language = locale.getLanguage().toLowerCase();
        // Only the exact Locale.CHINA (zh, CN) maps to cn; any other locale sends its lowercase
        // language code alone, so zh_TW becomes zh and en_US becomes en.
        String deviceLanguage = Locale.CHINA.equals(locale) ? "cn" : language;
        // A fresh bean carries just the serial number and language, so no other config field is
        // sent with this change.
        DeviceConfigBean bean = new DeviceConfigBean();
        bean.setSerialNumber(activity.deviceBean.serialNumber);
        bean.setDeviceLanguage(deviceLanguage);
        activity.getDeviceConfigViewModel().setDeviceConfig("KEY_LANGUAGE", bean);
    }

    // 处理设置语言的请求状态
    public static void handleSetConfigResult(DeviceLanguageSettingActivity activity, Pair pair) {
        RxViewModel.State state = (RxViewModel.State) pair.second;
        String key = (String) pair.first;
        switch (state) {
            case LOADING:
                activity.showLoadingDialog();
                break;
            case ERROR:
            case NET_ERROR:
                ToastUtils.showShort(R.string.network_error);
                activity.dismissLoadingDialog();
                // Redrawing from the cache moves the check mark back to the language stored before
                // the failed request.
                activity.updateUi();
                break;
            case SUCCESS:
                activity.deviceConfig = activity.getCacheConfig();
                activity.dismissLoadingDialog();
                activity.updateUi();
                // Returns result code 1006 with no data to the screen that started this one, after
                // the cache has been re-read.
                activity.setResult(1006, null);
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        // 初始化数据
        deviceConfig = getCacheConfig();
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_device_language_setting;
    }

    @Override
    protected final void initData() {
        getMyToolBar().setRightText(R.string.save);
        recyclerView = findViewById(R.id.rv_languages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public final void updateUi() {
        // Read again from the cache, which the screen's config fetch and a saved change refresh.
        deviceConfig = getCacheConfig();
        if (deviceConfig == null) {
            return;
        }
        languageAdapter = new LanguageAdapter(AppFuntionHelper.isKIWIBIT()? R.layout.b_item_language : R.layout.item_device_language, deviceConfig.getDeviceSupportLanguage());
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setCheckPositionByLaunguage(deviceConfig.getDeviceLanguage());
    }

    @Override
    protected final void onPrepare() {
        getMyToolBar().setOnRightClickListener(new ActionClickListener(this, 3));
        getDeviceConfigViewModel().getSetConfigLiveData().observe(this, new LanguageChangeObserver(this, 1));
    }

    @Override
    public String getToolBarTitle() {
        return GlobalSwap.instance.resConfig(R.string.device_language).configByDevice(deviceBean);
    }
}

/*
 * Lets the user flip a camera's picture with a switch while a live preview plays. initData reads
 * the cached config and starts the preview after a short delay, and updateUi sets the switch from
 * the cached mirrorFlip value. A user press on the switch sends the new value through the config
 * view model, and onUpdateState redraws when that request ends. The preview stops on pause and on
 * the "event_stop_all_player" bus event, and resumes if it was playing. flipDirection,
 * mirrorFlipped and leaveMode feed the tracking events.
 */
package com.ai.addxsettings.ui;

import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.Lifecycle;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.DeviceConfigBean;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.NoControlAddxVideoView;
import com.ai.settingcore.DeviceSettingCore;
import com.blankj.rxbus.RxBus;

import track.TrackManager;

public class SetupActivity extends BaseDeviceConfigActivity {

    private CommonSettingItemView mirrorSwitch;
    private NoControlAddxVideoView videoView;
    /**
     * "up" or "down", following the switch; read only by the tracking calls.
     */
    private String flipDirection = "up";

    private DeviceConfigBean deviceConfig;
    Boolean mirrorFlipped = false;
    String leaveMode = "leave";

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_setup;
    }

    @Override
    protected final void initData() {
        // May be null; updateUi checks for that before reading it.
        deviceConfig = getCacheConfig();

        mirrorSwitch = findViewById(R.id.setup_switch);
        mirrorSwitch.setTag("KEY_VIDEO_REVERSE_SWITCH");
        videoView = findViewById(R.id.setup_videoview);
        DeviceBean deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");

        if (videoView != null) {

            videoView.init(this, deviceBean, new SetupPlayCallback(this));
            videoView.findViewById(R.id.tv_download_speed).setVisibility(View.GONE);
            // Playback starts 400 ms later through startPlayRunnable; onDestroy removes the
            // runnable so it cannot run after the screen closes.
            mainHandler.postDelayed(startPlayRunnable, 400);

        }
    }

    @Override
    public final void updateUi() {
        // Read again from the cache, which the screen's config fetch and a saved change refresh.
        deviceConfig = getCacheConfig();
        DeviceConfigBean config = deviceConfig;
        if (config == null) {
            return;
        }
        // A null value or any value other than 1 counts as not flipped, so 0 and 2 both leave the
        // switch off.
        Integer value = deviceConfig.getMirrorFlip();
        boolean isSwitchChecked = false;
        if (value != null) {
            isSwitchChecked = value == 1;
        }
        updateFlipState(isSwitchChecked);
        updateSwitchTip();
    }

    final static void onUpdateState(SetupActivity activity, Pair invoke) {
        // Results that arrive while the screen is not resumed are dropped, so no loading state or
        // toast is shown in the background.
        if (activity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        RxViewModel.State state = (RxViewModel.State) invoke.second;
        switch (state) {
            case LOADING:
                activity.mirrorSwitch.setLoadingState(1);
                break;
            case ERROR:
            case NET_ERROR:
                com.ai.addxbase.util.ToastUtils.showShort(R.string.network_error);
                activity.mirrorSwitch.setLoadingState(0);
                activity.updateUi();
                break;
            case SUCCESS:
                // The cache is reloaded before redrawing so the switch shows the saved value.
                activity.deviceConfig = activity.getCacheConfig();
                activity.mirrorSwitch.setLoadingState(0);
                activity.updateUi();
        }
    }

    private void updateFlipState(boolean isChecked) {
        flipDirection = isChecked ? "down" : "up";
        mirrorSwitch.setSwitchCheck(isChecked);
        Object[] objects = {"onVideoReverseSwitchChanged----" + isChecked};
        LogUtils.d(tag, objects);
    }

    @Override
    protected final void onPrepare() {
        mirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a touch, so setSwitchCheck called from updateUi does
                // not send a request back.
                if (buttonView.isPressed()) {
                    updateFlipState(isChecked);
                    DeviceConfigBean deviceConfigBean = new DeviceConfigBean();
                    deviceConfigBean.setSerialNumber(device.serialNumber);
                    deviceConfigBean.setMirrorFlip(mirrorSwitch.isSwitchCheck() ? 1 : 0);
                    // The switch tag "KEY_VIDEO_REVERSE_SWITCH" is passed as the key, and the bean
                    // carries only the serial number and the flip value 1 or 0.
                    getDeviceConfigViewModel().setDeviceConfig((String) mirrorSwitch.getTag(), deviceConfigBean);
                    TrackManager.getInstance().getTrackInstance(SettingsTrack.SetupTrack.class).trace("recordSetupVideoFlipClick", mirrorFlipped, leaveMode, flipDirection);
                }
            }
        });
        getDeviceConfigViewModel().getSetConfigLiveData().observe(this,
                pair -> SetupActivity.onUpdateState(this, pair));
        // Registered against this activity and removed by unregister in onDestroy.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                stopPlayer();
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.rotate_image);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacks(startPlayRunnable);
        RxBus.getDefault().unregister(this);
        TrackManager.getInstance().getTrackInstance(SettingsTrack.SetupTrack.class).trace("recordSetupShow", mirrorFlipped, leaveMode, flipDirection);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        if (videoView != null) {
            // savePlayState records that playback was running, so onResume restarts it only in
            // that case.
            if (videoView.isPlaying() || videoView.isPrepareing()) {
                videoView.savePlayState();
                videoView.stopPlay();
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (videoView != null) {
            if (videoView.savePlayStatePlayingOrPrepareing()) {
                if (!videoView.isPlaying() && !videoView.isPrepareing()) {
                    videoView.startPlay();
                }
            }
        }
    }

    /**
     * Stops only a playing or preparing preview, first setting the stop type to "doorbell_stop".
     */
    public void stopPlayer() {
        if (videoView.isPlaying() || videoView.isPrepareing()) {
            Object[] objects = {"doorbell_stop----stopPlay"};
            LogUtils.d(tag, objects);
            videoView.setMStopType("doorbell_stop");
            videoView.stopPlay();
        }
    }

    /** Reloads the device config (light and flip values) once the preview plays. */
    void queryLight() {
        loadDeviceConfigAndUpdateUI();
    }

    /** Reloads the device attributes, which carry the white-light mode. */
    void queryWhiteLightMode() {
        if (device.serialNumber != null) {
            DeviceSettingCore.getInstance().getDeviceAttributes(device.serialNumber, new DeviceAttributesCallback(this));
        }
    }

    /** The mirror switch changed: a user press saves the new flip state (as the switch's own listener). */
    static void onSwitchChanged(SetupActivity activity, CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null && buttonView.isPressed()) {
            activity.updateFlipState(isChecked);
            DeviceConfigBean deviceConfigBean = new DeviceConfigBean();
            deviceConfigBean.setSerialNumber(activity.device.serialNumber);
            deviceConfigBean.setMirrorFlip(activity.mirrorSwitch.isSwitchCheck() ? 1 : 0);
            activity.getDeviceConfigViewModel().setDeviceConfig((String) activity.mirrorSwitch.getTag(), deviceConfigBean);
        }
    }

    private Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            videoView.startPlay();
        }
    };

    /**
     * The tip is shown for flip value 1 and hidden otherwise, but only while the preview plays;
     * when it does not play, the tip keeps its current visibility. Reads deviceConfig, so call
     * this only once that field is non-null.
     */
    void updateSwitchTip() {
        Integer mirrorFlip = deviceConfig.getMirrorFlip();
        boolean isFlip = mirrorFlip != null && mirrorFlip == 1;
        if (videoView != null && videoView.isPlaying()) {
            if (isFlip) {
                findViewById(R.id.switch_tip).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.switch_tip).setVisibility(View.GONE);
            }
        }
    }
}

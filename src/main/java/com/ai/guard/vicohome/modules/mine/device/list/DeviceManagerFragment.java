/*
 * Shows one category of the user's devices in a pull-to-refresh list, chosen by the Type passed
 * through createInstance's arguments. ADMIN and SHARE pages ask the camera view model for the
 * device list, and updateDeviceList keeps only the devices whose admin id does or does not match
 * the current user. WIFI_AP pages read the locally held hotspot devices and cannot be pulled to
 * refresh. A load starts each time onVisible or onVisibleFragmentResume runs, and DELETE_DEVICE
 * and RENAME_DEVICE bus events patch the shared devices list in place. The bottom text starts the
 * add flow for the page's type, and the empty view shows the retry control and the error states.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseFragment;
import com.ai.addxbase.mvvm.CameraViewModel;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.blankj.rxbus.RxBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_device_manager;
    }


    private CameraViewModel viewModel;
    private CustomerRecycleView refreshView;
    /**
     * Backing list handed to the adapter by reference, so clearing or adding here and then
     * notifying the adapter updates the rows; item i is adapter position i, which onItemClick and
     * the bus handlers rely on.
     */
    ArrayList devices;
    DeviceManagerAdapter adapter;
    /**
     * Restored from the TYPE argument in onViewCreated; it selects the data source, the filter and
     * the add flow.
     */
    private Type type;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView errorTips;
    /**
     * Empty-state text as inflated from the layout, saved so that a successful load can put it
     * back after an error message replaced it.
     */
    private CharSequence emptyTips;
    /**
     * Pending post that shows the refresh spinner; it is removed before each new load and in
     * onDestroy so it cannot fire late.
     */
    private Runnable timeoutTask;
    private TextView bottomText;

    /**
     * Stores the type as its enum name; onViewCreated turns it back with Type.valueOf, so the two
     * must agree.
     */
    public static DeviceManagerFragment createInstance(Type type) {
        DeviceManagerFragment deviceManagerFragment = new DeviceManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type.name());
        deviceManagerFragment.setArguments(bundle);
        return deviceManagerFragment;
    }

    /**
     * Hotspot pages come from a local list, so they get no pull gesture, no retry control and no
     * view-model load.
     */
    private boolean isPullRefreshEnabled() {
        return type != Type.WIFI_AP;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the DELETE_DEVICE and RENAME_DEVICE subscriptions made in onViewCreated.
        RxBus.getDefault().unregister(this);
        if (timeoutTask != null) {
            refreshView.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes devices directly, which holds because the adapter was built on this
        // same list.
        DeviceSettingActivity.Companion.startSetting(requireActivity(), (DeviceBean) devices.get(position));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelUtils.get(CameraViewModel.class, this);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            type = Type.valueOf(arguments.getString("TYPE"));
        }
        devices = new ArrayList();

        refreshView = (CustomerRecycleView) view.findViewById(R.id.crv_device);
        bottomText = view.findViewById(R.id.bottom_text);
        if (isPullRefreshEnabled()) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        final RecyclerView recyclerView = (RecyclerView) refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DeviceManagerAdapter(R.layout.item_device_manager, devices);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        emptyView = View.inflate(getContext(), R.layout.layout_device_manager_empty_view, null);
        emptyIcon = emptyView.findViewById(R.id.iv_error_icon);
        errorTips = emptyView.findViewById(R.id.tv_error_tips);
        emptyTips = errorTips.getText();
        final ViewGroup retryView = (ViewGroup) emptyView.findViewById(R.id.ll_error_retry);
        // Hotspot pages cannot refresh, so the retry control is hidden but keeps its space
        // (INVISIBLE, not GONE).
        if (!isPullRefreshEnabled()) {
            retryView.setVisibility(View.INVISIBLE);
        }
        emptyIcon.setImageResource(R.mipmap.error_device_list_empty);
        // Retry goes through retryRefresh, which resets the header and then shows the refresh
        // spinner on the next message-queue pass.
        retryView.setOnClickListener(v -> retryRefresh(DeviceManagerFragment.this));
        adapter.setEmptyView(emptyView);
        adapter.setDeviceType(type);
        adapter.setOnItemClickListener(this);
        // Label for the add button; each of the three types has its own string.
        switch (type) {
            case ADMIN:
                bottomText.setText(R.string.add_device_WiFi);
                break;
            case WIFI_AP:
                bottomText.setText(R.string.add_device_AP);
                break;
            case SHARE:
                bottomText.setText(R.string.add_device_shared);
                break;
        }
        if (isPullRefreshEnabled()) {
            refreshView.setOnRefreshListener(new DeviceListRefreshListener(this));
        }
        bottomText.setOnClickListener(v -> {
            DeviceManagerFragment.startAddDevice(DeviceManagerFragment.this);
        });

        // Removes the first row whose serial number matches the deleted device and animates only
        // that row; when nothing matches, the list is left unchanged.
        RxBus.getDefault().subscribe(this, "DELETE_DEVICE", new RxBus.Callback<DeviceBean>() {
            @Override
            public void onEvent(DeviceBean deviceBean) {
                if (devices == null) {
                    return;
                }
                if (deviceBean == null) {
                    return;
                }
                for (int i = 0; i < devices.size(); i++) {
                    if (((DeviceBean) devices.get(i)).serialNumber.equals(deviceBean.serialNumber)) {
                        devices.remove(i);
                        adapter.notifyItemRemoved(i);
                        return;
                    }
                }
            }
        });

        // Copies only the new name into the matching stored device and redraws that single row;
        // other fields of the event object are ignored.
        RxBus.getDefault().subscribe(this, "RENAME_DEVICE", new RxBus.Callback<DeviceBean>() {
            @Override
            public void onEvent(DeviceBean deviceBean) {
                if (devices == null) {
                    return;
                }
                if (deviceBean == null) {
                    return;
                }
                for (int i = 0; i < devices.size(); i++) {
                    if (((DeviceBean) devices.get(i)).serialNumber.equals(deviceBean.serialNumber)) {
                        ((DeviceBean) devices.get(i)).deviceName = deviceBean.deviceName;
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        });
        // Tied to the view lifecycle, so results stop arriving once the view is destroyed; each
        // emission goes through updateDeviceList.
        viewModel.getListDeviceLiveData().observe(getViewLifecycleOwner(), integerListPair -> updateDeviceList(this, integerListPair));
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();
        // refreshView is null until onViewCreated has run; when set, any spinner is stopped
        // without animation as the page leaves view.
        if (refreshView != null) {
            refreshView.onRefreshCompleteNoAnim();
        }
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        // Cancels a pending spinner post and resets the header before reloading, so a tab switch
        // starts a fresh load with no spinner left over.
        if (isPullRefreshEnabled()) {
            if (refreshView != null) {
                if (timeoutTask != null) {
                    refreshView.removeCallbacks(timeoutTask);
                }
                refreshView.onRefreshCompleteNoAnim();
                loadDevices();
            }
        } else {
            // Hotspot pages reload straight from the local list each time they become visible.
            loadDevices();
        }
    }

    @Override
    protected final void onVisibleFragmentResume() {
        super.onVisibleFragmentResume();
        // Repeats onVisible's reload, first re-applying the pull-from-start mode.
        if (isPullRefreshEnabled()) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (refreshView != null) {
                if (timeoutTask != null) {
                    refreshView.removeCallbacks(timeoutTask);
                }
                refreshView.onRefreshCompleteNoAnim();
                loadDevices();
            }
        } else {
            loadDevices();
        }
    }

    /**
     * Picks the add flow by page type: hotspot binding, regular network binding, or the
     * shared-device flow.
     */
    public static void startAddDevice(DeviceManagerFragment deviceManagerFragment) {
        switch (deviceManagerFragment.type) {
            case WIFI_AP:
                ADDXBind.lanchBind(deviceManagerFragment.requireActivity(), new ADDXBind.Builder().setBindTypeConfig(ADDXBind.BindType.LOCAL_AP).withEnterSource("device_manager_ap_add"), "3");
                break;
            case ADMIN:
                ADDXBind.lanchBind(deviceManagerFragment.requireActivity(), new ADDXBind.Builder().withEnterSource("device_manager_wifi_add"), "3");
                break;
            case SHARE:
                // The KIWIBIT variant opens a Flutter page on a cached engine that is kept when
                // the activity ends, building and starting the intent from FlutterBoost's current
                // activity rather than this fragment's; otherwise the native QR scanner is opened
                // for a shared device.
                if (AppFuntionHelper.isKIWIBIT()) {
                    FlutterBoostActivity.CachedEngineIntentBuilder builder = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .destroyEngineWithActivity(false)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                            .url("AddSharedDevicesPage");
                    Intent intent = builder.build(FlutterBoost.instance().currentActivity());
                    FlutterBoost.instance().currentActivity().startActivity(intent);
                } else {
                    Intent sharedIntent = new Intent();
                    sharedIntent.putExtra("EXTRA_IS_FLOW_REGISTER", false);
                    ScanQrCodeOtherActivity.Launcher.startShareQr(deviceManagerFragment.requireActivity(), sharedIntent);
                }
                break;
        }
    }

    /**
     * Pair.first is a status code: 0 means success with the list in second, 1 selects the
     * no-network messages, and any other value selects the generic failure messages.
     */
    public static void updateDeviceList(DeviceManagerFragment deviceManagerFragment, Pair<Integer, List<DeviceBean>> integerListPair) {
        if (integerListPair.first == 0) {
            List<DeviceBean> deviceList = integerListPair.second;
            deviceManagerFragment.errorTips.setText(deviceManagerFragment.emptyTips);
            deviceManagerFragment.emptyIcon.setImageResource(R.mipmap.error_device_list_empty);
            deviceManagerFragment.devices.clear();

            for (DeviceBean deviceBean : deviceList) {
                // The ownership test decides the page: ADMIN keeps devices whose adminId equals
                // the signed-in user id, SHARE keeps the others, and a WIFI_AP page keeps none.
                // For example, with user 7 and devices whose admins are 7 and 9, ADMIN gets the
                // first and SHARE the second.
                boolean isAdmin = deviceBean.adminId == AccountManager.getInstance().getUserId();
                if (deviceManagerFragment.type == Type.ADMIN && isAdmin || deviceManagerFragment.type == Type.SHARE && !isAdmin) {
                    deviceManagerFragment.devices.add(deviceBean);
                }
            }
            if (deviceManagerFragment.adapter != null) {
                deviceManagerFragment.adapter.notifyDataSetChanged();
            }
            deviceManagerFragment.refreshView.onRefreshComplete();
        } else {
            int tips = integerListPair.first;
            // If rows are already shown, the error is only a toast and the old list stays; if the
            // list is empty, the empty view switches to the error text and icon.
            if (!deviceManagerFragment.devices.isEmpty()) {
                ToastUtils.showShort(tips == 1 ? R.string.phone_no_net : R.string.failed_to_get_information_and_try);
            } else {
                deviceManagerFragment.errorTips.setText(tips == 1 ? R.string.error_no_net : R.string.failed_information);
                deviceManagerFragment.emptyIcon.setImageResource(tips == 1 ? R.mipmap.error_network_unavailable : R.mipmap.error_failed_get_info);
            }
            // Ends the refresh on both paths so the spinner does not stay up after a result.
            deviceManagerFragment.refreshView.onRefreshComplete();
        }
    }

    final void loadDevices() {
        if (isPullRefreshEnabled()) {
            viewModel.listDevice();
        } else {
            List<DeviceBean> deviceList = APDeviceManager.getINSTANCE().getAPDeviceListExcludeIsDeleted();
            devices.clear();
            devices.addAll(deviceList);
            // setNewData hands the refilled list back to the adapter and redraws the whole list.
            adapter.setNewData(devices);
        }
    }

    public static void showRefreshing(DeviceManagerFragment fragment) {
        fragment.refreshView.setRefreshing(true);
    }

    /**
     * Resets the header first, then posts the spinner to the view's queue; the runnable is kept in
     * timeoutTask so a later load or onDestroy can cancel it.
     */
    public static void retryRefresh(DeviceManagerFragment deviceManagerFragment) {
        if (deviceManagerFragment.refreshView != null) {
            if (deviceManagerFragment.timeoutTask != null) {
                deviceManagerFragment.refreshView.removeCallbacks(deviceManagerFragment.timeoutTask);
            }
            deviceManagerFragment.refreshView.onRefreshCompleteNoAnim();
            deviceManagerFragment.timeoutTask = () -> showRefreshing(deviceManagerFragment);
            deviceManagerFragment.refreshView.post(deviceManagerFragment.timeoutTask);
        }
    }

    /**
     * Page kinds; their names are what createInstance stores in the fragment arguments.
     */
    public enum Type {
        ADMIN, WIFI_AP, SHARE
    }
}

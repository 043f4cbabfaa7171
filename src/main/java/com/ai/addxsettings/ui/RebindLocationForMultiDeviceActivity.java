/*
 * Lists the devices passed in the intent under "DEVICE_BEAN_LIST" and lets the user move each one
 * to a different location. Each row shows the device's status, icon, name and current location,
 * plus one checkable row for every other location. The location list starts empty. It is filled
 * asynchronously from DeviceLocationCore into a list that the activity and the adapter share by
 * reference, and the adapter then redraws. A location change goes through changeLocation, which
 * shows a loading dialog and passes the outcome to MoveLocationCallback.
 */
package com.ai.addxsettings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addxbase.DeviceLocationCore;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.bumptech.glide.Glide;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RebindLocationForMultiDeviceActivity extends BaseToolBarActivity {


    private RecyclerView recyclerView;
    /**
     * Raw list that receives LocationBean items. The same instance is handed to the adapter, so it
     * must be filled in place and never reassigned after initData.
     */
    private ArrayList locations;
    private ArrayList<DeviceBean> deviceBeans;
    private Adapter adapter;

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
        // The extra is read here because initData passes deviceBeans to the adapter. If the extra
        // is absent, the cast yields null.
        deviceBeans= (ArrayList<DeviceBean>) getIntent().getSerializableExtra("DEVICE_BEAN_LIST");
    }



    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_rebind_location_for_multi_device;
    }


    @Override
    protected final void initData() {
        locations=new ArrayList();
        CustomerRecycleView listView = findViewById(R.id.crv_device);
        // The wrapper view holds the actual RecyclerView, and the layout manager and adapter are
        // set on that inner view.
        recyclerView = (RecyclerView) listView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows bind at first with an empty locations list, so they show no move choices until the
        // fetch below succeeds.
        adapter = new Adapter(R.layout.item_rebind_location_for_multi_device, deviceBeans,locations,this);
        recyclerView.setAdapter(adapter);

        DeviceLocationCore.Companion.getInstance().getUserDeviceLocationList(new ResultCallback3<List<LocationBean>>() {
            @Override
            public void onSuccess(int errorCode, @NonNull String message, @Nullable List<LocationBean> locationBeans) {
                // A negative errorCode is treated as a failure even though it arrives through
                // onSuccess.
                if(errorCode<0){
                    ToastUtils.showShort(R.string.other_error_with_code);
                }else{
                    // A null or empty result leaves the list untouched and skips the redraw.
                    if(locationBeans!=null&&!locationBeans.isEmpty()){
                        locations.addAll(locationBeans);
                        // A full refresh is needed because every row's choices depend on the whole
                        // location list.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                ToastUtils.showShort(R.string.other_error_with_code);
            }
        });
    }



    public static class Adapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

        private List<LocationBean> locations;
        /**
         * Held weakly so the adapter does not keep the activity alive. convert and changeLocation
         * do nothing once the reference is cleared.
         */
        WeakReference<BaseActivity>activityRef;
        public Adapter(int layoutResId, @Nullable List<DeviceBean> data,List<LocationBean> locations, BaseActivity baseActivity) {
            super(layoutResId, data);
            this.locations = locations;
            activityRef=new WeakReference<>(baseActivity);
        }

        @Override
        protected final void convert(BaseViewHolder helper, DeviceBean item) {
            LinearLayout ll_container=helper.getView(R.id.ll_location_container);
            Activity context=activityRef.get();
            // If the activity is gone, the row is left without any binding.
            if(context==null)return;

            // Offline wins first, then awake or non-standby models count as online, and everything
            // else shows as asleep. For example, online=1, awake=0 and canStandby=true gives
            // sleep.
            if(item.online==0){
                helper.setText(R.id.tv_device_statue,R.string.offline);
                helper.setImageResource(R.id.iv_camera_statue,R.drawable.camera_statue_point_offline);
            }else if(item.awake==1||!item.getDeviceModel().canStandby){
                helper.setText(R.id.tv_device_statue,R.string.online);
                helper.setImageResource(R.id.iv_camera_statue,R.drawable.camera_statue_point_online);
            }else {
                helper.setText(R.id.tv_device_statue,R.string.sleep);
                helper.setImageResource(R.id.iv_camera_statue,R.drawable.camera_statue_point_sleep);
            }

            Glide.with(mContext)
                    .load(item.icon)
                    .placeholder(R.mipmap.ic_camera_place_holder_small)
                    .into((ImageView) helper.getView(R.id.iv_camera));
            helper.setText(R.id.tv_current_location,context.getString(R.string.current_location ,item.locationName));
            helper.setText(R.id.tv_camera_name,item.deviceName);


            // Recycled rows still hold the previous device's location views, so they are cleared
            // before new ones are added.
            ll_container.removeAllViews();
            // offer every location except the one the device is already in
            for (LocationBean location:locations){
                // The device's own location is skipped. A device in location 3, with locations 1,
                // 2 and 3 loaded, gets two choices.
                if(item.locationId!=location.getId()){
                    View locationView=View.inflate(context,R.layout.layout_location_move,null);
                    TextView tv_location_name=locationView.findViewById(R.id.tv_location_name);
                    MaterialCheckBox cb=locationView.findViewById(R.id.cb_);
                    tv_location_name.setText(location.getLocationName());
                    ll_container.addView(locationView);
                    // Clicking anywhere on the row is routed through the row's checkbox. The
                    // checkbox's state change carries this adapter, the device and the target
                    // location.
                    locationView.setOnClickListener(new CheckBoxClickListener(cb));
                    cb.setOnCheckedChangeListener(new MultiDeviceCheckListener(this,item,location,cb));
                }
            }

        }

        /**
         * Only when the activity is still alive does this show the loading dialog and send the
         * request, keyed by the device serial number and the location id. The location and
         * checkbox go to the callback.
         */
        static void changeLocation(Adapter adapter, DeviceBean deviceBean, LocationBean location,CheckBox checkBox) {
            BaseActivity baseActivity = adapter.activityRef.get();
            if (baseActivity != null) {
                baseActivity.showLoadingDialog();
                DeviceLocationCore.Companion.getInstance().setDeviceLocation(deviceBean.serialNumber, location.getId(),new MoveLocationCallback(adapter,location,checkBox));
            }
        }




    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.location_selection);
    }

}

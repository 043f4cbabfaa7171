/*
 * Shows the user's locations so that one device can be moved to another location, and opens
 * LocationActivity to create or edit locations. The list starts from a process-wide cache and is
 * then refreshed from DeviceLocationCore, and each entry is marked selected when its id equals the
 * device's locationId. A LocationDelegate chosen in onCreate supplies the layout, view setup, item
 * clicks and row styling. ViewModeDelegate selects the tapped location, while EditModeDelegate,
 * used when AppFuntionHelper.isKIWIBIT() is true, adds a toolbar Edit/Done switch under which a
 * tap opens the location for editing. A RESULT_OK result that carries a LOCATION_BEAN triggers a
 * new load.
 */
package com.ai.addxsettings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addxbase.DeviceLocationCore;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cache.CacheStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定位置的页面
 *
 */
public class RebindLocationActivity extends BaseToolBarActivity {
    /**
     * Key under which the last fetched location list is kept in CacheStore, so the list can be
     * shown before the network fetch returns.
     */
    private static final String CACHE_LOCATION_LIST = "CACHE_LOCATION_LIST";

    private CustomerRecycleView refreshView;
    private RecyclerView recyclerView;

    private DeviceBean deviceBean;

    /**
     * Starts as an empty list or the cached list; it is the list given to the adapter and the one
     * selectLocation reads by position.
     */
    ArrayList<LocationBean> locationList;
    // 进行抽离绑定位置设置的差异
    private LocationDelegate delegate;

    RebindLocationAdapter adapter;

    /**
     * Static entry point to the private loadLocations, for code outside this class that needs a
     * fresh list.
     */
    public static void reload(RebindLocationActivity activity) {
        activity.loadLocations();
    }

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
        this.locationList = new ArrayList<>();
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        // The unchecked cast assumes that whatever is stored under this key is the list that
        // loadLocations put there.
        ArrayList<LocationBean> cacheList = (ArrayList<LocationBean>) CacheStore.getInstance().get(CACHE_LOCATION_LIST);
        if (cacheList != null) {
            locationList = cacheList;
        }

        for (LocationBean bean : locationList) {
            LogUtils.d(tag, JSON.toJSONString(bean) + "  " + deviceBean.locationId);
            // Unboxing locationId requires the device to carry a non-null location id; the same
            // comparison runs on every fetched list.
            bean.setSelect(bean.getId() == deviceBean.locationId.intValue());
        }
    }

    @Override
    protected final int getLayoutId2() {
        // Reads delegate, which onCreate assigns before calling super.onCreate.
        return delegate.getLayoutId();
    }

    @Override
    protected final void initData() {
        delegate.initView();
        // The adapter shows the cached list while this fetch runs; loadLocations turns the refresh
        // indicator on, and both callbacks turn it off.
        loadLocations();
    }

    @Override
    protected final void onPrepare() {
        refreshView.setOnRefreshListener(new ItemEventListener(this, 3));
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.location);
    }

    // 加载位置列表
    private void loadLocations() {
        refreshView.setRefreshing(true);
        DeviceLocationCore.DeviceLocationCoreInstance.getInstance().getUserDeviceLocationList(new ResultCallback3<List<LocationBean>>() {
            @Override
            public void onError(int code, @Nullable String error) {
                ToastUtils.showShort(R.string.other_error_with_code);
                refreshView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int code, @NonNull String msg, @Nullable List<LocationBean> ext) {
                refreshView.onRefreshComplete();
                // A success callback with a negative code is still treated as a failure.
                if (code < 0) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }

                if (ext == null) {
                    return;
                }

                // Only a non-null successful list replaces the cache, so the next visit starts
                // from the newest list.
                CacheStore.getInstance().put(CACHE_LOCATION_LIST, ext);
                for (LocationBean bean : ext) {
                    bean.setSelect(bean.getId() == deviceBean.locationId.intValue());
                }
                // Selection flags are set before the adapter receives the list, so convert draws
                // the check mark on the matching row.
                adapter.replaceData(ext);
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; the list is reloaded only when the result carries a
        // LOCATION_BEAN, so a canceled or empty result keeps the current list.
        if (data != null && resultCode == Activity.RESULT_OK) {
            LocationBean bean = (LocationBean) data.getSerializableExtra("LOCATION_BEAN");
            if (bean == null) {
                return;
            }

            loadLocations();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The delegate is assigned before super.onCreate so that it is set before any base-class
        // setup that calls getLayoutId2 or initData, since both dereference it.
        delegate = AppFuntionHelper.isKIWIBIT() ? new EditModeDelegate() : new ViewModeDelegate();
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds what differs between the two screen modes; the activity forwards layout, view setup,
     * item clicks and row styling to it.
     */
    private interface LocationDelegate {
        int getLayoutId();
        // 进入页面需要初始化的view
        void initView();
        // 跳转创建地址页面
        void navigateToCreateLocation();
        // 点击列表
        void onLocationItemClick(int position);
        // 特殊样式配置
        void applyItemStyling(BaseViewHolder holder, LocationBean bean);
    }

    final class ViewModeDelegate implements LocationDelegate {

        @Override
        public int getLayoutId() {
            return R.layout.activity_rebind_location;
        }

        @Override
        public void initView() {
            refreshView = findViewById(R.id.crv_location);
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(null);
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            adapter = new RebindLocationAdapter(R.layout.item_rebind_location, locationList);
            recyclerView = (RecyclerView) refreshView.getRefreshableView();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // 底部添加创建位置item
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rebind_location, null, false);
            // The footer reuses the row layout but is fixed at full width and 58dp tall, with an
            // arrow icon and theme-coloured text in place of the check mark.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dp2px(58);
            view.setLayoutParams(lp);

            ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.mipmap.arrow_right_grey);
            TextView tv = view.findViewById(R.id.tv_location_name);
            tv.setText(R.string.create_location);
            tv.setTextColor(getResources().getColor(R.color.theme_color));
            view.setOnClickListener(new ActionClickListener(this, 0));
            adapter.addFooterView(view);
            adapter.setOnItemClickListener(new ItemEventListener(this, 1));
        }

        @Override
        public void navigateToCreateLocation() {
            Intent it = new Intent(RebindLocationActivity.this, LocationActivity.class);
            it.putExtra("LOCATION_ACTIVITY_FLAG", 1);
            it.putExtra("LOCATION_BEAN", deviceBean);
            it.putExtra("IS_LAST_POSITION", false);
            // Request code 1000 is shared with toLocationActivityForResult, and onActivityResult
            // treats results from both the same way.
            startActivityForResult(it, 1000);
        }

        @Override
        public void onLocationItemClick(int position) {
          selectLocation(RebindLocationActivity.this, position);
        }

        @Override
        public void applyItemStyling(BaseViewHolder holder, LocationBean data) {
            holder.setVisible(R.id.iv_edit, false);
            // The check icon shows only on the row whose bean is marked selected.
            holder.setVisible(R.id.iv_flag, data.isSelect());
        }
    }

    final class EditModeDelegate implements LocationDelegate {
        /**
         * Starts false, so the screen opens in selection mode with the toolbar showing Edit.
         */
        private boolean editMode = false;

        @Override
        public int getLayoutId() {
            return R.layout.activity_rebind_location_b;
        }

        @Override
        public void initView() {
            // 默认查看模式
            refreshView = findViewById(R.id.crv_location);
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(null);
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // 绑定toolbar 右边文本的点击事件
            getMyToolBar().setOnRightClickListener(new ViewClickListener(this, 0));
            getMyToolBar().getRightTextView().setTextColor(GlobalSwap.instance.colorInt(AppFuntionHelper.isKIWIBIT() ? R.color.primary : R.color.theme_color));
            // Runs before the adapter is created below, which is why setEditMode checks adapter
            // for null.
            setEditMode(editMode);

            adapter = new RebindLocationAdapter(R.layout.item_rebind_location, locationList);
            recyclerView = (RecyclerView) refreshView.getRefreshableView();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            TextView createTv = findViewById(R.id.tv_create_location_b);
            createTv.setOnClickListener(new ViewClickListener(this, 1));
            adapter.setOnItemClickListener(new ItemEventListener(this, 0));
        }

        @Override
        public void navigateToCreateLocation() {
            // Uses flag 3 with no bean, while the edit path passes flag 2 and the tapped location.
            toLocationActivityForResult(getContext(), 3, null, false, false);
        }

        @Override
        public void applyItemStyling(BaseViewHolder holder, LocationBean data) {
            // In edit mode every row shows the edit icon and hides the check mark, whatever is
            // selected.
            if (editMode) {
                holder.setVisible(R.id.iv_flag, false);
                holder.setVisible(R.id.iv_edit, true);
            } else {
                holder.setVisible(R.id.iv_edit, false);
                holder.setVisible(R.id.iv_flag, data.isSelect());
            }
        }

        @Override
        public void onLocationItemClick(int position) {
            if (editMode) {
                Object tag = adapter.getData().get(position);
                // The instanceof check also skips a null entry.
                if (tag instanceof LocationBean) {
                    toLocationActivityForResult(getContext(), 2, (LocationBean) tag, false, false);
                }
            } else {
                selectLocation(RebindLocationActivity.this, position);
            }
        }

        private void setEditMode(boolean edit) {
            editMode = edit;
            if (edit) { // 如果是编辑模式
                getMyToolBar().setRightText(R.string.done); // 设置右边文本为完成
            } else {
                getMyToolBar().setRightText(R.string.edit); // 否则，设置右边文本为编辑
            }

            if (adapter != null) {
                // Redrawing all rows makes convert call applyItemStyling again, so the icons
                // switch along with the mode.
                adapter.notifyDataSetChanged(); // 更新适配器
            }
        }

        /**
         * Static helper that flips the current mode, which updates the toolbar text and redraws
         * the rows.
         */
        public static void toggleEditMode(EditModeDelegate delegate) {
            // 当点击编辑按钮时，反转编辑模式
            boolean isEditMode = delegate.editMode;
            delegate.setEditMode(!isEditMode);
        }
    }

    static void selectLocation(RebindLocationActivity activity, int position) {
        // The position indexes locationList, the list the adapter was built with, and
        // LocationUpdateCallback receives the same position to handle the result.
        DeviceLocationCore.DeviceLocationCoreInstance.getInstance().setDeviceLocation(activity.deviceBean.serialNumber, activity.locationList.get(position).getId(),
                new LocationUpdateCallback(activity, position));
    }
    // 兼备 kiwibit 不同的处理方式
    public void toLocationActivityForResult(Context context, int flag, LocationBean bean, boolean isFlowRegister, boolean isLastPosition) {
        // Requires context to be an Activity, because the result comes back to it through
        // startActivityForResult with request code 1000.
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("LOCATION_ACTIVITY_FLAG", flag);
        intent.putExtra("LOCATION_BEAN", bean);
        intent.putExtra("EXTRA_IS_FLOW_REGISTER", isFlowRegister);
        intent.putExtra("IS_LAST_POSITION", isLastPosition);
        ((Activity) context).startActivityForResult(intent, 1000);
    }


    public class RebindLocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {

        public RebindLocationAdapter(int layoutResId, @Nullable List<LocationBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected final void convert(BaseViewHolder helper, LocationBean item) {
            helper.setText(R.id.tv_location_name, item.getLocationName());
            // The current delegate decides whether the check and edit icons are visible.
            delegate.applyItemStyling(helper, item);
        }
    }
}

/*
 * Screen where a device's admin sees the admin's own details and the users the device is shared
 * with, and can remove users. onCreate picks one of two screen delegates from
 * AppFuntionHelper.isKIWIBIT(). The chosen delegate gives the layout id and, in initView, builds
 * the list, adapter, header and either a share button or a footer. setupStatusBar fills device and
 * shareUsers (cached list first) and starts a load; pull-to-refresh and deletions load again
 * through loadShareUsers. The delegates write the activity's listView, adapter and recyclerView
 * fields, which onPrepare and the click handlers then use.
 */
package com.ai.addxsettings.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.DensityUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.DeviceShareInfo;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.util.ToastUtil;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.ai.devicesharecore.DeviceShareCore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cache.CacheStore;

import java.util.ArrayList;

public class DeviceSharedAdminActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener {
    public static final int DEFAULT_VALUE = 0;
    CustomerRecycleView listView;
    DeviceShareAdminAdapter adapter;
    /**
     * Raw list that is shared with the adapter. When a cache entry exists, this is the cached list
     * object itself rather than a copy.
     */
    ArrayList shareUsers;
    private RecyclerView recyclerView;
    ScreenDelegate screenDelegate;
    DeviceBean device;

    /**
     * initView must set listView and adapter before onPrepare uses them. setupAdapter and
     * handleDataLoaded may be empty.
     */
    interface ScreenDelegate {
        int getLayoutId();
        void initView();
        void setupAdapter();
        void handleDataLoaded(boolean isEmpty);
    }

    // -------------------- HEADER STYLE --------------------
    final class HeaderScreenDelegate implements ScreenDelegate {
        /** The screen, for the click listeners this delegate hands out. */
        final DeviceSharedAdminActivity activity = DeviceSharedAdminActivity.this;

        /**
         * Kept as a field so handleDataLoaded can reach the list-type icon after data loads.
         */
        private View headerView;

        @Override
        public int getLayoutId() {
            return R.layout.activity_device_share_admin;
        }

        @Override
        public void initView() {
            listView = findViewById(R.id.crv_share_list);
            listView.getLoadingLayoutProxy().setRefreshingLabel(null);
            // Refresh is pulled only from the top of the list, with no text label while
            // refreshing.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                // --- Shared users list ---
                adapter = new DeviceShareAdminAdapter(shareUsers);
                recyclerView = (RecyclerView) listView.getRefreshableView();
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // --- "Share" button ---
                findViewById(R.id.tv_share).setOnClickListener(new ShareActionClickListener(this));
                // The share button is made visible only in this style.
                findViewById(R.id.tv_share).setVisibility(View.VISIBLE);

            // --- HeaderView (admin info) ---
            headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_header_share_device_list, null, false);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            headerView.setLayoutParams(lp);

            View iv = headerView.findViewById(R.id.iv_list_type);
            // Reads shareUsers at build time, so it reflects the cached list, or an empty one if
            // there is no cache. handleDataLoaded updates it later.
            iv.setVisibility(shareUsers.isEmpty() ? View.GONE : View.VISIBLE);

            TextView tvUserName = headerView.findViewById(R.id.tv_user_name);
            TextView tvUserEmail = headerView.findViewById(R.id.tv_user_email);
            TextView tvAvatar = headerView.findViewById(R.id.tv_avatar);

            tvUserName.setText(device.adminName);
            // The avatar shows the admin name's first character, for example "A" for "Alice", and
            // is blank for a null or empty name.
            if (device.adminName != null && !device.adminName.isEmpty()) {
                String firstChar = device.adminName.substring(0, 1);
                tvAvatar.setText(firstChar);
            } else {
                tvAvatar.setText("");
            }
            tvUserEmail.setText(device.getAdminAccount());
            adapter.addHeaderView(headerView);
        }

        @Override
        public void setupAdapter() {
            // adapter already initialized in initView()
        }

        @Override
        public void handleDataLoaded(boolean isEmpty) {
            if (headerView != null) {
                headerView.findViewById(R.id.iv_list_type).setVisibility(
                        isEmpty ? View.GONE : View.VISIBLE);
            }
        }
    }

    // -------------------- FOOTER STYLE --------------------
    final class FooterScreenDelegate implements ScreenDelegate {
        /** The screen, for the click listeners this delegate hands out. */
        final DeviceSharedAdminActivity activity = DeviceSharedAdminActivity.this;

        @Override
        public int getLayoutId() {
            return R.layout.activity_device_share_admin;
        }

        @Override
        public void initView() {
            listView = findViewById(R.id.crv_share_list);
            listView.getLoadingLayoutProxy().setRefreshingLabel(null);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            // -------- Shared users list --------
            adapter = new DeviceShareAdminAdapter(shareUsers);
            recyclerView = (RecyclerView) listView.getRefreshableView();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // -------- HeaderView --------
            View headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_header_share_device_list, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            headerView.setLayoutParams(lp);

            TextView tvUserName = headerView.findViewById(R.id.tv_user_name);
            TextView tvUserEmail = headerView.findViewById(R.id.tv_user_email);

            tvUserName.setText(device.adminName);
            tvUserEmail.setText(device.getAdminAccount());
            adapter.addHeaderView(headerView);

            // -------- FooterView --------
            View footerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_footer_share_device_list, null, false);
            // Footer height is fixed at 43dp converted to pixels.
            footerView.setLayoutParams(
                    new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(43.0f)));
            footerView.setOnClickListener(new ShareRevokeClickListener(this));
            adapter.addFooterView(footerView);
        }

        @Override
        public void setupAdapter() {
            // already set up inside initView()
        }

        @Override
        public void handleDataLoaded(boolean isEmpty) {
            // not used in footer style, but keep for interface consistency
        }
    }

    /** Opens the invite screen, which shows the QR code a friend scans to share the device. */
    static void openShareAction(DeviceSharedAdminActivity activity, String serialNumber) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("DEVICE_SERIAL_NO", serialNumber);
        activity.startActivity(intent);
    }

    /** Stops sharing the device with every listed user; each success reloads the list. */
    static void revokeShare(DeviceSharedAdminActivity activity, String serialNumber) {
        // Nothing happens without a serial number or a list. With no listed users, the loop makes
        // no calls.
        if (serialNumber == null || activity.shareUsers == null) return;
        // The loop walks a copy, so a reload that changes shareUsers during the loop cannot
        // disturb it. One delete call is made per user. Each success triggers its own reload, so N
        // users can cause N reloads.
        for (Object user : new ArrayList<Object>(activity.shareUsers)) {
            DeviceShareCore.getInstance().deleteShareUser(serialNumber,
                    ((DeviceShareInfo.ShareUserInfo) user).getUserId(), new ResultCallback3<Object>() {
                        @Override
                        public void onSuccess(int code, String msg, Object data) {
                            loadShareUsers(activity);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.showShort(R.string.other_error_with_code);
                        }
                    });
        }
    }

    /**
     * With a null serial number no load starts, so a pull-to-refresh gets no response from this
     * method.
     */
    static void loadShareUsers(DeviceSharedAdminActivity activity) {
        if (activity.device.serialNumber != null) {
            DeviceShareCore.getInstance().loadShareUser(activity.device.serialNumber, new ShareUsersLoadCallback(activity));
        }
    }

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
        // Starts from an empty list so shareUsers is never null when there is no cache.
        shareUsers = new ArrayList();
        device = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        Object objectCache = CacheStore.getInstance().get("CACHE_SHARE_DEVICE_LIST");
        if (objectCache != null) {
            shareUsers = (ArrayList) objectCache;
        }
        // device is used without a null check, so the intent must carry a DeviceBean under
        // DEVICE_BEAN.
        if (device.serialNumber != null) {
            DeviceShareCore.getInstance().loadShareUser(device.serialNumber, new ShareUsersLoadCallback(this));
        }
    }

    @Override
    protected final int getLayoutId2() {
        // Depends on screenDelegate having been chosen in onCreate.
        return screenDelegate.getLayoutId();
    }

    @Override
    protected final void initData() {
        screenDelegate.initView();
        // setupAdapter runs after initView; both delegates build their adapter inside initView.
        screenDelegate.setupAdapter();
    }

    @Override
    protected final void onPrepare() {
        // Uses the adapter and listView that initView set, so it only works after initData.
        adapter.setOnItemChildClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                DeviceSharedAdminActivity.loadShareUsers(DeviceSharedAdminActivity.this);
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.share);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The delegate is chosen before super.onCreate because getLayoutId2, initData and
        // onPrepare all go through it or the fields it sets.
        screenDelegate = AppFuntionHelper.isKIWIBIT() ? new HeaderScreenDelegate() : new FooterScreenDelegate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View v, final int position) {
        if (v.getId() == R.id.swipe_right) {
            // position indexes shareUsers directly, so it must be a data position, not one that
            // counts the header.
            final DeviceShareInfo.ShareUserInfo data = (DeviceShareInfo.ShareUserInfo) this.shareUsers.get(position);
            CommonCornerDialog share_https = new CommonCornerDialog(getContext());
            share_https.setCancelable(false);
            share_https.setRightText(R.string.delete);
            share_https.setLeftText(R.string.cancel);
            share_https.setTitleText(R.string.remove_share_device_title);
            // The message is filled with the user's email and device name, then passed through
            // Html.fromHtml and toString. Any markup in the resource is stripped to plain text.
            share_https.setMessage(Html.fromHtml((String) getString(R.string.dialog_message_cancel_share, new Object[]{data.getUserEmail(), this.device.deviceName})).toString());
            share_https.setRightClickListener(new ShareUserDeleteClickListener(this, share_https, data));
            // The dialog stays open after Delete is tapped. The click listener receives the dialog
            // along with the user to remove.
            share_https.setDismissAfterRightClick(false);
            share_https.show();
        }
    }
}

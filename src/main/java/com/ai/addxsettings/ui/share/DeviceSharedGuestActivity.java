/*
 * Shows a guest who received a shared device who shared it with them and which permissions they
 * have. setupStatusBar reads the DeviceBean from the "DEVICE_BEAN" intent extra and builds two
 * fixed permission rows. initData builds the list and its adapter over those rows, then adds a
 * header with the admin's name, contact and permission label. initData reads sharedItems and
 * deviceBean, which only setupStatusBar assigns, so it must run after it.
 */
package com.ai.addxsettings.ui.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.SharePermissionItem;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class DeviceSharedGuestActivity extends BaseToolBarActivity {

    private DeviceBean deviceBean;

    private CustomerRecycleView permissionList;
    private ArrayList sharedItems;
    private DeviceShareGuestAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
        sharedItems = new ArrayList();
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");
        // The rows are fixed here, each created with true, and do not come from the DeviceBean.
        sharedItems.add(new SharePermissionItem(getString(R.string.live_feed), true));
        sharedItems.add(new SharePermissionItem(getString(R.string.playback_video), true));
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_device_share_guest;
    }

    @Override
    protected final void initData() {
        permissionList = (CustomerRecycleView) findViewById(R.id.crv_permission_list);
        // 列表
        permissionList.getLoadingLayoutProxy().setAllLabelSpace();
        // With PULL_FROM_START, pull-to-refresh is offered only from the top of the list.
        permissionList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        adapter = new DeviceShareGuestAdapter(sharedItems);
        // The adapter and layout manager go on the RecyclerView inside the pull-to-refresh
        // wrapper, not on the wrapper itself.
        recyclerView = (RecyclerView) permissionList.getRefreshableView();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Inflating with a null parent drops the root's layout params from the XML, so full-width,
        // wrap-height params are set by hand next.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_share_device_list, null, false);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(headerLayoutParams);
        TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
        // deviceBean is dereferenced without a check, so a missing "DEVICE_BEAN" extra fails here.
        userName.setText(deviceBean.adminName);

        TextView tvUserEmail = (TextView) view.findViewById(R.id.tv_user_email);
        // show phone first then show email if phone is empty
        if (!TextUtils.isEmpty(deviceBean.adminPhone)) {
            tvUserEmail.setText(deviceBean.adminPhone);
        } else {
            // The account from getAdminAccount is shown when adminPhone is null or empty.
            tvUserEmail.setText(deviceBean.getAdminAccount());
        }

        if (AppFuntionHelper.isKIWIBIT()) {
            TextView avatar = (TextView) view.findViewById(R.id.tv_avatar);
            userName.setText(deviceBean.adminName);
            // The check guards substring(0, 1), which throws on an empty string. For example, a
            // name "xyz" gives the avatar text "x".
            if (deviceBean.adminName == null || deviceBean.adminName.isEmpty()) {
                avatar.setText("");
            } else {
                avatar.setText(deviceBean.adminName.substring(0, 1));
            }
        }
        final TextView permission = (TextView) view.findViewById(R.id.iv_list_type);
        permission.setText(R.string.permission);

        // The header is added after the adapter is built, so it shows above the two permission
        // rows.
        adapter.addHeaderView(view);
    }

    @Override
    protected final void onPrepare() {

    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.shared_by);
    }
}

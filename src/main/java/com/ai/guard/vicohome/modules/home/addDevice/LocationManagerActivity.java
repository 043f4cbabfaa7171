/*
 * Shows the user's saved locations in an editable list, and opens the location editor to create a
 * location or to edit a tapped one. setupStatusBar creates the shared locations list, and initData
 * hands that same list to a LocationManagerAdapter in edit mode. onPrepare wires the create
 * button. Each onResume requests the list again through DeviceLocationCore with a
 * LocationDataCallback, which refills locations and refreshes the adapter.
 */
package com.ai.guard.vicohome.modules.home.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.DeviceLocationCore;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.LocationNavigator;

import java.util.ArrayList;

public class LocationManagerActivity extends BaseToolBarActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private TextView createLocationButton;
    /**
     * Shared with LocationDataCallback, which clears and refills it on every reply. The adapter is
     * built on this same list instance.
     */
    ArrayList locations;
    /**
     * Null until initData runs, so LocationDataCallback checks it before refreshing.
     */
    LocationManagerAdapter adapter;


    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        // LocationDataCallback writes into this list, so it must exist before any list request
        // made in onResume completes.
        locations = new ArrayList();
        super.setupStatusBar(savedInstanceState);

    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_location_manager;
    }

    @Override
    protected final void initData() {
        getMyToolBar().setLeftDrawable(R.mipmap.ic_arrow_black).setTitle(R.string.location_management);
        recyclerView = findViewById(R.id.rv_location);
        createLocationButton = findViewById(R.id.tv_create_new_location);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationManagerAdapter(R.layout.item_location_simple, locations);
        // Edit mode shows each row's edit icon, and onItemClick opens the editor only while it is
        // on.
        adapter.setEditMode(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected final void onPrepare() {
        createLocationButton.setOnClickListener(this);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are not read here. The list is reloaded in onResume, which runs again after
        // returning from the editor.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_create_new_location) {
            // Request code 3 with no LocationBean opens the editor for a new location.
            LocationNavigator.toLocationActivityForResult(getContext(), 3, null, false, false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter passed in is the LocationManagerAdapter set up in initData, and its rows
        // hold LocationBean items, so both casts hold.
        LocationBean locationBean = (LocationBean) adapter.getData().get(position);
        LocationManagerAdapter locationManagerAdapter = (LocationManagerAdapter) adapter;
        if (locationManagerAdapter.isEditMode()) {
            // Request code 2 passes the tapped bean so the editor opens on that location.
            LocationNavigator.toLocationActivityForResult(LocationManagerActivity.this, 2, locationBean, false, false);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Reload the location list each time the screen becomes visible
        DeviceLocationCore.DeviceLocationCoreInstance.getInstance().getUserDeviceLocationList(new LocationDataCallback(this));
    }
}

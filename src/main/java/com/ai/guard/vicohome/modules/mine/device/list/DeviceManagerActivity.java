/*
 * Hosts the device-management screen: a tab strip bound to a view pager whose pages are
 * DeviceManagerFragment instances, one per device category. initData builds the page list and a
 * parallel array of title resources in the same order, so adapter position n pairs fragment n with
 * title n. Three bus subscriptions tie the screen to events raised elsewhere: two close the
 * activity and one jumps back to the first tab. onDestroy unregisters them so the callbacks do not
 * outlive the activity.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.guard.vicohome.R;
import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DeviceManagerActivity extends BaseToolBarActivity {
    /**
     * Pages in tab order, filled once in initData and read by the pager adapter, so its size is
     * the tab count (two or three).
     */
    private ArrayList<DeviceManagerFragment> fragments = new ArrayList<>();

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_device_manager;
    }

    @Override
    protected final void initData() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_device);
        final int[] titleIds;
        // The KIWIBIT variant has no hotspot tab, giving two pages (ADMIN, SHARE); otherwise there
        // are three (ADMIN, WIFI_AP, SHARE). titleIds must stay index-aligned with fragments,
        // because getPageTitle looks the title up by the same position.
        if (AppFuntionHelper.isKIWIBIT()) {
            titleIds = new int[]{R.string.device_management_network_connection_type, R.string.shared_devices};
            fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.ADMIN));
            fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.SHARE));
        } else {
            titleIds = new int[]{R.string.device_management_network_connection_type, R.string.add_method_hotspot, R.string.shared_devices};
            fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.ADMIN));
            fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.WIFI_AP));
            fragments.add(DeviceManagerFragment.createInstance(DeviceManagerFragment.Type.SHARE));
        }
        // FragmentPagerAdapter keeps created fragments attached, so each list page is built once
        // and reused when the user swipes back to it.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                int titleId = titleIds[position];
                return getString(titleId);
            }
        });
        // With false, the tabs are not rebuilt when the adapter's data changes, which is enough
        // because the page list is fixed after initData; tab text comes from getPageTitle.
        tabLayout.setupWithViewPager(viewPager, false);

        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(tag, "finish EVENT_CLOSE_AP_BIND_ACTIVITYS");
                finish();
            }
        });

        // Position 0 is the ADMIN page in both layouts, the tab titled with the network-connection
        // string.
        RxBus.getDefault().subscribe(this, "CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                viewPager.setCurrentItem(0);
            }
        });

        // The device payload is ignored; any such event simply closes the screen.
        RxBus.getDefault().subscribe(this, "EVENT_OLD_SD_REVIEW", new RxBus.Callback<DeviceBean>() {
            @Override
            public void onEvent(DeviceBean solidDeviceBase) {
                finish();
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.device_manager);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Drops every subscription registered against this activity in initData.
        RxBus.getDefault().unregister(this);

    }
}

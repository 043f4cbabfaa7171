/*
 * Serves one CameraFragment in two roles: as a pull-to-refresh listener it triggers the device
 * list refresh, and as a CommonUtils result listener it hands the ActionResult to
 * onFlutterHomeSelected.
 */
package com.ai.guard.vicohome.modules.home;

import com.belvovia.common.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class CameraRefreshListener implements PullToRefreshBase.OnRefreshListener, CommonUtils.ResultListener {
    public final CameraFragment fragment;

    public CameraRefreshListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(CommonUtils.ActionResult actionResult) {
        CameraFragment.onFlutterHomeSelected(fragment, actionResult);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        CameraFragment.onDeviceListRefresh(fragment);
    }
}

/*
 * Lists system permissions with a status line each and refreshes them in onResume, so changes made
 * in system settings show when the user returns. loadPermissionUi maps a PERMISSION_TYPE to a
 * grant check and writes allow or not-allow text into the given SettingItemView. Row clicks go to
 * PermissionOptionClickListener with indexes 0 to 4. A result with request code 1002 refreshes
 * only the notification row.
 */
package com.ai.guard.vicohome.modules.mine

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ui.click.PermissionOptionClickListener
import com.belvovia.common.utils.LogUtils
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.guard.vicohome.R
import kotlinx.android.synthetic.main.activity_permission_manager.*
import sim.permission.PermissionChecker

class PermissionManagerActivity : BaseToolBarActivity() {

    enum class PERMISSION_TYPE {
        LOCATION, STOREGE, MIC, PHONE_CALL, BLUETOOTH, CAMERA, NOTIFICATION
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_permission_manager
    }

    override fun initData() {
        if(!AppFuntionHelper.isKIWIBIT()){
            centerTitle()
        }

    }

    override fun onPrepare() {
        // Indexes follow row order, location 0, storage 1, mic 2, notification 3, camera 4; they
        // are not PERMISSION_TYPE ordinals, where NOTIFICATION is 6.
        ll_location.setOnClickListener(PermissionOptionClickListener(this, 0))
        ll_storage.setOnClickListener(PermissionOptionClickListener(this, 1))
        ll_mic.setOnClickListener(PermissionOptionClickListener(this, 2))
        ll_notification.setOnClickListener(PermissionOptionClickListener(this, 3))
        ll_camera.setOnClickListener(PermissionOptionClickListener(this, 4))
    }

    override fun getToolBarTitle() = getString(R.string.system_permission_center_title)

    fun loadPermissionUi(view: SettingItemView, type: PERMISSION_TYPE) {

        // PHONE_CALL has no check, so it reaches else and shows as not allowed; NOTIFICATION is
        // read through PermissionUtils instead of PermissionChecker.
        var flag = when (type) {
            PERMISSION_TYPE.LOCATION -> PermissionChecker.isPermissionsLocationGranted(this)
            PERMISSION_TYPE.STOREGE -> PermissionChecker.isPermissionsStorgeGranted(this)
            PERMISSION_TYPE.MIC -> PermissionChecker.isPermissionsMicGranted(this)
            PERMISSION_TYPE.BLUETOOTH -> PermissionChecker.isPermissionsBluetoothGranted(this)
            PERMISSION_TYPE.CAMERA -> PermissionChecker.isPermissionsCameraGranted(this)
            PERMISSION_TYPE.NOTIFICATION -> PermissionUtils.isNotificationEnabled(this)
            else -> false
        }

        LogUtils.d(TAG, "loadPermissionUi----" + flag)

        // A true flag shows the allow string and false the not-allow string; each call overwrites
        // the text, so calling it again only redraws the status.
        view.setDescText(if (flag) getString(R.string.system_permission_center_allow) else getString(
            R.string.system_permission_center_not_allow
        ))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1002 triggers a refresh here; other codes leave the rows as they are
        // until the next onResume.
        if (requestCode == 1002) {
            loadPermissionUi(ll_notification, PERMISSION_TYPE.NOTIFICATION)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        loadPermissionUi(ll_location, PERMISSION_TYPE.LOCATION)
        // On API 29 and above the storage row is hidden and its status is not loaded; below that
        // it is shown and refreshed.
        if (Build.VERSION.SDK_INT >= 29) {
            ll_storage.visibility = View.GONE
        } else {
            ll_storage.visibility = View.VISIBLE
            loadPermissionUi(ll_storage, PERMISSION_TYPE.STOREGE)
        }
        loadPermissionUi(ll_mic, PERMISSION_TYPE.MIC)
        loadPermissionUi(ll_camera, PERMISSION_TYPE.CAMERA)
        loadPermissionUi(ll_notification, PERMISSION_TYPE.NOTIFICATION)
    }
}

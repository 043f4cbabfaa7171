/*
 * Lets the user name a freshly bound device and pick its location, then opens BindSuccessActivity.
 * initData must run first because it creates the DeviceBindViewModel, observes its results and
 * requests the location list. Each successful list reply rebuilds location_list with one row per
 * location plus a trailing add row. Rows share state with the page through locations (whose
 * indices are stored as row tags), selectedLocation, editMode and pendingLocationId, which marks a
 * just-created location to select. Next uploads the name with the chosen location; once that
 * succeeds, gotoNextPage fetches the device, updates BindSessionStore.bindDeviceList and passes
 * the device on.
 */
package com.ai.addxbind.devicebind.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import android.util.Pair
import androidx.lifecycle.lifecycleScope
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.StringUtils
import com.belvovia.common.utils.ViewModelUtils
import com.belvovia.common.utils.disableEmoji
import com.ai.addx.model.LocationBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.LocationActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxnet.ApiClient
import com.base.resmodule.view.LoadingDialog
import com.blankj.rxbus.RxBus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.activity_set_device_name.*
import kotlinx.android.synthetic.main.item_location_user.view.*
import kotlinx.coroutines.launch
import app.settings.AppPreferences

class SetDeviceNameActivity : BaseToolBarActivity(), View.OnClickListener {
    companion object {
        const val DEFAULT_FLAG = 0

        // Entry points of the page's observers and click listeners.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic internal fun handleHeartBeat(a: SetDeviceNameActivity, pair: Pair<*, *>) =
            a.onLocationsLoaded(pair as Pair<RxViewModel.State, List<LocationBean?>?>)
        /**
         * Routes a name-upload state to onNameUploaded, which moves on only on SUCCESS.
         */
        @JvmStatic internal fun handleBindDeviceStatus(a: SetDeviceNameActivity, state: RxViewModel.State) = a.onNameUploaded(state)
        /**
         * Goes through submitDeviceName, which dereferences selectedLocation with !!, so a
         * location must already be chosen.
         */
        @JvmStatic internal fun onSaveClick(a: SetDeviceNameActivity) = a.submitDeviceName()
        /** Leaves the name as it is and goes on. */
        @JvmStatic internal fun onSkipClick(a: SetDeviceNameActivity) = a.gotoNextPage(false)
        /**
         * Checks the typed location name and either creates the location or shows an error while
         * the dialog stays open.
         */
        @JvmStatic fun handleSave(editText: TextInputEditText, inputLayout: TextInputLayout, a: SetDeviceNameActivity, dialog: AlertDialog) =
            a.confirmNewLocation(editText, inputLayout, dialog)
    }

    /**
     * While true, tapping a row opens the location editor instead of selecting it; tv_edit toggles
     * it and every successful location reload resets it.
     */
    private var editMode: Boolean = false
    private lateinit var mBindViewModel: DeviceBindViewModel
    /**
     * Non-null copy of the last successful location reply; row tags index into it, so its order
     * must match the rows built in onLocationsLoaded.
     */
    private var locations: List<LocationBean>? = null
    private var selectedLocation: LocationBean? = null
    /**
     * Id of a location just created through the add dialog; the next successful location reply
     * selects that entry and sets this back to null.
     */
    private var pendingLocationId: Int? = null
    /**
     * Read once from the launching intent; a missing extra becomes an empty string.
     */
    private val serialNo: String by lazy {
        intent.getStringExtra("DEVICE_SERIAL_NO") ?: ""
    }
    private fun getMSN(): String{
        return serialNo
    }
    /**
     * Both flags are read once when the activity is constructed, so later changes in ADDXBind are
     * not seen here.
     */
    private val rebindFlow = ADDXBind.isInRebindFlow
    private val registerFlow = ADDXBind.isInRegisterFlow;
    override fun getToolBarTitle(): String? {
        return null
    }

    override fun isWhiteBackGround(): Boolean {
        return true
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_set_device_name
    }

    @SuppressLint("InflateParams")
    override fun initData() {
        // Reports the bind of this serial as soon as the page sets up, before any name is entered.
        AppContextHolder.getInstance().accountChangeListener.onBindSuccess(getMSN())
        mBindViewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)
        et_device_name.disableEmoji()
        // The back arrow is hidden and given a no-op listener here; further down the listener is
        // replaced so that back goes through onBackPressed.
        myToolBar.setLeftShowDrawable(false).setOnLeftClickListener { }
        val mLoadingDialog = LoadingDialog(getContext())
        // On a successful create, the list is reloaded and the returned id is kept in
        // pendingLocationId so that the reloaded rows select it.
        mBindViewModel.mAddNewLocationData.observe(this) { pair ->
            when (pair.first) {
                RxViewModel.State.LOADING -> mLoadingDialog.show()
                RxViewModel.State.ERROR -> mLoadingDialog.dismiss()
                RxViewModel.State.SUCCESS -> {
                    mLoadingDialog.dismiss()
                    mBindViewModel.loadServerLoacation(getMSN(), rebindFlow)
                    pendingLocationId = pair.second
                }
                else -> {}
            }
        }
        // Each of the three results is handled by a SetDeviceNameObserver tied to this page, told
        // apart by the index 0, 1 or 2.
        mBindViewModel.mAddDeviceLoactionData.observe(this, SetDeviceNameObserver(this, 0))
        mBindViewModel.mSetDeviceNameData.observe(this, SetDeviceNameObserver(this, 1))
        mBindViewModel.mDeviceNameUploadData.observe(this, SetDeviceNameObserver(this, 2))
        et_device_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty name shows the invalid-name error; any text clears it by setting an
                // empty error.
                et_device_name_root.error = if (TextUtils.isEmpty(s)) getString(R.string.device_name_invalid_tips) else ""
                updateNextButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        myToolBar.setOnLeftClickListener { onBackPressed() }
        tv_next.setOnClickListener { submitDeviceName() }
        // Toggling edit mode only rebinds the existing rows; it neither rebuilds nor reloads the
        // list.
        tv_edit.setOnClickListener {
            editMode = !editMode
            refreshLocationList()
        }
        // The first load passes true as its third argument; the loading dialog opened next is
        // closed by onLocationsLoaded.
        mBindViewModel.loadServerLoacation(getMSN(), rebindFlow, true)
        showLoadingDialog()
        tv_title.text = GlobalSwap.resConfig(R.string.new_bind_device_name).configDevice()
        et_device_name_root.hint = GlobalSwap.resConfig(R.string.device_name).configDevice()
        RxBus.getDefault().post(Any(), "EVENT_REFRESH_AB")
    }

    /** The location list reply: the rows are rebuilt from it. */
    private fun onLocationsLoaded(pair: Pair<RxViewModel.State, List<LocationBean?>?>) {
        // The dialog is dismissed for every reply state, but only SUCCESS rebuilds the rows.
        dismissLoadingDialog()
        if (pair.first == RxViewModel.State.SUCCESS) {
            // Null entries are dropped so that the row index, the tag and the list index stay
            // aligned.
            locations = pair.second?.filterNotNull()
            editMode = false
            selectedLocation = null
            location_list.removeAllViews()
            tv_edit.setText(if (editMode) R.string.done else R.string.edit)

            // Captured once before the loop, so after the matching entry clears pendingLocationId
            // the remaining entries still get their flag cleared.
            val isAddNewLocation = pendingLocationId != null

            // Without a pending id, the server's isSelected flags decide the selection and the
            // last flagged entry wins. With one, only the matching id ends up selected: for ids 4,
            // 7 and 9 with pending 7, only 7 is selected.
            locations?.forEachIndexed { index, locationBean ->
                if (!isAddNewLocation) {
                    if (locationBean.isSelected) {
                        selectedLocation = locationBean
                    }
                } else {
                    locationBean.isSelected = false
                    if (pendingLocationId != null && locationBean.id == pendingLocationId!!) {
                        selectedLocation = locationBean
                        locationBean.isSelected = true
                        pendingLocationId = null
                    }
                }
                val layout = LayoutInflater.from(this).inflate(R.layout.item_location_user, null)
                layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    height = DensityUtils.dp2px(45f)
                }
                bindLocationItem(layout, locationBean)
                // The tag is the index into locations that onClick reads back; three locations
                // give tags 0, 1 and 2.
                layout.tag = index
                layout.setOnClickListener(this)
                location_list.addView(layout)
            }
            // Trailing item that opens the add-location dialog
            val layout = LayoutInflater.from(this).inflate(R.layout.item_location_user, null)
            layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                height = DensityUtils.dp2px(45f)
            }
            // This last row reuses the item layout but shows only the add button; it has no tag
            // and its own listener, so onClick never receives it.
            layout.name.visibility = View.GONE
            layout.icon.visibility = View.GONE
            layout.add_location.visibility = View.VISIBLE
            layout.setOnClickListener { showAddLocationDialog() }
            location_list.addView(layout)
            updateNextButton()
        }
    }

    /** The device name upload finished. */
    private fun onNameUploaded(state: RxViewModel.State) {
        // On success the serial is stored in ADDXBind.mSN. The OTA step is chosen only when the
        // last set-name reply reports a forced OTA and the skip-OTA-page preference is off.
        if (state == RxViewModel.State.SUCCESS) {
            ADDXBind.mSN = getMSN()
            val data = mBindViewModel.mSetDeviceNameData.value
            val clickName: String
            if (data != null && data.second?.needForceOta() == true && !AppPreferences.getInstance(this).shouldSkipBindOtaPage()) {
                clickName = "clickNext"
                gotoNextPage(true)
            } else {
                clickName = "clickDone"
                gotoNextPage(false)
            }
            // end_way records which branch was taken.
            BindTrack.TrackEventBuilder("addCamera_editInfo_show").with("end_way", clickName).with("connect_device", getMSN()).report()
        } else {
            ToastUtils.showShort(getString(R.string.network_error))
        }
    }

    override fun setupToolBar() {
        super.setupToolBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned result, whatever its request or result code, reloads the location list so
        // that edits made in LocationActivity show up.
        mBindViewModel.loadServerLoacation(getMSN(), rebindFlow)
    }

    override fun onClick(view: View?) {
        // In edit mode a tap opens LocationActivity with flag 2 for the tapped location; otherwise
        // the tap moves the selection.
        if (editMode) {
            val locationBean = locations!![view!!.tag as Int]
            for (item in locations!!) {
                val isLocalData = item.isLocalData
            }
            toLocationActivityForResult(this, 2, locationBean, registerFlow, false)
        } else {
            // The previous selection's flag is cleared first so that only one bean keeps
            // isSelected set; the rows are then rebound and Next is rechecked.
            selectedLocation?.isSelected = false
            selectedLocation = locations!![view!!.tag as Int]
            selectedLocation!!.isSelected = true
            refreshLocationList()
            updateNextButton()
        }
    }

    private fun showAddLocationDialog() {
        val inputLayout = TextInputLayout(this)
        val editText = TextInputEditText(inputLayout.context)
        inputLayout.addView(editText)
        // A null positive listener would still let the dialog close by default, so the listener is
        // replaced once the dialog is shown.
        val dialog = AlertDialog.Builder(this)
            .setView(inputLayout)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The dialog stays open while the entered name is invalid
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                confirmNewLocation(editText, inputLayout, dialog)
            }
        }
        dialog.show()
    }

    private fun confirmNewLocation(editText: TextInputEditText, inputLayout: TextInputLayout, dialog: AlertDialog) {
        val text = editText.text
        // Empty and all-whitespace names are both rejected; an accepted name is sent without
        // trimming.
        if (!TextUtils.isEmpty(text) && !StringUtils.isTrimEmpty(text!!.toString())) {
            dialog.dismiss()
            mBindViewModel.addNewLocation(editText.text!!.toString())
            return
        }
        inputLayout.error = getString(R.string.location_name_required)
    }

    private fun submitDeviceName() {
        // selectedLocation is dereferenced with !!, so this relies on a location being chosen;
        // Next is enabled only in that case.
        mBindViewModel.uploadDeviceName(getMSN(), et_device_name.text.toString(), selectedLocation!!.id, selectedLocation!!.locationName)
        // The event is posted sticky, so subscribers that register later still receive it.
        RxBus.getDefault().postSticky(Any(), "event_refresh_tag_list")
    }

    override fun onResume() {
        super.onResume()
        updateNextButton()
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to pageName)
    }

    private fun updateNextButton() {
        // Next needs a non-empty name and a selected location; a whitespace-only name counts as
        // non-empty here.
        tv_next.isEnabled = !TextUtils.isEmpty(et_device_name.text) && selectedLocation != null
    }

    private fun refreshLocationList() {
        tv_edit.setText(if (editMode) R.string.done else R.string.edit)
        locations?.let {
            // The range is inclusive and runs one past the last child, where getChildAt returns
            // null and bindLocationItem returns at once. Children beyond the list get a null bean:
            // with three locations, index 3 is the add row and index 4 is null.
            for (i in 0..location_list.childCount) {
                bindLocationItem(location_list.getChildAt(i), if (it.size > i) it[i] else null)
            }
        }
    }

    private fun gotoNextPage(needOta: Boolean) {
        BindLogger.INSTANCE.d(TAG, "gotoNextPage needOta:$needOta")
        // The device-list refresh is posted before the fetch, whatever its result.
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")

        lifecycleScope.launch {
            showLoadingDialog()

            // Suspends until the device is fetched by serial; lifecycleScope cancels this
            // coroutine when the activity is destroyed.
            val await = GlobalSwap.await(ApiClient.getInstance().getSingleDevice(SerialNoEntry(getMSN())))

            dismissLoadingDialog()
            // Only result 0 with data counts as success; anything else shows a toast and stays on
            // this page.
            if (await != null && await.result == 0 && await.data != null) {
                val findDevice = await.data!!
                // Any earlier entry with the same userSn is replaced, so the session list holds
                // one entry per device.
                val optionalDev = BindSessionStore.bindDeviceList.firstOrNull { it.userSn == findDevice.userSn }
                optionalDev?.let { BindSessionStore.bindDeviceList.remove(it) }
                BindSessionStore.bindDeviceList.add(findDevice)
                // The launching intent is reused, so its existing extras are passed on along with
                // the serial, the OTA flag and the fetched device.
                val intent = getIntent()
                intent.putExtra("DEVICE_SERIAL_NO", getMSN())
                intent.putExtra("BIND_NEED_TO_OTA_PAGE", needOta)
                intent.putExtra("DEVICE_BEAN", findDevice)
                BindSuccessActivity.start(this@SetDeviceNameActivity, intent)
            } else {
                ToastUtils.showShort(R.string.network_low)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindLocationItem(itemView: View?, locationBean: LocationBean?) {
        if (itemView == null) {
            return
        }
        if (locationBean != null) {
            itemView.name.text = locationBean.locationName
            // Local entries get a stroked background and server entries a filled one; a selected
            // entry overrides either with bg_radius_8 and white text.
            if (locationBean.isLocalData) {
                itemView.name.background = resources.getDrawable(R.drawable.bg_white_stroke_gray_corners_8)
            } else {
                itemView.name.background = resources.getDrawable(R.drawable.bg_gray_corners_8)
            }
            if (locationBean.isSelected) {
                itemView.name.setTextColor(resources.getColor(R.color.white))
                itemView.name.background = resources.getDrawable(R.drawable.bg_radius_8)
            } else {
                itemView.name.setTextColor(resources.getColor(R.color.text_color_black))
            }
            // INVISIBLE keeps the icon's space so that names don't shift when edit mode toggles.
            itemView.icon.visibility = if (editMode) View.VISIBLE else View.INVISIBLE
        }
            // Outside edit mode every row shows. In edit mode, local entries and rows without a
            // bean (the add row) are hidden, leaving only server locations to edit.
            if (editMode) {
                itemView.visibility = if (locationBean == null || locationBean.isLocalData) View.GONE else View.VISIBLE
            } else {
                itemView.visibility = View.VISIBLE
            }
    }

    /**
     * Starts LocationActivity with request code 1000 and the given flag, bean and last-position
     * flag; context must be an Activity for the cast to succeed.
     */
    fun toLocationActivityForResult(context: Context, flag: Int, locationBean: LocationBean?,
                                    registerFlow: Boolean, isLastPosition: Boolean) {
        val intent = Intent(context, LocationActivity::class.java)
        intent.putExtra("LOCATION_ACTIVITY_FLAG", flag)
        intent.putExtra("LOCATION_BEAN", locationBean)
        intent.putExtra("IS_LAST_POSITION", isLastPosition)
        (context as Activity).startActivityForResult(intent, 1000)
    }
    /**
     * Declared last but initialised at construction, so it is already set when onResume reads it.
     */
    private val pageName = "bind_name_location_page"
    override fun onStart() {
        super.onStart()
        BindTrack.reportPage(this, "page_name_location_view")
    }
}

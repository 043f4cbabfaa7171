/*
 * Plays the camera stream with detection zones drawn over it, and in full-screen mode lets the
 * user edit one zone's shape and name. In normal mode only a ZoneView is bound, and it shows the
 * list given to setZones. In full-screen mode a CustomerAiView editor, a name label and field, and
 * delete, back and save buttons are also bound. setEditZone must run first, so that currentZone
 * exists and its points have been copied. The back flow then either hands the zone to
 * ZoneOperaCallback or puts the copied points back, and playback states show the zone container
 * only while playing.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvovia.common.ui.ConstraintRatioHelper
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.TextLengthUtils
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.view.CustomerAiView
import com.ai.addxvideo.addxvideoplay.view.ZoneView
import com.ai.addxvideo.addxvideoplay.view.ZoneView.Zone
import com.ai.addxvideo.addxvideoplay.view.ZoneView.ZonePoint

@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
class ZoneAddxVideoView : AddxBaseVideoView {

    private var zoneNameText: TextView? = null
    private var zoneNameEdit: EditText? = null
    private var deleteBtn: ImageView? = null
    private var editNameBtn: ImageView? = null
    private var backBtn: ImageView? = null
    private var clearNameBtn: View? = null
    private var saveBtn: ImageView? = null
    private var closeEditBtn: View? = null
    private var editNameLayout: View? = null
    private var zoneNameLayout: View? = null

    /**
     * Last list passed to setZones, kept so onInitOrReloadUi can give it to a newly bound ZoneView
     * after a layout reload in normal mode.
     */
    private var zones: List<Zone>? = null

    private var zoneView: ZoneView? = null
    private var editView: CustomerAiView? = null

    /**
     * The zone being edited; the save, back and delete handlers do nothing with a zone until
     * setEditZone has set this.
     */
    private var currentZone: Zone? = null
    /**
     * Copy of currentZone's points taken in setEditZone; onCancelSaveChange assigns it back to
     * restore the shape.
     */
    private var zonePoints: Array<ZonePoint?>? = null

    private var zoneOperaCallback: ZoneOperaCallback? = null
    /**
     * Returned by eventPlayerName until a caller sets a different name.
     */
    private var eventPlayerName2 = "activity_zone_player"
    /**
     * Assigned only on the full-screen path of onInitOrReloadUi.
     */
    private lateinit var fullFunctions: View

    companion object {
        const val DEFAULT_ZERO = 0

        /** "Yes" of the save-zone dialog, relayed by a merged click listener. */
        fun onConfirmSaveChange(zoneAddxVideoView: ZoneAddxVideoView, commonCornerDialog: CommonCornerDialog) =
            zoneAddxVideoView.onConfirmSaveChange(zoneAddxVideoView, commonCornerDialog)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override var eventPlayerName: String
        get() = eventPlayerName2
        set(eventPlayerName) {
            eventPlayerName2 = eventPlayerName
        }

    /**
     * Runs the base transition first, then forces this view's own widgets: loading shown, start
     * and error hidden.
     */
    override fun changeUIToConnecting() {
        LogUtils.d("ZoneAddxVideoView", "changeUIToConnecting, mIsFullScreen= $mIsFullScreen")
        super.changeUIToConnecting()

        if (loadingLayout != null) {
            loadingLayout!!.visibility = VISIBLE
        }
        if (startBtn != null) {
            startBtn!!.visibility = INVISIBLE
        }
        if (errorLayout != null) {
            errorLayout!!.visibility = INVISIBLE
        }

        // Looked up on every call instead of cached; if the current layout has no such container,
        // the null result is ignored.
        val zoneLayout: ConstraintLayout? = findViewById<ConstraintLayout>(R.id.cl_zone_container)
        zoneLayout?.visibility = INVISIBLE
    }

    override fun changeUIToIdle() {
        super.changeUIToIdle()

        if (loadingLayout != null) {
            loadingLayout!!.visibility = INVISIBLE
        }
        if (startBtn != null) {
            startBtn!!.visibility = VISIBLE
        }
        // Cancels any pending startBtnAction posted on this view, so it cannot change the idle UI
        // later.
        removeCallbacks(startBtnAction)
        if (errorLayout != null) {
            errorLayout!!.visibility = INVISIBLE
        }

        val zoneLayout: ConstraintLayout? = findViewById<ConstraintLayout>(R.id.cl_zone_container)
        zoneLayout?.visibility = INVISIBLE
    }

    override fun changeUIToPlaying() {
        LogUtils.d("ZoneAddxVideoView", "changeUIToPlaying, mIsFullScreen= $mIsFullScreen")
        super.changeUIToPlaying()

        if (loadingLayout != null) {
            loadingLayout!!.visibility = INVISIBLE
        }
        if (startBtn != null) {
            startBtn!!.visibility = INVISIBLE
        }
        if (errorLayout != null) {
            errorLayout!!.visibility = INVISIBLE
        }

        val zoneLayout: ConstraintLayout? = findViewById<ConstraintLayout>(R.id.cl_zone_container)
        // Playing is the only state here that makes the zone container visible.
        zoneLayout?.visibility = VISIBLE
    }

    /**
     * Layout resources for full-screen and normal modes respectively.
     */
    override fun getFullLayoutRes(): Int = R.layout.layout_webrtc_zone_full
    override fun getNormalLayoutRes(): Int = R.layout.layout_webrtc_zone_normal

    /**
     * Rebinds every child view from the current content view. Views that exist only in the
     * full-screen layout stay null in normal mode, so their ?. listener calls below are skipped.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onInitOrReloadUi() {
        if (mIsFullScreen) {
            fullFunctions = mAddxVideoContentView!!.findViewById(R.id.full_funtions)

            zoneView = mAddxVideoContentView!!.findViewById<ZoneView>(R.id.player_zone_view)

            zoneNameText = mAddxVideoContentView!!.findViewById<TextView>(R.id.tv_zone_name)
            zoneNameEdit = mAddxVideoContentView!!.findViewById<EditText>(R.id.et_zone_name)
            editNameBtn = mAddxVideoContentView!!.findViewById<ImageView>(R.id.iv_edit_zone_name)
            editView = mAddxVideoContentView!!.findViewById(R.id.player_zone_edit_view)
            deleteBtn = mAddxVideoContentView!!.findViewById<ImageView>(R.id.iv_delete)

            saveBtn = mAddxVideoContentView!!.findViewById(R.id.iv_zone_save)
            backBtn = mAddxVideoContentView!!.findViewById(R.id.iv_back)
            // Blocks emoji input in the zone name field.
            TextLengthUtils.disableEmoji(zoneNameEdit)

            // These four are searched from this view rather than from mAddxVideoContentView.
            clearNameBtn = findViewById(R.id.iv_edit_clear)
            editNameLayout = findViewById(R.id.rl_edit_zone_name)
            zoneNameLayout = findViewById(R.id.ll_zone_name)
            closeEditBtn = findViewById(R.id.iv_close_edit_zone_name)

            setFullScreenRatio()
        } else {
            zoneView = mAddxVideoContentView!!.findViewById<ZoneView>(R.id.player_zone_view)
            // Sets the ZoneView's aspect ratio from the device's screen ratio, so dataSourceBean
            // must be non-null before a normal-mode init.
            ConstraintRatioHelper.setConstraintDimensionRatio(mAddxVideoContentView!!.findViewById<ZoneView>(R.id.player_zone_view).parent as ConstraintLayout, R.id.player_zone_view, DeviceUtil.getDeviceScreenRatio(dataSourceBean!!))
        }

        // The full-screen toggle is hidden in both modes.
        fullScreenBtn?.visibility = GONE

        startBtn = mAddxVideoContentView!!.findViewById(R.id.start)
        startBtn?.setOnClickListener(this)
        loadingLayout = mAddxVideoContentView!!.findViewById<LinearLayout>(R.id.loading)
        // Each handler receives this view as a parameter and reads all state through it.
        deleteBtn?.setOnClickListener { onDeleteZone(this) }
        backBtn?.setOnClickListener { onBackClicked(this) }
        editNameBtn?.setOnClickListener { startNameEdit(this) }
        closeEditBtn?.setOnClickListener { finishNameEdit(this) }
        clearNameBtn?.setOnClickListener { clearZoneNames() }
        saveBtn?.setOnClickListener { onSaveZoneName(this) }

        // Only normal mode redraws the stored list; full-screen shows just the edited zone through
        // editView.
        if (zones != null && !mIsFullScreen) {
            zoneView?.setZones(zones!!)
        }
    }

    /**
     * Keeps a point-by-point copy. For example, a zone with 4 points yields an array of 4 new
     * ZonePoint objects with the same x and y, and these are not the objects the editor receives.
     */
    fun setEditZone(zone: Zone) {
        currentZone = zone
        val zonePointArray = arrayOfNulls<ZonePoint>(zone.zonePoints.size)

        zone.zonePoints.forEachIndexed { index, zonePoint ->
            val zonePointEdit = ZonePoint()
            zonePointEdit.x = zonePoint.x
            zonePointEdit.y = zonePoint.y
            zonePointArray[index] = zonePointEdit
        }
        zonePoints = zonePointArray

        // The editor gets the zone object itself, not the copy in zonePoints.
        editView?.zone = zone
        zoneNameText?.text = zone.zoneName
        zoneNameEdit?.setText(zone.zoneName)
    }

    fun setZoneOperaCallback(zoneOperaCallback: ZoneOperaCallback) {
        this.zoneOperaCallback = zoneOperaCallback
    }

    /**
     * SetZones 为ZoneView 显示zone信息
     */
    fun setZones(zones: List<Zone>) {
        // The list is stored in both modes, but only pushed to ZoneView when not in full screen.
        if (mIsFullScreen) {
            this.zones = zones
        } else {
            this.zones = zones
            zoneView?.setZones(zones)
        }
    }

    /**
     * Empties both the edit field and the label, so a later back press sees a blank name and
     * leaves without a prompt.
     */
    private fun clearZoneNames() {
        zoneNameEdit?.setText("")
        zoneNameText?.text = ""
    }

    /**
     * 修改zoneName
     *
     */
    private fun startNameEdit(zoneAddxVideoView: ZoneAddxVideoView) {
        // Swaps the label row for the edit row and places the cursor after the last character.
        zoneAddxVideoView.editNameLayout?.visibility = VISIBLE
        val length = zoneAddxVideoView.zoneNameEdit?.text?.length
        length?.let { zoneAddxVideoView.zoneNameEdit?.setSelection(it) }
        zoneAddxVideoView.zoneNameLayout?.visibility = INVISIBLE
        zoneAddxVideoView.closeEditBtn?.visibility = VISIBLE
    }

    /**
     * 完成修改zoneName
     *
     */
    private fun finishNameEdit(zoneAddxVideoView: ZoneAddxVideoView) {
        zoneAddxVideoView.editNameLayout?.visibility = INVISIBLE
        zoneAddxVideoView.zoneNameLayout?.visibility = VISIBLE
        zoneAddxVideoView.closeEditBtn?.visibility = INVISIBLE
        // The label receives the trimmed text, for example "Door " becomes "Door", and
        // onBackClicked later compares against this label.
        zoneAddxVideoView.zoneNameText?.text = zoneAddxVideoView.zoneNameEdit?.text.toString().trim()
    }

    /**
     * 点击返回逻辑
     */
    private fun onBackClicked(zoneAddxVideoView: ZoneAddxVideoView) {
        // A blank name leaves edit mode at once, without a prompt and without restoring points.
        val zoneNameEdit = zoneAddxVideoView.zoneNameEdit?.text.toString().trim()
        if (SpanUtils.isSpace(zoneNameEdit)) {
            zoneAddxVideoView.backToNormal()
            return
        }
        val trim = zoneAddxVideoView.zoneNameEdit?.text.toString().trim()
        val trim1 = zoneAddxVideoView.zoneNameText?.text.toString()
        // The trimmed field is compared with the label. A name typed without closing the edit row
        // still differs from the label and so leads to the dialog, as does any shape change.
        if (trim == trim1 && !zoneAddxVideoView.editView!!.isChanged) {
            zoneAddxVideoView.backToNormal()
            return
        }
        val commonCornerDialog = CommonCornerDialog(zoneAddxVideoView.context)

        commonCornerDialog.setMessage(R.string.change_not_save)
        commonCornerDialog.setLeftText(R.string.no)
        commonCornerDialog.setRightText(R.string.yes)
        // Keeps the dialog open after "Yes", so a missing name can be reported by a toast;
        // onConfirmSaveChange dismisses it itself.
        commonCornerDialog.dismissAfterRightClick = false
        commonCornerDialog.setLeftClickListener { onCancelSaveChange(zoneAddxVideoView) }
        commonCornerDialog.setRightClickListener { onConfirmSaveChange(zoneAddxVideoView, commonCornerDialog) }
        commonCornerDialog.show()
    }

    /**
     * 保存zone名称
     *
     *
     */
    private fun onSaveZoneName(zoneAddxVideoView: ZoneAddxVideoView) {
        // Saves only when there is a current zone, a non-blank name, a callback and full-screen
        // mode, and it stays in edit mode afterwards.
        if (zoneAddxVideoView.currentZone != null) {
            val trim = zoneAddxVideoView.zoneNameEdit?.text.toString().trim()
            if (SpanUtils.isSpace(trim)) {
                ToastUtils.showShort(R.string.name_required)
                return
            }
            if (zoneAddxVideoView.zoneOperaCallback == null || !zoneAddxVideoView.mIsFullScreen) {
                return
            }

            val zone = zoneAddxVideoView.currentZone
            zone!!.zoneName = zoneAddxVideoView.zoneNameEdit?.text.toString().trim()
            // A zoneId of -1000 routes the zone to onAdd; any other id goes to onUpdate.
            if (zone.zoneId == -1000) {
                zoneAddxVideoView.zoneOperaCallback?.onAdd(zone)
            } else {
                zoneAddxVideoView.zoneOperaCallback?.onUpdate(zone)
            }
        }
    }

    /**
     * 点击是保存zone
     *
     */
    private fun onConfirmSaveChange(zoneAddxVideoView: ZoneAddxVideoView, commonCornerDialog: CommonCornerDialog) {
        // With no callback, or outside full screen, the dialog closes and nothing is saved.
        if (zoneAddxVideoView.zoneOperaCallback == null || !zoneAddxVideoView.mIsFullScreen) {
            commonCornerDialog.dismiss()
            return
        }
        // A blank name shows a toast and leaves the dialog open for another try.
        if (SpanUtils.isSpace(zoneAddxVideoView.zoneNameEdit?.text.toString().trim())) {
            ToastUtils.showShort(R.string.name_required)
            return
        }
        val zoneName = zoneAddxVideoView.zoneNameEdit?.text.toString().trim()
        LogUtils.d("ZoneAddxVideoView", "zone name is :$zoneName")
        val zone = zoneAddxVideoView.currentZone
        if (zone != null) {
            zone.zoneName = zoneName
            // A new zone is passed to onAdd without leaving edit mode, while an existing one is
            // updated and the view returns to normal. The dialog is dismissed in both cases.
            if (zone.zoneId == -1000) {
                zoneAddxVideoView.zoneOperaCallback?.onAdd(zone)
            } else {
                zoneAddxVideoView.zoneOperaCallback?.onUpdate(zone)
                zoneAddxVideoView.backToNormal()
            }
        }
        commonCornerDialog.dismiss()
    }

    /**
     * 点击否取消保存zone
     */
    private fun onCancelSaveChange(zoneAddxVideoView: ZoneAddxVideoView) {
        // Discards changes by putting the copied points back on currentZone and handing it to the
        // editor again before leaving.
        LogUtils.d("ZoneAddxVideoView", "showSaveChangeDialog---left cancel")
        if (zoneAddxVideoView.currentZone != null) {
            zoneAddxVideoView.currentZone?.zonePoints = zoneAddxVideoView.zonePoints
        }
        zoneAddxVideoView.editView?.zone = zoneAddxVideoView.currentZone
        zoneAddxVideoView.backToNormal()
    }

    /**
     * 点击删除zone
     */
    private fun onDeleteZone(zoneAddxVideoView: ZoneAddxVideoView) {
        // Deletion needs a current zone, a callback and full-screen mode, and it does not leave
        // edit mode here.
        if (zoneAddxVideoView.currentZone == null || zoneAddxVideoView.zoneOperaCallback == null || !zoneAddxVideoView.mIsFullScreen) {
            return
        }
        zoneAddxVideoView.zoneOperaCallback?.onDelete(zoneAddxVideoView.currentZone!!)
    }


    /**
     * Receives the edited zone on save or delete; what happens to the zone afterwards is up to the
     * implementer.
     */
    interface ZoneOperaCallback {
        fun onAdd(zone: Zone)
        fun onUpdate(zone: Zone)
        fun onDelete(zone: Zone)
    }
}

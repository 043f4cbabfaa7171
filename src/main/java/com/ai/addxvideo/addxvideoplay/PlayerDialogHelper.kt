/*
 * These are static helpers for the video player screen. One fills a live-stream report entry from
 * the player and device, one switches a video view between full screen and normal, and the rest
 * build one-off guide dialogs and notice dialogs. Each guide method reads a show-once flag from
 * AppPreferences and clears it before building its dialog, so the guide is not offered again while
 * the flag stays false. The host activity's requested orientation decides the styling. In portrait
 * the text is dark on a transparent root; in landscape the dialog is full screen and the ok button
 * is widened.
 */
package com.ai.addxvideo.addxvideoplay

import com.facebook.drawee.backends.pipeline.Fresco
import app.settings.AppPreferences
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.AppInfoUtils
import com.belvovia.common.utils.DeviceUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.ScreenUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.ReporLiveCommonEntry
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.AppTask
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxsettings.ui.fragment.ActionClickListener
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView

import java.util.Locale

class PlayerDialogHelper {
    companion object {
        /**
         * Writes into the passed entry (a fresh ReporLiveCommonEntry by default) and returns that
         * same object, so fields not set here keep the caller's values. A null player or device
         * leaves its fields null rather than failing, and liveId and error_msg are always reset to
         * empty strings.
         */
        fun getNewLiveReportData(
            video: AddxPlayer?,
            mDeviceBean: DeviceBean?,
            live_result: Boolean,
            entry: ReporLiveCommonEntry = ReporLiveCommonEntry()
        ): ReporLiveCommonEntry {
            entry.serialNumber = mDeviceBean?.serialNumber
            entry.liveId = ""
            entry.connectLog = video?.getPlayerStatInfo()?.playInfo
            // When the git sha is non-empty it is appended in parentheses, e.g. firmwareId "1.2"
            // with sha "ab12" gives "1.2(ab12)"; otherwise firmwareId alone is used, which may be
            // null.
            entry.connect_device_version =
                if(!TextUtils.isEmpty(mDeviceBean?.displayGitSha)){
                    "%s(%s)".format(Locale.CHINA, mDeviceBean?.firmwareId, mDeviceBean?.displayGitSha)
                }else mDeviceBean?.firmwareId

            // Uses displayModelNo unless it is null or empty, in which case modelNo is used.
            entry.connect_device_model =
                if (TextUtils.isEmpty(mDeviceBean?.displayModelNo)) mDeviceBean?.modelNo else mDeviceBean?.displayModelNo

            entry.connect_device = mDeviceBean?.serialNumber
            entry.user_id = AccountManager.getInstance().userId.toString()
            entry.country = AppContextHolder.getInstance().countryNo
            entry.version_name = AppInfoUtils.getAppVersionName(AppContextHolder.getInstance().getmContext())
            entry.version_code = AppInfoUtils.getAppVersionCode(AppContextHolder.getInstance().getmContext()).toString()
            // Any state other than Wi-Fi, including having no connection at all, is reported as
            // "4g".
            entry.network = if (NetworkUtils.isWifiConnected(AppContextHolder.getInstance().getmContext())) "wifi" else "4g"
            entry.device_name = DeviceUtils.getSystemModel()
            entry.error_msg = ""
            entry.stream_protocol = mDeviceBean?.deviceModel?.getStreamProtocol()
            entry.p2p_connection_type = video?.playerStatInfo?.p2ptype
            // The boolean result is encoded as 1 for success and 0 otherwise.
            entry.live_result = if(live_result) 1 else 0
            return entry
        }

        /**
         * Returns true when the request is consumed. A view already in full screen always returns
         * true and leaves full screen only when full is false. A normal view enters full screen
         * only when asked and while it is playing or preparing. A null view, or a normal view that
         * is idle or not asked to go full, returns false.
         */
        fun changeVideoScreen(videoView: AddxBaseVideoView?, full: Boolean, isLandscape: Boolean): Boolean {
            if (videoView == null) {
                return false
            }
            if (videoView.mIsFullScreen) {
                if (!full) {
                    LogUtils.d("d", "mOrientationSensorListener----changeVideoScreen------full to normal")
                    videoView.backToNormal()
                }
                return true
            }

            if (full && (videoView.isPlaying() || videoView.isPrepareing())) {
                LogUtils.d("d", "mOrientationSensorListener----changeVideoScreen------normal to full")
                videoView.startFullScreen(isLandscape)
                return true
            }
            return false
        }

        fun checkShouldShowGuide(context: Context, bean: DeviceBean, supportAndroid: Boolean, isLivePage: Boolean) {
            if (!isLivePage || !AppPreferences.getInstance(MyApp.getInstance()).shouldShowSportTrackGuide()) {
                return
            }
            // The flag is cleared before either dialog is built, so whichever path shows the
            // guide, it is not offered again.
            AppPreferences.getInstance(MyApp.getInstance()).setShouldShowSportTrackGuide(false)
            val activity = ActivityUiUtil.scanForActivity(context)
            // The activity lookup is force-unwrapped, so a null result throws here. Landscape
            // means exactly SCREEN_ORIENTATION_LANDSCAPE; sensor or reverse landscape requests
            // count as portrait.
            val isLandSpace = activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // Prefer the provider's motion-tracking guide dialog when one is available
            activity.run {
                // If create() or getSportMoveDialog yields null, the chain falls through to the
                // built-in layout. Otherwise the provider dialog is shown and the method returns
                // before any of the styling below.
                SportMoveDialogFactory.SportMoveDialogProvider.create()
                    ?.getSportMoveDialog(
                        this,
                        AppTask(11)
                    )
            }?.let {
                it.show()
                return
            }

            val dialog = CustomLayoutDialog.Builder(context)
                .layout(R.layout.dialog_sport_track)
                .fullScrren(isLandSpace)
                .show()
            // Both buttons only dismiss, because DialogDismissListener treats codes 1 and 2 the
            // same.
            dialog.findViewById<View>(R.id.guide_setting).setOnClickListener(DialogDismissListener(dialog, 1))
            dialog.findViewById<View>(R.id.ok)
                .setOnClickListener(DialogDismissListener(dialog, 2))
            // Outside taps are ignored, leaving the wired buttons to close the dialog.
            dialog.setCanceledOnTouchOutside(false)

            val title = dialog.findViewById<TextView>(R.id.title)
            title.setText(R.string.motion_tracking)
            val content = dialog.findViewById<TextView>(R.id.content_1)
            content.text = GlobalSwap.resConfig(R.string.action_tracing_open).configDevice()

            // In portrait the title and body become dark text on a transparent root that spans the
            // width and wraps its height.
            if (!isLandSpace) {
                title.setTextColor(context.resources.getColor(R.color.black_333))
                content.setTextColor(context.resources.getColor(R.color.black_333))
                val content2 = dialog.findViewById<View>(R.id.content_2)
                if (content2 != null) {
                    content2.visibility = View.GONE
                }
                val guideSetting = dialog.findViewById<View>(R.id.guide_setting)
                if (guideSetting != null) {
                    guideSetting.visibility = View.GONE
                }
                val root = dialog.findViewById<View>(R.id.root)
                root.setBackgroundColor(Color.TRANSPARENT)
                root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }else{
                // In landscape the ok button takes two fifths of the screen width using integer
                // math, e.g. 2400 px gives 960 px and 1081 px gives 432 px.
                val ok = dialog.findViewById<View>(R.id.ok)
                val lp  = ok.layoutParams
                lp.width = (ScreenUtils.getScreenWidth(context) * 2 / 5)
                ok.layoutParams = lp
            }
            // These steps run in both orientations, so content_2 and guide_setting end up hidden
            // even in landscape; the null checks tolerate a layout without them.
            val content2 = dialog.findViewById<View>(R.id.content_2)
            if (content2 != null) {
                content2.visibility = View.GONE
            }
            val guideSetting = dialog.findViewById<View>(R.id.guide_setting)
            if (guideSetting != null) {
                guideSetting.visibility = View.GONE
            }
        }

        /**
         * Follows the same show-once pattern as the motion-tracking guide, but with no provider
         * alternative.
         */
        fun checkShowPreLocationGuideDialog(context: Context) {
            val preLocationGuideShow = AppPreferences.getInstance(context).shouldShowPrelocationGuide()
            if (!preLocationGuideShow) {
                return
            }
            AppPreferences.getInstance(MyApp.getInstance()).setShowPreLocationGuide(false)
            // The same force-unwrapped activity lookup and exact-landscape test apply as in the
            // motion-tracking guide.
            val isLandSpace = ActivityUiUtil.scanForActivity(context)!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            val dialog = CustomLayoutDialog.Builder(context)
                .layout(R.layout.dialog_pre_location_guide)
                .fullScrren(isLandSpace)
                .show()
            dialog.findViewById<View>(R.id.ok)
                .setOnClickListener(DialogDismissListener(dialog, 0))
            val iv_guide_image: SimpleDraweeView = dialog.findViewById(R.id.iv_guide_image)
            // Fresco addresses a local resource with a res: scheme URI whose path is the numeric
            // resource id. With autoplay enabled, an animated image starts on its own.
            val uri = Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(R.mipmap.pre_location_guide.toString())
                .build()
            iv_guide_image.controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()


            // Outside taps do not close the dialog; only the ok button dismisses it.
            dialog.setCanceledOnTouchOutside(false)
            // In portrait the text is darkened and the image is tinted with the theme colour. In
            // landscape the image is tinted white and ok is widened to two fifths of the screen,
            // measured through the app context rather than the dialog's context.
            if(!isLandSpace){
                dialog.findViewById<TextView>(R.id.title).setTextColor(context.resources.getColor(R.color.black_333))
                dialog.findViewById<TextView>(R.id.content_1).setTextColor(context.resources.getColor(R.color.black_333))
                dialog.findViewById<View>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
                dialog.findViewById<View>(R.id.root).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.findViewById<ImageView>(R.id.image).imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.theme_color))
            }else{
                val ok = dialog.findViewById<View>(R.id.ok)
                val lp  = ok.layoutParams
                lp.width = (ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getmContext()) * 2 / 5)
                ok.layoutParams = lp
                dialog.findViewById<ImageView>(R.id.image).imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.white))
            }
        }

        fun isSupportDoorbellBrokeVoice(deviceBean: DeviceBean): Boolean{
            // The check short-circuits, so a non-doorbell device returns false without consulting
            // isChinaPush.
            return deviceBean.doorbellDevice() && AppFuntionHelper.isChinaPush()
        }

        /**
         * Shows a non-cancelable notice with a got-it button. What happens on click, including
         * running the runnable, is left to ActionClickListener with code 4 and the dialog.
         */
        fun showNoAccessDialog(context: Activity, runnable: Runnable) {
            val noticeDialog = NotificationDialog(context)
            noticeDialog.setCancelable(false)
            noticeDialog.setBtnText(R.string.got_it)
            noticeDialog.setMessage(context.resources.getString(R.string.no_access))
            noticeDialog.setOnButtonClickedListener(ActionClickListener(4, runnable , noticeDialog))
            noticeDialog.show()
        }

        fun showUnSupportPayDialog(context: Activity, stringResId: Int? = null) {
            val noticeDialog = NotificationDialog(context)
            noticeDialog.setCancelable(false)
            // A given resource id is used as the message with no format arguments. Otherwise the
            // other-payment text is formatted with the WeChat payway name.
            if(stringResId != null){
                noticeDialog.setMessage(context.resources.getString(stringResId));
            }else{
                noticeDialog.setMessage(
                    context.resources.getString(
                        R.string.other_payment_not_detected,
                        context.resources.getString(R.string.android_payment_payway_wechat)
                    )
                )
            }
            // Button handling goes to ViewClickListener with code 1 and the dialog.
            noticeDialog.setOnButtonClickedListener(ViewClickListener(noticeDialog, 1))
            noticeDialog.show()
        }

    }
}

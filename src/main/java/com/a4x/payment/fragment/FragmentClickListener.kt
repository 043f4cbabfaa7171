/*
 * Routes a button click by an integer clickType fixed at construction. The target is cast to the
 * class that branch expects, so a mismatched pair throws ClassCastException on click. Values 0 to
 * 2 pick the awareness, cloud save and detail VIP branches. Any other value takes the
 * VipServiceOldActivity branch.
 */
package com.a4x.payment.fragment

import android.view.View
import androidx.core.content.ContextCompat
import com.a4x.payment.R
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.GlobalSwap

/**
 * AwarenessV2Fragment / CloudSaveFragment / DetailVipFragment /
 * VipServiceOldActivity 的简单按钮点击回调。
 *
 * target 类型须依赖 clickType 判断；clickType 与分支一一对应，
 * 运行期不变，故 override fun 体通过 [when]+cast 访问原实例。
 */
internal class FragmentClickListener(
    val target: Any,
    val clickType: Int
) : View.OnClickListener {

    companion object {
        const val AWARENESS_HISTORY = 0
        const val CLOUD_SAVE_BACK = 1
        const val DETAIL_VIP_DISMISS = 2
        const val VIP_SERVICE_OLD_JUMP = 3
    }

    override fun onClick(view: View) {
        when (clickType) {
            AWARENESS_HISTORY -> (target as AwarenessV2Fragment).apply {
                // Records the clicked view as referrer node on the host activity's intent; this is
                // skipped when the fragment has no activity or intent.
                activity?.intent?.let { Tracker.putReferrerTrackNode(it, view) }
                // The theme colour goes as a lowercase hex string of its ARGB int, e.g. 0xFF2196F3
                // becomes ff2196f3. tierServiceType is always 0 here.
                GlobalSwap.openFlutterPage(
                    "flutter_record_page",
                    "oemColor" to Integer.toHexString(ContextCompat.getColor(requireActivity(), R.color.theme_color)),
                    "tierServiceType" to 0
                )
            }
            CLOUD_SAVE_BACK -> (target as CloudSaveFragment).onBackClick()
            DETAIL_VIP_DISMISS -> (target as DetailVipFragment).onDismiss()
            else -> VipServiceOldActivity.run {
                (target as VipServiceOldActivity).jumpToPage(VipManagerFragment())
            }
        }
    }
}

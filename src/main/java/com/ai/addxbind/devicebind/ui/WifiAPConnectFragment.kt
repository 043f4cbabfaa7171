/*
 * Guide fragment that asks the user to join the device's access point and then continues binding.
 * On view creation it shows the AP name, hooks the toolbar chat entry, and wires the back arrow
 * and the got-it button. The button checks Wi-Fi and then network availability before continuing
 * and dismissing. Page views and clicks are tracked, and mDismissBtn records which button closed
 * the page.
 */
package com.ai.addxbind.devicebind.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToobarFragment
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper

class WifiAPConnectFragment : BaseToobarFragment() {
    companion object {
        /** The "got it" button. */
        @JvmStatic
        fun handleClick(fragment: WifiAPConnectFragment) {
            // Clicks the real button, so the Wi-Fi and network checks in its listener still apply.
            fragment.requireView().findViewById<TextView>(R.id.tv_next).performClick()
        }

        /** The toolbar's feedback entry: only reported, the chat opens by itself. */
        @JvmStatic
        fun onFeedbackClick(fragment: WifiAPConnectFragment) {
            //统计
            BindTrack.reportClick(fragment.requireActivity(), "page_connect_ap_guide_click", "feedback_btn")
            fragment.reportClick("feedback_btn")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wifi_ap_connect

    private val pageName = "bind_connect_ap_guide_page"
    /**
     * Stays back_btn unless the got-it path completes, and is read in onDestroyView.
     */
    var mDismissBtn = "back_btn"

    override fun onResume() {
        super.onResume()
        //统计
        BindTrack.bindTrack(
            SpmEventType.PV,
            "spmB" to pageName
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //统计
        BindTrack.reportPage(requireActivity(), "page_connect_ap_guide_view")

        //chat
        myToolBar?.let { toolbar ->
            ChatInfoHelper.setChatInfoIfNeed(toolbar, "wifi_ap_guide", ChatInfoCallback(this, 4))
        }

        onLeftClickListener = {
            reportClick("back_btn")
            onDismiss()
        }
        // Localized alert text with the app name filled in, then a CRLF and the AP SSID, which is
        // empty if the bind item or its device is missing.
        requireView().findViewById<TextView>(R.id.ap_connect_desc).text =
            "${GlobalSwap.resConfig(R.string.bind_ap_alert_descr_android).configAppName()}\r\n${BleWifiManager.INSTANCE.mBindItem?.wirelessDevice?.apSSID.orEmpty()}"

        requireView().findViewById<TextView>(R.id.tv_next)
            .setOnClickListener {
                // Checked first; without Wi-Fi the user only sees a toast and nothing is reported.
                if (!NetworkUtils.isWifiConnected(requireActivity())) {
                    ToastUtils.showShort(R.string.open_wifi_ap)
                    return@setOnClickListener
                }

                // When Wi-Fi is connected but no network is available, a got-it click is reported,
                // yet the page stays open.
                if (!NetworkUtils.isNetworkAvailable(requireActivity())) {
                    ToastUtils.showShort(R.string.phone_no_net)
                    //统计
                    BindTrack.reportClick(requireActivity(), "page_connect_ap_guide_click", "got_it_btn")
                    return@setOnClickListener
                }

                mDismissBtn = "got_it_btn"
                reportClick("got_it_btn")

                // Continues to the connect page only when hosted by ChooseWifiActivity; otherwise
                // the fragment just dismisses.
                if (requireActivity() is ChooseWifiActivity) {
                    (requireActivity() as ChooseWifiActivity).jumpToConnectPage()
                }
                onDismiss()
            }

    }

    /**
     * Reports the button that closed the page once the view is torn down, whichever path dismissed
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //统计
        BindTrack.reportClick(requireActivity(), "page_connect_ap_guide_click", "$mDismissBtn")
    }

    private fun reportClick(clickType: String) {
        BindTrack.bindTrack(SpmEventType.CLK, ("spmB" to pageName), ("spmC" to "bind_connect_ap_guide_click"),("click_type" to clickType))
    }
}

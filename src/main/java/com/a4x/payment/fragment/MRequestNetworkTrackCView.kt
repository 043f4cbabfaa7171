/*
 * Creates an empty View tagged with spmC server_request_failed_toast and attaches it to the page,
 * so the tracker can record the server-failure toast.
 */
package com.a4x.payment.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.payment.R
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.kanyun.kace.AndroidExtensionsBase

/**
 * 请求服务器失败提示的埋点View
 */
fun PaymentFreeFragment.createRequestNetworkTrackView(): View {
    return View(context).also {
        Tracker.setTrackNode(
            it,
            TrackNode(
                "spmC" to "server_request_failed_toast"
            )
        )
        // The fragment must implement AndroidExtensionsBase for this cast to work.
        val extensionsBase = this as AndroidExtensionsBase
        // Each call adds one more view to page_root.
        extensionsBase.findViewByIdCached(extensionsBase, R.id.page_root, ConstraintLayout::class.java).addView(it)
    }
}

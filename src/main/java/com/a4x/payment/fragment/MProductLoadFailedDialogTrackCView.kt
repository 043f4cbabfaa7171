/*
 * Creates an empty View tagged with spmC fetch_products_failed_alert and attaches it to the page,
 * so the tracker can record the failed product-load dialog.
 */
package com.a4x.payment.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.payment.R
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.kanyun.kace.AndroidExtensionsBase

/**
 * 请求套餐失败弹窗的埋点View
 */
fun PaymentFreeFragment.createProductLoadFailedDialogTrackView(): View {
    return View(context).also {
        Tracker.setTrackNode(
            it,
            TrackNode(
                "spmC" to "fetch_products_failed_alert"
            )
        )
        // The fragment must implement AndroidExtensionsBase for this cast to work.
        val extensionsBase = this as AndroidExtensionsBase
        // Each call adds one more view to page_root.
        extensionsBase.findViewByIdCached(extensionsBase, R.id.page_root, ConstraintLayout::class.java).addView(it)
    }
}

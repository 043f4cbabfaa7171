/*
 * Shows the share-result layout, wires its tv_next view to a ViewClickDispatcher built with this
 * activity and code 23, and then records a page-view event with spmB set to bind_share_wait_page.
 */
package com.ai.guard.vicohome

import android.view.View
import android.widget.TextView
import com.a4x.payment.activity.ViewClickDispatcher
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbind.devicebind.BindTrack
import com.kanyun.kace.AndroidExtensionsBase

class ShareResultActivity : BaseActivity(), com.kanyun.kace.AndroidExtensions {
  /**
   * Backing store that findViewByIdCached delegates to.
   */
  private val viewCache = com.kanyun.kace.AndroidExtensionsImpl()

  companion object {
    /** Touched by ViewClickDispatcher when it routes a click here. */
    const val DEFAULT_VALUE = 0
  }

  override fun getLayoutId2(): Int {
    return R.layout.activity_share_result
  }

  override fun initData() {
    this.findViewByIdCached<TextView>(this, R.id.tv_next, TextView::class.java).setOnClickListener(
      ViewClickDispatcher(this, 23))
    BindTrack.bindTrack(SpmEventType.PV, arrayOf("spmB" to "bind_share_wait_page"))
  }

  /**
   * Routes every cached view lookup in this activity through viewCache, passing the owner it is
   * given.
   */
  override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
    return viewCache.findViewByIdCached(owner, id, viewClass)
  }
}

package com.ai.addxvideo.addxvideoplay

import android.view.View
import com.ai.addx.model.response.PreLocationResponse
import com.ai.addxbase.adapter.base.BaseQuickAdapter

/**
 * The preset list of a RockerPositionLayout: new data refreshes the "no preset" tip, and a long
 * click on a preset enters delete mode.
 */
class PreLocationClickListener(private val layout: RockerPositionLayout, private val view: View) :
    PreLocationAdapter.PreLocationDataListener, BaseQuickAdapter.OnItemLongClickListener {

    override fun getData(serverPoints: List<PreLocationResponse.PointData.PreLocationPoint>?) {
        RockerPositionLayout.updateTipVisibility(layout, view, serverPoints)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int): Boolean {
        RockerPositionLayout.enterDeleteMode(layout, view)
        return true
    }
}

/*
 * Fills the dialog's content area with a GridLayout of remote images loaded through Fresco, one
 * per URL string, showing at most the first four. setCars inflates the grid, adds it to the
 * content, builds one drawee view per URL and returns the dialog so calls can be chained.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.GridLayout
import com.belvovia.common.utils.DensityUtils
import com.ai.addxsettings.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.drawee.backends.pipeline.Fresco

class CarMarkLabelDialog(context: Context) : CustomerContentDialog(context) {


    fun setCars(carsList: ArrayList<String>): CarMarkLabelDialog {
        // Inflated with no parent, then attached through addToContentView before the image cells
        // are added to it.
        val view = View.inflate(context, R.layout.inflater_dialog_car_mark, null) as GridLayout
        addToContentView(view)
        view.apply {
            val maximumCount = 4
            val size = carsList.size
            // Example: six URLs fill cells for indices 0 to 3 and the loop breaks at index 4; an
            // empty list leaves the grid empty.
            for (i in 0 until size) {
                // At most the first four images are shown
                if (i == maximumCount) break
                val childView = SimpleDraweeView(this@CarMarkLabelDialog.context)
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(Uri.parse(carsList[i])))
                    .setOldController(childView.controller)
                    .build()
                childView.controller = controller
                // Weight 1 on both the row and column specs makes every cell take an equal share
                // of the grid's width and height.
                val layoutParams = GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
                // Each cell gets a 1dp margin on every side and a fixed height of 80dp, converted
                // to pixels for this screen's density.
                val margin = DensityUtils.dp2px(1f)
                layoutParams.setMargins(margin, margin, margin, margin)
                layoutParams.height = DensityUtils.dp2px(80f)
                addView(childView, layoutParams)
                layoutParams.height = DensityUtils.dp2px(80f)
            }
        }
        return this
    }
}

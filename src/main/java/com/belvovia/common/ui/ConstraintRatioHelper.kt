/*
 * Changes one child's dimension ratio by copying the layout's current constraints, editing only
 * that ratio, and writing the whole set back.
 */
package com.belvovia.common.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ConstraintRatioHelper {

    companion object {

        fun setConstraintDimensionRatio(layout: ConstraintLayout?, viewId: Int, ratio: String) {
            ConstraintSet().apply {
                clone(layout)
                setDimensionRatio(viewId, ratio)
            }.applyTo(layout)
        }
    }
}

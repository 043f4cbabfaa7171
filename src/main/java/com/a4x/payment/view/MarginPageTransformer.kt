/*
 * Shifts each page sideways by margin times its position, e.g. position 1 moves margin pixels.
 */
package com.a4x.payment.view

import android.view.View
import androidx.viewpager.widget.ViewPager

class MarginPageTransformer(private val margin: Int) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.translationX = margin*position
    }

}

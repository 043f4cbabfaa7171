/*
 * Base activity for FlutterBoost screens. It wraps the base context through LanguageUtils, applies
 * a transparent status bar with a dark theme, and answers cached view lookups through one finder
 * object per activity.
 */
package com.ai.addxbase

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.belvovia.common.utils.StatusBarUtils
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl

open class FlutterAcitity : FlutterBoostActivity(), AndroidExtensions {

    companion object

    /**
     * Final, like onCreate and findViewByIdCached, so subclasses cannot skip the language
     * wrapping.
     */
    final override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LanguageUtils.warpLanguageContext(newBase))
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.setCommonUI(this, true)
        // If the dark theme can't be applied, the bar falls back to translucent black (ARGB
        // 0x55000000) instead of staying transparent.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000)
        }
    }

    /**
     * Every findViewByIdCached call is handed to this finder.
     */
    private val viewFinder = AndroidExtensionsImpl()
    final override fun <T : View?> findViewByIdCached(
        owner: AndroidExtensionsBase,
        id: Int,
        viewClass: Class<T>
    ): T =
        viewFinder.findViewByIdCached(owner, id, viewClass)

}

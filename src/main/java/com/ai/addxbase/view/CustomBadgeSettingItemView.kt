/*
 * A setting row with a container that callers can fill with their own badge layout. initViews
 * looks up that container after the base setup, and setupCustomTitleBadge replaces its contents.
 */
package com.ai.addxbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import com.ai.addxbase.R

class CustomBadgeSettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonSettingItemView(context, attrs, defStyleAttr) {
    /**
     * Null until initViews finds the container in the layout from getLayoutId.
     */
    private var customBadgeContainer: FrameLayout? = null
    protected final override fun initViews() {
        super.initViews()
        customBadgeContainer = findViewById(R.id.custom_badge_container)
    }

    override fun getLayoutId(): Int = R.layout.item_common_setting_custom_badge

    /**
     * Returns null and inflates nothing if the container is missing. Otherwise old badges are
     * removed first, and since attachToRoot is true the container itself is returned, not the
     * inflated view.
     */
    fun setupCustomTitleBadge(@LayoutRes layoutId: Int): View? = customBadgeContainer?.run {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }
}

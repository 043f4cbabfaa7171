/*
 * A ConstraintLayout that inflates a shared layout holding an icon, a description text and a click
 * text, and fills them from XML attributes or from setter calls. The init block reads the styled
 * attributes, maps the uiType string to a UIType, inflates the layout, applies that type's preset,
 * and then lets descText, iconSrc and cilckText override the preset. Every setter looks up its
 * child by id on each call, so none of them works until the layout is inflated.
 * setItemOnClickListener puts one listener on all three children.
 */
package com.base.resmodule.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belvovia.common.utils.SpanUtils
import com.base.resmodule.R

/**
 * 所有报错 空白界面 空状态需要使用这个界面统一一下规范
 * 这个view 可以定制 图片 没有网络 空数据 错误等四种状态
 * 其中点击区域 可以设置 当然你也可以选择自己设置监听
 */

class CommonEmptyErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val ta =
            context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyErrorView)
        val iconResource = ta.getDrawable(R.styleable.CommonEmptyErrorView_iconSrc)
        val desText = ta.getString(R.styleable.CommonEmptyErrorView_descText)
        val clickText = ta.getString(R.styleable.CommonEmptyErrorView_cilckText)
        val uiTypeText = ta.getString(R.styleable.CommonEmptyErrorView_uiType)
        // Only "0", "1" and "2" pick a preset; any other value, or a missing attribute (null),
        // gives NORMAL, which setUIType leaves untouched. For example, uiType="1" gives EMPTY.
        val uiType = when (uiTypeText) {
            "0" -> UIType.ERROR_NO_NETWORK
            "1" -> UIType.EMPTY
            "2" -> UIType.ERROR_LOAD_DATA
            else -> UIType.NORMAL
        }

        // The TypedArray is recycled only after every attribute has been read into a local.
        ta.recycle()
        // Inflating with this as root attaches the children, and it must run before setUIType
        // because every setter relies on findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_design_empty_error_base, this)
        setUIType(uiType)
        // This runs after setUIType, so a null descText still replaces the preset text. For
        // example, uiType="0" with no descText ends with upperAllWords("") instead of
        // error_no_net.
        setDesciptionText(if (desText == null) "" else desText)
        // The icon and click text override the preset only when they are given, so otherwise the
        // preset values stay.
        if (iconResource != null) {
            setIconDrawable(iconResource)
        }
        if (clickText != null) {
            setRetryText(clickText)
        }
    }

    /**
     * 设置摘要信息
     */

    fun setDesciptionText(description: String) {
        findViewById<TextView>(R.id.empty_error_desc).text = SpanUtils.upperAllWords(description)
    }

    /**
     * 设置摘要信息
     */

    fun setDesciptionText(resId: Int) {
        findViewById<TextView>(R.id.empty_error_desc).text = SpanUtils.upperAllWords(context.getString(resId))
    }

    fun setIconDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.empty_error_icon).setImageDrawable(drawable)
    }

    fun setIconResource(rid: Int) {
        findViewById<ImageView>(R.id.empty_error_icon).setImageResource(rid)
    }

    /**
     * 处理重试
     */
    fun setItemOnClickListener(clickListener: OnClickListener) {
        // All three children share one listener, so a tap on any of them triggers it.
        findViewById<View>(R.id.empty_error_icon).setOnClickListener(clickListener)
        findViewById<View>(R.id.empty_error_click).setOnClickListener(clickListener)
        findViewById<View>(R.id.empty_error_desc).setOnClickListener(clickListener)
    }

    /**
     * 设置重试的文字
     * @param content
     */

    fun setRetryText(content: String?) {
        // Null or empty content sets "" directly without calling upperAllWords.
        findViewById<TextView>(R.id.empty_error_click).text =
            if (content == null || content.isEmpty()) "" else SpanUtils.upperAllWords(
                content
            )
    }

    /**
     * 设置重试的文字
     * @param content
     */
    fun setRetryText(content: Int) {
        findViewById<TextView>(R.id.empty_error_click).text =
            SpanUtils.upperAllWords(context.getString(content))
    }

    /**
     * 设置UI，xml 中 uiType 0 是没有网络，1是空，2是加载数据失败。
     * @param uiType
     */

    fun setUIType(uiType: UIType) {
        // Each preset sets its own icon and description but the same please_retry text. NORMAL
        // falls to the empty branch and keeps the current content.
        when (uiType) {
            UIType.ERROR_NO_NETWORK -> {
                setIconResource(R.mipmap.common_error_nonetwork)
                setDesciptionText(R.string.error_no_net)
                setRetryText(R.string.please_retry)
            }
            UIType.EMPTY -> {
                setIconResource(R.mipmap.common_error_no_data)
                setDesciptionText(R.string.nodata_tip)
                setRetryText(R.string.please_retry)
            }
            UIType.ERROR_LOAD_DATA -> {
                setIconResource(R.mipmap.common_error_load)
                setDesciptionText(R.string.error_load_data_failed)
                setRetryText(R.string.please_retry)
            }
            else -> {
            }
        }
    }
}

package ui.popup

import androidx.annotation.DrawableRes

/**
 * @param icon      图标资源，0表示不使用
 * @param content   内容文本
 * @param subContent 子内容文本，null表示无
 * @param hasArrow  是否显示箭头, 默认false不显示箭头
 * @param enabled   是否可用, 默认true可用
 * @param isSelected 是否选中, 默认false未选中
 */
class BottomItemInfo(
    @param:DrawableRes val icon: Int = 0,
    val content: String,
    var subContent: String? = null,
    val hasArrow: Boolean = false,
    val enabled: Boolean = true,
    val isSelected: Boolean = false,
    /** Draws the title in bold, for the item to stand out. */
    val needBold: Boolean = false,
)

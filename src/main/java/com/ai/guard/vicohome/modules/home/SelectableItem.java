package com.ai.guard.vicohome.modules.home;

import androidx.annotation.DrawableRes;

/**
 * 可选择项的接口定义
 * PopupWindow 列表项需要实现此接口
 */
public interface SelectableItem {
    /**
     * 获取显示名称
     * @return 项的显示名称
     */
    String getDisplayName();
    
    /**
     * 获取标识符
     * @return 项的ID
     */
    int getId();
    
    /**
     * 获取图标资源ID
     * @return 图标资源ID，如果不需要图标则返回0
     */
    @DrawableRes
    int getIconResId();
    
    /**
     * 获取是否被选中
     * @return true 表示被选中，false 表示未选中
     */
    boolean isSelected();
    
    /**
     * 设置选中状态
     * @param selected true 表示选中，false 表示未选中
     */
    void setSelect(boolean selected);
}

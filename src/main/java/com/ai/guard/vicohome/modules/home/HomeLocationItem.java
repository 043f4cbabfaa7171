/*
 * Adapts a HomeLocationBean to SelectableItem so the title popup can list homes. The name and id
 * are read from the bean on each call, while the icon is fixed once in the constructor. The
 * selected flag is local state that starts false.
 */
package com.ai.guard.vicohome.modules.home;

import androidx.annotation.DrawableRes;

import com.ai.addx.model.HomeLocationBean;
import com.ai.guard.vicohome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SelectableItem 接口的实现类
 * 将 HomeLocationBean 包装为 SelectableItem，使其可以在 TitlePopupWindowWarpper 中使用
 */
public final class HomeLocationItem implements SelectableItem {
    private final HomeLocationBean homeLocation;
    /**
     * This flag is not taken from the bean; callers such as the popup's click handler must set it.
     */
    private boolean selected;
    @DrawableRes
    private int iconResId = 0;

    public HomeLocationItem(HomeLocationBean homeLocation) {
        this.homeLocation = homeLocation;
        // 特殊的 homeId -777 显示管理图标
        if (homeLocation.homeId == -777) {
            this.iconResId = R.mipmap.ic_home_manage;
        } else {
            // An icon id of 0 makes the popup adapter hide the image and left-align the text.
            this.iconResId = 0;
        }
    }

    @Override
    public String getDisplayName() {
        return homeLocation.getHomeName();
    }

    @Override
    public int getId() {
        return homeLocation.getHomeId();
    }

    @Override
    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    /**
     * 获取原始的 HomeLocationBean 对象
     */
    public HomeLocationBean getHomeLocation() {
        return homeLocation;
    }

    /**
     * 将 List<HomeLocationBean> 转换为 List<HomeLocationItem>
     */
    public static List<HomeLocationItem> from(List<HomeLocationBean> homeLocations) {
        List<HomeLocationItem> items = new ArrayList<>();
        // A null list yields an empty list rather than null, and the order of the input is kept. A
        // null element would fail in the constructor when it reads homeId.
        if (homeLocations != null) {
            for (HomeLocationBean location : homeLocations) {
                items.add(new HomeLocationItem(location));
            }
        }
        return items;
    }
}

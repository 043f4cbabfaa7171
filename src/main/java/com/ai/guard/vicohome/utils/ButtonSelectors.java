/*
 * Builds rounded-rectangle button backgrounds and text color lists in code. Each state is a
 * GradientDrawable with its own stroke and fill. The selector methods wrap these in a
 * StateListDrawable or ColorStateList, where the first state set that matches the view's current
 * state wins, so the specific states are added before the empty catch-all. The shorter overloads
 * fill in a 1 dp stroke and delegate to the fuller ones.
 */
package com.ai.guard.vicohome.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.belvovia.common.utils.DensityUtils;

public final class ButtonSelectors {

    /**
     * Each array is {stroke color, fill color}, the order getPressDisableSelector reads by index.
     * The enabled and disabled looks are outline-only with a transparent fill, while pressed fills
     * with the stroke color.
     */
    public static final int[] defaultEnableColors = new int[]{Color.parseColor("#666666"), Color.TRANSPARENT};
    public static final int[] disabledColors = new int[]{Color.parseColor("#cccccc"), Color.TRANSPARENT};
    public static final int[] pressedColors = new int[]{Color.parseColor("#666666"), Color.parseColor("#666666")};

    public static StateListDrawable getDefaultPressEnableSelector(float radius) {
        // Converts 1 dp to pixels so the outline keeps the same physical width on every screen
        // density; radius is passed through unchanged, already in pixels.
        int stroke = DensityUtils.dp2px(1.0F);
        return getPressDisableSelector(stroke, defaultEnableColors, pressedColors, disabledColors, radius);
    }


    /**
     * 生成按钮状态：pressed，normal，disabled
     *
     * @param stroke        边框宽度
     * @param defaultColors 普通状态下的颜色 index[0]表示边框颜色，index[1]表示填充颜色
     * @param pressColors   点击状态下的颜色 index[0]表示边框颜色，index[1]表示填充颜色
     * @param disableColors 不可用状态下的颜色 index[0]表示边框颜色，index[1]表示填充颜色
     * @param radius        圆角大小 (px)
     */
    public static StateListDrawable getPressDisableSelector(int stroke, int[] defaultColors, int[] pressColors
            , int[] disableColors, float radius) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setStroke(stroke, defaultColors[0]);
        normal.setColor(defaultColors[1]);
        normal.setCornerRadius(radius);

        GradientDrawable press = new GradientDrawable();
        press.setShape(GradientDrawable.RECTANGLE);
        press.setStroke(stroke, pressColors[0]);
        press.setColor(pressColors[1]);
        press.setCornerRadius(radius);

        GradientDrawable disabled = new GradientDrawable();
        disabled.setShape(GradientDrawable.RECTANGLE);
        disabled.setStroke(stroke, disableColors[0]);
        disabled.setColor(disableColors[1]);
        disabled.setCornerRadius(radius);

        StateListDrawable bg = new StateListDrawable();
        // Order matters: pressed is checked first, then not-enabled (the minus sign negates the
        // state), and the empty set last matches anything, so adding it earlier would hide the
        // other two.
        bg.addState(new int[]{android.R.attr.state_pressed}, press);

        bg.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public static StateListDrawable getPressSelector(int strokeColor, int normal, int press, float radius) {

        return getPressSelector(DensityUtils.dp2px(1.0F), strokeColor, normal, press, radius);
    }

    public static GradientDrawable getRectGraientDrawble(int stroke, int strokeColor, int normal, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(stroke, strokeColor);
        drawable.setColor(normal);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static ColorStateList getTextSelector(int normal, int select) {
        // Colors pair with states by index: the first color is used while the view is selected,
        // and the second is the fallback for every other state.
        int colors[] = {normal, select};
        int states[][] = {{android.R.attr.state_selected}, {}
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public static StateListDrawable getPressSelector(int stroke, int strokeColor, int normal, int press, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(stroke, strokeColor);
        drawable.setColor(normal);
        drawable.setCornerRadius(radius);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        // Pressed and normal share the same stroke width and color; only the fill changes. The
        // empty state set added below must stay last, since it matches every state.
        pressDrawable.setStroke(stroke, strokeColor);
        pressDrawable.setColor(press);
        pressDrawable.setCornerRadius(radius);
        StateListDrawable drawableDuplicable = new StateListDrawable();
        drawableDuplicable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        drawableDuplicable.addState(new int[]{}, drawable);

        return drawableDuplicable;
    }
}

/*
 * Draws group header labels over a RecyclerView country list and keeps the current group's label
 * pinned at the top. groupNames maps an adapter position to the header text shown above that item,
 * and getItemOffsets reserves header space only at those positions. onDrawOver draws each visible
 * header in that gap, then paints a strip with the first visible item's group, pushed up as the
 * next group arrives. items must match the adapter data by position, since layout positions index
 * it directly.
 */
package com.ai.guard.vicohome.list.adapter;

import com.ai.guard.vicohome.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.DensityUtils;
import com.ai.addx.model.MultiItemCountrySelect;

import java.util.List;
import java.util.Map;

/**
 * @Description：粘性效果
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private Map<Integer, String> groupNames;
    private Paint textPaint;
    private int groupHeaderHeight = 30;
    private int textOffset =0;
    private float textLeftPadding = 0.0f;
    private Paint backgroundPaint;
    private RectF backgroundRect;
    private List<MultiItemCountrySelect> items;

    public GroupItemDecoration(Map<Integer, String> groupNames, List<MultiItemCountrySelect> items, Context context) {
        this.groupNames = groupNames;
        this.items = items;
        textLeftPadding = DensityUtils.dp2px(20);
        groupHeaderHeight = DensityUtils.dp2px(30);
        int txtSize = DensityUtils.dp2px(13);
        // Gap between text size and header height, halved; if dp2px gave 90 and 39, textOffset is
        // (90 - 39) / 2 = 25, used as the baseline offset when drawing.
        textOffset = (groupHeaderHeight - txtSize)/2;
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.outLineVariant));
        textPaint.setTextSize(txtSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.backgroundWhite));
        backgroundRect = new RectF();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        String groupName = groupNames.get(position);
        if (groupName != null) {
            outRect.set(0, groupHeaderHeight, 0, 0);
        } else {
            if ((parent.getAdapter().getItemCount() - 1) == position) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int position = parent.getChildLayoutPosition(parent.getChildAt(i));
            String groupName = groupNames.get(position);
            if (groupName != null) {
                float x = parent.getLeft() + textLeftPadding;
                // The baseline sits textOffset above the child's top, inside the header gap that
                // getItemOffsets reserved for this position.
                float y = parent.getChildAt(i).getY()-textOffset;
                c.drawText(groupName, x, y, textPaint);
            }
        }
        //得到第一个可见的item
        //重立粘黏性的吸顶部分，首先需要得到第一个可见的item
        if (childCount == 0) {
            return;
        }
        View firstView = parent.getChildAt(0);
        //计算这个item在列表中的位置
        int position = parent.getChildLayoutPosition(firstView);
        // Assumes at least one child is attached, because the first child's layout position is
        // used directly as an index into items.
        MultiItemCountrySelect indexModel = items.get(position);
        //如果说第一个出现的item偏移量到了分组的高度的时候，就要考虑文字被顶掉的情况，此时需要将文字向上偏移
        int y = 0;
        if (items.size() > 1) {
            // The item after the first visible one decides whether the pinned header has to be
            // pushed upward.
            MultiItemCountrySelect secondCompanyModel = items.get(position+1);
            y = firstView.getBottom();
            String secondGroupName = secondCompanyModel.getGroup();
            String groupName = indexModel.getGroup();
            int bottom = groupHeaderHeight;
            // When the next group differs (checked by text content) and the first view's
            // bottom is within the header height, the strip's bottom follows that bottom; e.g.
            // header 90 and bottom 40 give a strip 40 high and baseline 40 - 25 = 15.
            if (!TextUtils.equals(secondGroupName, groupName) && y <= groupHeaderHeight) {
                bottom = y;
                y = y - textOffset;
            } else {
                y = groupHeaderHeight - textOffset;
            }
            // Once the strip has shrunk to zero or below, the label switches to the next item's
            // group.
            String name = bottom <= 0 ? secondCompanyModel.getGroup() : indexModel.getGroup();
            //首先我们要创建一个矩形，由于是部分绘制的，所以，我们要控制住绘制的区域，如果不控制这个区域，画布会全部都绘制成白色
            backgroundRect.set(parent.getLeft()+textLeftPadding, 0, parent.getRight()-textLeftPadding, bottom);
            //在绘制矩形区域的时候传一个画笔
            c.drawRoundRect(backgroundRect, 0, 0, backgroundPaint);
            // y is the baseline worked out above, so the label slides up together with the
            // shrinking strip.
            c.drawText(name, parent.getLeft()+textLeftPadding, y, textPaint);
        }
    }
}

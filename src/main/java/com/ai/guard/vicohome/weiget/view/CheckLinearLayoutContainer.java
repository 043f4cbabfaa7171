/*
 * Makes a linear layout behave as a single-choice group: every added child becomes clickable, and
 * clicking a child checks it by its index. Checking marks the chosen child selected and unselects
 * the others. It also walks each child's subtree to check or uncheck any MaterialCheckBox, tinting
 * checked ones with the theme color. The current choice lives in checkedIndex, and an optional
 * listener is told of each change.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.base.resmodule.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public class CheckLinearLayoutContainer extends LinearLayoutCompat implements View.OnClickListener {
    /**
     * -1 means nothing is checked; any other value is the index of a direct child.
     */
    private int checkedIndex = -1;
    private OnCheckChangeListener listener;

    /**
     * Walks the subtree depth-first: a MaterialCheckBox is checked or unchecked and tinted, other
     * ViewGroups are descended into, and all other views are ignored.
     */
    private void setCheckedRecursive(View view, boolean isChecked) {
        if (view instanceof MaterialCheckBox) {
            MaterialCheckBox checkBox = (MaterialCheckBox) view;
            checkBox.setChecked(isChecked);
            if (isChecked) {
                checkBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.theme_color)));
            } else {
                checkBox.setButtonTintList(null);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setCheckedRecursive(viewGroup.getChildAt(i), isChecked);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This overload replaces any click listener the child already had, so children inflated
        // from XML also route their clicks to onClick.
        child.setOnClickListener(this);
    }

    public void check(int index) {
        // Checking the current index again returns early, so the listener is not fired twice. An
        // out-of-range index is ignored, such as -1 from indexOfChild for a view that is not a
        // child.
        if (checkedIndex == index) return;
        if (index < this.getChildCount() && index >= 0) {
            checkedIndex = index;
            if (listener != null) {
                // The listener runs before the children are updated, so inside the callback
                // getCheckedIndex already returns the new index while the views still show the old
                // state.
                listener.onChange(index, this.getChildAt(index));
            }

            for (int i = 0; i < this.getChildCount(); i++) {
                View updateChild = this.getChildAt(i);
                updateChild.setSelected(checkedIndex == i);
                setCheckedRecursive(updateChild, checkedIndex == i);
            }
        }
    }

    /**
     * Resets only the selected state and checkedIndex; nested MaterialCheckBoxes keep their
     * checked state and tint, and the listener is not called.
     */
    public void clearCheck() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            child.setSelected(false);
        }
        checkedIndex = -1;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void onClick(View v) {
        int index = this.indexOfChild(v);
        check(index);
    }

    protected final void onFinishInflate() {
        super.onFinishInflate();
    }


    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped on detach, so a view that is attached again needs a new one.
        this.listener = null;
    }

    public void setOnCheckedChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public CheckLinearLayoutContainer(Context context) {
        super(context);
    }

    public CheckLinearLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckLinearLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCheckChangeListener {
        void onChange(int index, View view);
    }
}

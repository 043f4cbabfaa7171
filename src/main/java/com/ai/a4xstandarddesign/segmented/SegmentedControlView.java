/*
 * Builds a horizontal bar of equally wide text segments on a rounded light-grey background. It
 * keeps the choices in a list parallel to its child views, so a child's index is its choice's
 * position. addItems creates one TextView per choice and wires its tap to select the segment, then
 * notify. It then either selects the first choice or repaints. setSelectedItem stores the index,
 * and refresh restyles every child from it. Each setOnSegItemClickListener overload replaces the
 * single listener field, wrapping Kotlin function types in an OnSegmentListener.
 */
package com.ai.a4xstandarddesign.segmented;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import SegmentLib.SegmentItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A row of choices (tabs) of which one is selected, e.g. monthly / yearly. A tap selects the
 * choice and tells the listener; setting the selection from code does not.
 */
public class SegmentedControlView extends LinearLayout {

    /** A choice was tapped. */
    public interface OnSegmentListener {
        void onItemClick(SegmentItem segmentItem, int position);
    }

    /**
     * Adds no methods, so an instance can be passed wherever an OnSegmentListener is expected.
     */
    public interface OnItemClickListener extends OnSegmentListener {
    }

    private final List<SegmentItem> items = new ArrayList<>();
    /**
     * -1 means nothing is selected; it stays so until addItems adds the first choice.
     */
    private int selectedItem = -1;
    private OnSegmentListener listener;

    public SegmentedControlView(Context context) {
        this(context, null);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The 2dp padding leaves a rim of the grey background visible around the white pill of the
        // selected segment.
        int padding = dp(2);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(0xFFF0F0F0);
        setBackground(background);
    }

    /** Adds the choices after the ones shown; the first one added is selected. */
    public void addItems(List<SegmentItem> newItems) {
        if (newItems == null) return;
        for (SegmentItem item : newItems) {
            // Read before the add, so it equals the index the item and its view get; adding two
            // choices to a bar of three gives positions 3 and 4.
            final int position = items.size();
            items.add(item);
            TextView view = new TextView(getContext());
            view.setText(item.getName());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding(dp(12), dp(6), dp(12), dp(6));
            // Selecting before notifying means getSelectedItem already returns the tapped position
            // inside the listener.
            view.setOnClickListener(v -> {
                setSelectedItem(position);
                onItemClick(item, position);
            });
            // Width 0 with weight 1 splits the width equally among the segments, whatever the
            // length of their text.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Only the first non-empty batch picks a default selection; later batches keep the current
        // one and just restyle, so new segments appear unselected.
        if (selectedItem < 0 && !items.isEmpty()) {
            setSelectedItem(0);
        } else {
            refresh();
        }
    }

    public int getCount() {
        return items.size();
    }

    public SegmentItem getItem(int position) {
        return items.get(position);
    }

    /** -1 when there are no choices. */
    public int getSelectedItem() {
        return selectedItem;
    }

    /** A position outside the choices is ignored. */
    public void setSelectedItem(int position) {
        // With three choices, 3 or -1 leaves the selection and styles unchanged; no listener is
        // called in either case.
        if (position < 0 || position >= items.size()) return;
        selectedItem = position;
        refresh();
    }

    /** Tells the listener that the choice was taken, as a tap does. */
    public void onItemClick(SegmentItem item, int position) {
        // Callable from code to fire the callback without a tap; it does not change the selection.
        if (listener != null) listener.onItemClick(item, position);
    }

    public void setOnSegItemClickListener(OnSegmentListener listener) {
        this.listener = listener;
    }

    public void setOnSegItemClickListener(Function1<SegmentItem, Unit> listener) {
        // The position is dropped; the function gets only the choice.
        this.listener = listener == null ? null : (item, position) -> listener.invoke(item);
    }

    /** The listener gets the position first, then the choice. */
    public void setOnSegItemClickListener(Function2<Integer, SegmentItem, Unit> listener) {
        // The int position is boxed to Integer for the Kotlin function.
        this.listener = listener == null ? null : (item, position) -> listener.invoke(position, item);
    }

    private void refresh() {
        // Child i is styled from choice i, which relies on children being added in the same order
        // as items.
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            boolean selected = i == selectedItem;
            view.setSelected(selected);
            view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            view.setTextColor(selected ? Color.BLACK : Color.GRAY);
            if (selected) {
                // A fresh rounded white drawable is made on each refresh for the selected segment;
                // the others get no background.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(dp(6));
                drawable.setColor(Color.WHITE);
                view.setBackground(drawable);
            } else {
                view.setBackground(null);
            }
        }
    }

    private int dp(float value) {
        // Converts density-independent pixels to pixels and rounds; 12dp at density 2.0 gives
        // 24px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}

/*
 * Adds nothing to RecyclerView. Its constructors chain down to the three-argument one, passing
 * null attrs and a defStyle of 0, so it behaves exactly like a plain RecyclerView.
 */
package com.belvovia.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView type that the app's layouts and bindings name.
 */
public class BaseRecycleView extends RecyclerView {
    public BaseRecycleView(Context context) {
        this(context, null);
    }

    public BaseRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Vertical, centered, clickable layout that stacks an icon above a text label, configured from the
 * ImageTextView styleable attributes. The three-argument constructor reads the drawable, text
 * size, text color and text, then builds both child views; the other constructors delegate to it.
 * setDrawable tints the icon through a selected/default color state list. The setSelected
 * overloads push the selection state down to both children, so the icon tint and any text color
 * list follow the container.
 */
package com.ai.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ai.addx.themeMain.R;

public class ImageTextView extends LinearLayout {
    /**
     * Both children are created in the three-argument constructor, which every constructor
     * reaches, so they are non-null after construction.
     */
    private ImageView iconView;
    private TextView textView;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public void setDrawable(Drawable drawable) {
        int[] colors = {getContext().getResources().getColor(R.color.theme_color), -7829368}; //点击选中,否则普通
        // State lists match in order, so the empty set must come last. Placed first, it would
        // match every state and the selected tint would never show.
        int[][] states = {{android.R.attr.state_selected}, {}};
        DrawableCompat.setTintList(drawable, new ColorStateList(states, colors));
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        textView.setSelected(selected);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the label with GONE, so it takes no space and the icon is
        // centered alone.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Takes a View visibility constant directly. The next setText call overrides it, because
     * setText recomputes visibility from the text.
     */
    public void setTextVisible(int visibility) {
        textView.setVisibility(visibility);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        Drawable drawable = array.getDrawable(R.styleable.ImageTextView_drawable);
        // getDimension returns pixels, so the 12sp default is converted to pixels too. Both cases
        // match the pixel unit applied below.
        float textSize = array.getDimension(R.styleable.ImageTextView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, context.getResources().getDisplayMetrics()));
        ColorStateList textColor = array.getColorStateList(R.styleable.ImageTextView_textColor);
        String text = array.getString(R.styleable.ImageTextView_text);
        array.recycle();

        setGravity(Gravity.CENTER);
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);

        // Children are created before setText and setDrawable run, since both of those dereference
        // them.
        iconView = new ImageView(getContext());
        iconView.setEnabled(true);
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColor != null)
            textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        setText(text);

        if (drawable != null)
            setDrawable(drawable);

        // The icon is added first, so it sits above the label in the vertical layout.
        addView(iconView);
        addView(textView);
    }

    public void setDrawable(int resId) {
        setDrawable(getResources().getDrawable(resId));
    }

    /**
     * Propagates selection the same way as setSelected(boolean), but label visibility comes from
     * showText and ignores whether the text is empty.
     */
    public void setSelected(boolean selected, boolean showText) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        textView.setSelected(selected);

        textView.setVisibility(showText ? VISIBLE : GONE);
    }
}

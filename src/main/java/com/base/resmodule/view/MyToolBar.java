/*
 * Inflates layout_my_tool_bar into this RelativeLayout and keeps the four child views it uses: the
 * back arrow, the title, the right text and the right icon. Each setter changes one of those views
 * and returns the bar. setRightShowDrawable switches the right side between text and icon and
 * leaves the listeners alone, so one right click listener serves whichever shows.
 * setStatusBarColorWhenFullScreen changes the Activity's window as well as this view: it draws the
 * window under the status bar, then grows the bar's top padding and fixed height by the status
 * bar's height.
 */
package com.base.resmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.base.resmodule.R;

/**
 * The title bar of the app's screens: a back arrow on the left, a title, and on the right either a
 * text button or an icon button (setRightShowDrawable picks which). Setters return the bar so that
 * calls can be chained.
 */
public class MyToolBar extends RelativeLayout {
    private ImageView leftImageView;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImageView;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this bar, and the lookups
        // below find them. If the layout lacks one of these ids, that field is null and its
        // setters throw.
        LayoutInflater.from(context).inflate(R.layout.layout_my_tool_bar, this, true);
        leftImageView = findViewById(R.id.tool_bar_left);
        titleTextView = findViewById(R.id.tool_bar_title);
        rightTextView = findViewById(R.id.tool_bar_right_text);
        rightImageView = findViewById(R.id.tool_bar_right_image);
        // A new bar shows the right text and hides the right icon until a caller picks otherwise.
        setRightShowDrawable(false);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public MyToolBar setTitle(@StringRes int resId) {
        titleTextView.setText(resId);
        return this;
    }

    public MyToolBar setTitle(CharSequence title) {
        titleTextView.setText(title);
        return this;
    }

    public MyToolBar setTitleColor(@ColorInt int color) {
        titleTextView.setTextColor(color);
        return this;
    }

    /**
     * The title is laid out from the back arrow by default; this centers it in the bar.
     */
    public MyToolBar titleToMiddle() {
        // The cast holds because the title is a direct child of this RelativeLayout. Both
        // horizontal anchors are removed so that no rule from the layout pulls the title off
        // centre. The gravity then centres the text inside the title's own bounds.
        LayoutParams lp = (LayoutParams) titleTextView.getLayoutParams();
        lp.removeRule(RIGHT_OF);
        lp.removeRule(END_OF);
        lp.addRule(CENTER_IN_PARENT);
        titleTextView.setLayoutParams(lp);
        titleTextView.setGravity(Gravity.CENTER);
        return this;
    }

    public MyToolBar setLeftDrawable(@DrawableRes int resId) {
        leftImageView.setImageResource(resId);
        leftImageView.setVisibility(VISIBLE);
        return this;
    }

    public MyToolBar setLeftDrawable(android.graphics.drawable.Drawable drawable) {
        leftImageView.setImageDrawable(drawable);
        leftImageView.setVisibility(VISIBLE);
        return this;
    }

    public MyToolBar setLeftShowDrawable(boolean show) {
        // INVISIBLE still keeps the arrow's space, so anything laid out beside it stays where it
        // is. The right side uses GONE instead.
        leftImageView.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    public MyToolBar setOnLeftClickListener(OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
        return this;
    }

    public MyToolBar setRightText(@StringRes int resId) {
        rightTextView.setText(resId);
        return this;
    }

    public MyToolBar setRightText(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public MyToolBar setRightText(@StringRes int resId, @ColorRes int colorRes) {
        // getText keeps any styling in the string resource, because it returns a CharSequence.
        return setRightText(getContext().getText(resId), colorRes);
    }

    public MyToolBar setRightText(CharSequence text, @ColorRes int colorRes) {
        rightTextView.setText(text);
        // colorRes must be a colour resource id. ContextCompat.getColor throws
        // Resources.NotFoundException if it is given an ARGB value that is not a resource id.
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * Puts drawables at the start and end of the right text; 0 leaves a side empty.
     */
    public MyToolBar setRightTextDrawable(@DrawableRes int start, @DrawableRes int end) {
        // Relative drawables swap sides in RTL layouts. The top and bottom slots are always
        // cleared.
        rightTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, 0, end, 0);
        return this;
    }

    public MyToolBar setRightDrawable(@DrawableRes int resId) {
        rightImageView.setImageResource(resId);
        return this;
    }

    public MyToolBar setRightDrawable(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
        return this;
    }

    /**
     * true shows the right icon and hides the right text; false the other way round.
     */
    public MyToolBar setRightShowDrawable(boolean showDrawable) {
        // Both sides use GONE, so the hidden view takes no space.
        rightImageView.setVisibility(showDrawable ? VISIBLE : GONE);
        rightTextView.setVisibility(showDrawable ? GONE : VISIBLE);
        return this;
    }

    /**
     * One listener for the right text and the right icon, whichever shows.
     */
    public MyToolBar setOnRightClickListener(OnClickListener listener) {
        // A null listener clears the click listener on both views.
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
        return this;
    }

    public MyToolBar setOnRightLongClickListener(OnLongClickListener listener) {
        rightTextView.setOnLongClickListener(listener);
        rightImageView.setOnLongClickListener(listener);
        return this;
    }

    public MyToolBar setRightDrawableClick(OnClickListener listener) {
        // Only the icon gets this listener. The right text keeps any listener it had.
        rightImageView.setOnClickListener(listener);
        return this;
    }

    public MyToolBar setBgColor(@ColorInt int color) {
        setBackgroundColor(color);
        return this;
    }

    public MyToolBar setBgResource(@DrawableRes int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /**
     * For screens drawn under the status bar: makes the status bar transparent and moves the bar's
     * content below it. darkIcons picks dark status bar icons (for a light background).
     */
    public MyToolBar setStatusBarColorWhenFullScreen(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect. The
        // translucent flag is cleared so the system does not draw its own tint over the
        // transparent colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The new flags are ORed into the current ones, so other system UI flags stay set.
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets from changing when the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        new WindowInsetsControllerCompat(window, decor).setAppearanceLightStatusBars(darkIcons);
        int statusBarHeight = getStatusBarHeight();
        // The existing top padding is replaced, not added to. The check also makes the method safe
        // to call again. For example, with a 63 px status bar and a 144 px tool_bar_height, the
        // first call sets the top padding to 63 and the height to 207. A second call sees a top
        // padding of 63 and changes nothing.
        if (getPaddingTop() != statusBarHeight) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
            // Only fixed heights grow. MATCH_PARENT and WRAP_CONTENT are negative, and wrap
            // content grows with the padding anyway. The new height comes from the dimen, not from
            // the old height, so any other fixed height is replaced.
            if (getLayoutParams() != null && getLayoutParams().height > 0) {
                getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.tool_bar_height) + statusBarHeight;
                setLayoutParams(getLayoutParams());
            }
        }
        return this;
    }

    private int getStatusBarHeight() {
        // The height is looked up by name among the framework's dimens. If that dimen is missing,
        // the result is 0, and the top padding is set to 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}

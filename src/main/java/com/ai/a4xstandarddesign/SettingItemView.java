/*
 * A settings row that inflates a shared layout holding an icon, title, subtitle, description,
 * arrow, red dot, switch and loading spinner, and styles them from XML attributes in the
 * constructor. settingMode is fixed at construction and decides whether the trailing slot shows
 * the switch (mode 1) or the description; setLoadingState swaps either one for the spinner. Click
 * handling keeps one listener for the enabled row and one for the disabled row. setItemEnable and
 * setOnClickListener cooperate so that switching between the two never loses the enabled one. The
 * switch's change listener is also remembered, so the silent setters can detach it and put it
 * back.
 */
package com.ai.a4xstandarddesign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.a4x.payment.activity.ViewClickDispatcher;
import com.belvovia.common.utils.DrawableUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.R;
import com.ai.addxbase.util.AppFuntionHelper;

public class SettingItemView extends LinearLayout {

    public static final int DEFAULT_VALUE = 0;
    /** Read by the click dispatchers so that this class is loaded before they call it. */
    public static final int CLASS_INIT = 0;
    /**
     * Overlay that is visible only while the row is disabled, so its taps go to the disabled
     * listener instead of to the children.
     */
    View clickView;
    ImageView titleIcon;
    FrameLayout containerLayout;
    TextView contentText, subContentText;
    public TextView descTextView;
    public ImageView arrowView;
    ImageView redPointer;
    /**
     * A value of 0 means the icon is left untinted.
     */
    private final int iconTint;
    private final int contextTextColor;
    private final int subContextTextColor;
    private final int descColor;
    /**
     * 1 selects the switch layout; any other value shows the description instead.
     */
    private final int settingMode;
    private boolean loadingEnable;
    /**
     * 1 means loading; any other value shows the normal trailing view.
     */
    private int loadingState = DEFAULT_VALUE;
    private int arrowTint;
    private SwitchCompat switchItem;
    private ProgressBar loadingBar;
    /**
     * Listener for the enabled row, kept apart from the one actually installed so it survives
     * periods when the row is disabled.
     */
    private View.OnClickListener itemClickListener;
    private boolean itemEnable = true;
    /**
     * Listener used while the row is disabled. setItemEnable replaces it, even with null.
     */
    private OnClickListener disabledClickListener = new ViewClickDispatcher(this, 29);
    /**
     * Last value passed to setChecked; reset returns the switch to this value.
     */
    private boolean defaultChecked;
    /**
     * Listener restored after silent updates. setCheckNoEvent bypasses it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    private static void setTextVisibility(TextView textView, CharSequence text) {
        // Null or empty text sets the view to GONE, so it takes no blank space in the layout.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
        }
    }

    public String getDescText() {
        return descTextView.getText().toString();
    }

    public boolean getItemEnable() {
        return itemEnable;
    }

    public int getLoadingState() {
        return loadingState;
    }

    public FrameLayout getMll_container() {
        // Fetching the container also makes it visible, so content added to it shows without a
        // separate call.
        if (containerLayout.getVisibility() == GONE) {
            containerLayout.setVisibility(View.VISIBLE);
        }
        return containerLayout;
    }

    @Deprecated
    public SwitchCompat getSwitchItem() {
        return switchItem;
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public boolean isChecked() {
        return switchItem.isChecked();
    }

    public boolean isLoadingEnable() {
        return loadingEnable;
    }

    public boolean isSwitchCheck() {
        return isChecked();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Keeps the enabled-row listener on detach, so a later setItemEnable(true) reinstalls it.
        super.onDetachedFromWindow();
    }

    public void reset() {
        // Goes through setChecked, so the stored change listener fires if the state actually
        // changes.
        setSwitchCheck(defaultChecked);
    }

    public void setArrowVisible(int visible) {
        arrowView.setVisibility(visible);
    }

    /**
     * 动态设置开关按钮的监听器
     */
    public void setCheckNoEvent(final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Installs the listener on the switch only and does not store it, so the next
        // setCheckedSilently or toggleSilently puts checkedChangeListener back in its place.
        switchItem.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setChecked(boolean checked) {
        // Recorded before the switch changes. CompoundButton calls the change listener only when
        // the state really flips.
        this.defaultChecked = checked;
        switchItem.setChecked(checked);
    }

    public void setCheckedSilently(boolean checked) {
        // The listener is detached first so the change is not reported back; defaultChecked is
        // still updated.
        switchItem.setOnCheckedChangeListener(null);
        setChecked(checked);
        switchItem.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setContentText(String text) {
        contentText.setText(text);
        setTextVisibility(contentText, text);
    }

    public void setDescContent(@StringRes int strID, @ColorRes int colorID) {
        descTextView.setTextColor(getResources().getColor(colorID));
        descTextView.setText(strID);
    }

    public void setDescText(String desc) {
        descTextView.setText(desc);
    }

    public void setDescText(@StringRes int descID) {
        descTextView.setText(descID);
    }

    /**
     * 设置item灰色的效果
     *
     * @param itemColorGray 是否灰色
     */
    public void setItemColorGray(boolean itemColorGray) {
        if (itemColorGray) {
            contentText.setAlpha(0.3f);
            descTextView.setAlpha(0.3f);
        } else {
            contentText.setAlpha(1f);
            descTextView.setAlpha(1f);
        }
    }

    public void setItemEnable(boolean enable, OnClickListener clickListener) {
        // Stored before setOnClickListener runs below, because that method skips updating
        // itemClickListener when it is handed this same listener.
        disabledClickListener = clickListener;
        itemEnable = enable;
        if (enable) {
            setOnClickListener(itemClickListener);
            contentText.setAlpha(1f);
            descTextView.setAlpha(1f);
            titleIcon.setAlpha(1f);
            // An INVISIBLE overlay keeps its space but stops receiving taps, so the children can
            // be reached again.
            clickView.setVisibility(INVISIBLE);
        } else {
            // For example, after setOnClickListener(A), setItemEnable(false, B) keeps
            // itemClickListener as A and installs B on both the row and the overlay. A later
            // setItemEnable(true, B) reinstalls A.
            setOnClickListener(clickListener);
            contentText.setAlpha(0.3f);
            descTextView.setAlpha(0.3f);
            titleIcon.setAlpha(0.3f);
            clickView.setVisibility(VISIBLE);
            clickView.setOnClickListener(clickListener);
        }
    }

    public void setItemEnable(boolean enable) {
        // The disabled row then gets no click listener, which replaces the one set when the field
        // was created.
        setItemEnable(enable, null);
    }

    public void setLoadingEnable(boolean loadingEnable) {
        this.loadingEnable = loadingEnable;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
        // The spinner shows only when loading is enabled and the state is 1, and the state is
        // stored either way. INVISIBLE keeps the space of the switch and the description, so the
        // row does not shift.
        if (loadingEnable && loadingState == 1) {
            loadingBar.setVisibility(View.VISIBLE);
            switchItem.setVisibility(INVISIBLE);
            descTextView.setVisibility(INVISIBLE);
        } else {
            // Mode 1 shows the switch and hides the description; other modes do the reverse.
            if (settingMode == 1) {
                switchItem.setVisibility(VISIBLE);
                descTextView.setVisibility(INVISIBLE);
                loadingBar.setVisibility(GONE);
            } else {
                switchItem.setVisibility(INVISIBLE);
                descTextView.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
            }
        }
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Stored so the silent setters can reattach it after muting the switch.
        this.checkedChangeListener = onCheckedChangeListener;
        switchItem.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener l) {
        // The disabled listener is never recorded as the enabled one, so reapplying it keeps
        // itemClickListener. A null l is also ignored while disabledClickListener is null.
        if (l != disabledClickListener) {
            itemClickListener = l;
        }
        // Whatever l was, the row receives the listener that matches the current enabled flag.
        if (itemEnable) {
            super.setOnClickListener(itemClickListener);
        } else {
            super.setOnClickListener(disabledClickListener);
        }
    }

    public void setRedPointVisible(int visible) {
        redPointer.setVisibility(visible);
    }

    public void setSubContentText(String text) {
        subContentText.setText(text);
        setTextVisibility(subContentText, text);
    }

    public void setSwitchCheck(boolean isChecked) {
        setChecked(isChecked);
    }

    /**
     * 设置是否可用，开关，不可用
     */
    public void setSwitchEnable(boolean enable) {
        // Unlike setItemEnable, this leaves the click listeners and the overlay alone, and it also
        // dims the arrow.
        if (enable) {
            switchItem.setEnabled(true);
            contentText.setAlpha(1f);
            descTextView.setAlpha(1f);
            titleIcon.setAlpha(1);
            arrowView.setAlpha(1);
        } else {
            titleIcon.setAlpha(0.3f);
            arrowView.setAlpha(0.3f);
            contentText.setAlpha(0.3f);
            descTextView.setAlpha(0.3f);
            switchItem.setEnabled(false);
        }
    }

    public void setSwitchItemVisibility(int visible) {
        switchItem.setVisibility(visible);
    }

    public void toggle() {
        switchItem.toggle();
    }

    public void toggleSilently() {
        // Mutes the switch while toggling. The listener restored is checkedChangeListener, not one
        // set through setCheckNoEvent.
        switchItem.setOnCheckedChangeListener(null);
        switchItem.toggle();
        switchItem.setOnCheckedChangeListener(checkedChangeListener);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute is read before recycle below. When AppFuntionHelper.isKIWIBIT() is true,
        // the color defaults come from GlobalSwap theme colors; otherwise they are fixed ARGB
        // values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.SettingItemView_sIconSrc);
        if (AppFuntionHelper.isKIWIBIT()) {
            iconTint = typedArray.getColor(R.styleable.SettingItemView_sIconTint, GlobalSwap.instance.colorInt(R.color.outLine));
        } else {
            iconTint = typedArray.getColor(R.styleable.SettingItemView_sIconTint, 0);
        }
        String contentValue = typedArray.getString(R.styleable.SettingItemView_sContextText);
        if (AppFuntionHelper.isKIWIBIT()) {
            contextTextColor = typedArray.getColor(R.styleable.SettingItemView_sContextTextColor, GlobalSwap.instance.colorInt(R.color.onSurface));
        } else {
            contextTextColor = typedArray.getColor(R.styleable.SettingItemView_sContextTextColor, 0xFF181D19);
        }
        float contentSize = typedArray.getDimension(R.styleable.SettingItemView_sContextSize, -1F);
        String subContentValue = typedArray.getString(R.styleable.SettingItemView_sSubContextText);
        if (AppFuntionHelper.isKIWIBIT()) {
            subContextTextColor = typedArray.getColor(R.styleable.SettingItemView_sSubContextTextColor, GlobalSwap.instance.colorInt(R.color.outLine));
        } else {
            subContextTextColor = typedArray.getColor(R.styleable.SettingItemView_sSubContextTextColor, 0xFF181D19);
        }
        float subContentSize = typedArray.getDimension(R.styleable.SettingItemView_sSubContextTextSize, -1F);
        String descValue = typedArray.getString(R.styleable.SettingItemView_sDescText);
        float descTextSize;
        if (AppFuntionHelper.isKIWIBIT()) {
            descColor = typedArray.getColor(R.styleable.SettingItemView_sDescColor, GlobalSwap.instance.colorInt(R.color.outLine));
        } else {
            descColor = typedArray.getColor(R.styleable.SettingItemView_sDescColor, 0xFF181D19);
        }
        descTextSize = typedArray.getDimension(R.styleable.SettingItemView_sDescTextSize, -1);
        boolean showArrow = typedArray.getBoolean(R.styleable.SettingItemView_sShowArrow, true);
        // Read here, before setLoadingState runs further down, because that method branches on it.
        settingMode = typedArray.getInt(R.styleable.SettingItemView_sSettingMode, 0);
        loadingEnable = typedArray.getBoolean(R.styleable.SettingItemView_sLoadingEnable, false);
        if (AppFuntionHelper.isKIWIBIT()) {
            arrowTint = typedArray.getColor(R.styleable.SettingItemView_sArrowTint, GlobalSwap.instance.colorInt(R.color.outLine));
        } else {
            // -1 marks the arrow tint as unset, and the tint below is applied only when another
            // value was read.
            arrowTint = typedArray.getColor(R.styleable.SettingItemView_sArrowTint, -1);
        }
        typedArray.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as root attaches the row's children directly to this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.a4x_standard_item_common_setting, this);
        clickView = findViewById(R.id.v_clickview);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
        contentText = (TextView) findViewById(R.id.content_text);
        subContentText = (TextView) findViewById(R.id.sub_content_text);
        redPointer = (ImageView) findViewById(R.id.red_pointer);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        descTextView = (TextView) findViewById(R.id.setting_desc);
        switchItem = (SwitchCompat) findViewById(R.id.switch_item);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingBar.setIndeterminateDrawable(DrawableUtils.tintDrawable(loadingBar.getIndeterminateDrawable(),
                getResources().getColor(R.color.theme_color)));
        if (arrowTint != -1) {
            arrowView.setImageTintList(ColorStateList.valueOf(arrowTint));
            arrowView.setBackgroundTintList(ColorStateList.valueOf(arrowTint));
        }
        // The setLoadingState call right after this decides the final visibility. With the initial
        // state 0, it hides the spinner and shows the switch or the description according to
        // settingMode.
        loadingBar.setVisibility(View.VISIBLE);
        setLoadingState(loadingState);
        int visible = showArrow ? View.VISIBLE : View.GONE;
        // The switch layout never shows the arrow, whatever sShowArrow says.
        if (settingMode == 1) {
            visible = View.GONE;
        }
        arrowView.setVisibility(visible);
        contentText.setText(contentValue);
        contentText.setTextColor(contextTextColor);
        if (contentSize > 0) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        }
        setTextVisibility(contentText, contentValue);
        if (!TextUtils.isEmpty(subContentValue)) {
            subContentText.setVisibility(VISIBLE);
        }
        subContentText.setText(subContentValue);
        subContentText.setTextColor(subContextTextColor);
        if (subContentSize > 0) {
            subContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subContentSize);
        }
        setTextVisibility(subContentText, subContentValue);
        descTextView.setTextColor(descColor);
        // The description size is applied only when positive, so the layout's own size remains
        // when the attribute is absent and the default of -1 is read.
        if (descTextSize > 0) {
            descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
        }
        descTextView.setText(descValue);
        // Without an icon the slot is GONE. A nonzero iconTint tints the drawable before it is
        // shown.
        if (iconDrawable == null) {
            titleIcon.setVisibility(GONE);
        } else {
            if (iconTint != 0) {
                DrawableCompat.setTint(iconDrawable, iconTint);
            }
            titleIcon.setImageDrawable(iconDrawable);
        }
        // The red dot starts hidden; setRedPointVisible shows it.
        redPointer.setVisibility(View.GONE);
    }

    /**
     * Same as the String overload, but keeps the spans carried by the text.
     */
    public void setContentText(SpannableString text) {
        contentText.setText(text);
        setTextVisibility(contentText, text);
    }

    public void setDescContent(String text, @ColorRes int colorID) {
        descTextView.setTextColor(getResources().getColor(colorID));
        descTextView.setText(text);
    }

    public void setSubContentText(SpannableString text) {
        subContentText.setText(text);
        setTextVisibility(subContentText, text);
    }

}

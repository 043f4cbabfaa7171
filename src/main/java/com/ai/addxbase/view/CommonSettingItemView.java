/*
 * Builds a settings row from XML attributes, with an optional icon, a title, a description, an
 * arrow, a switch and a loading spinner, plus a tip slot and a red dot. The constructor reads the
 * attributes, inflates the layout from getLayoutId and binds the children in initViews. It then
 * applies the loading state, text, colours and icon, so a subclass that swaps the layout must keep
 * the same view ids. settingMode and loadingEnable decide, through setLoadingState, whether the
 * switch, the description or the spinner shows. itemEnable decides which of two click listeners
 * the row itself carries, and setItemEnable and setOnClickListener keep that choice in step.
 */
package com.ai.addxbase.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.a4x.payment.activity.ViewClickDispatcher;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.SpanUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.R;
import com.ai.addxbase.util.AppFuntionHelper;

import java.util.Locale;

public class CommonSettingItemView extends LinearLayout {

    public static final int defaultState = 0;
    View clickView;
    ImageView titleIcon;
    FrameLayout container;
    /** The slot for a small tip (e.g. a "new" label) that a page shows or hides per item. */
    public FrameLayout mll_container;
    TextView contentText;
    public TextView descText;
    public ImageView arrowIcon;
    ImageView redPointer;
    private SwitchCompat switchItem;
    private ProgressBar loadingBar;
    /**
     * Only the value 1 means loading, and setLoadingState reads it together with loadingEnable.
     */
    private int loadingState = 0;
    /**
     * The value 1 selects switch mode, where the switch stays visible and the arrow is forced
     * hidden; any other value hides the switch.
     */
    private int settingMode;
    private boolean loadingEnable;
    private boolean itemEnable = true;
    /**
     * Holds the caller's listener so that it can be put back on the row when the item is enabled
     * again.
     */
    private OnClickListener clickListener;
    private View.OnClickListener disabledClickListener;
    private final int contentTextColor;
    private final int descColor;
    private final int iconTint;
    private int arrowTint;
    private final Drawable iconDrawable;
    /**
     * This is the last value given to setChecked. The user toggling the switch does not update it,
     * which is what lets reset restore it.
     */
    private boolean checked;


    public CommonSettingItemView(Context context) {
        this(context, null);
    }

    public CommonSettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the listener the row carries while it is disabled until setItemEnable replaces
        // it.
        disabledClickListener = new ViewClickDispatcher(this, 4);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItemView);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.CommonSettingItemView_iconSrc);
        this.iconDrawable = iconDrawable;
        Drawable arrowDrawable = typedArray.getDrawable(R.styleable.CommonSettingItemView_arrowSrc);
        // For KIWIBIT the defaults are theme colours fetched through GlobalSwap; otherwise they
        // are fixed values. Here Color.TRANSPARENT means the icon is left untinted.
        if (AppFuntionHelper.isKIWIBIT()) {
            iconTint = typedArray.getColor(R.styleable.CommonSettingItemView_iconTint, GlobalSwap.INSTANCE.colorInt(R.color.outLine));
        } else {
            iconTint = typedArray.getColor(R.styleable.CommonSettingItemView_iconTint, Color.TRANSPARENT);
        }
        String contextText = typedArray.getString(R.styleable.CommonSettingItemView_contextText);
        if (AppFuntionHelper.isKIWIBIT()) {
            contentTextColor = typedArray.getColor(R.styleable.CommonSettingItemView_contentTextColor, GlobalSwap.INSTANCE.colorInt(R.color.onSurface));
        } else {
            contentTextColor = typedArray.getColor(R.styleable.CommonSettingItemView_contentTextColor, 0xFF2F3742);
        }
        String descString = typedArray.getString(R.styleable.CommonSettingItemView_descText);
        if (AppFuntionHelper.isKIWIBIT()) {
            descColor = typedArray.getColor(R.styleable.CommonSettingItemView_descColor, GlobalSwap.INSTANCE.colorInt(R.color.outLine));
        } else {
            descColor = typedArray.getColor(R.styleable.CommonSettingItemView_descColor, 0xFF2F3742);
        }
        // The -1 defaults mark an unset size. Only a positive pixel value is applied below, so
        // otherwise the layout's own size stays.
        float descTextSize = typedArray.getDimension(R.styleable.CommonSettingItemView_descTextSize, -1);
        float contentTextSize = typedArray.getDimension(R.styleable.CommonSettingItemView_contentTextSize, -1);
        boolean haveArrow = typedArray.getBoolean(R.styleable.CommonSettingItemView_showArrow, true);
        settingMode = typedArray.getInt(R.styleable.CommonSettingItemView_settingMode, 0);
        loadingEnable = typedArray.getBoolean(R.styleable.CommonSettingItemView_loadingEnable, false);
        if (AppFuntionHelper.isKIWIBIT()) {
            arrowTint = typedArray.getColor(R.styleable.CommonSettingItemView_arrowTint, GlobalSwap.INSTANCE.colorInt(R.color.outLine));
        } else {
            // -1 means the arrow gets no tint. initViews checks this value, so arrowTint has to be
            // set before initViews runs.
            arrowTint = typedArray.getColor(R.styleable.CommonSettingItemView_arrowTint, -1);
        }
        typedArray.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is inflated and bound before anything touches a child view, because every
        // later step here dereferences them.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initViews();
        // initViews leaves the spinner visible. This call with state 0 hides the spinner and sets
        // the switch and description visibility according to settingMode.
        setLoadingState(loadingState);

        // Switch mode always hides the arrow, whatever showArrow says.
        haveArrow = settingMode != 1 && haveArrow;
        arrowIcon.setVisibility(haveArrow ? VISIBLE : GONE);
        setContentText(contextText);
        contentText.setTextColor(contentTextColor);
        if (contentTextSize > 0) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }
        descText.setTextColor(descColor);
        if (descTextSize > 0) {
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
        }
        descText.setText(descString);
        if (this.iconDrawable == null) {
            titleIcon.setVisibility(GONE);
        } else {
            // setTint acts on the drawable object itself, which is the same object setIconTint
            // retints later.
            if (this.iconTint != Color.TRANSPARENT) {
                DrawableCompat.setTint(iconDrawable, this.iconTint);
            }
            titleIcon.setImageDrawable(iconDrawable);
        }
        if (arrowDrawable != null) {
            arrowIcon.setImageDrawable(arrowDrawable);
        }
        redPointer.setVisibility(GONE);
    }

    public SwitchCompat getSwitch() {
        return switchItem;
    }

    public SwitchCompat getSwitchItem() {
        return switchItem;
    }

    /**
     * Getting the tip slot also shows it if it was GONE, so callers only have to fill it. A slot
     * that is INVISIBLE stays invisible.
     */
    public FrameLayout getMll_container() {
        if (mll_container.getVisibility() == GONE) {
            mll_container.setVisibility(VISIBLE);
        }
        return mll_container;
    }

    public boolean isLoadingEnable() {
        return this.loadingEnable;
    }

    public int getLoadingState() {
        return loadingState;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.item_common_setting;
    }

    protected void initViews() {
        clickView = findViewById(R.id.v_clickview);
        titleIcon = findViewById(R.id.title_icon);
        container = findViewById(R.id.fl_container);
        mll_container = findViewById(R.id.mll_container);
        contentText = findViewById(R.id.content_text);
        // The title may grow as wide as the screen, and in right-to-left locales it aligns to the
        // view's start.
        contentText.setMaxWidth(DensityUtils.getScreenWidth(getContext()));
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            contentText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        redPointer = findViewById(R.id.red_pointer);
        arrowIcon = findViewById(R.id.iv_arrow);
        descText = findViewById(R.id.setting_desc);
        switchItem = findViewById(R.id.switch_item);
        loadingBar = findViewById(R.id.pb_loading);
        // Tints the spinner's indeterminate drawable with theme_color.
        loadingBar.setIndeterminateDrawable(DrawableUtils.tintDrawable(loadingBar.getIndeterminateDrawable(), getResources().getColor(R.color.theme_color)));
        if (arrowTint != -1) {
            arrowIcon.setImageTintList(ColorStateList.valueOf(arrowTint));
            arrowIcon.setBackgroundTintList(ColorStateList.valueOf(arrowTint));
        }
        loadingBar.setVisibility(VISIBLE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The disabled listener is never stored as the caller's listener. Whichever listener
        // matches the current enable state is then installed, so a listener set while the row is
        // disabled takes effect once it is enabled.
        if (l != disabledClickListener) {
            this.clickListener = l;
        }
        if (itemEnable) {
            super.setOnClickListener(this.clickListener);
        } else {
            super.setOnClickListener(disabledClickListener);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        switchItem.setOnCheckedChangeListener(l);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    /**
     * Fades only the title and the description; the icon, the arrow and click handling are left as
     * they are.
     */
    public void setItemColorGray(boolean grayColor) {
        if (grayColor) {
            contentText.setAlpha(0.3f);
            descText.setAlpha(0.3f);
        } else {
            contentText.setAlpha(1.0f);
            descText.setAlpha(1.0f);
        }
    }

    public void setDescContent(@StringRes int des, @ColorRes int textColor) {
        descText.setTextColor(getResources().getColor(textColor));
        descText.setText(des);
    }

    public void setDescContent(String text, @ColorRes int textColor) {
        descText.setTextColor(getResources().getColor(textColor));
        descText.setText(text);
    }

    public void setContentText(String text) {
        // Plain strings pass through SpanUtils.upperAllWords, while the SpannableString overload
        // below sets its text as given.
        contentText.setText(SpanUtils.upperAllWords(text));
    }

    public void setContentText(SpannableString text) {
        contentText.setText(text);
    }

    public void toggle() {
        switchItem.toggle();
    }

    public boolean isChecked() {
        return switchItem.isChecked();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        switchItem.setChecked(checked);
    }

    public void setItemEnable(boolean itemEnable) {
        setItemEnable(itemEnable, null);
    }

    /**
     * Each call replaces the stored disabled listener; the one-argument overload passes null, so a
     * row disabled that way carries a null click listener. The title, description and icon fade to
     * 0.3 alpha, but the switch stays enabled and the arrow keeps its alpha, unlike with
     * setSwitchEnable.
     */
    public void setItemEnable(boolean itemEnable, OnClickListener disabledClickListener) {
        this.disabledClickListener = disabledClickListener;
        this.itemEnable = itemEnable;
        if (itemEnable) {
            super.setOnClickListener(this.clickListener);
            contentText.setAlpha(1.0f);
            descText.setAlpha(1.0f);
            titleIcon.setAlpha(1.0f);
        } else {
            super.setOnClickListener(disabledClickListener);
            contentText.setAlpha(0.3f);
            descText.setAlpha(0.3f);
            titleIcon.setAlpha(0.3f);
        }
    }

    public String getDescText() {
        return descText.getText().toString();
    }

    public void setDescText(String text) {
        descText.setText(text);
    }

    public boolean isSwitchCheck() {
        return this.isChecked();
    }

    public void setSwitchCheck(boolean checked) {
        setChecked(checked);
    }

    /**
     * The flag enables or disables the switch and also fades the icon, arrow, title and
     * description to 0.3 alpha. The row's click listener is not touched.
     */
    public void setSwitchEnable(boolean checked) {
        if (checked) {
            switchItem.setEnabled(true);
            contentText.setAlpha(1.0f);
            descText.setAlpha(1.0f);
            titleIcon.setAlpha(1.0f);
            arrowIcon.setAlpha(1.0f);
        } else {
            titleIcon.setAlpha(0.3f);
            arrowIcon.setAlpha(0.3f);
            contentText.setAlpha(0.3f);
            descText.setAlpha(0.3f);
            switchItem.setEnabled(false);
        }
    }

    public void setRedPointVisible(int vis) {
        redPointer.setVisibility(vis);
    }

    public void setIconTint(int color) {
        if (iconDrawable != null) {
            DrawableCompat.setTint(iconDrawable, color);
        }
    }

    public void setArrowVisible(int vis) {
        arrowIcon.setVisibility(vis);
    }

    public void setSwitchItemVisibility(int vis) {
        switchItem.setVisibility(vis);
    }

    /**
     * The spinner shows only when loadingEnable is true and the state is 1. In switch mode the
     * switch goes INVISIBLE rather than GONE so that the row keeps its space. For example, in mode
     * 0 with state 1 and loadingEnable false, the switch is GONE, the description is visible and
     * the spinner is GONE.
     */
    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
        if (settingMode == 1) {
            if (this.loadingEnable && loadingState == 1) {
                loadingBar.setVisibility(View.VISIBLE);
                switchItem.setVisibility(View.INVISIBLE);
                descText.setVisibility(View.INVISIBLE);
            } else {
                switchItem.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        } else {
            if (this.loadingEnable && loadingState == 1) {
                loadingBar.setVisibility(View.VISIBLE);
                switchItem.setVisibility(View.GONE);
                descText.setVisibility(View.INVISIBLE);
            } else {
                switchItem.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the switch back to the last setChecked value. For example, after setChecked(true) and a
     * user toggle to off, reset turns it on again. This goes through the switch's setChecked, so a
     * checked-change listener fires when the state actually changes.
     */
    public void reset() {
        setSwitchCheck(this.checked);
    }

    /**
     * Only stores the flag, which takes effect at the next setLoadingState call.
     */
    public void setLoadingEnable(boolean loadingEnable) {
        this.loadingEnable = loadingEnable;
    }

    public void setDescText(@StringRes int desc) {
        descText.setText(desc);
    }

    /**
     * Only swaps the checked-change listener, as setOnCheckedChangeListener does, and leaves the
     * checked state unchanged.
     */
    public void setCheckNoEvent(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        switchItem.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}

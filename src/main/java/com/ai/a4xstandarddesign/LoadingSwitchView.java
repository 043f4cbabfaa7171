package com.ai.a4xstandarddesign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that shows a spinner in its place while its change is being saved
 * (setLoadingState(1)); setLoadingState(0) brings the switch back.
 */
public class LoadingSwitchView extends FrameLayout {
    private final SwitchCompat switchView;
    private final ProgressBar progressBar;
    private CompoundButton.OnCheckedChangeListener listener;

    public LoadingSwitchView(Context context) {
        this(context, null);
    }

    public LoadingSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.END));
        switchView.setOnCheckedChangeListener((button, checked) -> onLoadingSwitchChanged(this, button, checked));
    }

    /** The inner switch changed: the listener hears it with this view's state. */
    public static void onLoadingSwitchChanged(LoadingSwitchView view, CompoundButton button, boolean checked) {
        if (view.listener != null) {
            view.listener.onCheckedChanged(button, checked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener((button, isChecked) -> onLoadingSwitchChanged(this, button, isChecked));
    }

    /** Flips the state back without telling the listener (e.g. after a failed save). */
    public void toggle() {
        setChecked(!isChecked());
    }

    /** 1 shows the spinner instead of the switch; any other value shows the switch. */
    public void setLoadingState(int loadingState) {
        boolean loading = loadingState == 1;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        switchView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }
}

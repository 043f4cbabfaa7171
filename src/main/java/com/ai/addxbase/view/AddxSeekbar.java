package com.ai.addxbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ai.addxbase.R;

/**
 * A settings row with a title and a slider, and an icon at the slider's start that the screens
 * switch with the value (e.g. a small or a big lamp).
 */
public class AddxSeekbar extends LinearLayout {
    private final ImageView leftIconView;
    private final TextView contentText;
    private final SeekBar seekBar;
    @DrawableRes
    private int leftIcon;
    /** The value last set through setProgress. */
    private int confirmedProgress;

    public AddxSeekbar(Context context) {
        this(context, null);
    }

    public AddxSeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddxSeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_addx_seekbar, this);
        contentText = findViewById(R.id.seekbar_content_text);
        leftIconView = findViewById(R.id.seekbar_left_icon);
        seekBar = findViewById(R.id.seekbar_bar);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    @DrawableRes
    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(@DrawableRes int resId) {
        leftIcon = resId;
        leftIconView.setImageResource(resId);
    }

    public void setMin(int min) {
        seekBar.setMin(min);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        confirmedProgress = progress;
        seekBar.setProgress(progress);
    }

    /** Puts the slider back to the last value set through setProgress, dropping a user drag. */
    public void reset() {
        seekBar.setProgress(confirmedProgress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}

package com.ai.guard.vicohome.modules;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Pair;

/**
 * Forwards a click to PayDisacountHelper.onBannerClick with the helper, activity, pair and layout
 * captured at construction; the clicked view is ignored.
 */
public final class PayDiscountClickListener implements View.OnClickListener {
    public final PayDisacountHelper discountHelper;
    public final AppCompatActivity activity;
    public final Pair pair;
    public final ConstraintLayout layout;

    public PayDiscountClickListener(PayDisacountHelper discountHelper, AppCompatActivity activity, Pair pair,
            ConstraintLayout layout) {
        this.discountHelper = discountHelper;
        this.activity = activity;
        this.pair = pair;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        PayDisacountHelper.onBannerClick(this.discountHelper, this.activity, this.pair, this.layout);
    }
}

/*
 * Abstract LinearLayout base for payment pages that plug into CreativePageView. Subclasses must
 * supply page data, layout setup with the host activity and fragment manager, and start and stop
 * of animation.
 */
package com.a4x.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ai.addx.model.response.CreativeResponse;

import sim.ui.CreativePageView;
import sim.ui.PageSelectListener;

import java.util.ArrayList;
import java.util.Map;

public abstract class BasePayLayout extends LinearLayout implements CreativePageView {
    public BasePayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract void setPageIfs(ArrayList<com.a4x.payment.utils.PaymentUIHelper.PageInfo> pageIfs, CreativeResponse.Solution solution);

    @Override
    public abstract void initLayout(FragmentActivity fragmentActivity, FragmentManager childFragmentManager, Map<String, Object> map);

    @Override
    public abstract void startAnimate();

    @Override
    public abstract void stopAnimate();

    /**
     * Empty by default, so the listener is dropped; a subclass that needs page-selection events
     * must override this.
     */
    @Override
    public void setViewPageSelectApi(PageSelectListener api) {

    }
}

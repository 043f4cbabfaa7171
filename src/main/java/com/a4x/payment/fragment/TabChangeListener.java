/*
 * Serves both check changes and segment clicks for a PaymentFreeBottomView. Each event goes to a
 * static handler on the view, chosen by the mode fixed at construction, and the two callbacks read
 * mode differently.
 */
package com.a4x.payment.fragment;

import android.view.View;

import com.ai.a4xstandarddesign.segmented.SegmentedControlView;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

import SegmentLib.SegmentItem;

public final class TabChangeListener
        implements SegmentedControlView.OnSegmentListener, CheckLinearLayoutContainer.OnCheckChangeListener {

    public final int mode;
    public final PaymentFreeBottomView host;

    public TabChangeListener(PaymentFreeBottomView host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onChange(int index, View view) {
        // For check changes, mode 2 means cloud and 3 means month; every other value, 0 and 1
        // included, reaches the year handler.
        switch (mode) {
            case 2:
                PaymentFreeBottomView.onCheckCloudChanged(host, index);
                break;
            case 3:
                PaymentFreeBottomView.onMonthCheckChanged(host, index);
                break;
            default:
                PaymentFreeBottomView.onYearCheckChanged(host, index);
                break;
        }
    }

    @Override
    public void onItemClick(SegmentItem segmentItem, int position) {
        // For segment clicks, only mode 0 reaches onTabItemChanged; modes 1, 2, 3 and any other
        // value go to onTabItemSelected, and position is not forwarded.
        switch (mode) {
            case 0:
                PaymentFreeBottomView.onTabItemChanged(host, segmentItem);
                break;
            default:
                PaymentFreeBottomView.onTabItemSelected(host, segmentItem);
                break;
        }
    }
}

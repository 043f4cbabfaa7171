/*
 * Serves two widget callbacks for one host object. A CheckLinearLayoutContainer check change goes
 * to CloudSaveFragment: the common-item handler for mode 0 and the upgrade handler otherwise. A
 * segment click ignores mode and goes to AwarenessV2Fragment.onTabSelected.
 */
package com.a4x.payment.fragment;

import android.view.View;

import com.ai.a4xstandarddesign.segmented.SegmentedControlView;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

import SegmentLib.SegmentItem;

public final class TabChangeHandler
        implements CheckLinearLayoutContainer.OnCheckChangeListener,
        SegmentedControlView.OnSegmentListener {

    public final int mode;
    /**
     * Must be a CloudSaveFragment when used for check changes and an AwarenessV2Fragment when used
     * for segment clicks, or the cast throws.
     */
    public final Object host;

    public TabChangeHandler(Object host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onChange(int index, View view) {
        switch (mode) {
            case 0:
                CloudSaveFragment.onCommonItemChecked((CloudSaveFragment) host, index);
                break;
            default:
                CloudSaveFragment.onUpgradeItemChecked((CloudSaveFragment) host, index);
                break;
        }
    }

    @Override
    public void onItemClick(SegmentItem segmentItem, int position) {
        // position is dropped; the handler receives only the SegmentItem.
        AwarenessV2Fragment.onTabSelected((AwarenessV2Fragment) host, segmentItem);
    }
}

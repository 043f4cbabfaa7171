/*
 * Adapts CloudSaveFragment's tab click callback by forwarding the clicked index to
 * CloudSaveFragment.onTabSelected, with the fragment and animated flag fixed at construction. The
 * constructor is package-private.
 */
package com.a4x.payment.fragment;

public final class TabSelectListener implements CloudSaveFragment.TabClickListener {

    final CloudSaveFragment fragment;
    final boolean animated;

    TabSelectListener(CloudSaveFragment fragment, boolean animated) {
        this.fragment = fragment;
        this.animated = animated;
    }

    @Override
    public void onClick(int index) {
        CloudSaveFragment.onTabSelected(fragment, index, animated);
    }
}

/*
 * Runnable that changes a pull-to-refresh scroll view's refresh state. The action is chosen by the
 * which code fixed at construction.
 */
package com.ai.theme;

import com.ai.addxbase.view.refreshview.AddxPullToRefreshScollView;

public final class PullRefreshRunnable implements Runnable {
    public final int which;
    public final AddxPullToRefreshScollView refreshView;

    public PullRefreshRunnable(AddxPullToRefreshScollView addxPullToRefreshScollView, int which) {
        this.which = which;
        this.refreshView = addxPullToRefreshScollView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 and 1 both start the refreshing indicator; any other value, such as 2 or -1,
        // ends it through onRefreshComplete.
        int i = this.which;
        if (i == 0) {
            int none = ThemeDeviceSettingsHolder.NONE;
            this.refreshView.setRefreshing();
        } else if (i != 1) {
            int none = ThemeDeviceSettingsHolder.NONE;
            this.refreshView.onRefreshComplete();
        } else {
            int none = ThemeDeviceSettingsHolder.NONE;
            this.refreshView.setRefreshing();
        }
    }
}

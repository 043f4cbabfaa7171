// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh, the fork the app calls), served only as an apklib: the labels of a loading layout.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Blanks every label (pull, release, refreshing) so the layout shows no text. */
    void setAllLabelSpace();
}

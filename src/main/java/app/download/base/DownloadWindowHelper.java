/*
 * Manages the single progress popup shown while recordings download. reBeginNewDownload() prepares
 * the popup for a new batch. show() and relayoutDownloadWindow() place it at the bottom of an
 * activity and register it with DownloadWindowManager. downloadCompleted() schedules its dismissal
 * on the application handler. The popup and the needShowWindow and completed flags are shared
 * across activities through the eagerly built singleton.
 */
package app.download.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.a4x.a4xlibrary.ui.LibraryEventPlayActivity;
import com.a4x.a4xlibrary.weiget.window.LibraryDownloadProgressPopupWindow;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ScreenUtils;
import com.ai.addxbase.AppContextHolder;

public final class DownloadWindowHelper {
    private static volatile DownloadWindowHelper instance = new DownloadWindowHelper();
    private int mBottomHeight = 0;
    private volatile DownloadWindowHolder windowHolder;
    public LibraryDownloadProgressPopupWindow popupWindow;
    public volatile boolean needShowWindow;
    public volatile boolean completed;
    /**
     * Clearing needShowWindow means a later show() displays the popup again only while
     * DownloadWindowManager still reports unfinished tasks.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            needShowWindow = false;
            PopupWindow window = popupWindow;
            if (window != null) {
                window.dismiss();
            }
        }
    };

    public static DownloadWindowHelper getInstance() {
        return instance;
    }

    public void downloadCompleted(boolean success) {
        completed = true;
        // A successful batch stays visible for 3000 ms so its finished state can be seen. A failed
        // batch is dismissed on the next handler turn.
        AppContextHolder.getInstance().getmApplicationHandler().postDelayed(dismissRunnable, success ? 3000 : 0);
        if (popupWindow != null && success) {
            popupWindow.finish(new DownloadWindowActions(this, 0));
        }
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public LibraryDownloadProgressPopupWindow reBeginNewDownload(Activity activity) {
        if (popupWindow == null) {
            popupWindow = new LibraryDownloadProgressPopupWindow(activity);
        } else {
            popupWindow.update(activity);
        }
        completed = false;
        needShowWindow = true;
        // Cancels any dismissal still pending from the previous batch, which would otherwise hide
        // the popup during this new one.
        AppContextHolder.getInstance().getmApplicationHandler().removeCallbacks(dismissRunnable);
        return popupWindow;
    }

    public void relayoutDownloadWindow(Activity activity, boolean isNotToBottom) {
        if (activity instanceof LibraryEventPlayActivity && !((LibraryEventPlayActivity) activity).isAttached()) {
            return;
        }
        LogUtils.d("LibraryDownloadHelper", "relayoutDownloadWindow--------isNotToBottom:" + isNotToBottom + "---mBottomHeight:" + mBottomHeight);
        if (popupWindow != null && !activity.isDestroyed()) {
            if (isNotToBottom) {
                // PopupWindow.showAtLocation does nothing while the window is already showing, so
                // the popup is dismissed first in order to move it.
                popupWindow.dismiss();
                // With Gravity.BOTTOM, the y offset raises the popup from the screen's bottom
                // edge. Here it is raised by mBottomHeight, so it sits above the view measured in
                // setBottomHeight.
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, mBottomHeight);
            } else {
                popupWindow.dismiss();
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            // A fresh holder is bound to each activity so the manager can link this popup to that
            // activity. unbindHolder() releases the link.
            windowHolder = new DownloadWindowHolder(popupWindow);
            DownloadWindowManager.getInstance().bindHolder(activity, windowHolder);
        } else {
            LogUtils.d("LibraryDownloadHelper", "relayoutDownloadWindow------mWindow is null");
        }
    }

    public void setBottomHeight(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int sh = ScreenUtils.getScreenHeight(activity);
        // This is the distance from the view's top edge to the screen bottom. For example, a
        // screen height of 2000 and a view top at 1850 give 150.
        mBottomHeight = sh - location[1];
        LogUtils.d("LibraryDownloadHelper", "mBottomHeight:" + mBottomHeight + "---sh:" + sh);
    }

    public LibraryDownloadProgressPopupWindow show(Activity activity, boolean isNotToBottom) {
        LogUtils.d("LibraryDownloadHelper", "show---------LibraryDownloadProgressPopupWindow---isNotToBottom:" + isNotToBottom);
        if (popupWindow == null) {
            popupWindow = new LibraryDownloadProgressPopupWindow(activity);
        } else {
            popupWindow.update(activity);
        }
        LogUtils.d("LibraryDownloadHelper", "show---------LibraryDownloadProgressPopupWindow----checkDownload:" + DownloadWindowManager.getInstance().isAllTaskCompleted() + "----mIsNeedShowDownloadWindows:" + needShowWindow);
        // The popup is skipped when every task is done and no new batch has asked for the window,
        // so returning to an activity after completion does not bring it back.
        if (!DownloadWindowManager.getInstance().isAllTaskCompleted() || needShowWindow) {
            LogUtils.d("LibraryDownloadHelper", "show---------LibraryDownloadProgressPopupWindow-ok");
            relayoutDownloadWindow(activity, isNotToBottom);
        }
        return popupWindow;
    }

    public void unbindHolder(Activity activity) {
        DownloadWindowManager.getInstance().unbindHolder(activity);
        windowHolder = null;
    }
}

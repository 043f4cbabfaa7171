package app.download.base;

import com.a4x.a4xlibrary.weiget.window.LibraryDownloadProgressPopupWindow;

/**
 * The download progress window as shown over one activity; released when that activity goes
 * away, so the window does not outlive the page it is anchored to.
 */
public final class DownloadWindowHolder {
    private LibraryDownloadProgressPopupWindow window;

    public DownloadWindowHolder(LibraryDownloadProgressPopupWindow window) {
        this.window = window;
    }

    public LibraryDownloadProgressPopupWindow getWindow() {
        return window;
    }

    /** Dismisses the window if it is still showing and lets go of it. */
    public void release() {
        LibraryDownloadProgressPopupWindow w = window;
        window = null;
        if (w != null && w.isShowing()) {
            w.dismiss();
        }
    }
}

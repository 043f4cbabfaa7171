package app.download.base;

/**
 * Actions that the download window runs; kind 0: the finished window was tapped, so the gallery
 * opens (ActionClickListener type 0 does the opening).
 */
public final class DownloadWindowActions implements Runnable {
    public final DownloadWindowHelper helper;
    public final int kind;

    public DownloadWindowActions(DownloadWindowHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            new ActionClickListener(helper, 0).onClick(null);
        }
    }
}

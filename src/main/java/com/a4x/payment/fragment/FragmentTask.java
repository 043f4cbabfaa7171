/*
 * Runnable that defers one of three calls, picked by which: 0 updates a CloudSaveFragment's tab
 * child list, 1 parses M3u8 content on an M3u8DownloadTask, and any other value passes a rationale
 * result to a PermissionStep. target and payload are stored as Object and cast in run(), so
 * callers must pair which with matching types.
 */
package com.a4x.payment.fragment;

import app.download.base.M3u8DownloadTask;
import app.settings2.PermissionStep;

import java.util.List;

public final class FragmentTask implements Runnable {

    // Selects which deferred call run() performs.
    public final int which;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    /**
     * Shortcut for case 0: which is always 0 here, with a CloudSaveFragment and a List.
     */
    public FragmentTask(CloudSaveFragment target, List payload, boolean flag) {
        this.which = 0;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * General form. For which 1, payload must be a String; for any other nonzero value it must be
     * a List, or run() throws ClassCastException.
     */
    public FragmentTask(Object target, int which, Object payload, boolean flag) {
        this.which = which;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (which) {
            case 0:
                ((CloudSaveFragment) target).updateTabChildList((List) payload, flag);
                break;
            case 1:
                M3u8DownloadTask.parseM3u8Content(
                        (M3u8DownloadTask) target, flag, (String) payload);
                break;
            default:
                PermissionStep.onRationaleResult(
                        (PermissionStep) target, flag, (List) payload);
                break;
        }
    }
}

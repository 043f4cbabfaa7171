/*
 * Continues a share flow once a page step resolves. Unless the step failed, it shows a loading
 * dialog on the playback activity and starts downloading the share beans, handing the result to
 * ShareFilesCallback with the same beans.
 */
package com.a4x.a4xlibrary.ui;

import com.a4x.a4xlibrary.LibraryCore;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.LogUtils;

import java.util.ArrayList;

public final class DownloadShareStepListener implements PageStep.StepResultListener {

    public final LibraryEventPlayActivity activity;
    public final ArrayList shareBeans;

    public DownloadShareStepListener(LibraryEventPlayActivity activity, ArrayList shareBeans) {
        this.activity = activity;
        this.shareBeans = shareBeans;
    }

    @Override
    public final void onStepResult(PageStep step, PageStep.PageStepResult result) {
        // Every result other than Failed proceeds to the download, while a failure does nothing
        // and shows no message.
        if (result != PageStep.PageStepResult.Failed) {
            activity.showLoadingDialog();

            LogUtils.e("LibraryEventPlayActivity", "onClickShare====download start");
            LogUtils.d("LibraryEventPlayActivity", "downloadSource sharebean: " + shareBeans);
            LibraryCore.Companion.getSInstance().downloadSource(shareBeans, true,
                    new ShareFilesCallback(activity, shareBeans));
        }
    }
}

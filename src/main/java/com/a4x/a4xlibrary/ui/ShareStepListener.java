/*
 * Continues the share of a single record after a page step. Unless the step failed, it wraps the
 * record at the given adapter position in a list and asks for storage permission, and
 * DownloadShareStepListener takes over once the permission request is handled.
 */
package com.a4x.a4xlibrary.ui;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.belvovia.common.steps.PageStep;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.permission.PermissionUtils;

import java.util.ArrayList;

public final class ShareStepListener implements PageStep.StepResultListener {
    public final LibraryEventPlayActivity activity;
    public final BaseQuickAdapter adapter;
    public final int position;

    public ShareStepListener(LibraryEventPlayActivity activity, BaseQuickAdapter adapter, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onStepResult(PageStep step, PageStep.PageStepResult result) {
        // Any result other than Failed lets the share proceed, not only success; a failed step
        // does nothing.
        if (result != PageStep.PageStepResult.Failed) {
            ArrayList list = new ArrayList();
            list.add((RecordBean) this.adapter.getData().get(this.position));
            PermissionUtils.requestStorageePermission(this.activity, R.string.android_storage_perm_share, new DownloadShareStepListener(this.activity, list));
        }

    }
}

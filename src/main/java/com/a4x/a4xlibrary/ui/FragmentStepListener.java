/*
 * Passes the result of a page step straight to LibraryFragment's static download-permission
 * handler, along with the fragment given at construction.
 */
package com.a4x.a4xlibrary.ui;

import com.belvovia.common.steps.PageStep;

public final class FragmentStepListener implements PageStep.StepResultListener {
    public final LibraryFragment fragment;

    public FragmentStepListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStepResult(PageStep step, PageStep.PageStepResult result) {
        LibraryFragment.onDownloadPermissionResult(this.fragment, result);
    }
}

package com.ai.guard.vicohome.weiget.view;

import android.view.View;

final class GuideViewClickListener implements View.OnClickListener {
    final GuideView guideView;

    GuideViewClickListener(GuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onClick(View view) {
        // The field is read at click time, so a listener set later still fires; with none set, the
        // click does nothing.
        if (this.guideView.onGuideViewClickListener != null) {
            this.guideView.onGuideViewClickListener.onClickedGuideView();
        }
    }
}

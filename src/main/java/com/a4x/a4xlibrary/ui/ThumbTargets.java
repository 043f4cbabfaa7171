package com.a4x.a4xlibrary.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.belvovia.common.utils.DateUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide targets of the library's record thumbnails.
 */
public final class ThumbTargets {
    private ThumbTargets() {
    }

    /**
     * Puts an event's thumbnail into its image view and notes when the load started (logged when it fails). The
     * target is kept as the view's item_thumb tag so that a recycled row can cancel it; the magic-pix badge stays
     * hidden, since a record event carries no magic-pix flag.
     */
    public static final class StartTimeTarget extends BitmapImageViewTarget {
        private final String startTime;
        private final RecordEventBean bean;
        private final ImageView magicPixView;

        public StartTimeTarget(RecordEventBean bean, ImageView thumbView, ImageView magicPixView) {
            super(thumbView);
            this.bean = bean;
            this.magicPixView = magicPixView;
            this.startTime = DateUtils.getCurrentDateFormat();
            thumbView.setTag(R.id.item_thumb, this);
        }

        public String getStartTime() {
            return startTime;
        }

        @Override
        protected void setResource(Bitmap resource) {
            super.setResource(resource);
            if (magicPixView != null) {
                magicPixView.setVisibility(View.GONE);
            }
        }
    }
}

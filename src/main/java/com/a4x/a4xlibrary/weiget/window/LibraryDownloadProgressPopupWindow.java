package com.a4x.a4xlibrary.weiget.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a4x.a4xlibrary.R;

/**
 * The small window at the bottom of the screen that shows while library videos are downloaded, and says when they
 * are saved to the album. It is kept across pages: update() moves it to the current activity.
 */
public class LibraryDownloadProgressPopupWindow extends PopupWindow {
    private TextView title;
    private ProgressBar progress;

    public LibraryDownloadProgressPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);
        update(activity);
    }

    /** Builds the content again with the given activity, so that the window can be shown over it. */
    public void update(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);
        progress = new ProgressBar(activity);
        progress.setIndeterminate(true);
        content.addView(progress, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setPaddingRelative(padding, 0, 0, 0);
        title.setText(R.string.library_downloading);
        content.addView(title);
        setContentView(content);
    }

    /** Shows that the downloads are done and saved; a tap on the window then runs action. */
    public void finish(Runnable action) {
        if (progress != null) {
            progress.setVisibility(android.view.View.GONE);
        }
        if (title != null) {
            title.setText(R.string.video_saved_to_ablum);
        }
        if (getContentView() != null && action != null) {
            getContentView().setOnClickListener(v -> action.run());
        }
    }
}

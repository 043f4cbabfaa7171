/*
 * Handles clicks on library-mode controls; each type first switches the fragment's theme view to
 * cloud library mode, passing the callback along. Type 1 then tags the clicked view with a track
 * node, posts a click tracking event built from common payment parameters, and opens the 4G SIM
 * plan screen. Before that screen starts, the view's referrer tracking node is attached to the
 * intent.
 */
package com.a4x.a4xlibrary.ui;

import android.content.Intent;
import android.view.View;

import com.a4x.a4xlibrary.R;
import com.a4x.payment.activity.Sim4GPlanActivity;
import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.ai.addxbase.theme.ThemeLibraryViewBase;

import java.util.HashMap;

public final class Sim4GPlanClickListener implements View.OnClickListener {
    public final int type;

    public final LibraryViewCallback callback;

    public Sim4GPlanClickListener(LibraryViewCallback libraryViewCallback, int i) {
        this.type = i;
        this.callback = libraryViewCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ThemeLibraryViewBase themeLibraryViewBase = this.callback.fragment.themeView;
                ThemeLibraryViewBase.Companion companion = ThemeLibraryViewBase.Companion;
                themeLibraryViewBase.setLibraryMode(companion.getLIBRARY_CLOUD(), this.callback);
                return;
            case 1:
                ThemeLibraryViewBase themeLibraryViewBase2 = this.callback.fragment.themeView;
                ThemeLibraryViewBase.Companion companion2 = ThemeLibraryViewBase.Companion;
                themeLibraryViewBase2.setLibraryMode(companion2.getLIBRARY_CLOUD(), this.callback);
                // The track node tag is set first so the tracking calls that follow, which receive
                // this view, can see it.
                view.setTag(R.id.tag_track_node, new TrackPageNode(4));
                Tracker.postTrack(view, SpmEventType.CLK, PaymentTrack.Companion.get().getPayCommon(new HashMap()));
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity, so this click must arrive while the fragment is attached.
                Intent intent = new Intent(this.callback.fragment.requireActivity(), Sim4GPlanActivity.class);
                Tracker.putReferrerTrackNode(intent, view);
                this.callback.fragment.startActivity(intent);
                return;
            default:
                ThemeLibraryViewBase themeLibraryViewBase3 = this.callback.fragment.themeView;
                ThemeLibraryViewBase.Companion companion3 = ThemeLibraryViewBase.Companion;
                themeLibraryViewBase3.setLibraryMode(companion3.getLIBRARY_CLOUD(), this.callback);
                return;
        }
    }
}

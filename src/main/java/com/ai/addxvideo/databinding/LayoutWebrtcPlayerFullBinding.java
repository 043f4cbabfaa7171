/*
 * Inflates or wraps the full-screen WebRTC player layout and checks that each expected child view
 * exists before it returns a binding. Both inflate overloads lead into bind, which looks up the
 * child IDs in a fixed order inside a labelled block and throws on the first one it cannot find.
 * Only the root RelativeLayout and the black background view are kept as fields. Every other
 * lookup serves only as a presence check.
 */
package com.ai.addxvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxvideo.R;
import com.ai.addxvideo.addxvideoplay.view.AutoSwitchLayout;
import com.ai.addxvideo.addxvideoplay.view.FloodLightFullView;
import com.ai.addxvideo.addxvideoplay.view.LongTimeLiveFullLayout;
import com.ai.addxvideo.addxvideoplay.view.ZoomView;
import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.AlarmTipLayout;

/**
 * Holds the two views callers can reach after a successful bind. Instances come only from bind,
 * because the constructor is private.
 */
public final class LayoutWebrtcPlayerFullBinding implements ViewBinding {
    /**
     * Looked up by R.id.bg_black without a cast, so it may be any View subclass the layout
     * declares for that ID.
     */
    @NonNull
    public final View bgBlack;
    /**
     * The same object that was passed to bind, cast to RelativeLayout. getRoot hands it back
     * unchanged.
     */
    @NonNull
    private final RelativeLayout rootView;

    private LayoutWebrtcPlayerFullBinding(@NonNull RelativeLayout rootView, @NonNull View bgBlack) {
        this.rootView = rootView;
        this.bgBlack = bgBlack;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutWebrtcPlayerFullBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the inflated root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWebrtcPlayerFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the parent only supplies layout parameters
        // here. Adding to the parent happens on the next lines, before bind runs.
        View root = inflater.inflate(R.layout.layout_webrtc_player_full, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. With a null parent this call throws
            // NullPointerException before any binding is created.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWebrtcPlayerFullBinding bind(@NonNull View view) {
        // Every child of the layout must be present; the first missing one is reported by resource name.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the ID that
        // was not found, so the code after the block knows which one to report. A successful pass
        // returns from inside the block and never reaches the throw.
        missingId: {
            id = R.id.alarm_tip_layout;
            if ((AlarmTipLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.back;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.bg_black;
            View bgBlack = ViewBindings.findChildViewById(view, id);
            if (bgBlack == null) break missingId;
            id = R.id.flood_light_view;
            if ((FloodLightFullView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.full_screen_icons;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.fullscreen_more;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.is_saving_record;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_broke_voice;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_mic_switch;
            if ((FrameLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_record;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_screen_shot;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_sound;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.iv_wifi;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.layout_auto_tips;
            if ((AutoSwitchLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.layout_back_and_live;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.layout_error;
            if ((FrameLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.layout_full_live_long_tips;
            if ((LongTimeLiveFullLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.layout_tip_ring;
            if ((FrameLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.living_magicpix;
            if ((LottieAnimationView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.loading;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.pb_loading;
            if ((ProgressBar) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.pir_toast;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.ring_tip;
            if ((AppCompatTextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.rl_full_top;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.rl_full_top_living_show;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.rl_rocker_and_mic_container;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            // The cast comes after the checks above it. A root that is not a RelativeLayout
            // therefore fails with ClassCastException only after those children were all found.
            RelativeLayout rootView = (RelativeLayout) view;
            id = R.id.screen_shot_anim;
            if ((LinearLayout) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.screen_shot_anim_img;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.screen_shot_anim_text;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.sound_in;
            View soundIn = ViewBindings.findChildViewById(view, id);
            if (soundIn == null) break missingId;
            // The included layout is bound only for its own checks, and the returned binding is
            // discarded. Any exception it raises for its own missing children propagates out of
            // this method.
            MergeToastLiveMicBinding.bind(soundIn);
            id = R.id.start;
            if ((ImageView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_debug;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_download_speed;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_ratio;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_record_time;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.tv_text_holder;
            if ((TextView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            id = R.id.zoom_view;
            if ((ZoomView) ViewBindings.findChildViewById(view, id) == null) break missingId;
            // Every lookup has passed by this point. Only the root and bgBlack are kept, and the
            // other views found along the way are dropped.
            return new LayoutWebrtcPlayerFullBinding(rootView, bgBlack);
        }
        // getResourceName yields a package:type/entry string. For example, if iv_record were the
        // first child not found, id would still equal R.id.iv_record and the message would end in
        // <package>:id/iv_record.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Inflates or wraps the fragment_device layout, whose root is a LinearLayout. bind walks twenty
 * required child IDs in a fixed order and throws for the first one that is absent. A binding is
 * built only when every check passes, and it keeps the root plus the iv_cover view as coverView.
 * Both inflate overloads reach bind after an optional single attach to the parent, so every
 * returned binding refers to a fully present view tree.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.modes.ModesFeatureView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView;
import com.ai.guard.vicohome.weiget.view.SlidingIconView;
import com.airbnb.lottie.LottieAnimationView;
import com.base.resmodule.view.A4XTextView;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under iv_cover, not a view with a cover_view ID. It is typed as View, so
   * any class under that ID is accepted.
   */
  @NonNull
  public final View coverView;

  /**
   * The root comes first and coverView second here, which is the reverse of the order used by
   * FeatureTourContainerBinding. Calls must follow this class's own parameter order.
   */
  private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull View coverView) {
    this.rootView = rootView;
    this.coverView = coverView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The explicit addView below attaches the view
    // once, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break at any point leaves id on the view that was
    // not found. Later IDs are never queried once one fails.
    missingId: {
      id = R.id.anim_no_disturb;
      // The assigned type acts as a cast on the generic lookup. A view under this ID of a
      // different class throws ClassCastException, not the missing-view exception.
      LottieAnimationView animNoDisturb = ViewBindings.findChildViewById(rootView, id);
      if (animNoDisturb == null) {
        break missingId;
      }

      id = R.id.cv_ap_device_list;
      LinearLayout cvApDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (cvApDeviceList == null) {
        break missingId;
      }

      id = R.id.ib_live_chat;
      ImageButton ibLiveChat = ViewBindings.findChildViewById(rootView, id);
      if (ibLiveChat == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // This is the only lookup whose result is stored in the binding, passed on as coverView.
      View ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_no_disturb_counter;
      RelativeLayout llNoDisturbCounter = ViewBindings.findChildViewById(rootView, id);
      if (llNoDisturbCounter == null) {
        break missingId;
      }

      id = R.id.multi_media_container;
      MultiMediaContainerView multiMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiMediaContainer == null) {
        break missingId;
      }

      id = R.id.pay_container;
      LinearLayout payContainer = ViewBindings.findChildViewById(rootView, id);
      if (payContainer == null) {
        break missingId;
      }

      id = R.id.recycle_view_device;
      CustomerRecycleView recycleViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewDevice == null) {
        break missingId;
      }

      id = R.id.root_user_banner;
      ConstraintLayout rootUserBanner = ViewBindings.findChildViewById(rootView, id);
      if (rootUserBanner == null) {
        break missingId;
      }

      id = R.id.scene_modes_container;
      ModesFeatureView sceneModesContainer = ViewBindings.findChildViewById(rootView, id);
      if (sceneModesContainer == null) {
        break missingId;
      }

      id = R.id.sliding_icon_view;
      SlidingIconView slidingIconView = ViewBindings.findChildViewById(rootView, id);
      if (slidingIconView == null) {
        break missingId;
      }

      id = R.id.toobar_group;
      FrameLayout toobarGroup = ViewBindings.findChildViewById(rootView, id);
      if (toobarGroup == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_no_disturb_time;
      TextView tvNoDisturbTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDisturbTime == null) {
        break missingId;
      }

      id = R.id.user_banner_close;
      ImageView userBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (userBannerClose == null) {
        break missingId;
      }

      id = R.id.user_banner_icon;
      ImageView userBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (userBannerIcon == null) {
        break missingId;
      }

      id = R.id.user_banner_time;
      // Like the other custom-typed lookups, this requires the exact class or a subclass.
      // Otherwise the assignment fails before the null check runs.
      A4XTextView userBannerTime = ViewBindings.findChildViewById(rootView, id);
      if (userBannerTime == null) {
        break missingId;
      }

      id = R.id.user_banner_title;
      A4XTextView userBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (userBannerTitle == null) {
        break missingId;
      }

      id = R.id.userbanner_time_hour;
      TextView userbannerTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (userbannerTimeHour == null) {
        break missingId;
      }

      id = R.id.userbanner_time_mins;
      TextView userbannerTimeMins = ViewBindings.findChildViewById(rootView, id);
      if (userbannerTimeMins == null) {
        break missingId;
      }

      id = R.id.userbanner_time_second;
      TextView userbannerTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (userbannerTimeSecond == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null. The root must be a LinearLayout
      // for the cast to succeed.
      return new FragmentDeviceBinding((LinearLayout) rootView, ivCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tv_error_msg is the first absent view, the checks before it pass. The
    // message then ends with that ID's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the theme_main_item_record layout as a view binding. inflate builds the view tree without
 * attaching it, adds it to the parent only on request, and passes it to bind. bind looks up ten
 * required children in a fixed order and stops at the first one that is absent, throwing with that
 * view's resource name. When all are present it keeps only the root ConstraintLayout, so the
 * children looked up here serve purely as checks.
 */
package com.ai.addx.themeMain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvovia.common.ui.FlowLayout;
import com.ai.addx.themeMain.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ThemeMainItemRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ThemeMainItemRecordBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThemeMainItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeMainItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root, not the parent; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.theme_main_item_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeMainItemRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before the lookup, so on break the id left behind is exactly the
    // first missing view. For example, if the check box and device name are found but the flag is
    // not, it is item_flag.
    missingId: {
      id = R.id.cb_library_record;
      MaterialCheckBox cbLibraryRecord = ViewBindings.findChildViewById(rootView, id);
      if (cbLibraryRecord == null) {
        break missingId;
      }

      id = R.id.item_device_name;
      TextView itemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceName == null) {
        break missingId;
      }

      id = R.id.item_flag;
      ImageView itemFlag = ViewBindings.findChildViewById(rootView, id);
      if (itemFlag == null) {
        break missingId;
      }

      id = R.id.item_license_img;
      ImageView itemLicenseImg = ViewBindings.findChildViewById(rootView, id);
      if (itemLicenseImg == null) {
        break missingId;
      }

      id = R.id.item_play;
      ImageView itemPlay = ViewBindings.findChildViewById(rootView, id);
      if (itemPlay == null) {
        break missingId;
      }

      id = R.id.item_thumb;
      ImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.iv_magicpix;
      ImageView ivMagicpix = ViewBindings.findChildViewById(rootView, id);
      if (ivMagicpix == null) {
        break missingId;
      }

      id = R.id.tag_root;
      FlowLayout tagRoot = ViewBindings.findChildViewById(rootView, id);
      if (tagRoot == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ThemeMainItemRecordBinding((ConstraintLayout) rootView);
    }
    // A missing view is reported as a NullPointerException carrying the resource name from the
    // current Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

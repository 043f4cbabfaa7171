/*
 * Binds one row built from the item_choose_bird_species layout. bind looks up the text view, the
 * two shapeable images and the radio button under the given view, and wraps the LinearLayout root
 * only if all four are present. Both inflate overloads build the layout and then pass it to bind.
 * The child views are checked but not kept, so callers reach them through getRoot.
 */
package com.a4x.a4xvideoanalysis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xvideoanalysis.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemChooseBirdSpeciesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemChooseBirdSpeciesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ItemChooseBirdSpeciesBinding bind(@NonNull View view) {
        // id holds the ID currently being checked, and each successful lookup moves it to the next
        // ID, so a failed lookup leaves id naming exactly the missing child for the exception
        // below.
        int id = R.id.bird_text;
        if (((TextView) ViewBindings.findChildViewById(view, R.id.bird_text)) != null) {
            id = R.id.options_bird_image;
            if (((ShapeableImageView) ViewBindings.findChildViewById(view, R.id.options_bird_image)) != null) {
                id = R.id.options_icon;
                if (((ShapeableImageView) ViewBindings.findChildViewById(view, R.id.options_icon)) != null) {
                    id = R.id.radio_button;
                    if (((AppCompatRadioButton) ViewBindings.findChildViewById(view, R.id.radio_button)) != null) {
                        // The cast assumes the root itself is a LinearLayout; any other root type
                        // fails here with ClassCastException instead of the missing-view error.
                        return new ItemChooseBirdSpeciesBinding((LinearLayout) view);
                    }
                }
            }
        }
        // Reached when any of the four lookups returns null; getResourceName turns the int ID in id
        // into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemChooseBirdSpeciesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChooseBirdSpeciesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the new view itself rather than
        // the parent; attaching happens separately below.
        View inflate = layoutInflater.inflate(R.layout.item_choose_bird_species, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, because addView on a null parent throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

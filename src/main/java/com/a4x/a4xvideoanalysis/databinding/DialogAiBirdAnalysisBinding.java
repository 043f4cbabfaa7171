/*
 * Binds the dialog_ai_bird_analysis layout of the bird identification sheet: the detail content, its description
 * and the empty view shown when no wiki description came back.
 */
package com.a4x.a4xvideoanalysis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xvideoanalysis.R;

public final class DialogAiBirdAnalysisBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout birdDetailContentContainer;
    @NonNull
    public final TextView birdDetailDesc;
    /**
     * Wraps the included empty view, which is reached only through its getRoot.
     */
    @NonNull
    public final Empty birdDetailEmpty;

    private DialogAiBirdAnalysisBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout birdDetailContentContainer,
                                        @NonNull TextView birdDetailDesc, @NonNull Empty birdDetailEmpty) {
        this.rootView = rootView;
        this.birdDetailContentContainer = birdDetailContentContainer;
        this.birdDetailDesc = birdDetailDesc;
        this.birdDetailEmpty = birdDetailEmpty;
    }

    @NonNull
    public static DialogAiBirdAnalysisBinding bind(@NonNull View view) {
        // id is set before each lookup. When a view is missing, id still holds that view's ID, so
        // the exception below names the first one missing, in the order container, description,
        // empty.
        int id = R.id.bird_detail_content_container;
        LinearLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.bird_detail_desc;
            TextView desc = ViewBindings.findChildViewById(view, id);
            if (desc != null) {
                id = R.id.bird_detail_empty;
                View empty = ViewBindings.findChildViewById(view, id);
                if (empty != null) {
                    // The inflated root itself becomes rootView by a cast, so the layout's root
                    // must be a LinearLayout or this throws ClassCastException.
                    return new DialogAiBirdAnalysisBinding((LinearLayout) view, container, desc, new Empty(empty));
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the kept id into a readable
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogAiBirdAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAiBirdAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, with parent only supplying layout params, so bind
        // always gets the layout's own root. Attaching is done by hand, and a true attachToParent
        // with a null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.dialog_ai_bird_analysis, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** The included empty view of the detail page. */
    public static final class Empty implements ViewBinding {
        @NonNull
        private final View rootView;

        /**
         * Package-private, so only bind creates it, from the view found by bird_detail_empty.
         */
        Empty(@NonNull View rootView) {
            this.rootView = rootView;
        }

        @Override
        @NonNull
        public View getRoot() {
            return rootView;
        }
    }
}

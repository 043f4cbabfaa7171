// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime), which no registry serves: finds a view under the owner (activity, fragment, dialog or view) and caches it per id while the owner's root stays the same.
package com.kanyun.kace;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class AndroidExtensionsImpl implements AndroidExtensions {
    private final Map<Integer, View> cache = new HashMap<>();
    private Object cachedRoot;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass) {
        Object root;
        if (owner instanceof Activity) root = ((Activity) owner).getWindow() == null ? null : ((Activity) owner).getWindow().getDecorView();
        else if (owner instanceof Fragment) root = ((Fragment) owner).getView();
        else if (owner instanceof Dialog) root = ((Dialog) owner).getWindow() == null ? null : ((Dialog) owner).getWindow().getDecorView();
        else root = owner instanceof View ? owner : null;
        if (root != cachedRoot) {
            cache.clear();
            cachedRoot = root;
        }
        View view = cache.get(id);
        if (view != null) return (T) view;
        if (owner instanceof Activity) view = ((Activity) owner).findViewById(id);
        else if (owner instanceof Fragment) view = ((Fragment) owner).getView() == null ? null : ((Fragment) owner).getView().findViewById(id);
        else if (owner instanceof Dialog) view = ((Dialog) owner).findViewById(id);
        else if (owner instanceof View) view = ((View) owner).findViewById(id);
        if (view != null) cache.put(id, view);
        return (T) view;
    }
}

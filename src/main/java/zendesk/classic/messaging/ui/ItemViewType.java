/*
 * Pairs a list item's key and data with the layout resource and view class that render it.
 */
package zendesk.classic.messaging.ui;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

@SuppressWarnings({ "NullAway", "unchecked" })
final class ItemViewType<T, V extends View & Bindable<T>> {

    private final String key;
    private final T data;
    private final @LayoutRes int layoutRes;
    private final Class<V> viewClass;

    ItemViewType(@NonNull String key, @NonNull T data, @LayoutRes int layoutRes,
        @NonNull Class<V> viewClass) {
        this.key = key;
        this.data = data;
        this.layoutRes = layoutRes;
        this.viewClass = viewClass;
    }

    // Two items match only when their keys are equal and their data objects are equal, so the same
    // key with changed data counts as a different item.
    final boolean isSameItem(@NonNull ItemViewType other) {
        return key.equals(other.key) && other.data.equals(data);
    }

    // The cast pushes the stored data into the view through Bindable.update.
    final void bind(@NonNull V view) {
        ((Bindable<T>) view).update(data);
    }

    @NonNull
    final String getKey() {
        return key;
    }

    @LayoutRes
    final int getLayoutRes() {
        return layoutRes;
    }

    public Class<V> getViewClassType() {
        return viewClass;
    }
}

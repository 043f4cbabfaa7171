/*
 * Shows ItemViewType cells in a RecyclerView, using each item's layout resource as its view type
 * so that onCreateViewHolder can inflate it directly. Each item binds its own view, and the diff
 * callback decides which rows are kept or rebound when a new list is submitted.
 */
package zendesk.classic.messaging.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

final class ComponentAdapter extends ListAdapter<ItemViewType, RecyclerView.ViewHolder> {

    ComponentAdapter() {
        super(new ItemDiffCallback());
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutRes();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewType item = getItem(position);
        final View rootView = holder.itemView;

        // The item binds only when the inflated root is of the view class it expects, so a
        // mismatched view is left unbound rather than cast.
        if (item.getViewClassType().isInstance(rootView)) {
            item.bind(rootView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                .from(parent.getContext())
                .inflate(viewType, parent, false);

        return new ComponentViewHolder(rootView);
    }

    static final class ComponentViewHolder extends RecyclerView.ViewHolder {
        public ComponentViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class ItemDiffCallback extends DiffUtil.ItemCallback<ItemViewType> {
        @Override
        public boolean areItemsTheSame(@NonNull ItemViewType old, @NonNull ItemViewType nev) {
            // The typing indicator never counts as the same item, so DiffUtil removes and
            // re-inserts it on each submission instead of updating it in place.
            if (old.getKey().equals(MessagingCellMapper.typingIndicatorId))
                return false;
            return old.getKey().equals(nev.getKey());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ItemViewType old, @NonNull ItemViewType nev) {
            return old.isSameItem(nev);
        }
    }
}

package zendesk.classic.messaging.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zendesk.classic.messaging.MessagingItem;
import zendesk.classic.messaging.R;

/**
 * Lists share-device response options and lets the user pick one per submitted list. A click posts
 * the listener callback to the row's view and then locks further picks. setSelectedOption stores
 * the choice and redraws its row, which then switches to the selected layout. submitList clears
 * both the lock and the selection, so every new list starts out selectable.
 */
final class ResponseOptionsAdapter
        extends ListAdapter<MessagingItem.ShareDeviceResponse, RecyclerView.ViewHolder> {
    private ResponseOptionsListener listener;
    private boolean selectable = true;
    private MessagingItem.ShareDeviceResponse selectedOption = null;

    ResponseOptionsAdapter() {
        super(new OptionDiffCallback());
    }

    final void setListener(ResponseOptionsListener listener) {
        this.listener = listener;
    }

    final void setSelectedOption(MessagingItem.ShareDeviceResponse s) {
        this.selectedOption = s;

        // The search stops at the first equal item. If no item matches, nothing is redrawn, but
        // the selection is still stored.
        for(int i = 0; i < getItemCount(); i++) {
            if (getItem(i).equals(s)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        MessagingItem.ShareDeviceResponse item = getItem(position);

        // The selected layout is chosen by identity, not equals, so only the exact instance given
        // to setSelectedOption gets it.
        if(item == selectedOption) {
            return R.layout.zui_response_options_selected_option;
        }
        return R.layout.zui_response_options_option;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TextView childView = holder.itemView.findViewById(R.id.zui_response_option_text);
        final MessagingItem.ShareDeviceResponse item = getItem(position);

        childView.setText(item.getText());

        // Each bind attaches a new click listener, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectable) {
                    if (listener != null) {
                        // Posting runs the callback after the click is handled. selectable is
                        // cleared at once, so a second tap before the post runs is ignored.
                        holder.itemView.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onResponseOptionSelected(item);
                            }
                        });
                    }
                    selectable = false;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new OptionViewHolder(rootView);
    }

    @Override
    public void submitList(@Nullable List<MessagingItem.ShareDeviceResponse> optionsList) {
        super.submitList(optionsList);
        // These are reset after the list is handed to super, so the new options can be picked and
        // none of them shows as selected.
        selectable = true;
        selectedOption = null;
    }

    static final class OptionViewHolder extends RecyclerView.ViewHolder {

        public OptionViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class OptionDiffCallback
            extends DiffUtil.ItemCallback<MessagingItem.ShareDeviceResponse> {

        /**
         * Options have no separate identity, so both checks use equals, and a changed option
         * counts as a removal plus an insertion.
         */
        @Override
        public boolean areItemsTheSame(@NonNull MessagingItem.ShareDeviceResponse old, @NonNull MessagingItem.ShareDeviceResponse nev) {
            return old.equals(nev);
        }

        @Override
        public boolean areContentsTheSame(@NonNull MessagingItem.ShareDeviceResponse old, @NonNull MessagingItem.ShareDeviceResponse nev) {
            return old.equals(nev);
        }

    }
}

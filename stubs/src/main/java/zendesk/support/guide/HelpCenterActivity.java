// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the help center screen; without a Zendesk Guide server it shows which categories it would list.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.commonui.PlainScreen;
import zendesk.configurations.Configuration;

public class HelpCenterActivity extends ComponentActivity {
    static final String EXTRA_CATEGORY_IDS = "zendesk_help_center_category_ids";
    static final String EXTRA_CONTACT_US = "zendesk_help_center_contact_us";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long[] ids = getIntent().getLongArrayExtra(EXTRA_CATEGORY_IDS);
        List<String> lines = new ArrayList<>();
        if (ids != null) for (long id : ids) lines.add("Articles of category " + id);
        LinearLayout column = PlainScreen.column(this, "Help Center", lines);
        if (getIntent().getBooleanExtra(EXTRA_CONTACT_US, true)) {
            Button contact = new Button(this);
            contact.setText("Contact us");
            contact.setOnClickListener(v -> showContactZendesk());
            column.addView(contact);
        }
        setContentView(PlainScreen.scrolling(column));
    }

    /** The "contact us" action: opens a new request. */
    public void showContactZendesk() {
    }

    /** Leaves the help center. */
    public void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    public static class Builder {
        private List<Long> categoryIds = new ArrayList<>();
        private boolean contactUsVisible = true;

        public Builder withArticlesForCategoryIds(Long... ids) {
            categoryIds = new ArrayList<>(Arrays.asList(ids));
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            return this;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsVisible = visible;
            return this;
        }

        public Intent intent(Context context, Configuration... configurations) {
            long[] ids = new long[categoryIds.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = categoryIds.get(i);
            return new Intent(context, HelpCenterActivity.class)
                    .putExtra(EXTRA_CATEGORY_IDS, ids)
                    .putExtra(EXTRA_CONTACT_US, contactUsVisible);
        }

        public void show(Context context, Configuration... configurations) {
            context.startActivity(intent(context, configurations));
        }
    }
}

// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the help center screen: the articles of its categories that the help desk published (HelpDesk), by section; an article opens in the article screen.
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
import zendesk.support.HelpDesk;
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
        LinearLayout column = PlainScreen.column(this, "Help Center", new ArrayList<>());
        if (ids != null) for (long id : ids) {
            String name = HelpDesk.categoryName(id);
            if (name == null) continue;
            column.addView(PlainScreen.column(this, name, new ArrayList<>()));
            String section = null;
            for (HelpDesk.Article article : HelpDesk.articles(id)) {
                if (!article.section.equals(section)) {
                    section = article.section;
                    column.addView(PlainScreen.column(this, "", Arrays.asList(section)));
                }
                Button open = new Button(this);
                open.setText(article.title);
                open.setOnClickListener(v -> startActivity(new Intent(this, ViewArticleActivity.class)
                        .putExtra(ViewArticleActivity.EXTRA_ARTICLE_ID, article.id)
                        .putExtra(ViewArticleActivity.EXTRA_CONTACT_US, getIntent().getBooleanExtra(ViewArticleActivity.EXTRA_CONTACT_US, true))));
                column.addView(open);
            }
        }
        if (column.getChildCount() == 1) {
            column.addView(PlainScreen.column(this, "", Arrays.asList("No articles yet")));
        }
        if (getIntent().getBooleanExtra(EXTRA_CONTACT_US, true)) {
            Button contact = new Button(this);
            contact.setText("Contact us");
            // showContactZendesk has an empty body in this stub, so this button does nothing. In
            // the Zendesk SDK, the help center's contact-us button opens a screen for a new
            // request.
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

        /**
         * The argument is ignored in this stub, while the Zendesk SDK shows or hides the
         * conversations menu button by it.
         */
        public Builder withShowConversationsMenuButton(boolean show) {
            return this;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsVisible = visible;
            return this;
        }

        /**
         * Only an ArticleConfiguration is read here, and any other configuration passed in is
         * ignored.
         */
        public Intent intent(Context context, Configuration... configurations) {
            long[] ids = new long[categoryIds.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = categoryIds.get(i);
            // The article screen's settings travel with the help center
            boolean articleContactUs = true;
            for (Configuration c : configurations) {
                if (c instanceof ViewArticleActivity.ArticleConfiguration) {
                    articleContactUs = ((ViewArticleActivity.ArticleConfiguration) c).contactUsVisible;
                }
            }
            return new Intent(context, HelpCenterActivity.class)
                    .putExtra(EXTRA_CATEGORY_IDS, ids)
                    .putExtra(EXTRA_CONTACT_US, contactUsVisible)
                    .putExtra(ViewArticleActivity.EXTRA_CONTACT_US, articleContactUs);
        }

        public void show(Context context, Configuration... configurations) {
            context.startActivity(intent(context, configurations));
        }
    }
}

// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the article screen and its settings: the title and text of an article that the help desk published (HelpDesk).
package zendesk.support.guide;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import java.util.Collections;

import zendesk.commonui.PlainScreen;
import zendesk.configurations.Configuration;
import zendesk.support.HelpDesk;

public class ViewArticleActivity extends ComponentActivity {
    static final String EXTRA_ARTICLE_ID = "zendesk_article_id";
    static final String EXTRA_CONTACT_US = "zendesk_article_contact_us";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpDesk.Article article = HelpDesk.article(getIntent().getLongExtra(EXTRA_ARTICLE_ID, -1));
        LinearLayout column = article == null
                ? PlainScreen.column(this, "This article is no longer available", Collections.emptyList())
                : PlainScreen.column(this, article.title, Collections.singletonList(article.body));
        if (getIntent().getBooleanExtra(EXTRA_CONTACT_US, true)) {
            Button contact = new Button(this);
            contact.setText("Contact us");
            // No click listener is set in this stub, so the button does nothing. In the Zendesk
            // SDK it opens a new request.
            column.addView(contact);
        }
        setContentView(PlainScreen.scrolling(column));
    }

    public static class Builder {
        private boolean contactUsVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            contactUsVisible = visible;
            return this;
        }

        public Configuration config() {
            return new ArticleConfiguration(contactUsVisible);
        }
    }

    static final class ArticleConfiguration implements Configuration {
        final boolean contactUsVisible;

        ArticleConfiguration(boolean contactUsVisible) {
            this.contactUsVisible = contactUsVisible;
        }
    }
}

// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the article screen's settings.
package zendesk.support.guide;

import zendesk.configurations.Configuration;

public final class ViewArticleActivity {
    private ViewArticleActivity() {
    }

    public static Builder builder() {
        return new Builder();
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

// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the help desk's side of it, kept on the device: an agent's reply to a request, and the help center's categories, sections and articles (none until the help desk publishes them).
package zendesk.support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HelpDesk {
    // category id -> its name and its articles, in the order published
    private static final Map<Long, Category> CATEGORIES = new LinkedHashMap<>();

    private HelpDesk() {
    }

    /** An agent answers the request, as the help desk does; false when there is no such request. */
    public static boolean reply(long requestId, String agentName, String body) {
        return RequestStore.INSTANCE.reply(requestId, agentName, body);
    }

    /** The help desk publishes an article in a section of a category. */
    public static synchronized void publishArticle(long categoryId, String categoryName, String section, long articleId,
                                                   String title, String body) {
        Category category = CATEGORIES.computeIfAbsent(categoryId, id -> new Category(categoryName));
        category.articles.add(new Article(articleId, section, title, body));
    }

    /** The category's name, or null when the help center has no such category. */
    public static synchronized String categoryName(long categoryId) {
        Category category = CATEGORIES.get(categoryId);
        return category == null ? null : category.name;
    }

    /** The category's articles, in the order published. */
    public static synchronized List<Article> articles(long categoryId) {
        Category category = CATEGORIES.get(categoryId);
        return category == null ? new ArrayList<>() : new ArrayList<>(category.articles);
    }

    /** The article with this id, or null. */
    public static synchronized Article article(long articleId) {
        for (Category category : CATEGORIES.values()) {
            for (Article article : category.articles) {
                if (article.id == articleId) return article;
            }
        }
        return null;
    }

    private static final class Category {
        final String name;
        final List<Article> articles = new ArrayList<>();

        Category(String name) {
            this.name = name;
        }
    }

    public static final class Article {
        public final long id;
        public final String section;
        public final String title;
        public final String body;

        Article(long id, String section, String title, String body) {
            this.id = id;
            this.section = section;
            this.title = title;
            this.body = body;
        }
    }
}

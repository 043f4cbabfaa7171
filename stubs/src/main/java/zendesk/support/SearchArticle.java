// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): an article found by a search.
package zendesk.support;

public class SearchArticle {
    private final ArticleItem article;

    public SearchArticle(ArticleItem article) {
        this.article = article;
    }

    public ArticleItem getArticle() {
        return article;
    }
}

/*
 * Declares article-loading operations for a help view, which deliver their results through
 * callbacks rather than return values.
 */
package zendesk.support.guide;

import callback.ResultCallback;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
  void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, ResultCallback<List<HelpItem>> callback);

  /**
   * Loads the articles of one given section, filtered by label names.
   */
  void getArticlesForSection(SectionItem section, String[] labelNames, ResultCallback<List<ArticleItem>> callback);
}

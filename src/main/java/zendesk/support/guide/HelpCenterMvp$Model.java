/*
 * Declares two asynchronous data operations, loading settings and searching articles, whose
 * results arrive through callbacks.
 */
package zendesk.support.guide;

import callback.ResultCallback;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {
  void getSettings(ResultCallback<HelpCenterSettings> callback);

  /**
   * Search is narrowed by category, section and label filters besides the query text.
   */
  void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames, ResultCallback<List<SearchArticle>> callback);
}

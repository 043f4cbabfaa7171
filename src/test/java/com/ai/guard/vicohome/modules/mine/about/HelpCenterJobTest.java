/*
 * Checks that the help center reached from the Mine tab lists articles that HelpDesk had published
 * before the click, and that one of them opens. It also checks that WebViewManager opens an
 * article chosen by id as a web page. The one test publishes two articles, clicks the Mine tab's
 * help center row, then asserts on the text of each screen as it opens in turn. The articles have
 * to be published before the row is clicked, because the listing is checked right after. The
 * button helper finds the article entry by its visible text.
 */
package com.ai.guard.vicohome.modules.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;

import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;
import com.ai.webpage.WebViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zendesk.support.HelpDesk;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.ViewArticleActivity;

// The help center from the Mine tab lists the app's category of articles that the help desk published, by
// section, and an article opens; an article named by id opens as its help center page
@RunWith(RobolectricTestRunner.class)
public class HelpCenterJobTest {

    @Test
    public void theHelpCenterListsTheArticlesAndOneOpens() throws Exception {
        // Both calls pass the same first three arguments, so the articles differ only in id, title
        // and body, and the list is expected to hold both under one heading and one section.
        HelpDesk.publishArticle(4406034222489L, "Using the app", "Getting started", 101L, "Add your first camera",
                "Open the Home tab, tap + and follow the steps.");
        HelpDesk.publishArticle(4406034222489L, "Using the app", "Getting started", 102L, "Share a camera",
                "Open the camera's settings and tap Share.");
        HomeActivity home = MineTab.open();
        MineTab.row(home, home.getString(R.string.help_center)).performClick();

        HelpCenterActivity center = UserSteps.open(HelpCenterActivity.class);
        assertTrue(UserSteps.shows(center, "Using the app"));
        assertTrue(UserSteps.shows(center, "Getting started"));
        assertTrue(UserSteps.shows(center, "Share a camera"));
        // "Contact us" has to be absent here and again on the article page below, so the entry is
        // expected to be hidden on both screens.
        assertFalse(UserSteps.shows(center, "Contact us"));
        // Tapping this title has to open article 101, whose body is checked on the next screen.
        button(center, "Add your first camera").performClick();

        ViewArticleActivity article = UserSteps.open(ViewArticleActivity.class);
        assertTrue(UserSteps.shows(article, "Open the Home tab, tap + and follow the steps."));
        assertFalse(UserSteps.shows(article, "Contact us"));

        // An article that a page names by its id opens as the help center's web page, in the user's language
        WebViewManager.getInstance().showArticles(home, 101L);
        // The page opened by showArticles is looked up as the screen the call started.
        WebViewActivity page = UserSteps.open(WebViewActivity.class);
        // The web view's id comes from the addxbase module's R, the same module that declares
        // WebViewActivity.
        WebView web = page.findViewById(com.ai.addxbase.R.id.webview_);
        // The URL is loaded after the activity starts, so the test polls until the shadow records
        // a URL and only then compares the exact value.
        assertTrue(SignedIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        // The expected URL ends in the language segment "en" followed by the id 101 that was
        // passed to showArticles.
        assertEquals("https://helpcenter.example/hc/en/articles/101", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Collects the views in the activity's window whose text matches (Android matches contained
     * text and ignores case) and casts the first one to Button. With no match, get(0) throws
     * IndexOutOfBoundsException. If the first match is not a Button, the cast throws
     * ClassCastException.
     */
    private static Button button(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }
}

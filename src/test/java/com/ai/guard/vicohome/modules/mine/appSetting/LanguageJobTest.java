package com.ai.guard.vicohome.modules.mine.appSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.LanguageUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.SupportAnswers;

// A language chosen on the Mine tab's language page, once confirmed, is told to the cloud, kept and
// applied, and Flutter hears it; the page then checks it
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {

    @Test
    public void theChosenLanguageIsToldKeptAndApplied() throws Exception {
        HomeActivity home = MineTab.open();
        MineTab.row(home, home.getString(R.string.language)).performClick();
        LanguageSettingActivity page = UserSteps.open(LanguageSettingActivity.class);
        assertTrue(UserSteps.shows(page, page.getString(R.string.app_lang_follow_system)));
        // Each language is listed once, Chinese too
        assertEquals(1, ((LanguageAdapter) ((RecyclerView) page.findViewById(R.id.rv_languages)).getAdapter()).getData()
                .stream().filter(l -> "Chinese".equals(l.displayName)).count());

        row(page, "German").performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ai.addxbase.R.id.corner_dialog_right).performClick();
        // The cloud takes it first; the page keeps it once the answer is back on the main thread
        assertTrue(SignedIn.waitFor(() -> LanguageUtils.getSavedLocale(page) != null));
        assertEquals("de", SupportAnswers.language(MineTab.EMAIL));
        assertEquals("de", LanguageUtils.getSavedLocale(page).getLanguage());
        assertTrue(FlutterBoost.instance().getEventsSentToFlutter().contains("changeLanguage {languageCode=de}"));

        // The screens that open now are in that language, and this one checks it
        LanguageSettingActivity again = Robolectric.setupActivity(LanguageSettingActivity.class);
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.VISIBLE, row(again, "German").findViewById(R.id.iv_check).getVisibility());
    }

    private static View row(LanguageSettingActivity page, String name) {
        RecyclerView list = page.findViewById(R.id.rv_languages);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (UserSteps.shows(page, name) && name.equals(((android.widget.TextView) list.getChildAt(i)
                    .findViewById(R.id.tv_language)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no language " + name);
    }
}

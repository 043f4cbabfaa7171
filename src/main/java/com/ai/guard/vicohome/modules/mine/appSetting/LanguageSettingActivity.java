/*
 * Hosts the language list screen. initData builds the adapter and pre-checks the row that matches
 * the stored setting, and onPrepare then attaches the row change listener. The static
 * selectLanguage and refreshCheckPosition reach into the activity's adapter. selectLanguage either
 * sends the chosen language to the service through a LanguageUpdateCallback or, when hadLogged is
 * unset, only moves the check mark.
 */
package com.ai.guard.vicohome.modules.mine.appSetting;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.R;

import app.settings2.MultiListener;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class LanguageSettingActivity extends BaseToolBarActivity {

    /**
     * Index of the follow-system row, which LanguageAdapter checks first.
     */
    public static final int DEFAULT_POSITION = 0;

    private RecyclerView recyclerView;
    private LanguageAdapter adapter;

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected final void initData() {
        recyclerView = findViewById(R.id.rv_languages);

        adapter = new LanguageAdapter(R.layout.item_language);
        // A stored system-locale preference takes precedence and checks the follow-system row; the
        // saved locale is consulted only when no such preference is stored.
        if (LanguageUtils.getPreferencesSystemLocale(this) != null) {
            adapter.setCheckLocale(null);
        } else {
            Locale locale = LanguageUtils.getSavedLocale(this);
            adapter.setCheckLocale(locale);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected final void onPrepare() {
        // Uses the adapter created in initData, so this must run after initData or adapter is
        // still null.
        adapter.setOnCheckChangeListener(new MultiListener(this, 4));
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.language);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

    static void refreshCheckPosition(LanguageSettingActivity activity, int position) {
        activity.adapter.setCheckPosition(position);
        activity.adapter.notifyDataSetChanged();
    }

    public static void selectLanguage(LanguageSettingActivity activity, AtomicBoolean hadLogged, LanguageAdapter.LanguageItem languageItem, int position) {
        if (hadLogged.get()) {
            // This default applies when the item is null or is the follow-system row with a null
            // locale; any other item's own locale replaces it.
            Locale newSupportedLocale = LanguageUtils.getAppSupportLocaleBySystem();
            if (languageItem != null && languageItem.locale != null) {
                newSupportedLocale = languageItem.locale;
            }
            activity.showLoadingDialog();
            String lan = LanguageUtils.getAppSupportLanuageByLocale(newSupportedLocale);
            // The callback receives the item and position so that it can apply the language on
            // success or reset the check mark on failure.
            LanguageUtils.updateLanguageToService(lan, activity, new LanguageUpdateCallback(activity, languageItem, position), position);
        } else {
            activity.adapter.setCheckPosition(position);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Defers a language choice until its dialog has closed. The activity, an AtomicBoolean flag, the
 * chosen LanguageAdapter item and its list position are captured at construction. They are passed
 * unchanged to LanguageSettingActivity.selectLanguage when the dialog is dismissed.
 */
package app.language.settings;

import android.content.DialogInterface;

import com.ai.guard.vicohome.modules.mine.appSetting.LanguageAdapter;
import com.ai.guard.vicohome.modules.mine.appSetting.LanguageSettingActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LanguageDismissListener implements DialogInterface.OnDismissListener {
    public final LanguageSettingActivity activity;
    /**
     * The same flag instance is handed on at every dismissal, so changes made through it are seen
     * by its other holders.
     */
    public final AtomicBoolean dismissFlag;
    public final LanguageAdapter.LanguageItem languageItem;
    public final int position;

    public LanguageDismissListener(LanguageSettingActivity activity, AtomicBoolean dismissFlag, LanguageAdapter.LanguageItem languageItem, int position) {
        this.activity = activity;
        this.dismissFlag = dismissFlag;
        this.languageItem = languageItem;
        this.position = position;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LanguageSettingActivity.selectLanguage(activity, dismissFlag, languageItem, position);
    }
}

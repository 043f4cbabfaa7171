/*
 * Turns a numeric help-center article id into a URL and opens articles in the in-app web view. A
 * single lazily created instance serves all callers. showArticles(Activity, Article) maps a help
 * topic to an id, sometimes picking it by the AppFuntionHelper.isKIWIBIT() check or by the bound
 * device type, then passes that id to showArticles(Activity, long), which hands it to
 * WebViewActivity. The URL is built by buildZendeskUrl, reached through loadArticleUrl for the
 * saved locale or loadDefaultLanguageUrl for US English.
 */
package com.ai.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ai.addxbase.GlobalStaticVariableKt;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppFuntionHelper;

import app.settings.AppPreferences;

import java.util.Locale;

import unnamed.LogFormatter;

public final class WebViewManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile WebViewManager instance;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the check inside the lock stops two racing threads from each constructing one.
     */
    public static WebViewManager getInstance() {
        if (instance == null) {
            synchronized (WebViewManager.class) {
                if (instance == null) {
                    MyApp.getInstance();
                    instance = new WebViewManager();
                }
            }
        }
        return instance;
    }

    public enum Article{
        CAN_NOT_CAN,
        NO_WIFI_INFO,
        CAN_NOT_POWER_UP,
        CAN_NOT_FIND_RESET,
        CAN_NOT_FIND_QR,
        CAN_NOT_FIND_OWNER_QR,
        DELETE_ACCOUNT,
        CONNECT_WIFI_DETAIL,
        ALEXA_MAIN_DIALOG,
        ALEXA_NO_DEVICES,
        GOOGLE_NO_DEVICES,
        ALEXA_NO_BIND,
        GOOGLE_NO_BIND,
        ALEXA_SWITCH_ENCODE,
        RINGTONE_SETTING,
        NOTIFICATION_PUSH_HELP,
        NUISANCE_ANIMAL_BETA,
    }

    /**
     * Produces base/hc/<locale>/articles/<id>, where the base is the stored Zendesk URL set as an
     * already-encoded path while the later segments go through appendPath and are encoded. The
     * locale segment is the lowercased language alone when the country is empty, for example "en"
     * for Locale.ENGLISH; otherwise LogFormatter.join receives the language, "-" and the country,
     * for example "en", "-" and "us" for Locale.US.
     */
    public String buildZendeskUrl(long articleId, Locale currentLocalBySaveLocal){
        String language = currentLocalBySaveLocal.getLanguage().toLowerCase();
        String country = currentLocalBySaveLocal.getCountry().toLowerCase();
        Uri uri = new Uri.Builder()
                .encodedPath(AppPreferences.getInstance(MyApp.getInstance()).getZendeskUrl())
                .appendPath("hc")
                .appendPath((!TextUtils.isEmpty(country)?LogFormatter.join(language,"-",country):language))
                .appendPath("articles")
                .appendPath(articleId+"")
                .build();
        return uri.toString();
    }

    public String loadArticleUrl(long articleId){
        // Uses the locale saved in the app's language setting, as resolved by LanguageUtils.
        String url = buildZendeskUrl(articleId,LanguageUtils.getSupportLocalBySaveLocal());
        return url;
    }

    public String loadDefaultLanguageUrl(long articleId){
        // Always Locale.US, whatever the user's language.
        String url = buildZendeskUrl(articleId,Locale.US);
        return url;
    }
    public void showArticles(Activity activity, long articleId) {
        WebViewActivity.startWithZendeskLoading(activity,articleId);
    }

    public void showArticles(Activity activity,Article article) {
        // Each current Article constant has a case below, so 0 reaches the viewer only for a
        // constant added without one.
        long articledId = 0;
        // Read only by the two device-dependent topics; a switch on a null String throws
        // NullPointerException, so it must be non-null there.
        String currentType = GlobalStaticVariableKt.getDeviceBindType();
        // Stays -1 for a bind type not listed, which lands in the default branches below.
        int caseInt = -1;
        switch (article){
            case CAN_NOT_CAN:
                articledId = 360041954013L;
                break;
            case NO_WIFI_INFO:
                articledId = 360041472454L;
                break;
            case DELETE_ACCOUNT:
                // AppFuntionHelper.isKIWIBIT() chooses between two separate article ids for this
                // topic; the same pattern repeats for the other ternaries.
                articledId = AppFuntionHelper.isKIWIBIT()?30304825059355L:360044529394L;
                break;
            case CONNECT_WIFI_DETAIL:
                articledId = AppFuntionHelper.isKIWIBIT()?30305418790683L:360058595193L;
                break;
            case CAN_NOT_FIND_OWNER_QR:
                articledId = AppFuntionHelper.isKIWIBIT()?30304792788507L:360041802153L;
                break;
            case CAN_NOT_FIND_QR:
                articledId = AppFuntionHelper.isKIWIBIT()?30305449496603L:360041953933L;
                break;
            case CAN_NOT_FIND_RESET:
                // Maps the bind type to a small index so the next switch can group device types
                // that share an article.
                switch (currentType){
                    case "CG0":
                        caseInt = 0;
                        break;
                    case "CB0":
                        caseInt = 1;
                        break;
                    case "CB1":
                        caseInt = 2;
                        break;
                    case "CK0":
                        caseInt = 3;
                        break;
                    case "CS0":
                        caseInt = 4;
                        break;
                }
                // Example: "CK0" gives 3 and article 360044504253, "CS0" gives 4 and 360044504393;
                // CG0, CB0, CB1 and unknown types all get 360043907834.
                switch (caseInt){
                    case 0:
                    case 1:
                    case 2:
                    default:
                        articledId = 360043907834L;
                        break;
                    case 3:
                        articledId = 360044504253L;
                        break;
                    case 4:
                        articledId = 360044504393L;
                        break;
                }
                break;
            case CAN_NOT_POWER_UP:
                // caseInt is still -1 here because only one outer case runs per call.
                switch (currentType){
                    case "CG0":
                        caseInt = 0;
                        break;
                    case "CB0":
                        caseInt = 1;
                        break;
                    case "CB1":
                        caseInt = 2;
                        break;
                    case "CK0":
                        caseInt = 3;
                        break;
                    case "CS0":
                        caseInt = 4;
                        break;
                }
                // Example: "CB1" gives 2 and article 360043907234; "CG0" and unknown types share
                // the default 360041953993, and "CS0" gets 360044282374.
                switch (caseInt){
                    case 0:
                    default:
                        articledId = 360041953993L;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        articledId = 360043907234L;
                        break;
                    case 4:
                        articledId = 360044282374L;
                        break;
                }
                break;
            case ALEXA_MAIN_DIALOG:
                articledId = AppFuntionHelper.isKIWIBIT()?30891008734491L:4405691520665L;
                break;
            case ALEXA_NO_DEVICES:
                articledId = 4405692948505L;
                break;
            case ALEXA_NO_BIND:
                articledId = AppFuntionHelper.isKIWIBIT()?30891008734491L:4405692909849L;
                break;
            case GOOGLE_NO_DEVICES:
                articledId = 9081532519705L;
                break;
            case GOOGLE_NO_BIND:
                articledId = 9103368410393L;
                break;
            case ALEXA_SWITCH_ENCODE:
                articledId = 4405683868185L;
                break;
            case RINGTONE_SETTING:
                articledId = 7741620865561L;
                break;
            case NOTIFICATION_PUSH_HELP:
                articledId = 10957476494489L;
                break;
            case NUISANCE_ANIMAL_BETA:
                articledId = 39951161681435L;
                break;
            default:
                break;
        }
        // Delegates to the id overload, so the URL is built from the chosen id.
        showArticles(activity,articledId);
    }

}

/*
 * Opens the Zendesk help center and live chat screens once the SDK has been initialized with
 * authentication through FeedbackCore. showHelpCenter and startChatPage both call initZendeskSDK
 * first and act only in its success callback. The help center path applies a locale override and
 * then launches the article list. The chat path fills visitor details from the signed-in account
 * and the given device, then launches the messaging screen backed by the chat engine.
 * setArticleOverrideLanguage and initChatInfo can also be called alone and return what they
 * configured.
 */
package app.zendesk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.ResultCallback3;
import com.ai.feedbackcore.FeedbackCore;

import java.util.ArrayList;
import java.util.Locale;

import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ChatProvidersConfiguration;
import zendesk.chat.PreChatFormFieldStatus;
import zendesk.chat.ProfileProvider;
import zendesk.chat.Providers;
import zendesk.chat.VisitorInfo;
import zendesk.classic.messaging.MessagingActivity;
import zendesk.configurations.Configuration;
import zendesk.core.Zendesk;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.ViewArticleActivity;

public final class ChatNavigator {
    /**
     * Built lazily with double-checked locking; volatile makes the fully constructed object
     * visible to threads that skip the lock.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ChatNavigator instance;

    public static ChatNavigator getInstance() {
        if (instance == null) {
            synchronized (ChatNavigator.class) {
                if (instance == null) {
                    MyApp.getInstance();
                    instance = new ChatNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * Applies the providers configuration to the shared Chat instance before it returns it. With
     * no signed-in user, name, email and phone are all "Unknown". The tags hold name, email and
     * phone, plus the device's userSn only when the device is non-null and that value is
     * non-empty.
     */
    public ChatProvidersConfiguration initChatInfo(DeviceBean device) {
        UserBean userBean = AccountManager.getInstance().getUser();
        if (userBean == null) {
            userBean = new UserBean();
            userBean.setName("Unknown");
            userBean.setEmail("Unknown");
            userBean.phone = "Unknown";
        }
        VisitorInfo visitorInfo = VisitorInfo.builder()
                .withName(userBean.getName())
                .withEmail(userBean.getEmail())
                .withPhoneNumber(userBean.phone)
                .build();

        ChatProvidersConfiguration chatProvidersConfiguration = ChatProvidersConfiguration.builder()
                .withVisitorInfo(visitorInfo)
                .withDepartment("No Department Name")
                .build();
        Chat chat = Chat.INSTANCE;
        chat.setChatProvidersConfiguration(chatProvidersConfiguration);

        // When providers is null the profile calls are skipped, but the configuration set above
        // still stays in effect.
        Providers providers = chat.providers();
        if (providers != null) {
            ProfileProvider profileProvider = providers.profileProvider();
            // 给客服添加访客笔记备注
            profileProvider.appendVisitorNote("this is my note");

            ArrayList<String> tags = new ArrayList<>();
            tags.add(userBean.getName());
            tags.add(userBean.getEmail());
            tags.add(userBean.phone);
            if (device != null && !TextUtils.isEmpty(device.userSn)) {
                tags.add(device.userSn);
            }
            profileProvider.addVisitorTags(tags, null);

            profileProvider.setVisitorInfo(visitorInfo, null);
        }

        return chatProvidersConfiguration;
    }

    public void initZendeskSDK(boolean isShowLoading, ResultCallback3<String> callback) {
        // The loading flag and callback pass straight to FeedbackCore, and the navigation methods
        // below act only when its onSuccess is called.
        FeedbackCore.getInstance().initZendeskWithAuth(isShowLoading, callback);
    }

    /**
     * 设置zendesk的语言
     */
    public Locale setArticleOverrideLanguage() {
        // Chinese and English keep their country and other languages lose it, while a saved
        // language of tw becomes zh with country TW. Example: fr_FR becomes fr, and en_GB stays
        // en_GB.
        Locale local= LanguageUtils.getSupportLocalBySaveLocal();
        if (!(local.getLanguage().equalsIgnoreCase(Locale.CHINA.getLanguage())
                || local.getLanguage().equalsIgnoreCase(Locale.US.getLanguage()))) {
            local = new Locale(local.getLanguage(), "");
        }
        if ("tw".equalsIgnoreCase(local.getLanguage())) {
            local = new Locale("zh", "tw");
        }
        // The override is applied only when the core SDK is initialized, and any exception is
        // swallowed, so the computed locale is returned either way.
        try {
            if (Zendesk.INSTANCE.isInitialized()) {
                Support.INSTANCE.setHelpCenterLocaleOverride(local);
            }
        } catch (Exception ignored) {

        }
        return local;
    }

    public void showHelpCenter(Activity activity, ResultCallback3<String> callback) {
            initZendeskSDK(true, new ResultCallback3<String>() {
                @Override
                public void onError(int code, @Nullable String message) {
                    callback.onError(code, message);
                }

                @Override
                public void onSuccess(int code, String content, @Nullable String message) {
                    // The caller hears success, with empty content, before the locale is set and
                    // the screen opens. A later launch failure is only logged, after success was
                    // already reported.
                    callback.onSuccess(code, "", message);
                    setArticleOverrideLanguage();
                    try {
                        Configuration articleConfig = ViewArticleActivity.builder()
                                .withContactUsButtonVisible(false)
                                .config();
                        // The list is limited to the given category id. Both the list and the
                        // article screens hide the contact-us button, and the list also hides the
                        // conversations menu.
                        HelpCenterActivity.builder()
                        .withArticlesForCategoryIds(4406034222489L)
                        .withShowConversationsMenuButton(false)
                        .withContactUsButtonVisible(false).show(activity, articleConfig);
                    } catch (Exception e) {
                        LogUtils.e("ZendeskManager", e.toString());
                    }
                }
            });
    }

    public void startChatPage(Context context, DeviceBean device) {
            // Init errors are ignored here, so on failure no screen opens and the caller is not
            // told.
            initZendeskSDK(true, new ResultCallback3<String>() {
                @Override
                public void onError(int code, @Nullable String message) {

                }

                @Override
                public void onSuccess(int code, @NonNull String content, @Nullable String message) {
                    // Runs before the engine is built, so the shared Chat instance already carries
                    // this visitor's configuration when the messaging screen opens.
                    initChatInfo(device);
                    // Transcripts are enabled and the pre-chat form hides email and phone; those
                    // values come from initChatInfo instead.
                    ChatConfiguration chatConfiguration = ChatConfiguration.builder()
                            .withTranscriptEnabled(true)
                            // Various fields shown in the form
                            .withEmailFieldStatus(PreChatFormFieldStatus.HIDDEN)
                            .withPhoneFieldStatus(PreChatFormFieldStatus.HIDDEN)
                            .build();
                    ChatEngine engine = ChatEngine.engine();
                    MessagingActivity.builder().withEngines(engine)
                            .withMultilineResponseOptionsEnabled(true)
                            .withToolbarTitle("")
                            .show(context, chatConfiguration);
                }
            });
    }
}

/*
 * Keeps app settings in one private SharedPreferences file behind a process-wide singleton, so
 * screens read and write them through typed getters and setters. Most keys are fixed strings. Some
 * keys end with the signed-in user's id from AccountManager, or with a device serial or uuid, so
 * the same setting is stored separately per user or per device. Lists are stored as fastjson JSON
 * strings, and once-a-day prompts as a timestamp plus a flag; both are parsed back on read. Nearly
 * every write goes through apply, which returns before the data reaches disk; setMagicPixLevel
 * uses commit instead.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.belvovia.common.utils.DateUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.MagicPixBean;
import com.ai.addx.model.WiFiBean;
import com.ai.addxbase.AccountManager;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppPreferences {
    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static AppPreferences instance;

    /**
     * Synchronized so two threads calling it at the same time cannot each build an instance. Only
     * the application context is kept, so the singleton never holds on to the caller's Activity.
     * Any context passed after the first call is ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    private final SharedPreferences preferences;

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * strong reference or the callbacks can silently stop.
     */
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }
    public void unRegister(SharedPreferences.OnSharedPreferenceChangeListener listener){
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
        }

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("addx", Context.MODE_PRIVATE);
    }
    public String getAuthorization() {
        return preferences.getString("app_authorization", "");
    }
    /**
     * A null uri is stored as an empty string, so getAuthorization returns "" both when nothing
     * was ever set and after clearing.
     */
    public void setAuthorization(Uri uri) {
        if(uri==null){
            preferences.edit().putString("app_authorization", "").apply();
        }else{
        preferences.edit().putString("app_authorization", uri.toString()).apply();
        }
    }

    public String getGoogleAuth() {
        return preferences.getString("app_google_auth", "");
    }

    public void setGoogleAuth(String param) {
        preferences.edit().putString("app_google_auth", param).apply();
    }
    public String getAppAlexaNotification(){
        return preferences.getString("app_platform_notification","");
    }
    public void setAppAlexaNotification(String alexaUrl){
        preferences.edit().putString("app_platform_notification", alexaUrl).apply();
    }

    /**
     * Defaults to true and setIsFirstMode can only write false, so this flag flips once and stays
     * flipped until the file is cleared.
     */
    public Boolean getIsFirstMode() {
        return preferences.getBoolean("app_first_mode", true);
    }

    public void setIsFirstMode(){
        preferences.edit().putBoolean("app_first_mode", false).apply();
    }
    /**
     * Works the opposite way to getIsFirstMode: it defaults to false and setIsFirstOpen can only
     * write true.
     */
    public Boolean getIsFirstOpen(){
        return preferences.getBoolean("is_first_open",false);
    }
    public void setIsFirstOpen(){
        preferences.edit().putBoolean("is_first_open", true).apply();
    }

    public Boolean getAppLinkageShow() {
        return preferences.getBoolean("app_linkage_show", false);
    }

    public void setAppLinkageShow(Boolean isShowLinkage) {
        preferences.edit().putBoolean("app_linkage_show", isShowLinkage).apply();
    }

    /**
     * app显示模式，未设置时为 -1
     */
    public int getAppearancePattern() {
        return preferences.getInt("app_appearance_pattern", -1);
    }

    public void setAppearancePattern(int model) {
        preferences.edit().putInt("app_appearance_pattern", model).apply();
    }
    public boolean isUserVip(){
        return preferences.getBoolean("key_should_show_vip_info",false);
    }
    public void setIsUserVip(boolean isVip){
        preferences.edit().putBoolean("key_should_show_vip_info", isVip).apply();
    }
    /**
     * Unlike the other VIP flags, this one defaults to true when it was never written.
     */
    public boolean isUserVipTierReceive(){
        return preferences.getBoolean("key_should_show_vip_tierreceive",true);
    }
    public void setIsUserVipTierReceive(boolean isTierReceiveVip){
        preferences.edit().putBoolean("key_should_show_vip_tierreceive", isTierReceiveVip).apply();
    }
    public void setIs4GUserVip(boolean isVip){
        preferences.edit().putBoolean("key_should_show_vip_4g_info", isVip).apply();
    }
    public boolean isUser4GVip(){
        return preferences.getBoolean("key_should_show_vip_4g_info",false);
    }
    public void setPasswordEncryptSalt(String encryptSalt){
        preferences.edit().putString("key_app_remember_password_salt", encryptSalt).apply();
    }
    public String getPasswordEncryptSalt(){
        return preferences.getString("key_app_remember_password_salt","");
    }
    public String getAccount(){
        return preferences.getString("key_user_account","");
    }
    public void setAccount(String account){
        preferences.edit().putString("key_user_account", account).apply();
    }
    /**
     * Each key gets its own editor and apply, so the two values are written as separate edits
     * rather than one atomic change.
     */
    public void setAccountPassword(String account,String password){
        preferences.edit().putString("key_app_remember_account",account).apply();
        preferences.edit().putString("key_app_remember_password_new", password).apply();
    }
    public void setAccountPasswordForKB(String account,String password){
        preferences.edit().putString("key_app_remember_account",account).apply();
        preferences.edit().putString("key_app_remember_password_new", password).apply();
    }

    /**
     * Reads the account and password saved by setAccountPassword, returning empty strings for
     * either one that is missing.
     */
    public Pair<String, String> getAccountPassword(){
        String localPhone = preferences.getString("key_app_remember_account","");
        String password = preferences.getString("key_app_remember_password_new","");
        return new Pair<>(localPhone,password);
    }
    /**
     * Reads the same two keys as getAccountPassword, so values saved by either setter come back
     * from both getters.
     */
    public Pair<String, String> getAccountPasswordForKB(){
        String localPhone = preferences.getString("key_app_remember_account","");
        String password = preferences.getString("key_app_remember_password_new","");
        return new Pair<>(localPhone,password);
    }
    public String getAccountText(){
        return preferences.getString("key_app_remember_account","");
    }
    /**
     * The key depends on the current user id, so each user has a separate saved list. For example,
     * user 42 maps to "saved_wifi_list_42". The result changes when the signed-in user changes.
     */
    private static String buildSavedWifiKey(){
        return "saved_wifi_list_" + AccountManager.getInstance().getUserId();
    }

    /**
     * Returns a new, empty list when nothing is stored, so callers never receive null for the
     * no-data case.
     */
    public List<WiFiBean> getSavedWifiList(){
        String savedWifiStr = preferences.getString(buildSavedWifiKey(), "");
        if(TextUtils.isEmpty(savedWifiStr)){
            return new ArrayList<>();
        }
        return JSON.parseArray(savedWifiStr, WiFiBean.class);
    }

    public boolean shouldSaveWifi(){
        return preferences.getBoolean("should_save_wifi", true);
    }

    public void setShouldSaveWifi(boolean shouldSaveWifi){
        preferences.edit().putBoolean("should_save_wifi", shouldSaveWifi).apply();
    }

    /**
     * Finds an entry by exact SSID match. Deleting removes that entry; saving overwrites only its
     * password, or appends the whole bean when no entry matches. The full list is then written
     * back as JSON.
     */
    public void saveOrDeleteWifi(WiFiBean wiFiBean, boolean delete){
        String savedWifiStr = preferences.getString(buildSavedWifiKey(), "");
        if(!TextUtils.isEmpty(savedWifiStr)){
            List<WiFiBean> savedWifiList = JSON.parseArray(savedWifiStr, WiFiBean.class);
            boolean findTargetWifi = false;
            // The loop breaks right after remove, so the for-each iterator is never advanced over
            // the modified list.
            for(WiFiBean savedWifi: savedWifiList){
                if(savedWifi.getSsid().equals(wiFiBean.getSsid())){
                    findTargetWifi = true;
                    if(delete){
                        savedWifiList.remove(savedWifi);
                    }else {
                        savedWifi.password = wiFiBean.password;
                    }
                    break;
                }
            }
            // If the SSID was not found, a delete leaves the list unchanged, but it is still
            // re-serialized below.
            if(!findTargetWifi && !delete){
                savedWifiList.add(wiFiBean);
            }
            preferences.edit().putString(buildSavedWifiKey(), JSON.toJSONString(savedWifiList)).apply();
        }else {
            // With no stored list, a delete has nothing to remove and writes nothing. A save
            // starts a one-element list.
            if(!delete){
                List<WiFiBean> wiFiBeanList = new ArrayList<>();
                wiFiBeanList.add(wiFiBean);
                preferences.edit().putString(buildSavedWifiKey(), JSON.toJSONString(wiFiBeanList)).apply();
            }
        }
    }

    public void setShowNetworkDialog(boolean showNetworkDialog){
        preferences.edit().putBoolean("key_show_network_dialog", showNetworkDialog).apply();
    }

    public boolean showNetworkDialog(){
        return preferences.getBoolean("key_show_network_dialog", true);
    }
    public void setNotifySwitch(boolean on) {
        preferences.edit().putBoolean("notify_switch", on).apply();
    }

    public boolean getNotifySwitch() {
        return preferences.getBoolean("notify_switch", true);
    }
    /**
     * Keyed per user id. When no valid user is signed in (id zero or below), the call does
     * nothing.
     */
    public void setShouldShowSportTrackGuide(boolean shouldShow){
        int userId = AccountManager.getInstance().getUserId();
        if(userId<=0){
            return;
        }
        preferences.edit().putBoolean("should_show_sport_track_dialog_" + userId, shouldShow).apply();
    }
    /**
     * Without a valid user id this returns false, so the guide is never shown while signed out.
     * For a signed-in user who never set it, it defaults to true.
     */
    public boolean shouldShowSportTrackGuide(){
        int userId = AccountManager.getInstance().getUserId();
        if(userId<=0){
            return false;
        }
        return preferences.getBoolean("should_show_sport_track_dialog_" + userId, true);
    }
    /**
     * Follows the same per-user rule as the sport-track guide: the write is skipped when the user
     * id is zero or below.
     */
    public void setShowPreLocationGuide(boolean shouldShow){
        int userId = AccountManager.getInstance().getUserId();
        if(userId<=0){
            return;
        }
        preferences.edit().putBoolean("should_show_pre_location_dialog_" + userId, shouldShow).apply();
    }
    /**
     * Returns false when no user is signed in, and true for a user who has never set the flag.
     */
    public boolean shouldShowPrelocationGuide(){
        int userId = AccountManager.getInstance().getUserId();
        if(userId<=0){
            return false;
        }
        return preferences.getBoolean("should_show_pre_location_dialog_" + userId, true);
    }
    /**
     * Stores the current time joined to the flag, which isNotShownToday later splits on "&".
     */
    public void setShownOverDay(boolean shown){
        preferences.edit().putString("key_notifi_over_day", System.currentTimeMillis() + "&" + shown).apply();
    }
    public boolean shouldShownOverDay(){
        return isNotShownToday("key_notifi_over_day");
    }
    public void setShownVipChange(boolean shown){
        preferences.edit().putString("key_notifi_protection", System.currentTimeMillis() + "&" + shown).apply();
    }
    public boolean shouldShownProtection(){
        return isNotShownToday("key_notifi_protection");
    }

    // stored as "<timestamp>&<shown>"
    private boolean isNotShownToday(final String key){
        String result = preferences.getString(key, "");
        if(TextUtils.isEmpty(result)){
            return true;
        }
        String[] results = result.split("&");
        // A first part that is not a number makes parseLong throw, so any value under these keys
        // must come from the setters above.
        Boolean isToday = DateUtils.isToday(Long.parseLong(results[0]));
        if(Boolean.TRUE.equals(isToday)){
            return !Boolean.parseBoolean(results[1]);
        }
        return true;
    }

    public void putPayHoldPeriod(boolean holdPeriod,String sn){
        // The serial is appended with no separator. For example, sn "ABC" becomes
        // "KEY_PAY_HOLD_PERIODABC".
        preferences.edit().putBoolean("KEY_PAY_HOLD_PERIOD" + sn, holdPeriod).apply();
    }

    public boolean shouldShowHoldPeriod(String sn){
        return preferences.getBoolean("KEY_PAY_HOLD_PERIOD" + sn, true);
    }

    public void putPayGracePeriod(long expireTime,String sn){
        preferences.edit().putLong("KEY_PAY_GRACE_PERIOD" + sn, expireTime).apply();
    }

    /**
     * Returns true when the stored expire time is before the start of today. A serial that was
     * never stored reads as 0, so it also returns true.
     */
    public boolean shouldShowGracePeriod(String sn){
        return preferences.getLong("KEY_PAY_GRACE_PERIOD" + sn, 0) < DateUtils.getTodayStartTime();
    }
        public boolean isVipUserOrDevice(DeviceBean deviceBean){
            // Boolean.TRUE.equals makes a null getDeviceInVip count as not VIP instead of throwing
            // on unboxing.
            return deviceBean!=null&&(Boolean.TRUE.equals(deviceBean.getDeviceInVip()));
        }

    public boolean isDeviceFormatSdCardTipClicked(String sn){
        return preferences.getBoolean("key_device_format_sd_card_tip_" + sn, false);
    }
    public void setDeviceFormatSdCardTipClicked(String sn,boolean clicked){
        preferences.edit().putBoolean("key_device_format_sd_card_tip_" + sn, clicked).apply();
    }
    public boolean shouldHideDeleteDeviceFuntion(){
        return preferences.getBoolean("should_hide_delete_device_funtion", false);
    }
    public void setHideDeleteDeviceFuntion(boolean shouldHide){
        preferences.edit().putBoolean("should_hide_delete_device_funtion", shouldHide).apply();
    }

    public String getCurrentProductId(){
        return preferences.getString("key_current_product_id", "");
    }

    public void setCurrentProductId(String productId){
        preferences.edit().putString("key_current_product_id", productId).apply();
    }

    public void setDeviceUuid(String uuid){
        preferences.edit().putString("key_device_uuid", uuid).apply();
    }

    public String getDeviceUuid(){
        return preferences.getString("key_device_uuid", "");
    }

    public int getPayTypeInfo(){
        return preferences.getInt("key_paytype_info", -1);
    }

    public void setPayTypeInfo(int payTypeInfo){
        preferences.edit().putInt("key_paytype_info", payTypeInfo).apply();
    }

    public boolean isGuideShown(){
        return preferences.getBoolean("key_guide_shown", false);
    }

    public void setShowGuide(boolean isShown){
        preferences.edit().putBoolean("key_guide_shown", isShown).apply();
    }

    public void setLastFetchTime(long millis) {
        preferences.edit().putLong("key_notifi_day", millis).apply();
    }

    public long getLastFetchTime() {
        return preferences.getLong("key_notifi_day", 0L);
    }

    /**
     * Keyed by uuid with no separator, and defaults to true when nothing has been stored for that
     * uuid.
     */
    public boolean isAIPushOpen(String uuid){
        return preferences.getBoolean("key_is_ai_push_open" + uuid, true);
    }

    public boolean getShowVicoOnHomepage(){
        return preferences.getBoolean("show_vico_on_homepage", true);
    }

    public void setShowVicoOnHomepage(boolean showVico){
        preferences.edit().putBoolean("show_vico_on_homepage", showVico).apply();
    }

    public Boolean getShowNotificationSetting() {
        return preferences.getBoolean("notification_show_setting", false);
    }

    public void setShowNotificationSetting(Boolean showNotificationSetting) {
        preferences.edit().putBoolean("notification_show_setting", showNotificationSetting).apply();
    }

    public String getMagicPixImageLevel(){
        return preferences.getString("key_device_magicpix_imgge_level", "");
    }

    public String getMagicPixVideoLevel(){
        return preferences.getString("key_device_magicpix_video_level", "");
    }

    /**
     * Both levels go through one editor, so they are written together. commit blocks until the
     * write finishes, unlike the apply used elsewhere.
     */
    public void setMagicPixLevel(MagicPixBean magicPixBean){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_device_magicpix_imgge_level", magicPixBean.getImage());
        editor.putString("key_device_magicpix_video_level", magicPixBean.getVideo());
        editor.commit();
    }
    public void setMagicPixUpdateAi(boolean showMagicPixUpdateAi){
        preferences.edit().putBoolean("key_device_magicpix_update_ai", showMagicPixUpdateAi).apply();
    }
    public void setMagicPixWeakSupportPop(boolean showMagicPixWeakSupportPop){
        preferences.edit().putBoolean("key_device_magicpix_weaksupport_pop", showMagicPixWeakSupportPop).apply();
    }

    public boolean getMagicPixUpdateAi(){
        return preferences.getBoolean("key_device_magicpix_update_ai",false);
    }

    public boolean getMagicPixWeakSupportPop(){
        return preferences.getBoolean("key_device_magicpix_weaksupport_pop",true);
    }

    public boolean isPackageDetectionShowed(){
        return preferences.getBoolean("is_package_detection_showed",false);
    }
    public void setPackageDetectionShowed(boolean showed){
        preferences.edit().putBoolean("is_package_detection_showed", showed).apply();
    }

    /**
     * Returns null, not an empty set, when nothing has been stored.
     */
    public Set<String> getBindErrorInfo(){
        return preferences.getStringSet("key_log_bind_error_info", null);
    }

    public void setBindErrorInfo(Set<String> bindErrorInfoSet){
        preferences.edit().putStringSet("key_log_bind_error_info", bindErrorInfoSet).apply();
    }

    /**
     * Empty or null entries are dropped. Adding an entry that is already present leaves the stored
     * set the same.
     */
    public void putBindErrorInfo(String bindErrorInfo){
        if(TextUtils.isEmpty(bindErrorInfo)){
            return;
        }
        Set<String> bindErrorInfoSet = getBindErrorInfo();
        if(bindErrorInfoSet==null){
            bindErrorInfoSet = new HashSet<>();
        }
        // The set returned by getStringSet must not be modified in place, so a copy is changed and
        // stored. Storing a new instance also ensures the change is saved.
        bindErrorInfoSet = new HashSet<>(bindErrorInfoSet);
        bindErrorInfoSet.add(bindErrorInfo);
        setBindErrorInfo(bindErrorInfoSet);
    }


    /**
     * Each value gets its own apply, so the three keys are not updated atomically.
     */
    public void setZendeskInfo(String shareUrl,String shareAppid,String shareClientid){
        preferences.edit().putString("zendesk_url", shareUrl).apply();
        preferences.edit().putString("zendesk_appid", shareAppid).apply();
        preferences.edit().putString("zendesk_clientid", shareClientid).apply();
    }
    public String getZendeskUrl(){
        return preferences.getString("zendesk_url", "");
    }
    public String getZendeskAppid(){
        return preferences.getString("zendesk_appid", "");
    }
    public String getZendeskClientid(){
        return preferences.getString("zendesk_clientid", "");
    }
    public void setFirstOpenPackage(Boolean isFirstPackage){
        preferences.edit().putBoolean("app_first_open_package", isFirstPackage).apply();
    }
    public Boolean getFirstOpenPackage() {
        return preferences.getBoolean("app_first_open_package", false);
    }
    public boolean getKeyTestUser(){
        return preferences.getBoolean("KEY_OPEN_TEST_USER", false);
    }
    public void setKeyTestUser(boolean open){
        preferences.edit().putBoolean("KEY_OPEN_TEST_USER", open).apply();
    }
    /** Debug switch: the server environment (0 pre, 1 prod, 2 staging, 3 test) logs are uploaded to. */
    public void setApiUpLogEnvCategory(int category){
        preferences.edit().putInt("KEY_API_UP_LOG_ENV_CATEGORY", category).apply();
    }
    /** Debug switch: the region (0 us, 1 eu, 2 cn) logs are uploaded to. */
    public void setUpLogEnvCategory(int category){
        preferences.edit().putInt("KEY_UP_LOG_ENV_CATEGORY", category).apply();
    }
    /**
     * Returns a new, empty list when nothing is stored. Otherwise it parses the JSON array written
     * by setVIPSNList.
     */
    public List<String> getVIPSNList(){
        String vipSnStr = preferences.getString("key_pay_sn", "");
        if(TextUtils.isEmpty(vipSnStr)){
            return new ArrayList<>();
        }
        return JSON.parseArray(vipSnStr, String.class);
        }
    public void setVIPSNList(List<String> sns){
        preferences.edit().putString("key_pay_sn", JSON.toJSONString(sns)).apply();
    }
    public void setSkipBindOtaPage(boolean skip){
        preferences.edit().putBoolean("should_skip_bind_ota_page", skip).apply();
    }
    public boolean shouldSkipBindOtaPage(){
        return preferences.getBoolean("should_skip_bind_ota_page", false);
    }

    public void setLiveDebugStatus(boolean isInLiveDebug) {
        preferences.edit().putBoolean("live_debug_status", isInLiveDebug).apply();
    }

    public boolean getLiveDebugStatus(){
        return preferences.getBoolean("live_debug_status", false);
    }
    public String getGrayEnvStatus() {
        return preferences.getString("key_gray_env_status", "");
    }

    public void setGrayEnvStatus(String status) {
        // The old value is read before the write so that the log line below can show the
        // transition.
        String oldStatus = getGrayEnvStatus();
        preferences.edit().putString("key_gray_env_status", status).apply();
        LogUtils.d("ApiClient",
                "[Network.Cookie] Gray status updated: " + oldStatus + " -> " + status);
    }
    public boolean isGrayEnvironment() {
        // Uses an exact, case-sensitive match. An unset status of "" never counts as gray.
        return "gray".equals(getGrayEnvStatus());
    }
    public void setLibraryTabType(int type){
        preferences.edit().putInt("KEY_LIBRARY_TYPE", type).apply();
    }

    /**
     * Defaults to 0 when no tab type has been stored.
     */
    public int getLibraryTabType(){
        return preferences.getInt("KEY_LIBRARY_TYPE", 0);
    }
    public void setNeedShowBirdTab(boolean show){
        preferences.edit().putBoolean("key_need_show_bird_tab", show).apply();
    }
    public void setNeedAddBirdTab(boolean need){
        preferences.edit().putBoolean("key_need_add_bird_tab", need).apply();
    }

    public boolean getNeedShowBirdTab(){
        return preferences.getBoolean("key_need_show_bird_tab", false);
    }
    public boolean getNeedAddBirdTab(){
        return preferences.getBoolean("key_need_add_bird_tab", false);
    }
}

package tv.danmaku.ijk.media.player;

public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "tv.danmaku.ijk.media.player";
    public static final String albumName = "null";
    public static final String apiHostCN = "https://api-us.vendor.example";
    public static final String apiHostEU = "https://api-eu.vendor.example";
    public static final String apiHostUS = "https://api-us.vendor.example";
    public static final String apiVersion = "";
    public static final String appInternalName = "SampleApp";
    public static final String appName = "Sample App";
    public static final String bindSupportBindWay = "null";
    public static final String bindSupportDeviceType = "null";
    public static final String buildEnv = "prod-k8s";
    public static final String cardHost = "";
    public static final String commitId = "0e2ad4";
    public static final String exploreIndex = "3";
    public static final String exploreUrl = "https://www.vendor.example/";
    public static final String flutterModuleCommitId = "23dcb7";
    public static final boolean needAliPay = false;
    public static final boolean needBugsnag = true;
    public static final boolean needPush = true;
    public static final boolean needWeChat = false;
    public static final boolean needZendesk = true;
    public static final boolean openMonitor = false;
    public static final String pushType = "oversea";
    public static final boolean showTestFunction = false;
    public static final String supportCustomerService = "";
    public static final String supportLanguage = "";
    public static final String tenantId = "sampleApp";
    public static final String testTotalPre = "";
    public static final String testTotalProd = "";
    public static final String testTotalStage = "";
    public static final String testTotalTest = "";
    public static final String trackerUrlCN = "null";
    public static final String trackerUrlEU = "null";
    public static final String trackerUrlUS = "null";
    public static final String versionCode = "202000037";
    public static final String versionName = "2.0.10";
    public static final String vipModelType = "null";
    public static final Boolean needFeedback = Boolean.TRUE;
    public static final Boolean needQestion = BuildConfig.needFeedback;
}

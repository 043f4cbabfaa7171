package com.a4x.ai;

public final class R$string {

    public static int appInternalName = 2131951926;

    public static int appName = 2131951927;

    public static int appNameWithEnv = 2131951928;

    public static int copyright_android = 2131952877;

    public static int countlyKey = 2131952878;

    public static int countlyServer = 2131952879;

    public static int flymeId = 2131953330;

    public static int flymeKey = 2131953331;

    public static int miId = 2131953912;

    public static int miKey = 2131953913;

    public static int oppoKey = 2131954245;

    public static int oppoSecret = 2131954246;

    public static int package_name = 2131954276;

    public static int vivoId = 2131955509;

    public static int vivoKey = 2131955510;

    public static int vivoSecret = 2131955511;

    public static int wechatAppId = 2131955527;

    private R$string() {
    }
}

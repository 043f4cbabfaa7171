/*
 * Resource IDs for boolean resources. Each field is an ID to hand to getBoolean, not the flag
 * itself, so enable_system_job_service_default being nonzero says nothing about its setting. The
 * numbering skips 2131034114.
 */
package com.pay.paymentcore;

public final class R$bool {
    public static int abc_action_bar_embed_tabs = 2131034112;
    public static int abc_config_actionMenuItemAllCaps = 2131034113;
    public static int enable_system_alarm_service_default = 2131034115;
    public static int enable_system_foreground_service_default = 2131034116;
    public static int enable_system_job_service_default = 2131034117;
    public static int mtrl_btn_textappearance_all_caps = 2131034118;
    public static int workmanager_test_configuration = 2131034119;
    public static int zs_request_image_picker_full_screen = 2131034120;

    private R$bool() {
    }
}

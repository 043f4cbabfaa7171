/*
 * Holds named int identifiers for string entries as public static fields, the same shape as the
 * layout table beside it. Every value here shares the upper bits 0x7f13, while every layout value
 * shares 0x7f0d, so an int taken from one table never equals one taken from the other.
 */
package com.example.addxwebrtc;

public final class R$string {
  /**
   * As in the layout table, these fields are not final, so readers get the current value at each
   * access rather than a copy fixed into their own code.
   */
  public static int abc_action_bar_home_description = 0x7f130042;

  public static int abc_action_bar_up_description = 0x7f130043;

  public static int abc_action_menu_overflow_description = 0x7f130044;

  public static int abc_action_mode_done = 0x7f130045;

  public static int abc_activity_chooser_view_see_all = 0x7f130046;

  public static int abc_activitychooserview_choose_application = 0x7f130047;

  public static int abc_capital_off = 0x7f130048;

  public static int abc_capital_on = 0x7f130049;

  public static int abc_menu_alt_shortcut_label = 0x7f13004a;

  public static int abc_menu_ctrl_shortcut_label = 0x7f13004b;

  public static int abc_menu_delete_shortcut_label = 0x7f13004c;

  public static int abc_menu_enter_shortcut_label = 0x7f13004d;

  public static int abc_menu_function_shortcut_label = 0x7f13004e;

  public static int abc_menu_meta_shortcut_label = 0x7f13004f;

  public static int abc_menu_shift_shortcut_label = 0x7f130050;

  public static int abc_menu_space_shortcut_label = 0x7f130051;

  public static int abc_menu_sym_shortcut_label = 0x7f130052;

  public static int abc_prepend_shortcut_label = 0x7f130053;

  public static int abc_search_hint = 0x7f130054;

  public static int abc_searchview_description_clear = 0x7f130055;

  public static int abc_searchview_description_query = 0x7f130056;

  public static int abc_searchview_description_search = 0x7f130057;

  public static int abc_searchview_description_submit = 0x7f130058;

  public static int abc_searchview_description_voice = 0x7f130059;

  public static int abc_shareactionprovider_share_with = 0x7f13005a;

  public static int abc_shareactionprovider_share_with_application = 0x7f13005b;

  public static int abc_toolbar_collapse_description = 0x7f13005c;

  /**
   * Order is ascending here too, with a gap from 0x7f13005c to 0x7f130136, so no entry can be
   * reached by stepping from a neighbouring field's value.
   */
  public static int appInternalName = 0x7f130136;

  public static int appName = 0x7f130137;

  public static int appNameWithEnv = 0x7f130138;

  public static int copyright_android = 0x7f1304ed;

  /**
   * Several fields such as this one carry names of keys, ids and secrets, but the class stores
   * only an int per name, not the text itself.
   */
  public static int countlyKey = 0x7f1304ee;

  public static int countlyServer = 0x7f1304ef;

  public static int flymeId = 0x7f1306b2;

  public static int flymeKey = 0x7f1306b3;

  public static int miId = 0x7f1308f8;

  public static int miKey = 0x7f1308f9;

  public static int oppoKey = 0x7f130a45;

  public static int oppoSecret = 0x7f130a46;

  public static int package_name = 0x7f130a64;

  public static int search_menu_title = 0x7f130c9a;

  public static int status_bar_notification_info_overflow = 0x7f130d8e;

  public static int vivoId = 0x7f130f35;

  public static int vivoKey = 0x7f130f36;

  public static int vivoSecret = 0x7f130f37;

  public static int wechatAppId = 0x7f130f47;

  /**
   * Private so the class is never instantiated; all access goes through the static fields.
   */
  private R$string() {
  }
}

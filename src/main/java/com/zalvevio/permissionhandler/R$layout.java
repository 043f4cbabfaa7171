/*
 * Holds nine layout resource identifiers as public static int fields, read at run time because
 * none is final. Their values increase down the list but are not consecutive, and the private
 * constructor blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$layout {
  public static int custom_dialog = 0x7f0d00ad;

  public static int ime_base_split_test_activity = 0x7f0d0111;

  public static int ime_secondary_split_test_activity = 0x7f0d0112;

  public static int notification_action = 0x7f0d0207;

  public static int notification_action_tombstone = 0x7f0d0208;

  public static int notification_template_custom_big = 0x7f0d020f;

  public static int notification_template_icon_group = 0x7f0d0210;

  public static int notification_template_part_chronometer = 0x7f0d0214;

  public static int notification_template_part_time = 0x7f0d0215;

  private R$layout() {}
}

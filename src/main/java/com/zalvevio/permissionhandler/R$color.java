/*
 * Holds eight color resource identifiers as public static int fields. Because the fields are not
 * final, they are read at run time rather than inlined into callers, and the private constructor
 * blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$color {
  public static int androidx_core_ripple_material_light = 0x7f06001b;

  public static int androidx_core_secondary_text_default_material_light = 0x7f06001c;

  public static int call_notification_answer_color = 0x7f060047;

  public static int call_notification_decline_color = 0x7f060048;

  public static int notification_action_color_filter = 0x7f060377;

  public static int notification_icon_bg_color = 0x7f060379;

  public static int ripple_material_light = 0x7f0603a9;

  public static int secondary_text_default_material_light = 0x7f0603ae;

  private R$color() {}
}

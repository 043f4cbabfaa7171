/*
 * Holds nineteen drawable resource identifiers as public static int fields, with values increasing
 * down the list. They are read at run time because none is final, and the private constructor
 * blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$drawable {
  public static int ic_call_answer = 0x7f0801fc;

  public static int ic_call_answer_low = 0x7f0801fd;

  public static int ic_call_answer_video = 0x7f0801fe;

  public static int ic_call_answer_video_low = 0x7f0801ff;

  public static int ic_call_decline = 0x7f080200;

  public static int ic_call_decline_low = 0x7f080201;

  public static int notification_action_background = 0x7f0802ac;

  public static int notification_bg = 0x7f0802ad;

  public static int notification_bg_low = 0x7f0802ae;

  public static int notification_bg_low_normal = 0x7f0802af;

  public static int notification_bg_low_pressed = 0x7f0802b0;

  public static int notification_bg_normal = 0x7f0802b1;

  public static int notification_bg_normal_pressed = 0x7f0802b2;

  /**
   * The value skips 0x7f0802b3 after notification_bg_normal_pressed, and 0x7f0802b6 is skipped two
   * fields further on, so neighbouring fields need not differ by one.
   */
  public static int notification_icon_background = 0x7f0802b4;

  public static int notification_oversize_large_icon_bg = 0x7f0802b5;

  public static int notification_template_icon_bg = 0x7f0802b7;

  public static int notification_template_icon_low_bg = 0x7f0802b8;

  public static int notification_tile_bg = 0x7f0802b9;

  public static int notify_panel_notification_icon_bg = 0x7f0802ba;

  private R$drawable() {}
}

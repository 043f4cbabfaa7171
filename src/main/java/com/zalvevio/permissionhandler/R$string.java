/*
 * Holds nine string resource identifiers as public static int fields, read at run time because
 * none is final. The seven call_notification values are consecutive, 0x7f13035d through
 * 0x7f130363, and the private constructor blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$string {
  public static int androidx_startup = 0x7f13012a;

  public static int call_notification_answer_action = 0x7f13035d;

  public static int call_notification_answer_video_action = 0x7f13035e;

  public static int call_notification_decline_action = 0x7f13035f;

  public static int call_notification_hang_up_action = 0x7f130360;

  public static int call_notification_incoming_text = 0x7f130361;

  public static int call_notification_ongoing_text = 0x7f130362;

  public static int call_notification_screening_text = 0x7f130363;

  public static int status_bar_notification_info_overflow = 0x7f130d8e;

  private R$string() {}
}

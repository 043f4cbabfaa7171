/*
 * Holds seven style resource identifiers as public static int fields, read at run time because
 * none is final. The values increase down the list with gaps between some of them, and the private
 * constructor blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$style {
  public static int TextAppearance_Compat_Notification = 0x7f1401fc;

  public static int TextAppearance_Compat_Notification_Info = 0x7f1401fd;

  public static int TextAppearance_Compat_Notification_Line2 = 0x7f1401ff;

  public static int TextAppearance_Compat_Notification_Time = 0x7f140202;

  public static int TextAppearance_Compat_Notification_Title = 0x7f140204;

  public static int Widget_Compat_NotificationActionContainer = 0x7f140374;

  public static int Widget_Compat_NotificationActionText = 0x7f140375;

  private R$style() {}
}

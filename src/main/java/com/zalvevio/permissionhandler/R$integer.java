/*
 * Holds one integer resource identifier in a public static field; the private constructor blocks
 * instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$integer {
  public static int status_bar_notification_info_maxnum = 0x7f0b004c;

  private R$integer() {}
}

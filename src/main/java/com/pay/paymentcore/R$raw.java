/*
 * Holds int IDs for four raw resources; the values rise with the sorted names but skip numbers.
 */
package com.pay.paymentcore;

public final class R$raw {
  public static int beep = 2131886080;

  public static int com_android_billingclient_heterodyne_info = 2131886085;

  public static int com_android_billingclient_registration_info = 2131886086;

  public static int scan_wifi = 2131886104;

  private R$raw() {}
}

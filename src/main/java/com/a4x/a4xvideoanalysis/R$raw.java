/*
 * Names two raw resources, beep and scan_wifi, by their integer identifiers.
 */
package com.a4x.a4xvideoanalysis;

public final class R$raw {
  public static int beep = 2131886080;

  public static int scan_wifi = 2131886104;

  
  static {
    beep = 2131886080;
    scan_wifi = 2131886104;
  }

  private R$raw() {}
}

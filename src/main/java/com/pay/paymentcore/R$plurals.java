/*
 * Holds one plurals resource ID, 2131820544, as a non-final static field.
 */
package com.pay.paymentcore;

public final class R$plurals {
  public static int mtrl_badge_content_description = 2131820544;

  private R$plurals() {}
}

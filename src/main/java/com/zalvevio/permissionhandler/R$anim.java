/*
 * Holds one animation resource identifier in a public static int field; the private constructor
 * blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$anim {
  public static int fragment_fast_out_extra_slow_in = 0x7f010022;

  private R$anim() {}
}

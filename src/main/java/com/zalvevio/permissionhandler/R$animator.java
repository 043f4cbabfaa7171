/*
 * Holds six animator resource identifiers as public static int fields with consecutive values,
 * 0x7f02000a through 0x7f02000f; the private constructor blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$animator {
  public static int fragment_close_enter = 0x7f02000a;

  public static int fragment_close_exit = 0x7f02000b;

  public static int fragment_fade_enter = 0x7f02000c;

  public static int fragment_fade_exit = 0x7f02000d;

  public static int fragment_open_enter = 0x7f02000e;

  public static int fragment_open_exit = 0x7f02000f;

  private R$animator() {}
}

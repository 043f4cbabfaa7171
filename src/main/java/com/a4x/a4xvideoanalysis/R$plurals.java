/*
 * Holds the identifier of the single plural-string resource, mtrl_badge_content_description.
 */
package com.a4x.a4xvideoanalysis;

public final class R$plurals {
  public static int mtrl_badge_content_description = 2131820544;

  
  static {
    mtrl_badge_content_description = 2131820544;
  }

  private R$plurals() {}
}

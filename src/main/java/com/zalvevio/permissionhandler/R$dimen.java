/*
 * Holds twenty-two dimension resource identifiers as public static int fields, with values
 * increasing down the list. No field is final, so callers read the values at run time and cannot
 * use them as switch case labels. The private constructor blocks instantiation from outside.
 */
package com.zalvevio.permissionhandler;

public final class R$dimen {
  public static int compat_button_inset_horizontal_material = 0x7f07005f;

  public static int compat_button_inset_vertical_material = 0x7f070060;

  public static int compat_button_padding_horizontal_material = 0x7f070061;

  public static int compat_button_padding_vertical_material = 0x7f070062;

  public static int compat_control_corner_material = 0x7f070063;

  public static int compat_notification_large_icon_max_height = 0x7f070064;

  public static int compat_notification_large_icon_max_width = 0x7f070065;

  /**
   * The numbering jumps here from 0x7f070065 to 0x7f070367, so one dimension id must never be
   * computed from another by adding an offset; each must be read from its own field.
   */
  public static int notification_action_icon_size = 0x7f070367;

  public static int notification_action_text_size = 0x7f070368;

  public static int notification_big_circle_margin = 0x7f070369;

  public static int notification_content_margin_start = 0x7f07036a;

  public static int notification_large_icon_height = 0x7f07036b;

  public static int notification_large_icon_width = 0x7f07036c;

  public static int notification_main_column_padding_top = 0x7f07036d;

  public static int notification_media_narrow_margin = 0x7f07036e;

  public static int notification_right_icon_size = 0x7f07036f;

  public static int notification_right_side_padding_top = 0x7f070370;

  public static int notification_small_icon_background_padding = 0x7f070371;

  public static int notification_small_icon_size_as_large = 0x7f070372;

  public static int notification_subtext_size = 0x7f070373;

  public static int notification_top_pad = 0x7f070374;

  public static int notification_top_pad_large_text = 0x7f070375;

  private R$dimen() {}
}

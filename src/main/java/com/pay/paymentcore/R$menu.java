/*
 * Holds the int IDs of three menu resources, 2131689472 to 2131689474, as non-final static fields.
 */
package com.pay.paymentcore;

public final class R$menu {
  public static int zs_fragment_help_menu_conversations = 2131689472;

  public static int zs_view_request_conversations_disabled_menu = 2131689473;

  public static int zui_message_options_copy_retry_delete = 2131689474;

  private R$menu() {}
}

/*
 * Holds static integer identifiers named after XML resources, one field per resource.
 */
package com.a4x.payment;

public final class R$xml {
  /**
   * Private constructor keeps other classes from creating instances.
   */
  private R$xml() {}

  public static int com_android_billingclient_phenotype = 0x7f170000;

  public static int network_security_config = 0x7f170003;

  public static int zendesk_user_attachments = 0x7f170004;
}

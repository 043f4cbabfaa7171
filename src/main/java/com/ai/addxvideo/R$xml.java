/*
 * Holds static integer ids for XML resources, grouped as constants in a class with no instances.
 */
package com.ai.addxvideo;

/** @noextend This class is not intended to be subclassed by clients. */
public
final class R$xml {
  /**
   * Private constructor, so the class is only used through its static fields.
   */
  private R$xml() {}

  public static int com_android_billingclient_phenotype = 0x7f170000;

  public static int network_security_config = 0x7f170003;

  public static int zendesk_user_attachments = 0x7f170004;
}

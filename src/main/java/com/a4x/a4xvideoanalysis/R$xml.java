/*
 * Holds the identifiers of two XML resources; each field's initializer and the static block assign
 * it the same value.
 */
package com.a4x.a4xvideoanalysis;

public final class R$xml {
  public static int network_security_config = 2132213763;

  public static int zendesk_user_attachments = 2132213764;

  
  static {
    network_security_config = 2132213763;
    zendesk_user_attachments = 2132213764;
  }

  private R$xml() {}
}

/*
 * Holds IDs for three XML resources, 2132213760 to 2132213764, which are not contiguous.
 */
package com.pay.paymentcore;

public final class R$xml {
  public static int com_android_billingclient_phenotype = 2132213760;

  public static int network_security_config = 2132213763;

  public static int zendesk_user_attachments = 2132213764;

  private R$xml() {}
}

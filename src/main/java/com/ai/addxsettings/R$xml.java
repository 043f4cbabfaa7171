/*
 * Holds the static IDs of this package's XML resources; the class cannot be instantiated.
 */
package com.ai.addxsettings;

public final class R$xml {
    public static int com_android_billingclient_phenotype = 0x7f170000;
    public static int network_security_config = 0x7f170003;
    public static int zendesk_user_attachments = 0x7f170004;

    private R$xml() {
    }
}

/*
 * Holds xml resource ids, type byte 0x17, with entries 3 and 4.
 */
package com.a4x.a4xlogsdk;

public final class R$xml {
    public static int network_security_config = 0x7f170003;
    public static int zendesk_user_attachments = 0x7f170004;

    private R$xml() {
    }
}

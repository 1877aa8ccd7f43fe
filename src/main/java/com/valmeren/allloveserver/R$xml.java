/*
 * Holds integer ids of XML resources, each a compile-time constant that the compiler inlines
 * wherever code references it.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$xml {
    private R$xml() {}

    public static final int backup_rules=0x7f140001;
    public static final int data_extraction_rules=0x7f140002;
    public static final int network_security_config=0x7f140005;
}

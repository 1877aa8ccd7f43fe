/*
 * Holds the single file_paths constant and cannot be instantiated.
 */
package com.valmeren.message;

public final class R$xml {
    public static final int file_paths = 2132017155;

    private R$xml() {
    }
}

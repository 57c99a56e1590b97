/*
 * Small stand-in for the maker's unpublished br.com.zalleto library, written only from the way
 * this project calls it.
 *
 * cifrarDescifrar uses ROT47: every printable ASCII character from '!' (33) to '~' (126) is
 * replaced by the one 47 positions further on in that 94-character range, wrapping around. Since
 * 47 + 47 = 94, applying it twice gives the original text back, so the same method ciphers and
 * deciphers. Any other character (space, accented letters, ...) is kept as is. The result has the
 * same length as the input and only printable characters, so it fits the same VARCHAR column.
 */
package br.com.zalleto.util;

public class Utils {

    private static final double BYTES_POR_MB = 1024d * 1024d;

    /**
     * ROT47 (see the top of this file): cifrarDescifrar(cifrarDescifrar(texto)) equals texto.
     * Null gives null.
     */
    public static String cifrarDescifrar(String texto) {
        if (texto == null) {
            return null;
        }
        char[] caracteres = texto.toCharArray();
        for (int i = 0; i < caracteres.length; i++) {
            char c = caracteres[i];
            if (c >= '!' && c <= '~') {
                caracteres[i] = (char) ('!' + (c - '!' + 47) % 94);
            }
        }
        return new String(caracteres);
    }

    /**
     * Bytes to megabytes (1 MB = 1024 * 1024 bytes).
     */
    public static Double convertByteToMB(long bytes) {
        return bytes / BYTES_POR_MB;
    }

    public static boolean isNullOrEmpty(String valor) {
        return valor == null || valor.isEmpty();
    }

    public static boolean isNullOrZero(Integer valor) {
        return valor == null || valor == 0;
    }
}

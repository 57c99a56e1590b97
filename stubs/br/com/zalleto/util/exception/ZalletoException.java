/*
 * Small stand-in for the maker's unpublished br.com.zalleto library, written only from the way
 * this project calls it.
 */
package br.com.zalleto.util.exception;

/**
 * Checked exception of the library. resource_bundle_key, when set, is the message key the caller
 * shows instead of getMessage().
 */
public class ZalletoException extends Exception {

    private String resource_bundle_key;

    public ZalletoException(String resource_bundle_key, String message, Throwable cause) {
        super(message, cause);
        this.resource_bundle_key = resource_bundle_key;
    }

    public String getResource_bundle_key() {
        return resource_bundle_key;
    }
}

package crypto;

import java.util.Base64;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) of the encrypted payloads.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text.trim());
    }
}

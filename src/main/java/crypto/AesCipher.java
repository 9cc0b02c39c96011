/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text through Base64Codec. The generic encrypt and decrypt take the key and IV as strings
 * and use their UTF-8 bytes directly. The named wrappers only pick a key/IV pair from
 * KeyProvider.KeyConstants. Text made by one wrapper decrypts only with the same pair, so
 * decryptWithDefaultKey undoes only encryptWithDefaultKey.
 */
package crypto;

import security.KeyProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String decryptWithDefaultKey(String cipherText) {
        return decrypt(cipherText, KeyProvider.KeyConstants.getDefaultKey(), KeyProvider.KeyConstants.getDefaultIv());
    }

    /**
     * The UTF-8 bytes of secretKey must be 16, 24 or 32 long and those of ivParameter exactly 16,
     * as AES requires. On a wrong length, bad Base64, a wrong key or broken padding, the exception
     * is printed and null is returned, so callers must check for null; encrypt behaves the same
     * way.
     */
    public static String decrypt(String cipherText, String secretKey, String ivParameter) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] decrypted = cipher.doFinal(Base64Codec.decode(cipherText));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithDefaultKey(String plainText) {
        return encrypt(plainText, KeyProvider.KeyConstants.getDefaultKey(), KeyProvider.KeyConstants.getDefaultIv());

    }

    public static String encrypt(String plainText, String secretKey, String ivParameter) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes());
            return Base64Codec.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithAltKey(String plainText) {
        return encrypt(plainText, KeyProvider.KeyConstants.getAltKey(), KeyProvider.KeyConstants.getAltIv());
    }

    // Encrypts with the second alternative key pair
    public static String encryptWithSecondAltKey(String plainText) {
        return encrypt(plainText, KeyProvider.KeyConstants.getSecondAltKey(), KeyProvider.KeyConstants.getSecondAltIv());
    }
}

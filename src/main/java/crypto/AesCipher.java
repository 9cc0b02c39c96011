package crypto;

import security.KeyProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String decryptWithDefaultKey(String plainText) {
        return decrypt(plainText, KeyProvider.KeyConstants.getDefaultKey(), KeyProvider.KeyConstants.getDefaultIv());
    }

    public static String decrypt(String plainText, String secretKey, String ivParameter) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] decryptedCipherText = cipher.doFinal(Base64Codec.decode(plainText));
            String decryptedText = new String(decryptedCipherText, "UTF-8");
            return decryptedText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithDefaultKey(String param) {
        return encrypt(param, KeyProvider.KeyConstants.getDefaultKey(), KeyProvider.KeyConstants.getDefaultIv());

    }

    public static String encrypt(String plainText, String secretKey, String ivParameter) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes());
            String encryptedText = Base64Codec.encode(encrypted);
            return encryptedText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithAltKey(String param) {
        return encrypt(param, KeyProvider.KeyConstants.getAltKey(), KeyProvider.KeyConstants.getAltIv());
    }

    // Encrypts with the second alternative key pair
    public static String decryptWithAltKey(String param) {
        return encrypt(param, KeyProvider.KeyConstants.getSecondAltKey(), KeyProvider.KeyConstants.getSecondAltIv());
    }
}

package security;

/**
 * Holds the AES keys and IVs of the service protocol. AesCipher uses each pair as
 * AES/CBC/PKCS5Padding key and IV bytes (UTF-8), so every value is 16 ASCII characters.
 */
public class KeyProvider {

    public static class KeyConstants {
        private static final String DEFAULT_KEY = "SpdSdkDefaultK16";
        private static final String DEFAULT_IV = "SpdSdkDefaultIV1";
        private static final String ALT_KEY = "SpdSdkAltKey0016";
        private static final String ALT_IV = "SpdSdkAltIv00016";
        private static final String SECOND_ALT_KEY = "SpdSdk2ndAltK016";
        private static final String SECOND_ALT_IV = "SpdSdk2ndAltIv16";

        /**
         * Key of the request payloads and of the encrypted answers.
         */
        public static String getDefaultKey() {
            return DEFAULT_KEY;
        }

        public static String getDefaultIv() {
            return DEFAULT_IV;
        }

        /**
         * Key of the appKey field of the licence check.
         */
        public static String getAltKey() {
            return ALT_KEY;
        }

        public static String getAltIv() {
            return ALT_IV;
        }

        /**
         * Key of the session id that DeviceUtils derives.
         */
        public static String getSecondAltKey() {
            return SECOND_ALT_KEY;
        }

        public static String getSecondAltIv() {
            return SECOND_ALT_IV;
        }
    }
}

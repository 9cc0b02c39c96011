package net.zennora;

public class WifiStandards {
    /**
     * Any value other than 4, 5 or 6 maps to "802.11g".
     */
    public static String getStandardName(int standard) {
        if (standard == 4) {
            return "802.11n";
        }
        if (standard == 5) {
            return "802.11ac";
        }
        if (standard == 6) {
            return "802.11ax";
        }
        return "802.11g";
    }
}

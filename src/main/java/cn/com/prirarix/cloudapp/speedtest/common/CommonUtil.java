package cn.com.prirarix.cloudapp.speedtest.common;

/**
 * Small conversions shared by the speed-test screens.
 */
public class CommonUtil {

    /**
     * Turns an IPv4 address stored as a little-endian int (as WifiManager's DhcpInfo holds it)
     * into dotted text; 0x0100007F gives "127.0.0.1". The same formula as PingTestModule's own
     * private copy.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }
}

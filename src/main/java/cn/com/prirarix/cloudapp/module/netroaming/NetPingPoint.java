/*
 * One sample of the gateway ping, paired with the Wi-Fi link seen at that moment. NetRoamingModule
 * fills one sample per ping result and appends it to its list. It reads the newest sample for ping
 * events and a backward window of samples for roaming loss counts.
 */
package cn.com.prirarix.cloudapp.module.netroaming;

public class NetPingPoint {
    /**
     * Milliseconds; a lost ping stores the configured timeout here.
     */
    private int rtt;
    private int rssi;
    private int frequency;
    private int linkSpeed;
    /**
     * Epoch milliseconds from System.currentTimeMillis at the time the sample was built.
     */
    private long currentTime;
    private String BSSID;
    private String SSID;
    /**
     * False marks a lost packet, and the loss counts test this flag.
     */
    private boolean pingEnable;

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public boolean isPingEnable() {
        return pingEnable;
    }

    public void setPingEnable(boolean pingEnable) {
        this.pingEnable = pingEnable;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}

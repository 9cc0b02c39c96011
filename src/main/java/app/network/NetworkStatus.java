/*
 * Holds whether a network is enabled together with its NetworkType; the constructor overwrites
 * both field defaults.
 */
package app.network;

import telephony.NetworkTypeUtils;

public class NetworkStatus {
    public boolean enabled = false;
    public NetworkTypeUtils.NetworkType networkType = NetworkTypeUtils.NetworkType.NETWORK_NONE;

    public NetworkStatus(boolean enabled, NetworkTypeUtils.NetworkType networkType) {
        this.enabled = enabled;
        this.networkType = networkType;
    }
}

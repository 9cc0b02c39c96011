package app.network;

import telephony.NetworkTypeUtils;

/**
 * The constructor always overwrites both field defaults.
 */
public class NetworkStatus {
    public boolean enabled = false;
    public NetworkTypeUtils.NetworkType networkType = NetworkTypeUtils.NetworkType.NETWORK_NONE;

    public NetworkStatus(boolean enabeld, NetworkTypeUtils.NetworkType networkType) {
        this.enabled = enabeld;
        this.networkType = networkType;
    }
}

package app.network;

import telephony.NetworkUtils2;

/**
 * The constructor always overwrites both field defaults.
 */
public class NetworkStatus {
    public boolean enabled = false;
    public NetworkUtils2.NetworkType networkType = NetworkUtils2.NetworkType.NETWORK_NONE;

    public NetworkStatus(boolean enabeld, NetworkUtils2.NetworkType networkType) {
        this.enabled = enabeld;
        this.networkType = networkType;
    }
}

/*
 * Two callbacks, each handed a double ping value, one per direction.
 */
package callback;

public interface BusyPingListener {
    void onDownloadBusyPing(double ping);
    void onUploadBusyPing(double ping);
}

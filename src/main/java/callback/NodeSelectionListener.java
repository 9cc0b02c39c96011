/*
 * Reports either an SdkThrowable error or a boolean connection outcome.
 */
package callback;

import com.dalvetix.lib_auth.SdkThrowable;

public interface NodeSelectionListener {
    void onError(SdkThrowable e);

    void onConnectionState(boolean isSuccess);
}

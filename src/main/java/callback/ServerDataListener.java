/*
 * Callback that receives server list data or an SDK error.
 */
package callback;

import com.dalvetix.lib_api.http.bean.ServerListData;
import com.dalvetix.lib_auth.SdkThrowable;

public interface ServerDataListener {
    void onServerData(ServerListData serverListData);

    void onError(SdkThrowable throwable);
}

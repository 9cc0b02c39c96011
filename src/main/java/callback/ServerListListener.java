/*
 * Callback that receives a bean holding the server lists.
 */
package callback;

import com.dalvetix.lib_api.http.bean.ServerListsBean;

public interface ServerListListener {
    void onServerLists(ServerListsBean listsBeans);
}

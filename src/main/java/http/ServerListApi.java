/*
 * Creates the node-list Retrofit interface once per instance from the shared client, and passes
 * the type through to return its Flowable unchanged.
 */
package http;

import com.dalvetix.lib_api.http.bean.ServerListData;

import api.ApiClients;
import api.NodeListApi;

import io.reactivex.Flowable;

/**
 * Node list of the speed-test service.
 */
public class ServerListApi {
    private final NodeListApi api = ApiClients.getInstance().getNodesApiRetrofit().create(NodeListApi.class);

    public Flowable<ServerListData> fetchServerList(int type) {
        return api.getNodeList(type);
    }
}

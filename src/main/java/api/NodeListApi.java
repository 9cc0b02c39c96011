package api;

import com.dalvetix.lib_api.http.bean.ServerListData;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Node service: the list of speed-test nodes of a list type (1 the default nodes, 2 and above
 * all nodes).
 */
public interface NodeListApi {

    @GET("node/list")
    Flowable<ServerListData> getNodeList(@Query("type") int type);
}

/*
 * Declares a GET on the host root that sends a Connection header and a data query, returning a
 * Flowable of the wrapped string.
 */
package api;

import com.dalvetix.lib_api.http.bean.BaseBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RootApi {

    /**
     * 首页
     */
    @GET("/")
    Flowable<BaseBean<String>> fetchRoot(@Header("Connection") String connections, @Query("data") String data);
}

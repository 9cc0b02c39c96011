/*
 * Declares two Retrofit calls: a GET for an add item by source, and a form POST of data tagged
 * with the ENCRYPT flag header.
 */
package api;

import com.dalvetix.lib_api.http.bean.BaseBean;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SpeedAddApi {

    @GET("speedAdd/getAddItem")
    Single<BaseBean<String> > getAddItem(@Query("source") String source);

    /**
     * The leading slash resolves this path from the host root, dropping any path in the base URL,
     * whereas getAddItem's relative path is appended to it.
     */
    @FormUrlEncoded
    @POST("/product/speedTimes")
    Single<BaseBean<Object>> submitSpeedTimes(@Header("ENCRYPT") boolean isEncrypt, @Field("data") String data);
}

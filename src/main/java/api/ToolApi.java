/*
 * Declares the Retrofit calls that upload SIM, device, network process and speed data as a form
 * field named data, and that read the client IP, speed-up status and 5G or 4G channel number
 * details. Every path here is relative, so it is appended to whatever path the base URL carries.
 * Some calls add ClientEcType or Connection headers; the two channel lookups add a Cache-Control
 * header with max-age 86400, which is one day in seconds.
 */
package api;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.EarfcnInfoBean;
import com.dalvetix.lib_api.http.bean.NrarfcnInfoBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ToolApi {

    /**
     * sim 卡信息
     */
    @FormUrlEncoded
    @POST("sim/store")
    Single<BaseBean<Object>> storeSim(@Field("data") String data);

    /**
     * 设备信息
     */
    @FormUrlEncoded
    @POST("device/store")
    Single<BaseBean<Object>> storeDevice(@Field("data") String data);

    /**
     * IP 信息
     */
    @GET("ip")
    Single<BaseBean<String>> getIp(@Header("ClientEcType") String clientEcType, @Header("Connection") String connection);

    /**
     * 加速查询
     */
    @GET("speedUp/query")
    Single<BaseBean<String>> getSpeedUpQuery(@Header("ClientEcType") String clientEcType, @Query("source") String source);

    /**
     * Unlike storeSpeed, this upload sends no ClientEcType header.
     */
    @FormUrlEncoded
    @POST("networkProcess/store")
    Single<BaseBean<Object>> storeNetworkProcess(@Field("data") String data);
    /**
     * 上传结果
     */
    @FormUrlEncoded
    @POST("speed/store")
    Single<BaseBean<String>> storeSpeed(@Header("ClientEcType") String clientEcType, @Field("data") String data);
    /**
     * 5g nrarfcn
     */
    @GET("tool/mobile/getNrarfcnInfo")
    @Headers("Cache-Control: public, max-age=86400")
    Single<BaseBean<List<NrarfcnInfoBean>>> getNrarfcnInfo(@Query("arfcn") String arfcn);

    /**
     * 4g earfcn
     */
    @GET("tool/mobile/getEarfcnInfo")
    @Headers("Cache-Control: public, max-age=86400")
    Single<BaseBean<EarfcnInfoBean>> getEarfcnInfo(@Query("earfcn") String arfcn);

}

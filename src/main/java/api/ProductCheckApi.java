/*
 * Declares one Retrofit call that posts a form field named data to /product/check with an ENCRYPT
 * header carrying the flag, and emits the wrapped certification result once as an RxJava Single.
 */
package api;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.CertificationBean;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ProductCheckApi {

    /**
     * 产品检查
     */
    @FormUrlEncoded
    @POST("/product/check")
    Single<BaseBean<CertificationBean>> checkProduct(@Header("ENCRYPT") boolean isEncrypt, @Field("data") String data);
}

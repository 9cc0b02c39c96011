package service;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.CertificationBean;

import api.ApiClients;
import api.ProductCheckApi;

import io.reactivex.Single;

/**
 * The SDK licence check: POST /product/check with the encrypted appId/appKey payload.
 */
public class AuthService {
    private final ProductCheckApi api = ApiClients.getInstance().getApiV3Retrofit().create(ProductCheckApi.class);

    public Single<BaseBean<CertificationBean>> authenticate(String encryptedData) {
        return api.checkProduct(true, encryptedData);
    }
}

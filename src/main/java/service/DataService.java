package service;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import api.ApiClients;
import api.SpeedAddApi;
import app.state.AppConstants;
import crypto.AesCipher;

import io.reactivex.Single;

/**
 * Session start and the special-test list of the SDK.
 */
public class DataService {
    /**
     * Source the special-test list is asked for; the engine reports the same source type.
     */
    public static final String SOURCE = "androidData";

    private final SpeedAddApi api = ApiClients.getInstance().getApiV3Retrofit().create(SpeedAddApi.class);

    /**
     * Records one test session of the named SDK for this appId (POST /product/speedTimes); the
     * session goes on only on code 0.
     */
    public Single<BaseBean<Object>> fetchConfig(String sdkName) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("appId", AppConstants.separatorA);
        map.put("sdkName", sdkName);
        return api.submitSpeedTimes(true, AesCipher.encryptWithDefaultKey(new Gson().toJson(map)));
    }

    /**
     * The special-test list: data is the AES text of a JSON list of SpeedMoreDataBean.
     */
    public Single<BaseBean<String>> fetchSpeedMoreData() {
        return api.getAddItem(SOURCE);
    }
}

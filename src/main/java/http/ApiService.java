package http;

import com.dalvetix.lib_api.http.bean.BaseBean;

import api.ApiClients;
import api.ToolApi;
import location.LocationService;
import service.DataService;

import io.reactivex.Single;

/**
 * Reports of the engine (device, network process, speed, SIM; each an AES payload) and the
 * broadband-up query whose AES data holds the buid.
 */
public class ApiService {
    private final ToolApi api = ApiClients.getInstance().getBApiRetrofit().create(ToolApi.class);

    public Single<BaseBean<String>> getBroadbandUpInfo() {
        return api.getSpeedUpQuery(LocationService.CLIENT_EC_TYPE, DataService.SOURCE);
    }

    public Single<BaseBean<Object>> saveDeviceRecord(String encryptedData) {
        return api.storeDevice(encryptedData);
    }

    public Single<BaseBean<Object>> saveNetProcessRecord(String encryptedData) {
        return api.storeNetworkProcess(encryptedData);
    }

    public Single<BaseBean<String>> saveSpeedRecord(String encryptedData) {
        return api.storeSpeed(LocationService.CLIENT_EC_TYPE, encryptedData);
    }

    public Single<BaseBean<Object>> saveSimRecord(String encryptedData) {
        return api.storeSim(encryptedData);
    }
}

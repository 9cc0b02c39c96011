package location;

import com.dalvetix.lib_api.http.bean.BaseBean;

import api.ApiClients;
import api.ResultCode;
import api.ToolApi;

import io.reactivex.Single;

/**
 * Location of the caller's IP (GET ip): data is the AES text of a LocationInfoBean.
 */
public class LocationService {
    /**
     * Header value telling the service that the answer's data is to be encrypted.
     */
    public static final String CLIENT_EC_TYPE = "aes";

    private static BaseBean<String> cached;

    private final ToolApi api = ApiClients.getInstance().getBApiRetrofit().create(ToolApi.class);

    /**
     * Asks the service; a successful answer is kept for getCachedLocation.
     */
    public Single<BaseBean<String>> getLocation() {
        return api.getIp(CLIENT_EC_TYPE, "close").doOnSuccess(baseBean -> {
            if (ResultCode.isSuccess(baseBean)) {
                cached = baseBean;
            }
        });
    }

    /**
     * The last successful answer of this process, else a fresh request.
     */
    public Single<BaseBean<String>> getCachedLocation() {
        BaseBean<String> last = cached;
        return last != null ? Single.just(last) : getLocation();
    }
}

/*
 * Two lookups, by EARFCN string and by NR-ARFCN string, each passed straight to a Retrofit
 * interface created from the shared B API client. The first gives one info bean, the second a
 * list.
 */
package service;

import com.dalvetix.lib_api.http.bean.BaseBean;
import com.dalvetix.lib_api.http.bean.EarfcnInfoBean;
import com.dalvetix.lib_api.http.bean.NrarfcnInfoBean;

import java.util.List;

import api.ApiClients;
import api.ToolApi;

import io.reactivex.Single;

/**
 * Band and frequency lookups of the cell monitor: LTE EARFCN and NR-ARFCN.
 */
public class ApiService {
    private final ToolApi api = ApiClients.getInstance().getBApiRetrofit().create(ToolApi.class);

    public Single<BaseBean<EarfcnInfoBean>> queryEarfcn(String earfcn) {
        return api.getEarfcnInfo(earfcn);
    }

    public Single<BaseBean<List<NrarfcnInfoBean>>> queryNrarfcn(String nrarfcn) {
        return api.getNrarfcnInfo(nrarfcn);
    }
}

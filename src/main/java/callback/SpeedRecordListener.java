/*
 * Callback for a speed-record request that reports its start, a failure or the response bean.
 */
package callback;

import com.dalvetix.lib_api.http.bean.SpeedRecordRespBean;

public interface SpeedRecordListener {
    void onStart();

    void onError(Throwable throwable);

    void onRecord(SpeedRecordRespBean speedRecordRespBean);
}

/*
 * Callback that receives a whole list of SIM beans in one call.
 */
package app.sim;

import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;

import java.util.List;

public interface SimListListener {

    void onSimListLoaded(List<PhoneSimBaseBean> simList);
}

package app.sim;

import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;

/**
 * Receives the serving cell of SIM 1 (slot 0) or SIM 2 (slot 1), one bean per call.
 */
public interface SimChangeListener {

    void onSim2CellInfo(PhoneSimBaseBean phoneSimBaseBean);

    void onSim1CellInfo(PhoneSimBaseBean phoneSimBaseBean);
}

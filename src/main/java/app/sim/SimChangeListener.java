package app.sim;

import com.dalvetix.lib_bean.mobile.PhoneSimBaseBean;

/**
 * Callbacks for a single SIM entry being removed or added.
 */
public interface SimChangeListener {

    void onSimRemoved(PhoneSimBaseBean phoneSimBaseBean);

    void onSimAdded(PhoneSimBaseBean phoneSimBaseBean);
}

package com.dalvetix.lib_bean.openweb;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

/**
 * One test source of the special-test list (GET speedAdd/getAddItem), with the wire keys of
 * lib_api's PingItemBean.DataBean: hosts to ping, or page URLs for the web tool.
 */
public class ToolSourceDataBean implements IBean {
    private String profile_url;
    private String name;
    private String type;
    private List<String> speed_url;

    public String getProfileUrl() {
        return profile_url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<String> getSpeedUrl() {
        return speed_url;
    }

    @Override
    public String toString() {
        return "ToolSourceDataBean{name='" + name + "', type='" + type + "', speed_url=" + speed_url + '}';
    }
}

/*
 * Wraps a list of ServerListsBean entries in one data field, without Parcel support.
 */
package com.dalvetix.lib_api.http.bean;

import java.util.List;

public class ServerListData {
    private List<ServerListsBean> data;

    public List<ServerListsBean> getData() {
        return data;
    }

    public void setData(List<ServerListsBean> data) {
        this.data = data;
    }
}

/*
 * Holds a list of input strings, a URL string and a count as plain settable values, with no check
 * tying the count to the list's size. The list is stored by reference.
 */
package com.dalvetix.lib_bean.openweb;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class PingInputHistoryBean implements IBean {
    private List<String> inputList;
    private String pingUrl;
    private int count;

    public int getCount() {
        return count;
    }

    public List<String> getInputList() {
        return inputList;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInputList(List<String> inputList) {
        this.inputList = inputList;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }
}

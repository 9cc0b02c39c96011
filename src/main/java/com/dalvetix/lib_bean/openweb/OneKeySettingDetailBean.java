/*
 * Holds an id, a title and an untyped status list with plain accessors, and declares five section
 * accessors typed by four empty nested classes.
 */
package com.dalvetix.lib_bean.openweb;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class OneKeySettingDetailBean implements IBean {
    private String id;
    private String title;
    // The ping, traceroute, speed, web and port sections are not kept:
    // their getters return null and their setters ignore the value.
    private PingTest ping;
    private NetworkProbe traceroute;
    private SpeedTest speed;
    private WebTest web;
    private NetworkProbe port;
    /**
     * Elements are plain Objects, so callers must know and cast the actual element type.
     */
    private List<Object> statusList;

    public String getId() {
        return id;
    }

    public PingTest getPing() {
        return null;
    }

    public NetworkProbe getPort() {
        return null;
    }

    public SpeedTest getSpeed() {
        return null;
    }

    public List<Object> getStatusList() {
        return statusList;
    }

    public String getTitle() {
        return title;
    }

    public NetworkProbe getTraceroute() {
        return null;
    }

    public WebTest getWeb() {
        return null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPing(PingTest ping) {
    }

    public void setPort(NetworkProbe port) {
    }

    public void setSpeed(SpeedTest speed) {
    }

    public void setStatusList(List<Object> statusList) {
        this.statusList = statusList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceroute(NetworkProbe traceroute) {
    }

    public void setWeb(WebTest web) {
    }

    /**
     * The nested classes declare no members; they serve only as parameter and return types for the
     * section accessors, with NetworkProbe used for both traceroute and port.
     */
    public static class PingTest {

    }
    public static class NetworkProbe {

    }
    public static class SpeedTest {

    }
    public static class WebTest {

    }
}

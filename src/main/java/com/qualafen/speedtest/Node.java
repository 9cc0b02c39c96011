/*
 * Holds the settings of one test server as six plain strings, set through setters and read through
 * getters with no checks, so any field may be null or empty. Test.addNode passes an instance to
 * the native addNode call.
 */
package com.qualafen.speedtest;

public class Node {
    private String host;
    private String id;
    private String ws;
    private String download;
    private String upload;
    private String hello;

    /**
     * The no-argument constructor leaves every field null until a setter runs.
     */
    public Node() {
    }

    public String getDownload() {
        return download;
    }

    public String getHello() {
        return hello;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public String getUpload() {
        return upload;
    }

    public String getWs() {
        return ws;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

}

/*
 * Holds one version record (numeric code, display name, description, download location, creation
 * time, size and a force flag), set through a seven-argument constructor or setters and read back
 * through getters without any checks.
 */
package com.dalvetix.lib_api.http.bean;

import com.dalvetix.lib_bean.IBean;

public class VersionInfo implements IBean {
    private String  created_at;
    private String  download_url;
    /**
     * Read through isForce rather than getForce, the JavaBean form for a boolean getter, and it is
     * false until set.
     */
    private boolean force;
    private String  info;
    /**
     * size and created_at are Strings, so they keep the text they were given and need parsing
     * before any arithmetic or date comparison.
     */
    private String  size;
    /**
     * Because versionCode is an int, comparing two records is a plain numeric test (12 > 9).
     * Comparing versionName strings as text would put "9" after "12".
     */
    private int     versionCode;
    private String  versionName;

    public VersionInfo() {
    }

    /**
     * Only force and versionCode have types of their own, so swapping any two of the five String
     * arguments still compiles and stores the values in the wrong fields.
     */
    public VersionInfo(boolean force, String versionName, int versionCode, String info, String download_url, String created_at, String size) {
        this.force = force;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.info = info;
        this.download_url = download_url;
        this.created_at = created_at;
        this.size = size;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getDownload_url() {
        return this.download_url;
    }

    public String getInfo() {
        return this.info;
    }

    public String getSize() {
        return this.size;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isForce() {
        return this.force;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

/*
 * Groups a list of PhoneSimBaseBean children under an int header and a String footer. No field has
 * an initializer, so children stays null until setChildren is called and footer stays null until
 * setFooter is called.
 */
package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class GroupEntity implements IBean {
    private int header;
    private String footer;
    /**
     * 子项
     */
    private List<PhoneSimBaseBean> children;

    public List<PhoneSimBaseBean> getChildren() {
        return children;
    }

    public String getFooter() {
        return footer;
    }

    public int getHeader() {
        return header;
    }

    public void setChildren(List<PhoneSimBaseBean> children) {
        this.children = children;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(int header) {
        this.header = header;
    }
}

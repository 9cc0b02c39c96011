/*
 * Wraps a single int type given at construction.
 */
package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

public class PhoneSimHeaderBean implements IBean {
    public PhoneSimHeaderBean(int type) {
        this.type = type;
    }

    public int type;
}

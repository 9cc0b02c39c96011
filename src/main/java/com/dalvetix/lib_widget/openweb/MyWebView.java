/*
 * A WebView that exposes a JsCallback object to page scripts under the name "android". The one-
 * and two-argument constructors pass defaults down to the three-argument one. setAndroidObject is
 * the only place the interface is registered. It swaps a null argument for an empty callback
 * before registering it.
 */
package com.dalvetix.lib_widget.openweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import webjs.JsCallback;

import log.LogUtil;

/**
 * web控件，以"android"为名向页面注入JS接口
 */

public class MyWebView extends WebView {

    /**
     * This stays null, and no interface is registered, until setAndroidObject is called.
     */
    public JsCallback androidObject = null;

    public MyWebView(Context context) {
        this(context, null, 0);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JsCallback getAndroidObject() {
        return androidObject;
    }

    public void setAndroidObject(JsCallback androidObject) {
        // A non-null callback is used as given. Null is replaced below by an object whose methods
        // do nothing, so page scripts calling window.android never find the name missing.
        if (androidObject != null) {
            this.androidObject = androidObject;
        } else {
            LogUtil.logMessage("AndroidObject can not be null !");
            // 空实现，保证页面调用不出错
            this.androidObject = new JsCallback() {

                @Override
                public void a(String a) {
                }

                @Override
                public void a(Long time) {
                }

                @Override
                public void a(Double ratio) {
                }

                @Override
                public void a(String code, String memo) {
                }

                @Override
                public void b(String s) {
                }

                @Override
                public void b(Long i) {
                }
            };
        }
        // Registration happens on every call. Calling this again re-registers the current callback
        // under the same "android" name.
        super.addJavascriptInterface(this.androidObject, "android");
    }
}

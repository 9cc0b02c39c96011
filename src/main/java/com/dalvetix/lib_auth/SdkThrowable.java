/*
 * Throwable that carries only a public integer code, with no message or cause.
 */
package com.dalvetix.lib_auth;

public class SdkThrowable extends Throwable {
    public int code;

    public SdkThrowable(int code) {
        this.code = code;
    }
}

/*
 * Generic reply holder with an int code, a message and a typed payload; the no-argument
 * constructor leaves them at 0, null and null, and only getters read them afterwards.
 */
package com.dalvetix.lib_api.http.bean;

/**
 * Envelope of every service answer: {"code":0,"msg":"","data":...}. Only code 0 is a success
 * (see api.ResultCode).
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public BaseBean() {
    }

    public BaseBean(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, so a null payload shows as "null".
        return "BaseBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}

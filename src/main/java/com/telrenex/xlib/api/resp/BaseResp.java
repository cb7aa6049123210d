/*
 * Gson fills this holder from each reply, and isSuccess is the test that the transformer and the
 * mappers apply to it. A reply without a code reads as 0, and so as a success.
 */
package com.telrenex.xlib.api.resp;

/**
 * The server's envelope: code 0 for success, else msg says why.
 */
public class BaseResp<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

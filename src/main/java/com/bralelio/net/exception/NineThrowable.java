/*
 * A Throwable that carries an int code along with its message.
 */
package com.bralelio.net.exception;

/**
 * 请求失败时交给 OnRequestCallBack.onFailed 的异常，code 为服务器或本地的错误码
 */
public class NineThrowable extends Throwable {
    /**
     * The constructor that takes only a message leaves this at 0.
     */
    private int code;

    public NineThrowable(String message) {
        super(message);
    }

    public NineThrowable(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

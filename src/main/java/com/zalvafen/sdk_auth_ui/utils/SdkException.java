package com.zalvafen.sdk_auth_ui.utils;

/**
 * SDK 的错误: 一个错误码和可选的信息
 */
public class SdkException extends RuntimeException {
    private final int code;

    public SdkException(int code) {
        this("", code);
    }

    public SdkException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

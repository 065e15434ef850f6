package com.zalvafen.sdk_auth_ui.config;

/**
 * SDK 的全局配置. 服务器地址由调用方传入; channelId 为空时签名时会被去掉.
 */
public class SdkConfig {
    public static String channelId = "";
    public static String rootPath = "";
}

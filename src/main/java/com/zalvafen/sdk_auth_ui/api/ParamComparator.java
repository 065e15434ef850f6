package com.zalvafen.sdk_auth_ui.api;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * 按参数名排序, 签名依赖这个顺序
 */
class ParamComparator implements Comparator<NameValuePair> {
    final AuthRequestBuilder builder;

    ParamComparator(AuthRequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int compare(NameValuePair a, NameValuePair b) {
        return a.getName().compareTo(b.getName());
    }
}

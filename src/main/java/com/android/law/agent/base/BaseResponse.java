/*
 * Envelope that fastjson fills from each reply. OkHttpUtils builds code "0" envelopes for network
 * and parse failures, so those always read as unsuccessful.
 */
package com.android.law.agent.base;

/**
 * 接口返回：{"code", "msg", "data"}，data 为数据的 JSON 文本，url 为请求的地址
 */
public class BaseResponse {
    private String code;
    private String msg;
    /**
     * Kept as raw text; the caller parses it into its own model, for example with JsonUtil.
     */
    private String data;
    /**
     * Not part of the reply; OkHttpUtils sets it before delivery so one listener can tell which
     * request answered.
     */
    private String url;

    /**
     * Compared as "1".equals(code), so a null code is simply unsuccessful.
     */
    public boolean isSuccess() {
        return "1".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

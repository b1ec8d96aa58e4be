/*
 * Shared request body for several calls. Callers set only the fields a call needs and pass the
 * object to OkHttpUtils.post, where fastjson turns each getter into a JSON key of the same name.
 * Every field is a String, so values such as cashAmount or time go out as JSON strings rather than
 * numbers, and any formatting is up to the caller.
 */
package com.android.law.agent.model.request;

/**
 * 请求体：各接口共用的参数，未设置的字段不发送
 */
public class PhoneReq {
    private String phone;
    private String code;
    private String password;
    private String rtype;
    private String putState;
    private String platform;
    private String type;
    /**
     * Stored exactly as given; no date pattern is applied in this class.
     */
    private String time;
    private String cardNo;
    private String cashAmount;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getPutState() {
        return putState;
    }

    public void setPutState(String putState) {
        this.putState = putState;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }
}

/*
 * Registration body that fastjson serializes through its getters, so the keys are phone, code,
 * password, repassword and device_id. The bean only holds values and compares none of them.
 */
package com.android.law.agent.model.request;

public class RegisterReq {
    private String phone;
    private String code;
    private String password;
    private String repassword;
    /**
     * The underscore stays in the key, because fastjson derives the name device_id from
     * getDevice_id.
     */
    private String device_id;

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

    public String getRepassword() {
        return repassword;
    }

    public void setRepassword(String repassword) {
        this.repassword = repassword;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}

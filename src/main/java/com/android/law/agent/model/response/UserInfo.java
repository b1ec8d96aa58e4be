/*
 * Profile record as returned by the server and filled by fastjson. It mirrors
 * UserInfoReq.UpUserInfo but adds mobile.
 */
package com.android.law.agent.model.response;

public class UserInfo {
    private String name;
    /**
     * A primitive int, unlike the String sex in UserInfoReq.UpUserInfo, so a missing value reads
     * as 0 and copying between the two needs a conversion.
     */
    private int sex;
    private String mobile;
    private String address;
    private String portrait;
    private String provincecode;
    private String citycode;
    private String countycode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCountycode() {
        return countycode;
    }

    public void setCountycode(String countycode) {
        this.countycode = countycode;
    }
}

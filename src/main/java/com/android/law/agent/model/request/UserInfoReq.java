/*
 * Profile update body whose JSON nests every field one level down, as {"upUserInfo": {...}}, with
 * the outer key taken from the getter name. Fields left null are omitted by fastjson's default
 * output.
 */
package com.android.law.agent.model.request;

public class UserInfoReq {
    /**
     * While this is null, fastjson writes no upUserInfo key at all.
     */
    private UpUserInfo upUserInfo;

    public UpUserInfo getUpUserInfo() {
        return upUserInfo;
    }

    public void setUpUserInfo(UpUserInfo upUserInfo) {
        this.upUserInfo = upUserInfo;
    }

    /**
     * Declared static so fastjson can create it without an outer instance.
     */
    public static class UpUserInfo {
        private String name;
        /**
         * Text here, while UserInfo holds sex as an int, so copying between the two needs a
         * conversion.
         */
        private String sex;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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
}

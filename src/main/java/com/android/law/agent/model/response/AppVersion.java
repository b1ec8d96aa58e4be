/*
 * Version record from the server: an integer version number and a download address. The
 * underscored names match the JSON keys through their getters and setters.
 */
package com.android.law.agent.model.response;

public class AppVersion {
    private int version_no;
    private String down_url;

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}

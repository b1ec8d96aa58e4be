/*
 * Login reply holding the token; BaseActivity.getToken reads it back from SPUtils under this
 * class's name.
 */
package com.android.law.agent.model.response;

public class LoginRes {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

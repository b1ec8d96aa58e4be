/*
 * Reply model holding only the id string, which fastjson reads from the JSON key id.
 */
package com.android.law.agent.model.response;

public class FileRes {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * One node of a region tree parsed by fastjson: adcd and adnm, plus child nodes of the same type
 * in subs, so the tree can nest to any depth.
 */
package com.android.law.agent.model.response;

import java.util.List;

public class AreaRes {
    private String adcd;
    private String adnm;
    /**
     * Null when the JSON has no subs key; ListUtil.isNotEmpty covers both null and empty.
     */
    private List<AreaRes> subs;

    public String getAdcd() {
        return adcd;
    }

    public void setAdcd(String adcd) {
        this.adcd = adcd;
    }

    public String getAdnm() {
        return adnm;
    }

    public void setAdnm(String adnm) {
        this.adnm = adnm;
    }

    public List<AreaRes> getSubs() {
        return subs;
    }

    public void setSubs(List<AreaRes> subs) {
        this.subs = subs;
    }
}

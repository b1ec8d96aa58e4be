/*
 * Account summary that fastjson fills from a reply's data text. Fields missing from the JSON keep
 * Java defaults: 0 for accountAmount and joinTime, null for agentArea.
 */
package com.android.law.agent.model.response;

public class AccountRes {
    /**
     * A double, so decimal amounts are held as binary approximations.
     */
    private double accountAmount;
    private String agentArea;
    private long joinTime;

    public double getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getAgentArea() {
        return agentArea;
    }

    public void setAgentArea(String agentArea) {
        this.agentArea = agentArea;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}

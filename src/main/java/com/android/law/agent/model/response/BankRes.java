/*
 * Bank card record filled from JSON. It implements Serializable, so it can be put in an Intent or
 * Bundle extra.
 */
package com.android.law.agent.model.response;

import java.io.Serializable;

public class BankRes implements Serializable {
    private String bankName;
    private String cardNo;
    /**
     * The getter is named isDeleteFlag, which fastjson maps to the key deleteFlag; a missing key
     * reads as false.
     */
    private boolean deleteFlag;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}

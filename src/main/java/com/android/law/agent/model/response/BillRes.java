/*
 * Bill summary with totals and a detail list, filled by fastjson. The totals are text except
 * proportionCommission, which is a double. Each Bill line carries a description, a type code, an
 * amount as text and a timestamp.
 */
package com.android.law.agent.model.response;

import java.util.List;

public class BillRes {
    private String accumulatedTurnover;
    private double proportionCommission;
    private String profit;
    /**
     * Null when the JSON has no details key, so ListUtil.isNotEmpty is the matching test before
     * iterating.
     */
    private List<Bill> details;

    public String getAccumulatedTurnover() {
        return accumulatedTurnover;
    }

    public void setAccumulatedTurnover(String accumulatedTurnover) {
        this.accumulatedTurnover = accumulatedTurnover;
    }

    public double getProportionCommission() {
        return proportionCommission;
    }

    public void setProportionCommission(double proportionCommission) {
        this.proportionCommission = proportionCommission;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public List<Bill> getDetails() {
        return details;
    }

    public void setDetails(List<Bill> details) {
        this.details = details;
    }

    /**
     * Declared static so fastjson can build entries without a BillRes instance.
     */
    public static class Bill {
        private String desc;
        /**
         * A primitive int, so a missing value reads as 0.
         */
        private int incomeAndExpenditureType;
        private String moneyAmount;
        /**
         * A boxed Long, so it is null when absent, and unboxing that null into a long throws
         * NullPointerException.
         */
        private Long transactionTime;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIncomeAndExpenditureType() {
            return incomeAndExpenditureType;
        }

        public void setIncomeAndExpenditureType(int incomeAndExpenditureType) {
            this.incomeAndExpenditureType = incomeAndExpenditureType;
        }

        public String getMoneyAmount() {
            return moneyAmount;
        }

        public void setMoneyAmount(String moneyAmount) {
            this.moneyAmount = moneyAmount;
        }

        public Long getTransactionTime() {
            return transactionTime;
        }

        public void setTransactionTime(Long transactionTime) {
            this.transactionTime = transactionTime;
        }
    }
}

/*
 * Holds four double amounts with plain getters and setters and no other behaviour.
 */
package com.valdeza.counselor.model.entity.work;

public class StatisticsReceiverInfo {
    /**
     * Doubles default to 0.0 when never set, so an unset amount cannot be told apart from a real
     * zero.
     */
    private double money30;
    private double money7;
    private double moneyTotal;
    private double moneyYestoday;

    public double getMoney30() {
        return money30;
    }

    public double getMoney7() {
        return money7;
    }

    public double getMoneyTotal() {
        return moneyTotal;
    }

    public double getMoneyYestoday() {
        return moneyYestoday;
    }

    public void setMoney30(double money30) {
        this.money30 = money30;
    }

    public void setMoney7(double money7) {
        this.money7 = money7;
    }

    public void setMoneyTotal(double moneyTotal) {
        this.moneyTotal = moneyTotal;
    }

    public void setMoneyYestoday(double moneyYestoday) {
        this.moneyYestoday = moneyYestoday;
    }
}

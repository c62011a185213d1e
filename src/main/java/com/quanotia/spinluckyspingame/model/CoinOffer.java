/*
 * A plain mutable holder with no Gson annotations, built and filled through its setters. All four
 * values are ints, so the adapters print them as whole numbers; gst is stored alongside the price
 * and the bonus.
 */
package com.quanotia.spinluckyspingame.model;

/**
 * One coin-in or coin-out offer, filled from the user's offer lists.
 */
public class CoinOffer {

    private int gst;
    private int amount;
    private int bonus;
    private int coin;

    public int getGst() {
        return this.gst;
    }

    public int getAmount() {
        return this.amount;
    }

    public int getBonus() {
        return this.bonus;
    }

    public int getCoin() {
        return this.coin;
    }

    public void setGst(int gst) {
        this.gst = gst;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}

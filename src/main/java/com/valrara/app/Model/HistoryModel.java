package com.valrara.app.Model;

/**
 * One redeem-history or transaction entry, read through getValue(HistoryModel.class). All values
 * are strings.
 */
public class HistoryModel {

    private String coins;
    private String info;
    private String date;

    public HistoryModel() {

    }

    public String getCoins() {
        return coins;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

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
}

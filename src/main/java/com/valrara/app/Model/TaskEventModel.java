/*
 * Holds one task event as three strings: coins, descriptions and title, with no validation or
 * conversion.
 */
package com.valrara.app.Model;

public class TaskEventModel {

    private String coins;
    private String descriptions;
    private String title;

    /**
     * The empty constructor and the getter and setter pairs let a bean mapper build an instance
     * and then fill each property by its name.
     */
    public TaskEventModel () {

    }

    public TaskEventModel(String coins, String descriptions, String title) {
        this.coins = coins;
        this.descriptions = descriptions;
        this.title = title;
    }


    public String getCoins() {
        return coins;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getTitle() {
        return title;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setTitle(String title) {
        this.title = title;
    }



}

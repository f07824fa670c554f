/*
 * Holds one challenge entry as three strings: coins, offer and descriptions.
 */
package com.valrara.app.Model;

public class ChallengesModel {

    private String coins;
    private String offer;
    private String descriptions;

    /**
     * The empty constructor and the getter and setter pairs let a bean mapper such as Firebase's
     * DataSnapshot.getValue build instances and fill each field by property name.
     */
    public ChallengesModel () {

    }

    public ChallengesModel(String coins, String offer, String descriptions) {
        this.coins = coins;
        this.offer = offer;
        this.descriptions = descriptions;
    }

    public String getCoins() {
        return coins;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getOffer() {
        return offer;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
}

/*
 * Holds one user's account record for the database read in UserCheckListener, which builds it with
 * DataSnapshot.getValue(UserInfo.class). Every scalar field is a String, including counts and
 * amounts such as coins and totaloffer. Each of the twenty-five fields has a getter and setter
 * pair that the mapper matches by property name. The nested map holds TaskInfo entries keyed by
 * string.
 */
package com.valrara.app.Model;

import java.util.Map;

public class UserInfo {

    private String email;
    private String name;
    /**
     * The balance is kept as text, so any arithmetic on it needs parsing first, and a missing key
     * leaves it null.
     */
    private String coins;
    private String uid;
    private String myCode;
    /**
     * This field is exposed through getIsCheckin and setIsCheckin, so the mapped property name is
     * "isCheckin". Because it is a String, it holds whatever text the record stores rather than a
     * boolean.
     */
    private String isCheckin;
    private String dailybonusreward;
    private String totaloffer;
    private String totalrefer;
    private String totalsurvey;
    private String totalotheroffer;
    private String totaldailybonus;
    private String totalredeem;
    private String dailyredeem;
    private String requiredtaskoffer;
    private String currentversion;
    private String autopayment;
    private String googlegiftcard;
    private String amazongiftcard;
    private String notifications;
    private String shortoffer;
    private String userget;
    private String referget;
    private String refercondition;
    /**
     * The long constructor does not set this field, so it stays null until setMap or the mapper
     * fills it and callers must check for null.
     */
    private Map<String,TaskInfo> map;

    /**
     * getValue(UserInfo.class) needs this empty constructor to create the object before it fills
     * the properties, and removing it breaks that read.
     */
    public UserInfo() {

    }

    /**
     * Takes twenty-four strings in the field order above and omits map. With so many same-typed
     * positions, a swapped pair such as totalredeem and dailyredeem compiles without warning.
     */
    public UserInfo(String email, String name, String coins, String uid, String myCode, String isCheckin, String dailybonusreward, String totaloffer, String totalrefer, String totalsurvey, String totalotheroffer, String totaldailybonus, String totalredeem, String dailyredeem, String requiredtaskoffer, String currentversion, String autopayment, String googlegiftcard, String amazongiftcard, String notifications, String shortoffer, String userget, String referget, String refercondition) {
        this.email = email;
        this.name = name;
        this.coins = coins;
        this.uid = uid;
        this.myCode = myCode;
        this.isCheckin = isCheckin;
        this.dailybonusreward = dailybonusreward;
        this.totaloffer = totaloffer;
        this.totalrefer = totalrefer;
        this.totalsurvey = totalsurvey;
        this.totalotheroffer = totalotheroffer;
        this.totaldailybonus = totaldailybonus;
        this.totalredeem = totalredeem;
        this.dailyredeem = dailyredeem;
        this.requiredtaskoffer = requiredtaskoffer;
        this.currentversion = currentversion;
        this.autopayment = autopayment;
        this.googlegiftcard = googlegiftcard;
        this.amazongiftcard = amazongiftcard;
        this.notifications = notifications;
        this.shortoffer = shortoffer;
        this.userget = userget;
        this.referget = referget;
        this.refercondition = refercondition;
    }

    /**
     * amazongiftcard, googlegiftcard and autopayment are strings, so any comparison against them
     * is a text comparison.
     */
    public String getAmazongiftcard() {
        return amazongiftcard;
    }

    public String getAutopayment() {
        return autopayment;
    }

    public String getCoins() {
        return coins;
    }

    public String getCurrentversion() {
        return currentversion;
    }

    public String getDailybonusreward() {
        return dailybonusreward;
    }

    public String getDailyredeem() {
        return dailyredeem;
    }

    public String getEmail() {
        return email;
    }

    public String getGooglegiftcard() {
        return googlegiftcard;
    }

    public String getIsCheckin() {
        return isCheckin;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this object's map.
     */
    public Map<String, TaskInfo> getMap() {
        return map;
    }

    public String getMyCode() {
        return myCode;
    }

    public String getName() {
        return name;
    }

    public String getNotifications() {
        return notifications;
    }

    /**
     * refercondition, referget and userget are independent strings, and this class keeps no rule
     * linking them.
     */
    public String getRefercondition() {
        return refercondition;
    }

    public String getReferget() {
        return referget;
    }

    public String getRequiredtaskoffer() {
        return requiredtaskoffer;
    }

    public String getShortoffer() {
        return shortoffer;
    }

    public String getTotaldailybonus() {
        return totaldailybonus;
    }

    public String getTotaloffer() {
        return totaloffer;
    }

    public String getTotalotheroffer() {
        return totalotheroffer;
    }

    public String getTotalredeem() {
        return totalredeem;
    }

    public String getTotalrefer() {
        return totalrefer;
    }

    public String getTotalsurvey() {
        return totalsurvey;
    }

    public String getUid() {
        return uid;
    }

    public String getUserget() {
        return userget;
    }

    public void setAmazongiftcard(String amazongiftcard) {
        this.amazongiftcard = amazongiftcard;
    }

    public void setAutopayment(String autopayment) {
        this.autopayment = autopayment;
    }

    /**
     * No validation is done, so any string, including null or a non-number, is accepted as the
     * balance.
     */
    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCurrentversion(String currentversion) {
        this.currentversion = currentversion;
    }

    public void setDailybonusreward(String dailybonusreward) {
        this.dailybonusreward = dailybonusreward;
    }

    public void setDailyredeem(String dailyredeem) {
        this.dailyredeem = dailyredeem;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGooglegiftcard(String googlegiftcard) {
        this.googlegiftcard = googlegiftcard;
    }

    public void setIsCheckin(String isCheckin) {
        this.isCheckin = isCheckin;
    }

    /**
     * Stores the given map reference as is, so later changes the caller makes show through getMap.
     */
    public void setMap(Map<String, TaskInfo> map) {
        this.map = map;
    }

    public void setMyCode(String myCode) {
        this.myCode = myCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    public void setRefercondition(String refercondition) {
        this.refercondition = refercondition;
    }

    public void setReferget(String referget) {
        this.referget = referget;
    }

    public void setRequiredtaskoffer(String requiredtaskoffer) {
        this.requiredtaskoffer = requiredtaskoffer;
    }

    public void setShortoffer(String shortoffer) {
        this.shortoffer = shortoffer;
    }

    public void setTotaldailybonus(String totaldailybonus) {
        this.totaldailybonus = totaldailybonus;
    }

    public void setTotaloffer(String totaloffer) {
        this.totaloffer = totaloffer;
    }

    public void setTotalotheroffer(String totalotheroffer) {
        this.totalotheroffer = totalotheroffer;
    }

    public void setTotalredeem(String totalredeem) {
        this.totalredeem = totalredeem;
    }

    public void setTotalrefer(String totalrefer) {
        this.totalrefer = totalrefer;
    }

    public void setTotalsurvey(String totalsurvey) {
        this.totalsurvey = totalsurvey;
    }

    /**
     * uid is set only through this setter, the long constructor or the mapper, and nothing here
     * ties it to the signed-in Firebase user.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Like every other pair in this class, this is a direct field write with no side effects.
     */
    public void setUserget(String userget) {
        this.userget = userget;
    }
}

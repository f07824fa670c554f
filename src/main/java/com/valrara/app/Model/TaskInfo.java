/*
 * Describes one app task as plain properties with matching getters and setters. UserInfo keeps
 * these in its map, so the read through DataSnapshot.getValue(UserInfo.class) fills them by
 * property name. Every value is a string except appId.
 */
package com.valrara.app.Model;

public class TaskInfo {

    private String appName;
    private String appPackageName;
    private String appUrl;
    private String appRewardAmount;
    private String appDescription;
    /**
     * This is a long, so an unset value reads as 0 rather than null, unlike every other field.
     */
    private long appId;
    private String appImageUrl;
    private String payout;
    private String revenue;
    /**
     * Property names come from the getter and setter names as spelled, so getEventdecription maps
     * the key "eventdecription". Renaming those methods changes which stored key fills this field.
     */
    private String eventdecription;
    private String eventdecription2;
    private String cr;

    /**
     * Leaves every String null and appId at 0 until setters or a mapper fill them.
     */
    public TaskInfo() {
    }


    /**
     * Takes twelve positional arguments in the field order above, eleven of them String. Swapping
     * two string arguments, such as payout and revenue, still compiles.
     */
    public TaskInfo(String appName, String appPackageName, String appUrl, String appRewardAmount, String appDescription, long appId, String appImageUrl, String payout, String revenue, String eventdecription, String eventdecription2, String cr) {
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appUrl = appUrl;
        this.appRewardAmount = appRewardAmount;
        this.appDescription = appDescription;
        this.appId = appId;
        this.appImageUrl = appImageUrl;
        this.payout = payout;
        this.revenue = revenue;
        this.eventdecription = eventdecription;
        this.eventdecription2 = eventdecription2;
        this.cr = cr;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppRewardAmount() {
        return appRewardAmount;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCr() {
        return cr;
    }

    public String getEventdecription() {
        return eventdecription;
    }

    public String getEventdecription2() {
        return eventdecription2;
    }

    public String getPayout() {
        return payout;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppImageUrl(String appImageUrl) {
        this.appImageUrl = appImageUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppRewardAmount(String appRewardAmount) {
        this.appRewardAmount = appRewardAmount;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public void setEventdecription(String eventdecription) {
        this.eventdecription = eventdecription;
    }

    public void setEventdecription2(String eventdecription2) {
        this.eventdecription2 = eventdecription2;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public void setRevenue(String revenue) {
        // Stores the value unchanged. Nothing in this class parses or validates, so any string,
        // including null, is accepted.
        this.revenue = revenue;
    }
}

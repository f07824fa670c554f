package com.valrara.app.Model;

/**
 * One entry of a user's referral history, read through getValue(ReferModel.class).
 */
public class ReferModel {

    private String name;
    private String status;

    public ReferModel() {

    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}

package com.privinex.sdk.rest.model;

import java.util.Date;

/**
 * The survey answers kept by ObroroClient.getProfile(). Each index points into its question's
 * answer list; -1 means not answered yet.
 */
public class Profile {
    public int highestEducationIndex = -1;
    public int preTaxIndex = -1;
    public int residenceIndex = -1;
    public int occupationIndex = -1;
    public int hispanicIndex = -1;
    public int childrenAnswerIndex = -1;
    public Date childDob;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;
}

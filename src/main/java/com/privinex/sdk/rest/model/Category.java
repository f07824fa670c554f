package com.privinex.sdk.rest.model;

/**
 * An offer category, mapped by Gson from ObroroClient.fetchCategories.
 */
public class Category {
}

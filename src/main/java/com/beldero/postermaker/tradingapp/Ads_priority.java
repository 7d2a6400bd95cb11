/*
 * Holds the ad priority setting inside Flags as an integer value paired with a text summary,
 * reachable only through its getters and setters.
 */
package com.beldero.postermaker.tradingapp;

public class Ads_priority {
    private int value;
    private String Summary;

    public String getSummary() {
        return Summary;
    }

    public int getValue() {
        return value;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

/*
 * Bundles three settings read from the ad configuration: whether to show rating, ad priority and
 * ad type. Each setting is an object holding a value and a summary. Each getter returns null until
 * its setter has been called.
 */
package com.beldero.postermaker.tradingapp;

public class Flags {

    private Show_rate show_rate;

    private Ads_priority ads_priority;

    private Ads_type ads_type;

    public Show_rate getShow_rate ()
    {
        return show_rate;
    }

    public void setShow_rate (Show_rate show_rate)
    {
        this.show_rate = show_rate;
    }

    public Ads_priority getAds_priority ()
    {
        return ads_priority;
    }

    public void setAds_priority (Ads_priority ads_priority)
    {
        this.ads_priority = ads_priority;
    }

    public Ads_type getAds_type ()
    {
        return ads_type;
    }

    public void setAds_type (Ads_type ads_type)
    {
        this.ads_type = ads_type;
    }


}

/*
 * Groups one app's ad configuration: app details, a Flags set of settings, a list of popup ads and
 * a list of trending apps. Instances are kept in AppUtils.appManageArrayList. The getters hand
 * back the stored lists themselves, and the setters keep the caller's list rather than a copy.
 * Changes made through either side therefore show up in this object. Each field stays null until
 * its setter runs.
 */
package com.beldero.postermaker.tradingapp;

import java.util.ArrayList;

public class AppManage {
    private App_Details App_Details;
    private Flags Flags;
    private ArrayList<Popup_Ads> Popup_Ads;
    private ArrayList<Trending_Apps> Trending_Apps;

    public App_Details getApp_Details() {
        return App_Details;
    }

    public com.beldero.postermaker.tradingapp.Flags getFlags() {
        return Flags;
    }

    public ArrayList<com.beldero.postermaker.tradingapp.Popup_Ads> getPopup_Ads() {
        return Popup_Ads;
    }

    public ArrayList<com.beldero.postermaker.tradingapp.Trending_Apps> getTrending_Apps() {
        return Trending_Apps;
    }

    public void setApp_Details(App_Details app_Details) {
        this.App_Details = app_Details;
    }

    public void setFlags(Flags flags) {
        this.Flags = flags;
    }

    public void setPopup_Ads(ArrayList<com.beldero.postermaker.tradingapp.Popup_Ads> popup_Ads) {
        this.Popup_Ads = popup_Ads;
    }

    public void setTrending_Apps(ArrayList<com.beldero.postermaker.tradingapp.Trending_Apps> trending_Apps) {
        this.Trending_Apps = trending_Apps;
    }
}

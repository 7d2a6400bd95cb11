package com.beldero.postermaker.tradingapp;

/** The "App_Details" section of the ads service's answer; no member of it is read. */
public class App_Details {
}

package com.beldero.postermaker;

/**
 * Stand-in for the billing service, which is not rebuilt here: no purchase can complete, so it
 * answers "not paid" unless a test's own call to setPaid has said otherwise.
 */
public class Billing {

    private static boolean paid = false;

    public static boolean isPaid() {
        return paid;
    }

    // Only tests call this; nothing in the app does.
    public static void setPaid(boolean value) {
        paid = value;
    }
}

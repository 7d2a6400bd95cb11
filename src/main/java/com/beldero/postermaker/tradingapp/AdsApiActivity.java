/*
 * Activity with no members of its own; its behavior is whatever AppCompatActivity provides.
 */
package com.beldero.postermaker.tradingapp;

import androidx.appcompat.app.AppCompatActivity;

public class AdsApiActivity  extends AppCompatActivity{

}

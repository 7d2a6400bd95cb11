/*
 * Gson model for one JSON object whose eleven numbered keys each hold an array of strings;
 * @SerializedName binds every list field to its key, and @Expose keeps the field included when
 * Gson is built to require that annotation. Each field starts as an empty ArrayList, so a freshly
 * constructed instance returns an empty list rather than null, and so does one parsed from JSON
 * that omits a key, because Gson creates the object through the implicit no-argument constructor.
 * The getters and setters are plain pass-throughs with no copying.
 */
package com.beldero.postermaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Artwork {

    /**
     * Gson matches JSON keys against the annotation string exactly, case and spelling included, so
     * renaming a Java field is harmless while editing a key like "10_stationary" breaks parsing of
     * that array.
     */
    @SerializedName("10_stationary")
    @Expose
    private List<String> _10Stationary = new ArrayList<String>();
    /**
     * The annotation, not the field name, fixes the key, so "11_Geomentry" here and "8_Bussiness"
     * below must keep their spelling to keep matching the JSON.
     */
    @SerializedName("11_Geomentry")
    @Expose
    private List<String> _11Geomentry = new ArrayList<String>();
    /**
     * Declaration order has no effect on mapping; Gson pairs fields with keys by name, so
     * "1_shape" coming after "11_Geomentry" is harmless.
     */
    @SerializedName("1_shape")
    @Expose
    private List<String> _1Shape = new ArrayList<String>();
    @SerializedName("2_line")
    @Expose
    private List<String> _2Line = new ArrayList<String>();
    @SerializedName("3_vintage")
    @Expose
    private List<String> _3Vintage = new ArrayList<String>();
    @SerializedName("4_quotes")
    @Expose
    private List<String> _4Quotes = new ArrayList<String>();
    @SerializedName("5_element")
    @Expose
    private List<String> _5Element = new ArrayList<String>();
    @SerializedName("6_love")
    @Expose
    private List<String> _6Love = new ArrayList<String>();
    @SerializedName("7_birthday")
    @Expose
    private List<String> _7Birthday = new ArrayList<String>();
    @SerializedName("8_Bussiness")
    @Expose
    private List<String> _8Bussiness = new ArrayList<String>();
    @SerializedName("9_doodle")
    @Expose
    private List<String> _9Doodle = new ArrayList<String>();

    /**
     * @return The _10Stationary
     */
    public List<String> get10Stationary() {
        // Returns the stored list itself, so a caller that adds or removes items changes this
        // object's contents.
        return _10Stationary;
    }

    /**
     * @return The _11Geomentry
     */
    public List<String> get11Geomentry() {
        return _11Geomentry;
    }

    /**
     * @return The _1Shape
     */
    public List<String> get1Shape() {
        return _1Shape;
    }

    /**
     * @return The _2Line
     */
    public List<String> get2Line() {
        return _2Line;
    }

    /**
     * @return The _3Vintage
     */
    public List<String> get3Vintage() {
        return _3Vintage;
    }

    /**
     * @return The _4Quotes
     */
    public List<String> get4Quotes() {
        return _4Quotes;
    }

    /**
     * @return The _5Element
     */
    public List<String> get5Element() {
        return _5Element;
    }

    /**
     * @return The _6Love
     */
    public List<String> get6Love() {
        return _6Love;
    }

    /**
     * @return The _7Birthday
     */
    public List<String> get7Birthday() {
        return _7Birthday;
    }

    /**
     * @return The _8Bussiness
     */
    public List<String> get8Bussiness() {
        return _8Bussiness;
    }

    /**
     * @return The _9Doodle
     */
    public List<String> get9Doodle() {
        return _9Doodle;
    }

    /**
     * @param _10Stationary The 10_stationary
     */
    public void set10Stationary(List<String> _10Stationary) {
        // Stores the given reference as is; passing null makes the matching getter return null
        // afterwards.
        this._10Stationary = _10Stationary;
    }

    /**
     * @param _11Geomentry The 11_Geomentry
     */
    public void set11Geomentry(List<String> _11Geomentry) {
        this._11Geomentry = _11Geomentry;
    }

    /**
     * @param _1Shape The 1_shape
     */
    public void set1Shape(List<String> _1Shape) {
        this._1Shape = _1Shape;
    }

    /**
     * @param _2Line The 2_line
     */
    public void set2Line(List<String> _2Line) {
        this._2Line = _2Line;
    }

    /**
     * @param _3Vintage The 3_vintage
     */
    public void set3Vintage(List<String> _3Vintage) {
        this._3Vintage = _3Vintage;
    }

    /**
     * @param _4Quotes The 4_quotes
     */
    public void set4Quotes(List<String> _4Quotes) {
        this._4Quotes = _4Quotes;
    }

    /**
     * @param _5Element The 5_element
     */
    public void set5Element(List<String> _5Element) {
        this._5Element = _5Element;
    }

    /**
     * @param _6Love The 6_love
     */
    public void set6Love(List<String> _6Love) {
        this._6Love = _6Love;
    }

    /**
     * @param _7Birthday The 7_birthday
     */
    public void set7Birthday(List<String> _7Birthday) {
        this._7Birthday = _7Birthday;
    }

    /**
     * @param _8Bussiness The 8_Bussiness
     */
    public void set8Bussiness(List<String> _8Bussiness) {
        this._8Bussiness = _8Bussiness;
    }

    /**
     * @param _9Doodle The 9_doodle
     */
    public void set9Doodle(List<String> _9Doodle) {
        this._9Doodle = _9Doodle;
    }

}

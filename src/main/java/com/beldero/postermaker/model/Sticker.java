package com.beldero.postermaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Sticker {

    @SerializedName("10_Celebration day")
    @Expose
    private List<String> _10CelebrationDay = new ArrayList<String>();
    @SerializedName("11_party")
    @Expose
    private List<String> _11Party = new ArrayList<String>();
    @SerializedName("12_love")
    @Expose
    private List<String> _12Love = new ArrayList<String>();
    @SerializedName("13_music")
    @Expose
    private List<String> _13Music = new ArrayList<String>();
    @SerializedName("14_Birthday")
    @Expose
    private List<String> _14Birthday = new ArrayList<String>();
    @SerializedName("15_Valentine")
    @Expose
    private List<String> _15Valentine = new ArrayList<String>();
    @SerializedName("16_festival")
    @Expose
    private List<String> _16Festival = new ArrayList<String>();
    @SerializedName("17_nature")
    @Expose
    private List<String> _17Nature = new ArrayList<String>();
    @SerializedName("18_sport")
    @Expose
    private List<String> _18Sport = new ArrayList<String>();
    @SerializedName("19_car")
    @Expose
    private List<String> _19Car = new ArrayList<String>();
    /**
     * Declared after "19_car" because the keys are in string order: "10_" to "19_" sort before
     * "1_offer", and "20_" to "28_" sort before "2_sale". Gson does not depend on this order.
     */
    @SerializedName("1_offer")
    @Expose
    private List<String> _1Offer = new ArrayList<String>();
    @SerializedName("20_emoji")
    @Expose
    private List<String> _20Emoji = new ArrayList<String>();
    @SerializedName("21_college")
    @Expose
    private List<String> _21College = new ArrayList<String>();
    @SerializedName("22_coffee")
    @Expose
    private List<String> _22Coffee = new ArrayList<String>();
    @SerializedName("23_Halloween")
    @Expose
    private List<String> _23Halloween = new ArrayList<String>();
    /**
     * Gson reads only the key spelled "24_black_stricker". Any other spelling in the JSON leaves
     * this list empty.
     */
    @SerializedName("24_black_stricker")
    @Expose
    private List<String> _24BlackStricker = new ArrayList<String>();
    @SerializedName("25_animal")
    @Expose
    private List<String> _25Animal = new ArrayList<String>();
    @SerializedName("26_Butterfly")
    @Expose
    private List<String> _26Butterfly = new ArrayList<String>();
    /**
     * Gson reads only the key spelled "27_cartton". Any other spelling leaves this list empty.
     */
    @SerializedName("27_cartton")
    @Expose
    private List<String> _27Cartton = new ArrayList<String>();
    @SerializedName("28_Kitty")
    @Expose
    private List<String> _28Kitty = new ArrayList<String>();
    @SerializedName("2_sale")
    @Expose
    private List<String> _2Sale = new ArrayList<String>();
    /**
     * Gson reads only the key spelled "3_stricker". Note that it differs from "24_black_stricker"
     * in more than the prefix, so each must be kept separately.
     */
    @SerializedName("3_stricker")
    @Expose
    private List<String> _3Stricker = new ArrayList<String>();
    @SerializedName("4_banner")
    @Expose
    private List<String> _4Banner = new ArrayList<String>();
    @SerializedName("5_ribbon")
    @Expose
    private List<String> _5Ribbon = new ArrayList<String>();
    @SerializedName("6_arrow")
    @Expose
    private List<String> _6Arrow = new ArrayList<String>();
    @SerializedName("7_decoration")
    @Expose
    private List<String> _7Decoration = new ArrayList<String>();
    @SerializedName("8_word")
    @Expose
    private List<String> _8Word = new ArrayList<String>();
    @SerializedName("9_vintage")
    @Expose
    private List<String> _9Vintage = new ArrayList<String>();

    /**
     * @return The _10CelebrationDay
     */
    public List<String> get10CelebrationDay() {
        // Returns the stored list itself rather than a copy. Every caller shares that one list,
        // and any change made through it alters this object's data.
        return _10CelebrationDay;
    }

    /**
     * @return The _11Party
     */
    public List<String> get11Party() {
        return _11Party;
    }

    /**
     * @return The _12Love
     */
    public List<String> get12Love() {
        return _12Love;
    }

    /**
     * @return The _13Music
     */
    public List<String> get13Music() {
        return _13Music;
    }

    /**
     * @return The _14Birthday
     */
    public List<String> get14Birthday() {
        return _14Birthday;
    }

    /**
     * @return The _15Valentine
     */
    public List<String> get15Valentine() {
        return _15Valentine;
    }

    /**
     * @return The _16Festival
     */
    public List<String> get16Festival() {
        return _16Festival;
    }

    /**
     * @return The _17Nature
     */
    public List<String> get17Nature() {
        return _17Nature;
    }

    /**
     * @return The _18Sport
     */
    public List<String> get18Sport() {
        return _18Sport;
    }

    /**
     * @return The _19Car
     */
    public List<String> get19Car() {
        return _19Car;
    }

    /**
     * @return The _1Offer
     */
    public List<String> get1Offer() {
        return _1Offer;
    }

    /**
     * @return The _20Emoji
     */
    public List<String> get20Emoji() {
        return _20Emoji;
    }

    /**
     * @return The _21College
     */
    public List<String> get21College() {
        return _21College;
    }

    /**
     * @return The _22Coffee
     */
    public List<String> get22Coffee() {
        return _22Coffee;
    }

    /**
     * @return The _23Halloween
     */
    public List<String> get23Halloween() {
        return _23Halloween;
    }

    /**
     * @return The _24BlackStricker
     */
    public List<String> get24BlackStricker() {
        return _24BlackStricker;
    }

    /**
     * @return The _25Animal
     */
    public List<String> get25Animal() {
        return _25Animal;
    }

    /**
     * @return The _26Butterfly
     */
    public List<String> get26Butterfly() {
        return _26Butterfly;
    }

    /**
     * @return The _27Cartton
     */
    public List<String> get27Cartton() {
        return _27Cartton;
    }

    /**
     * @return The _28Kitty
     */
    public List<String> get28Kitty() {
        return _28Kitty;
    }

    /**
     * @return The _2Sale
     */
    public List<String> get2Sale() {
        return _2Sale;
    }

    /**
     * @return The _3Stricker
     */
    public List<String> get3Stricker() {
        return _3Stricker;
    }

    /**
     * @return The _4Banner
     */
    public List<String> get4Banner() {
        return _4Banner;
    }

    /**
     * @return The _5Ribbon
     */
    public List<String> get5Ribbon() {
        return _5Ribbon;
    }

    /**
     * @return The _6Arrow
     */
    public List<String> get6Arrow() {
        return _6Arrow;
    }

    /**
     * @return The _7Decoration
     */
    public List<String> get7Decoration() {
        return _7Decoration;
    }

    /**
     * @return The _8Word
     */
    public List<String> get8Word() {
        return _8Word;
    }

    /**
     * @return The _9Vintage
     */
    public List<String> get9Vintage() {
        return _9Vintage;
    }

    /**
     * @param _10CelebrationDay The 10_Celebration day
     */
    public void set10CelebrationDay(List<String> _10CelebrationDay) {
        // Stores the reference as given, without copying. Null is accepted, and afterwards the
        // getter returns null, so code that iterates the result can no longer rely on the non-null
        // default.
        this._10CelebrationDay = _10CelebrationDay;
    }

    /**
     * @param _11Party The 11_party
     */
    public void set11Party(List<String> _11Party) {
        this._11Party = _11Party;
    }

    /**
     * @param _12Love The 12_love
     */
    public void set12Love(List<String> _12Love) {
        this._12Love = _12Love;
    }

    /**
     * @param _13Music The 13_music
     */
    public void set13Music(List<String> _13Music) {
        this._13Music = _13Music;
    }

    /**
     * @param _14Birthday The 14_Birthday
     */
    public void set14Birthday(List<String> _14Birthday) {
        this._14Birthday = _14Birthday;
    }

    /**
     * @param _15Valentine The 15_Valentine
     */
    public void set15Valentine(List<String> _15Valentine) {
        this._15Valentine = _15Valentine;
    }

    /**
     * @param _16Festival The 16_festival
     */
    public void set16Festival(List<String> _16Festival) {
        this._16Festival = _16Festival;
    }

    /**
     * @param _17Nature The 17_nature
     */
    public void set17Nature(List<String> _17Nature) {
        this._17Nature = _17Nature;
    }

    /**
     * @param _18Sport The 18_sport
     */
    public void set18Sport(List<String> _18Sport) {
        this._18Sport = _18Sport;
    }

    /**
     * @param _19Car The 19_car
     */
    public void set19Car(List<String> _19Car) {
        this._19Car = _19Car;
    }

    /**
     * @param _1Offer The 1_offer
     */
    public void set1Offer(List<String> _1Offer) {
        this._1Offer = _1Offer;
    }

    /**
     * @param _20Emoji The 20_emoji
     */
    public void set20Emoji(List<String> _20Emoji) {
        this._20Emoji = _20Emoji;
    }

    /**
     * @param _21College The 21_college
     */
    public void set21College(List<String> _21College) {
        this._21College = _21College;
    }

    /**
     * @param _22Coffee The 22_coffee
     */
    public void set22Coffee(List<String> _22Coffee) {
        this._22Coffee = _22Coffee;
    }

    /**
     * @param _23Halloween The 23_Halloween
     */
    public void set23Halloween(List<String> _23Halloween) {
        this._23Halloween = _23Halloween;
    }

    /**
     * @param _24BlackStricker The 24_black_stricker
     */
    public void set24BlackStricker(List<String> _24BlackStricker) {
        this._24BlackStricker = _24BlackStricker;
    }

    /**
     * @param _25Animal The 25_animal
     */
    public void set25Animal(List<String> _25Animal) {
        this._25Animal = _25Animal;
    }

    /**
     * @param _26Butterfly The 26_Butterfly
     */
    public void set26Butterfly(List<String> _26Butterfly) {
        this._26Butterfly = _26Butterfly;
    }

    /**
     * @param _27Cartton The 27_cartton
     */
    public void set27Cartton(List<String> _27Cartton) {
        this._27Cartton = _27Cartton;
    }

    /**
     * @param _28Kitty The 28_Kitty
     */
    public void set28Kitty(List<String> _28Kitty) {
        this._28Kitty = _28Kitty;
    }

    /**
     * @param _2Sale The 2_sale
     */
    public void set2Sale(List<String> _2Sale) {
        this._2Sale = _2Sale;
    }

    /**
     * @param _3Stricker The 3_stricker
     */
    public void set3Stricker(List<String> _3Stricker) {
        this._3Stricker = _3Stricker;
    }

    /**
     * @param _4Banner The 4_banner
     */
    public void set4Banner(List<String> _4Banner) {
        this._4Banner = _4Banner;
    }

    /**
     * @param _5Ribbon The 5_ribbon
     */
    public void set5Ribbon(List<String> _5Ribbon) {
        this._5Ribbon = _5Ribbon;
    }

    /**
     * @param _6Arrow The 6_arrow
     */
    public void set6Arrow(List<String> _6Arrow) {
        this._6Arrow = _6Arrow;
    }

    /**
     * @param _7Decoration The 7_decoration
     */
    public void set7Decoration(List<String> _7Decoration) {
        this._7Decoration = _7Decoration;
    }

    /**
     * @param _8Word The 8_word
     */
    public void set8Word(List<String> _8Word) {
        this._8Word = _8Word;
    }

    /**
     * @param _9Vintage The 9_vintage
     */
    public void set9Vintage(List<String> _9Vintage) {
        this._9Vintage = _9Vintage;
    }

}

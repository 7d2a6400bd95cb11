/*
 * Gson root model: the JSON keys "Artwork", "Background", "Fonts" and "Sticker" map onto a nested
 * Artwork object, two string lists and a nested Sticker object. Every field starts non-null, so a
 * parsed payload that lacks a key still yields an empty object or list from its getter.
 */
package com.beldero.postermaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerData {

    /**
     * These keys are capitalized and matched exactly; a lowercase "artwork" in the JSON would
     * leave the default empty Artwork in place.
     */
    @SerializedName("Artwork")
    @Expose
    private Artwork artwork = new Artwork();
    @SerializedName("Background")
    @Expose
    private List<String> background = new ArrayList<String>();
    @SerializedName("Fonts")
    @Expose
    private List<String> fonts = new ArrayList<String>();
    @SerializedName("Sticker")
    @Expose
    private Sticker sticker = new Sticker();

    /**
     * @return The artwork
     */
    public Artwork getArtwork() {
        return artwork;
    }

    /**
     * @return The background
     */
    public List<String> getBackground() {
        return background;
    }

    /**
     * @return The fonts
     */
    public List<String> getFonts() {
        return fonts;
    }

    /**
     * @return The sticker
     */
    public Sticker getSticker() {
        return sticker;
    }

    /**
     * @param artwork The Artwork
     */
    public void setArtwork(Artwork artwork) {
        // Setters store the reference unchecked, so null replaces the non-null default.
        this.artwork = artwork;
    }

    /**
     * @param background The Background
     */
    public void setBackground(List<String> background) {
        this.background = background;
    }

    /**
     * @param fonts The Fonts
     */
    public void setFonts(List<String> fonts) {
        this.fonts = fonts;
    }

    /**
     * @param sticker The Sticker
     */
    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

}

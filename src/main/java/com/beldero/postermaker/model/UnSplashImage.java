/*
 * Holds the id and five size addresses of one photo, each set through its setter.
 */
package com.beldero.postermaker.model;

/**
 * One photo of the photo service: its id and the addresses of its sizes.
 */
public class UnSplashImage {
    private String id;
    /**
     * raw, regular and small have setters but no getters, so only id, full and thumb can be read
     * back from an object.
     */
    private String raw;
    private String full;
    private String regular;
    private String small;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}

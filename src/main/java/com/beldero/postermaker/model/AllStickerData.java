/*
 * Mutable bean holding key, name and url strings; each defaults to an empty string and every
 * setter overwrites its field without checks.
 */
package com.beldero.postermaker.model;

public class AllStickerData {

    String key = "", name = "", url = "";

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

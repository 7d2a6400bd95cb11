package com.beldero.postermaker.utils;

import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.text.TextInfo;

/**
 * One undo/redo step: the id of the view it restores, its type ("TEXT" or "STICKER") and the
 * state to restore.
 */
public class UndoRedoData {
    private int view;
    private String type;
    private TextInfo textInfo;
    private ComponentInfo componentInfo;

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

    public ComponentInfo getComponentInfo() {
        return componentInfo;
    }

    public void setComponentInfo(ComponentInfo componentInfo) {
        this.componentInfo = componentInfo;
    }
}

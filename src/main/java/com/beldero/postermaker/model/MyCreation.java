/*
 * Wraps one File reference, null until setPath stores one.
 */
package com.beldero.postermaker.model;

import java.io.File;

public class MyCreation {
    File path;

    public File getPath() {
        return path;
    }

    public void setPath(File path) {
        this.path = path;
    }
}

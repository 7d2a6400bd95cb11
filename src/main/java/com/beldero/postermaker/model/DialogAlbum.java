package com.beldero.postermaker.model;

/**
 * One device album (media bucket): its name, the image shown for it and its bucket id.
 */
public class DialogAlbum {
    public String foldername;
    public String coverThumb;
    public String bucketId;
}

/*
 * Android Parcelable record for a file or folder entry, carrying ids, names, paths, and selection
 * and folder flags, plus an optional nested SubFile list of further Image entries. Only id, name
 * and path cross a Parcel: writeToParcel writes them and the private Parcel constructor reads them
 * back. Every other field therefore comes out null or false on the receiving side.
 */
package com.beldero.postermaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Image implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    public String albumName;
    public String bucket_id;
    public String directory;
    public String folderName;
    public String folderPath;
    public long id;
    public boolean isDirectory;
    public boolean isSelected;
    public String name;
    public String oldpath;
    public String path;
    public ArrayList<Image> SubFile;

    public Image() {
    }
    /**
     * Reads must follow writeToParcel's order exactly, a long and then two strings; reordering
     * either side shifts every value.
     */
    private Image(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.path = parcel.readString();
    }
    public boolean isDirectory() {
        return this.isDirectory;
    }

    public String getFolderName() {
        return folderName;
    }


    public ArrayList<Image> getSubFile() {
        return SubFile;
    }

    public void setSubFile(ArrayList<Image> subFile) {
        SubFile = subFile;
    }

    /**
     * Leaves albumName, bucket_id, folderName, folderPath, isDirectory and SubFile at their
     * defaults; those have their own setters.
     */
    public Image(long id, String name, String path, String oldpath, String directory, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.oldpath = oldpath;
        this.directory = directory;
        this.isSelected = isSelected;
    }

    public int describeContents() {
        return 0;
    }

    public void setDirectory(boolean directory) {
        this.isDirectory = directory;
    }

    public void setFolderName(String name) {
        this.folderName = name;
    }
    public void setFolderPath(String path) {
        this.folderPath = path;
    }

    public String getFolderPath() {
        return this.folderPath;
    }
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getBucket_id() {
        return this.bucket_id;
    }

    public void setBucket_id(String bucketId) {
        this.bucket_id = bucketId;
    }

}

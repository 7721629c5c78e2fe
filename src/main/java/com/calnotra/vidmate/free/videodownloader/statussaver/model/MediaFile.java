/*
 * Holds one listed file for the list: its path, the view type given at construction, and a public
 * selected flag that the adapter flips on a tap and reads when drawing each item's mark.
 */
package com.calnotra.vidmate.free.videodownloader.statussaver.model;

public class MediaFile {

    public int viewType;
    public boolean selected;
    private String path;
    private int index;

    public MediaFile(int viewType) {
        this.viewType = viewType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

package com.dorrorel.lib.media.data;

/**
 * A folder of the media store: its id (null for "all"), name, first picture and how many it holds.
 */
public class MediaBucket {

    private final String id;
    private final String name;
    private String cover;
    private int count;

    public MediaBucket(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

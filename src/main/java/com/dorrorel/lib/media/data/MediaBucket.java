package com.dorrorel.lib.media.data;

import android.text.TextUtils;

/**
 * A folder of pictures or videos as the media store groups them; a null id stands for all of them.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaBucket)) return false;
        return TextUtils.equals(id, ((MediaBucket) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}

/*
 * Wraps one image URL, filled from the "imageUrl" key or the constructor, and compares instances
 * by that URL alone.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 图片实体
 */
public class ImageEntity extends Entity {

    @SerializedName("imageUrl")
    protected String imageUrl;

    public ImageEntity() {
    }

    public ImageEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain ImageEntity
        // even when the URLs match.
        if (o == null || getClass() != o.getClass()) return false;
        ImageEntity that = (ImageEntity) o;
        // Null-safe: two entities with null URLs are equal, and a null URL never equals a non-null
        // one.
        return imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null URL, which stays consistent with equals treating two null URLs as
        // equal.
        return imageUrl != null ? imageUrl.hashCode() : 0;
    }
}

/*
 * Supplies a share's title, content, link URL and image URL, and declares one string key for each
 * of those four values.
 */
package com.dorrorel.comp.share;

public interface ShareParamListener {
    String KEY_SHARE_TITLE = "share_title";
    String KEY_SHARE_CONTENT = "share_content";
    String KEY_SHARE_LINK_URL = "share_link_url";
    String KEY_SHARE_IMAGE_URL = "share_image_url";
    String getTitle();

    String getContent();

    String getLinkUrl();

    String getImageUrl();
}

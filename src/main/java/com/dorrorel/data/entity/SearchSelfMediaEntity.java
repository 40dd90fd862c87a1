/*
 * Maps self-media search hits to list view types, using the inherited type value and image list.
 */
package com.dorrorel.data.entity;

import com.dorrorel.data.model.SelfMediaEntity;

public class SearchSelfMediaEntity extends SelfMediaEntity {
    public static final int TYPE_SELF_MEDIA_SEARCH_VIDOE = 1;//视频
    public static final int TYPE_SELF_MEDIA_SEARCH_ARTICLE_SINGLE = 2;//大图文或者单图文
    public static final int TYPE_SELF_MEDIA_SEARCH_ARTICLE_THREE = 3;//三张小图

    @Override
    public int getItemType() {
        // Type 19 gives 1. Type 17 gives 3 only with exactly three image URLs and otherwise 2, so
        // a null list or a list of two images gives 2. Any other type gives 0.
        if (getType() == 19) {
            return TYPE_SELF_MEDIA_SEARCH_VIDOE;
        } else if (getType() == 17) {
            if (getImageUrlList() != null && getImageUrlList().size() == 3)
                return TYPE_SELF_MEDIA_SEARCH_ARTICLE_THREE;
            else
                return TYPE_SELF_MEDIA_SEARCH_ARTICLE_SINGLE;
        } else {
            return 0;
        }
    }
}

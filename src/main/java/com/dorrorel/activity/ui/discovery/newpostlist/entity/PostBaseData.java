/*
 * Common base of top-list rows, carrying a public postType integer set by the constructor.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import android.os.Parcelable;

import com.dorrorel.data.entity.BaseFeedEntity;

public class PostBaseData extends BaseFeedEntity implements Parcelable {
    public int postType;

    public PostBaseData(int postType) {
        this.postType = postType;
    }

}

/*
 * Ad entry that TopPostAdapter detects with instanceof to style a row as an ad.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import android.os.Parcelable;

public class PostAds extends PostBaseData implements Parcelable {

    public PostAds(int postType) {
        super(postType);
    }
}

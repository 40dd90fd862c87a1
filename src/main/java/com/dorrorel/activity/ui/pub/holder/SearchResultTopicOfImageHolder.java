package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.R;

/**
 * A topic search result with title and picture.
 */
public class SearchResultTopicOfImageHolder extends SearchResultHolder {

    public SearchResultTopicOfImageHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_result_topic_image);
    }
}

package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.R;

/**
 * A topic search result with title, text and picture.
 */
public class SearchResultTopicOfAllHolder extends SearchResultHolder {

    public SearchResultTopicOfAllHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_result_topic_all);
    }
}

package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A topic's row of an old-style short article; laid out as the other shared-content rows.
 */
public class TopicShortArticleHolder extends TopicNormalHolder {

    public TopicShortArticleHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}

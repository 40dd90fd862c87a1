package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A topic's row of a long article (its cover and title in the content card); laid out as the other shared-content rows.
 */
public class TopicLongArticleHolder extends TopicNormalHolder {

    public TopicLongArticleHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}

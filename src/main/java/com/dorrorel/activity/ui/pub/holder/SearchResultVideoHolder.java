/*
 * Extends the base search row with a play-length label and replaces the comment count with the
 * play count. The base binding still sets the title, picture and date, and this class adds the
 * duration afterwards.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.data.entity.SearchResult;

/**
 * A video search result: title, picture with the play length, and how often it was played.
 */
public class SearchResultVideoHolder extends SearchResultHolder {
    private final TextView mTvDuration;

    public SearchResultVideoHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_result_video);
        mTvDuration = itemView.findViewById(R.id.tv_duration);
    }

    @Override
    public void onBindView(Context context, SearchResult result) {
        super.onBindView(context, result);
        mTvDuration.setText(result.getPlayDuration());
    }

    @Override
    protected CharSequence count(Context context, SearchResult result) {
        // A missing play count shows nothing, as the base does for comments.
        return TextUtils.isEmpty(result.getPlaybackNum()) ? ""
                : context.getString(R.string.text_search_play_count, result.getPlaybackNum());
    }
}

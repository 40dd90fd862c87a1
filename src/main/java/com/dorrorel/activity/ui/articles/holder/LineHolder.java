package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;

/**
 * The separator line between the header rows and the items of the combined feed; nothing to bind.
 */
public class LineHolder extends RecyclerView.ViewHolder {

    public LineHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_line, parent, false));
    }
}

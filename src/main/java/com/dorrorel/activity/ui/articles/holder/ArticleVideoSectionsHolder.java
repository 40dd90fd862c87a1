/*
 * Inflates the video sections layout and binds its three body containers. It has no bind method
 * and sets no content, so anything shown in those containers must be put there from outside this
 * class.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;

public class ArticleVideoSectionsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rl_acticle_video_body1)
    RelativeLayout mRlArticleVideoBody1;
    @BindView(R.id.rl_acticle_video_body2)
    RelativeLayout mRlArticleVideoBody2;
    @BindView(R.id.rl_acticle_video_body3)
    RelativeLayout mRlArticleVideoBody3;

    public ArticleVideoSectionsHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_article_video_sections, parent, false));
        ButterKnife.bind(this, itemView);
    }

}

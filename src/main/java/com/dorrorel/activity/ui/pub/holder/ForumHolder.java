/*
 * Shows one forum in search results: its HTML-formatted name plus a theme count and a post count.
 * When there is no forum to show, it hides the content instead. onBindView either collapses or
 * fills the root layout, then installs an item click listener. That listener hands the bound
 * SearchForumInfo to the OnForumClickListener supplied through setListener.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.adapter.SearchPostResultAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchForumInfo;

public class ForumHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchForumInfo> {
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_primary_post)
    TextView mTvPrimaryPost;
    @BindView(R.id.tv_secondary_post)
    TextView mTvSecondaryPost;
    @BindView(R.id.root_layout)
    RelativeLayout mRlLayout;
    /**
     * May be null, in which case clicks are ignored.
     */
    private SearchPostResultAdapter.OnForumClickListener listener;

    public ForumHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_forum, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(SearchPostResultAdapter.OnForumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final SearchForumInfo forumInfo) {
        // A null info or an empty forum name hides root_layout with GONE; the item view itself is
        // still bound and gets the click listener below.
        if(forumInfo == null || TextUtil.isEmpty(forumInfo.getForumName())) {
            mRlLayout.setVisibility(View.GONE);
        } else {
            mRlLayout.setVisibility(View.VISIBLE);
            // The tag carries the bound info on the root layout for code that reads it from the
            // view.
            mRlLayout.setTag(forumInfo);
            mTvName.setText(TextUtil.fromHtml(forumInfo.getForumName()));
            // Each count fills a format string from com.dorrorel.activity.R.
            mTvPrimaryPost.setText(context.getString(R.string.text_primary_post, forumInfo.getThemeNums()));
            mTvSecondaryPost.setText(context.getString(R.string.text_secondary_post, forumInfo.getPostNums()));
        }

        // Set in both branches, so a tap on a hidden row still calls onForumClick, passing the
        // forumInfo given to this bind, which may be null.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener != null) {
                    listener.onForumClick(v,forumInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}

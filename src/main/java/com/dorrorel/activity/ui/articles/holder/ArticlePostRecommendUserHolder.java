/*
 * Shows a row that hosts a horizontal RecyclerView of recommended users. The constructor inflates
 * the layout, binds the views and gives the list a horizontal, non-reversed LinearLayoutManager.
 * onBindView creates one ArticlePostRecommendUserAdapter the first time and reuses it. It refills
 * that adapter with each new user list and then tints the row background.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostIrUserEntity;

import java.util.List;

public class ArticlePostRecommendUserHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rv_ir) RecyclerView mRvIrUser;
    @BindView(R.id.rl_list) RelativeLayout mRlList;

    /**
     * This is created on the first bind with this holder's list view and userId, then reused for
     * every later bind.
     */
    private ArticlePostRecommendUserAdapter adapter;
    private long userId;

    public ArticlePostRecommendUserHolder(Context context, ViewGroup parent, long userId) {
        super(LayoutInflater.from(context).inflate(R.layout.item_post_recommend_list, parent, false));
        ButterKnife.bind(this, itemView);
        LinearLayoutManager manager = new LinearLayoutManager(parent.getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);
        mRvIrUser.setLayoutManager(manager);
        this.userId = userId;
    }


    public void onBindView(Context context, List<PostIrUserEntity> userList) {
        if (null == adapter)
            adapter = new ArticlePostRecommendUserAdapter(mRvIrUser, userId);
        // On the first bind the adapter is attached and then filled. On later binds it is refilled
        // and scrolled to the start, so a recycled row does not keep the scroll offset from its
        // previous data.
        if (mRvIrUser.getAdapter() == null) {
            mRvIrUser.setAdapter(adapter);
            adapter.refreshData(userList, mRvIrUser);
        } else {
            adapter.refreshData(userList, mRvIrUser);
            mRvIrUser.scrollToPosition(0);
        }
        mRlList.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
    }
}

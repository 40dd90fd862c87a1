/*
 * Post-list row that shows a horizontal strip of recommended users. The constructor gives the
 * inner RecyclerView a horizontal LinearLayoutManager. onBindView creates one
 * PostRecommendUserAdapter the first time, attaches it on the first bind and feeds it the list on
 * each bind. setListener only stores the listener, which reaches the inner adapter at the next
 * onBindView, so it should be called before binding.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.ui.forum.adapter.PostRecommendUserAdapter;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostIrUserEntity;

import java.util.List;

public class PostRecommendUserHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rv_ir)
    RecyclerView mRvIrUser;
    @BindView(R.id.rl_list)
    RelativeLayout mRlList;

    private PostRecommendUserAdapter adapter;
    private PostListAdapter.OnPostListItemClickListener listener;


    public PostRecommendUserHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_post_recommend_list, parent, false));
        ButterKnife.bind(this, itemView);
        mRvIrUser.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void onBindView(Context context, List<PostIrUserEntity> list) {
        if (adapter == null) {
            adapter = new PostRecommendUserAdapter(mRvIrUser);
        }
        // The first bind attaches the adapter. Later binds reuse it and scroll back to the start,
        // so a recycled row does not keep its previous scroll offset.
        if (mRvIrUser.getAdapter() == null) {
            mRvIrUser.setAdapter(adapter);
            adapter.refreshData(list, mRvIrUser);
        } else {
            adapter.refreshData(list, mRvIrUser);
            mRvIrUser.scrollToPosition(0);
        }
        // Passed down on every bind, so the inner holders pick up the current listener when they
        // are bound.
        adapter.setListener(listener);
        mRlList.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
    }


    public void setListener(PostListAdapter.OnPostListItemClickListener listener) {
        this.listener = listener;
    }
}

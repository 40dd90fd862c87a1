/*
 * Shows a horizontal strip of recommended users as one row of an outer list. The constructor
 * inflates item_new_post_recommend_list, binds the inner RecyclerView and its container through
 * ButterKnife, and lays the inner list out horizontally. onBindView passes the user list to a
 * NewPostRecommendUserAdapter that the holder keeps across binds. It then hands that adapter the
 * listener stored by setListener, so setListener must run before onBindView for the adapter to get
 * it.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostRecommendUserAdapter;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostIrUserEntity;

import java.util.List;

public class NewPostRecommendUserHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_ir)
    RecyclerView mRvIrUser;
    @BindView(R.id.rl_list)
    RelativeLayout mRlList;


    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;

    private NewPostRecommendUserAdapter adapter;

    public NewPostRecommendUserHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_new_post_recommend_list, parent, false));
        ButterKnife.bind(this, this.itemView);
        mRvIrUser.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));

    }


    @SuppressWarnings("ConstantConditions")
    public void onBindView(Context context, List<PostIrUserEntity> userList) {
        if (adapter == null) {
            adapter = new NewPostRecommendUserAdapter(mRvIrUser);
        }
        // An adapter that is already attached means this holder is being rebound. In that case the
        // data is refreshed and the strip is scrolled back to its first user, instead of keeping
        // the old scroll offset.
        if (mRvIrUser.getAdapter() == null) {
            mRvIrUser.setAdapter(adapter);
            adapter.refreshData(userList, mRvIrUser);
        } else {
            adapter.refreshData(userList, mRvIrUser);
            mRvIrUser.scrollToPosition(0);
        }
        adapter.setListener(listener);

        mRlList.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
    }


    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }


}

/*
 * Shows the trailing "more" cell of the recommended-user list. Each bind registers a click handler
 * on the text, and that handler reads the listener field only when a click happens, so setting the
 * listener after binding still takes effect.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.activity.util.AppUtil;

import io.reactivex.functions.Consumer;

public class NewPostRecommendMoreHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_user_more)
    TextView mTvUserMore;

    @BindView(R.id.iv_more)
    ImageView mIvMore;


    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;

    public NewPostRecommendMoreHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_post_ir_user_more_item, parent,
                false));
        // Fills mTvUserMore and mIvMore from the inflated cell.
        ButterKnife.bind(this, itemView);
    }

    @SuppressLint("CheckResult")
    public void onBindView(Context context) {
        // Registers a click handler on every bind; the returned subscription is not kept.
        AppUtil.clicks(mTvUserMore, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A click with no listener set does nothing.
                if (listener != null) listener.onRecommendRefreshClickListener();
            }
        });

    }

    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }
}

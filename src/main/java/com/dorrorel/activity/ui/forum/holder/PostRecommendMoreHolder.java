/*
 * Trailing "more" cell of the recommended-user strip. onBindView registers a callback through
 * AppUtil.clicks that calls onRecommendRefreshClickListener on the current listener, and it
 * applies the theme colour and icon again. setListener may be called after onBindView, because the
 * callback reads the field only when it runs.
 */
package com.dorrorel.activity.ui.forum.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;

import io.reactivex.functions.Consumer;

public class PostRecommendMoreHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_user_more)
    TextView mTvUserMore;
    @BindView(R.id.iv_more)
    ImageView mIvMore;

    private PostListAdapter.OnPostListItemClickListener listener;

    public PostRecommendMoreHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_ir_user_more_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void onBindView(Context context) {

        // Registered again on every bind. The listener is checked only when the callback runs, so
        // the click is dropped while the listener is null.
        AppUtil.clicks(mTvUserMore, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onRecommendRefreshClickListener();
                }
            }
        });

        mTvUserMore.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mIvMore.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_post_ir_user_more, R.drawable.ic_post_ir_user_more));

    }


    public void setListener(PostListAdapter.OnPostListItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Builds the trailing "more" cell of the horizontal recommended-user list. On bind it sets a click
 * handler on the text that posts a user refresh event, carrying the userId given at construction,
 * on the default EventBus. It then applies the themed text colour and icon.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.event.ArticlePostIrUserEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ArticlePostRecommendMoreHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_user_more) TextView mTvUserMore;
    @BindView(R.id.iv_more) ImageView mIvMore;

    /**
     * This is fixed at construction and sent unchanged in every refresh event this cell posts.
     */
    private long userId;

    public ArticlePostRecommendMoreHolder(ViewGroup parent, long userId) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_ir_user_more_item, parent, false));
        ButterKnife.bind(this, itemView);
        this.userId = userId;
    }

    public void onBindView(Context context) {
        // The handler is set again on each bind and reads the userId field when it fires.
        AppUtil.clicks(mTvUserMore, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                EventBus.getDefault().post(new ArticlePostIrUserEvent.onUserRefreshEvent(userId));
            }
        });

        mTvUserMore.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mIvMore.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_post_ir_user_more, R.drawable.ic_post_ir_user_more));
    }
}

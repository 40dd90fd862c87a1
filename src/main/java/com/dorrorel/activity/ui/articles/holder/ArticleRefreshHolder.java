/*
 * Shows a themed refresh row and passes taps on the whole row to the listener given through
 * setListener. The constructor inflates the layout and binds the text and icon. onBindView then
 * applies the theme colours and icon and installs the click handler.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.BaseFeedEntity;

@Deprecated
public class ArticleRefreshHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<BaseFeedEntity> {

    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;

    /**
     * May stay null. The click handler checks it on each tap, so setListener may be called before
     * or after binding.
     */
    private ArticleRecommendAdapter.OnRecommendClickListener listener;

    public ArticleRefreshHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.holder_item_refresh, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, BaseFeedEntity item) {
        mTvRefresh.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mIvRefresh.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_refresh, R.drawable.ic_refresh));
        itemView.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));

        // setOnClickListener replaces the handler from any earlier bind, so a rebound holder keeps
        // exactly one handler.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener call is wrapped between the enter and exit calls of the NBS
                // instrumentation agent.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) listener.onRefreshClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

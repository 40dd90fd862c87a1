/*
 * Lists topic suggestions for a search box in a single row type, each bound by AssociativeHolder.
 * The adapter owns a private items list that updateItems and clear replace or empty before a full
 * refresh; getItem and getCount read it, and the holder also reads its size to style the last row.
 * AssociativeHolder gets its views through ButterKnife at construction and, when bound, shows
 * either an error line or the topic's title, view count, message and separators.
 */
package com.dorrorel.activity.ui.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.TopicSearch;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchAutoCompleteAdapter extends SmartRecyclerAdapter<TopicSearch, RecyclerView.ViewHolder> {

    private List<TopicSearch> items = new ArrayList<>();

    /**
     * Fills the list at construction, so the adapter starts out holding the given suggestions.
     */
    public TopicSearchAutoCompleteAdapter(List<TopicSearch> searches) {
        updateItems(searches);
    }

    public void updateItems(List<TopicSearch> searches) {
        items.clear();
        // Null or empty input leaves the list empty but still triggers a refresh.
        if (searches != null && !searches.isEmpty()) {
            items.addAll(searches);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_topic_fragment_search_associative, parent, false);
        return new AssociativeHolder(view);
    }

    /**
     * Inner, non-static class, so bindSearch can read the outer adapter's items list.
     */
    class AssociativeHolder extends RecyclerView.ViewHolder implements
            RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView mTvTitle;

        @BindView(com.dorrorel.bbs.R.id.tv_num)
        TextView mTvNum;

        @BindView(R.id.tv_error)
        TextView mTvError;

        @BindView(com.dorrorel.bbs.R.id.tv_content)
        TextView mTvContent;

        @BindView(R.id.rl_price)
        LinearLayout mRlPrice;

        @BindView(R.id.view_left)
        View mViewLeft;

        @BindView(com.dorrorel.bbs.R.id.view_divider)
        View mViewDivider;

        AssociativeHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            TopicSearch item = (TopicSearch) data;
            bindSearch(context, item);
        }

        public void bindSearch(Context context, TopicSearch item) {
            //推荐话题为空 且话题id为0
            if (TextUtil.isEmpty(item.getTitle()) && item.getThid() == 0) {
                // Error state: only mTvError shows, and both separators are INVISIBLE, so they
                // keep their space.
                mRlPrice.setVisibility(View.GONE);
                mTvError.setVisibility(View.VISIBLE);
                mViewDivider.setVisibility(View.INVISIBLE);
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mRlPrice.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
                if (!TextExtensionKt.isEmpty(item.getTitle())) {
                    // The title is wrapped in '#', so "Travel" becomes "#Travel#"; an empty title
                    // clears the text so a recycled row shows no old value.
                    mTvTitle.setText("#" + item.getTitle() + "#");
                } else {
                    mTvTitle.setText("");
                }

                if (!TextExtensionKt.isEmpty(item.getViews())) {
                    // The view count fills the format placeholder of the text_topic_num string.
                    mTvNum.setText(String.format(context.getResources().getString(R.string.text_topic_num), item.getViews()));
                } else {
                    mTvNum.setText("");
                }

                // An empty message hides the content line and clears its text.
                if (!TextUtil.isEmpty(item.getMessage())) {
                    mTvContent.setText(item.getMessage());
                    mTvContent.setVisibility(View.VISIBLE);
                } else {
                    mTvContent.setVisibility(View.GONE);
                    mTvContent.setText("");
                }

                // With 3 items, rows 0 and 1 show the left line and row 2 shows the full divider
                // instead.
                if (getAdapterPosition() == items.size() - 1) {//最后一个显示
                    mViewDivider.setVisibility(View.VISIBLE);
                    mViewLeft.setVisibility(View.INVISIBLE);
                } else {
                    mViewDivider.setVisibility(View.INVISIBLE);
                    mViewLeft.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Each item is passed as Object, and AssociativeHolder casts it back to TopicSearch.
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public int getViewType(int position) {
        // Every row reports type 1, so all rows share one holder layout.
        return 1;
    }

    @Override
    public TopicSearch getItem(int position) {
        // Returns null for an empty list instead of throwing; any other out-of-range position
        // still throws.
        if (items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Its type parameter is named TopicSearch, so inside this interface that name is a type
     * variable, not the entity class; clearData adds one callback that takes a view.
     */
    public interface OnFooterClickListener<TopicSearch> extends OnItemClickListener<TopicSearch> {

        void clearData(View view);
    }
}

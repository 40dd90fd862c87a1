/*
 * Lists SearchThemeItem topic results in a RecyclerView with two row layouts. getViewType picks
 * type 1 when an item has an image and type 2 otherwise. onCreateViewHolder inflates the image
 * layout for type 1 and the normal layout for any other value. onBindViewHolder hands the item to
 * whichever holder was made, through the RecyclerHolderBinder interface. update replaces the rows
 * and addMore appends them; both skip null or empty lists and redraw the whole list.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchThemeItem;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchResultAdapter extends SmartRecyclerAdapter<SearchThemeItem, RecyclerView.ViewHolder> {
    /**
     * The reference is final, so update clears and refills this same list instead of swapping it.
     */
    private final List<SearchThemeItem> items = new ArrayList<>();

    public TopicSearchResultAdapter(List<SearchThemeItem> items) {
        appendItems(items);
    }

    public void update(List<SearchThemeItem> list) {
        items.clear();
        appendItems(list);
        notifyDataSetChanged();
    }

    public void addMore(List<SearchThemeItem> list) {
        appendItems(list);
        notifyDataSetChanged();
    }

    private void appendItems(List<SearchThemeItem> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Example: an item with an empty image gets type 2 from getViewType and lands in the else
        // branch, which produces a SearchNormalHolder.
        if (viewType == 1) {
            return new SearchImagesHolder(inflater.inflate(R.layout.item_topic_search_result_image, parent, false));
        } else {
            return new SearchNormalHolder(inflater.inflate(R.layout.item_topic_search_result_normal, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Both nested holders implement RecyclerHolderBinder, so each one receives its item
        // through onBindView, which casts it back to SearchThemeItem.
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public SearchThemeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {

        SearchThemeItem item = getItem(position);

        // An empty image string, as judged by TextExtensionKt.isEmpty, selects the text-only row.
        if (TextExtensionKt.isEmpty(item.getImage())) {
            return 2;
        } else {
            return 1;
        }
    }

    class SearchNormalHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_count)
        TextView mTvCount;
        @BindView(com.dorrorel.bbs.R.id.tv_content)
        TextView mTvContent;

        @Override
        public void onBindView(Context context, Object o) {
            bindItem(context, (SearchThemeItem) o);
        }

        SearchNormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(Context context, SearchThemeItem item) {
            // The title is wrapped in # signs and then converted by fromHtml before display.
            mTvTitle.setText(TextExtensionKt.fromHtml("#" + item.getTitle() + "#"));
            // The count is formatted into the text_xbb_hot_topic_num string resource.
            mTvCount.setText(context.getString(R.string.text_xbb_hot_topic_num, item.getCount()));
            String message = item.getMessage();
            // The content view is hidden for an empty message and shown again otherwise, since a
            // recycled row may still carry the other visibility.
            if (TextExtensionKt.isEmpty(message)) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(message);
            }
        }
    }

    class SearchImagesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_count)
        TextView mTvCount;

        @Override
        public void onBindView(Context context, Object o) {
            bindItem(context, (SearchThemeItem) o);
        }

        SearchImagesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(Context context, SearchThemeItem item) {
            mTvTitle.setText(TextExtensionKt.fromHtml("#" + item.getTitle() + "#"));
            mTvCount.setText(context.getString(R.string.text_xbb_hot_topic_num, item.getCount()));
            // No empty check is made here: this holder is created only for type 1, which
            // getViewType gives only to items with a non-empty image.
            mSdv.setImageURI(item.getImage());
        }
    }
}

/*
 * Shows topic search results as a mix of section headers, joinable topics and topics to apply for,
 * choosing each row's kind from TopicSearch.getMyTheme(). The adapter keeps its own items list:
 * getItem, getCount and both view-type methods read it, while setData, addMoreData, deleteItem,
 * updateEmpty and clear edit it and send change notices. onCreateViewHolder maps the theme code to
 * a holder class, and onBindViewHolder sets the header text, binds the item and passes in the
 * click listener.
 */
package com.dorrorel.activity.ui.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.topic.viewholder.TopicSearchApplyHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicSearchJoinHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicSearchSectionHolder;
import com.dorrorel.activity.ui.topic.viewholder.TopicVideoHolder;
import com.dorrorel.data.entity.TopicSearch;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchAdapter extends SmartRecyclerAdapter<TopicSearch, RecyclerView.ViewHolder> {

    /**
     * Theme codes from getMyTheme(): 2 and 3 are headers that share TopicSearchSectionHolder and 1
     * is a joinable topic; 4 and any unknown code get TopicSearchApplyHolder.
     */
    public static final int ITEM_TOPIC_SECTION = 2;
    public static final int ITEM_TOPIC = 1;//话题
    public static final int ITEM_APPLY_TOPIC_SECTION = 3;
    public static final int ITEM_APPLY_TOPIC = 4;//申请话题
    private int expandableWidth = 0;

    @Override
    public int getViewType(int position) {
        // Falls back to the superclass type when the position is past the end or the item is null.
        if (items != null && position < items.size() && items.get(position) != null) {
            return items.get(position).getMyTheme();
        } else {
            return super.getViewType(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same lookup as getViewType, so both type paths agree on each row's code.
        if (items != null && position < items.size() && items.get(position) != null) {
            return items.get(position).getMyTheme();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Holders currently on screen; filled on attach, emptied on detach, and returned live by
     * getHolders.
     */
    private List<RecyclerView.ViewHolder> attachedHolders = new ArrayList<>();

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == ITEM_TOPIC_SECTION) {
            return new TopicSearchSectionHolder(parent);
        } else if (viewType == ITEM_TOPIC) {
            return new TopicSearchJoinHolder(context, parent);
        } else if (viewType == ITEM_APPLY_TOPIC_SECTION) {
            return new TopicSearchSectionHolder(parent);
        } else {
            return new TopicSearchApplyHolder(context, parent);
        }
    }

    public List<RecyclerView.ViewHolder> getHolders() {
        return attachedHolders;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof TopicVideoHolder) ((TopicVideoHolder)holder).updatePlayUI();
        attachedHolders.add(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
    }
    public int getExpandableMeasuredWidth(){
        return expandableWidth;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the item so one header holder class can show either title:
        // code 2 gets the join text and code 3 the apply text.
        int viewType = getViewType(position);
        if (holder instanceof  TopicSearchSectionHolder){
            if (viewType == ITEM_TOPIC_SECTION) {
                ((TopicSearchSectionHolder) holder).mTvSection.setText(R.string.text_topic_search_join);
            } else if (viewType == ITEM_APPLY_TOPIC_SECTION) {
                ((TopicSearchSectionHolder) holder).mTvSection.setText(R.string.text_topic_search_apply);
            }
            ((TopicSearchSectionHolder) holder).onBindView(context,getItem(position));
        } else if (holder instanceof  TopicSearchApplyHolder){
            ((TopicSearchApplyHolder) holder).onBindView(context,getItem(position));
        } else if (holder instanceof  TopicSearchJoinHolder){
            ((TopicSearchJoinHolder) holder).onBindView(context,getItem(position));
        }

        // Holders implementing Injector get the listener after binding; the stored listener must
        // implement this class's OnItemClickListener, or the cast throws.
        if (holder instanceof Injector) {
            ((Injector) holder).inject((OnItemClickListener) getItemClickListener());
        }

    }

    public interface Injector {

        void inject(OnItemClickListener clickListener);
    }

    /**
     * Adds no callbacks; it only fixes the item type to TopicSearch.
     */
    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<TopicSearch> {

    }

    /**
     * Placeholder row added by updateEmpty; its theme code picks its holder.
     */
    private final TopicSearch emptyItem = new TopicSearch();

    /**
     * Backing list for every read and write in this adapter.
     */
    private List<TopicSearch> items = new ArrayList<>();

    public void setData(List<TopicSearch> datas) {
        // Null is ignored; an empty list clears all rows.
        if (datas == null) return;

        items.clear();
        items.addAll(datas);

        notifyDataSetChanged();
    }

    public void updateEmpty() {
        items.clear();
        items.add(emptyItem);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range; for example, 4 rows plus 3 new ones notifies
     * positions 4 to 6.
     */
    public void addMoreData(List<TopicSearch> datas) {
        if (datas == null || datas.size() == 0) return;

        int length = items.size();
        items.addAll(length, datas);
        notifyItemRangeInserted(length, datas.size());
    }

    public void deleteItem(TopicSearch item) {
        // The index is read before removal; when the item is missing, remove returns false and
        // nothing is notified.
        int index = items.indexOf(item);
        if (items.remove(item)) {
            notifyItemRemoved(index);
        }
    }

    @Override
    public TopicSearch getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}

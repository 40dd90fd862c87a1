/*
 * Lists videos behind one section header. Each row is a Pair of view type and payload: the header
 * is (-1, null), and each video is (its getType(), the entity). getViewType reads the pair's type,
 * and onCreateViewHolder maps -1 to the section holder and any other type to the video holder.
 * Binding and exposure reporting read the payload back from the same pair.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.holder.ArticleVideoSectionHolder;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.holder.FeedVideoHolder;
import com.dorrorel.holder.listener.BaseFeedListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleVideoListAdapter extends SmartRecyclerAdapter<Pair<Integer, Object>, RecyclerView.ViewHolder> {
    /**
     * After initItems has run, index 0 is always the header. Videos follow in the order they were
     * added.
     */
    private List<Pair<Integer, Object>> items = new ArrayList<>();
    private BaseFeedListener<BaseFeedEntity> commonClickListener;

    public ArticleVideoListAdapter(List<BaseFeedEntity> videos, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        initItems(videos);
    }

    /**
     * Java runs field initializers before the constructor body, so the values the constructor
     * assigned above are not reset to 0 here.
     */
    private int pageNo = 0;
    private int pageSize = 0;

    public void update(List<BaseFeedEntity> videos, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        // Clearing before initItems keeps exactly one header at index 0.
        items.clear();
        initItems(videos);
        notifyDataSetChanged();
    }

    private void initItems(List<BaseFeedEntity> videos) {
        // -1 is the header type that onCreateViewHolder and onBindViewHolder check for; its
        // payload is null.
        items.add(new Pair(-1, null));
        add(videos);
        notifyDataSetChanged();
    }

    public void add(List<BaseFeedEntity> videos) {
        for (int i = 0; i < videos.size(); i++) {
            // The entity's own type becomes the row type, so any value other than -1 leads to a
            // FeedVideoHolder.
            Pair<Integer, Object> pair = new Pair<>(videos.get(i).getType(), videos.get(i));
            items.add(pair);
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new ArticleVideoSectionHolder(parent.getContext(), parent);
        } else {
            return new FeedVideoHolder(parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Header rows get the section title from the application context. Other rows cast the
        // payload to BaseFeedEntity and pass this adapter and the shared click listener to the
        // holder.
        if (getViewType(position) == -1) {
            ((ArticleVideoSectionHolder) holder).onBindView(context, XcarKt.sGetApplicationContext().getString(R.string.text_recommend_video_section));
        } else {
            ((FeedVideoHolder) holder).onBindView(this, (BaseFeedEntity) getItem(position).second, commonClickListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Video holders refresh their play state each time they come back on screen.
        if (holder instanceof FeedVideoHolder) {
            ((FeedVideoHolder) holder).updatePlayUI();
        }
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder has no position, and the range check skips
        // exposure reporting then. The header's null payload is skipped as well.
        if (position >= 0 && position < getCount()) {
            Pair<Integer, Object> pair = items.get(position);
            if (pair.second != null && pair.second instanceof BaseFeedEntity) {
                ExposureTools.getInstance().onAttachWindow(holder, (BaseFeedEntity) pair.second);
            }
        }
    }

    @Override
    public int getViewType(int position) {
        return items.get(position).first;
    }

    @Override
    public Pair<Integer, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setCommonClickListener(BaseFeedListener commonClickListener) {
        this.commonClickListener = commonClickListener;
    }

    /**
     * Builds a new list of the video entities in row order, leaving out the header.
     */
    public List<BaseFeedEntity> getVideos() {
        List<BaseFeedEntity> videos = new ArrayList<>();
        for (Pair<Integer, Object> pair : items) {
            if (pair.second != null && pair.second instanceof BaseFeedEntity) {
                videos.add((BaseFeedEntity) pair.second);
            }
        }
        return videos;
    }

}

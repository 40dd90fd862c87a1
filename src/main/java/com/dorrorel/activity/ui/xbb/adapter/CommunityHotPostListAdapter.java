/*
 * Shows a paged list of hot posts plus recommended-users rows in a SmartRecyclerAdapter.
 * applyFilterPosts appends each page's posts to listData and, when a page carries more than three
 * recommended users, adds them to irUserList and inserts the marker string "iruser" at index 5, or
 * at the end if fewer rows exist. getViewType maps the marker to -1, big-picture or subtype 6
 * posts to -3 and other rows to -2, and onBindViewHolder binds the matching holder with the shared
 * click listener. The follow methods change irUserList entries in place by uid without notifying.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.xbb.inter.CommunityPostListener;
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityBigImageHolder;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityHotPostHolder;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserHolder;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.FilterPosts;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommunityHotPostListAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * A page's user list needs four or more entries to add the row.
     */
    public static final int RECOMMEND_USER_COUNT_MINIMUM = 3;
    /**
     * Holds only the latest page's posts, cleared on every apply, so its size is what addMore
     * announces.
     */
    private final List<BaseFeedEntity> feedEntities = new ArrayList<>();
    private FilterPosts hotPostList;
    /**
     * Rows from every page plus "iruser" marker strings.
     */
    private List<Object> listData = new ArrayList<>();
    /**
     * Grows with each qualifying page; only update clears it.
     */
    private List<PostIrUserEntity> irUserList = new ArrayList<>();

    public CommunityHotPostListAdapter(FilterPosts list) {
        applyFilterPosts(list);
    }

    /**
     * Clearing all three lists first turns this into a replacement of the data.
     */
    public void update(FilterPosts list) {
        feedEntities.clear();
        listData.clear();
        irUserList.clear();
        applyFilterPosts(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and notifies the page's post count starting at the old end, or redraws the
     * whole list when a recommended users row was also added.
     */
    public void addMore(FilterPosts list) {
        int startPosition = getCount();
        applyFilterPosts(list);
        // A marker inserted at index 5 shifts existing rows, so a ranged insert at the old end
        // would be wrong. Example: 2 rows and a page of 3 posts with users: the marker lands at 5,
        // the count goes 2 to 6, 4 > 3, so everything is redrawn.
        if (getCount() - startPosition > feedEntities.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, feedEntities.size());
        }
    }

    /**
     * Each page that passes the user check inserts another marker, and every marker row binds the
     * whole irUserList.
     */
    private void applyFilterPosts(FilterPosts list) {
        this.hotPostList = list;
        feedEntities.clear();
        if (list != null && list.getItems() != null && !list.getItems().isEmpty()) {
            feedEntities.addAll(list.getItems());
            listData.addAll(feedEntities);
        }
        if (list != null && list.getIrUserList() != null && list.getIrUserList().size() > RECOMMEND_USER_COUNT_MINIMUM) {
            irUserList.addAll(list.getIrUserList());
            // Example: with 4 rows the marker goes to index 4, the end; with 20 rows it goes to
            // index 5.
            listData.add(listData.size() <= 5 ? listData.size() : 5, "iruser");//显示推荐用户
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new CommunityIrUserHolder(parent.getContext(), parent);
        } else if (viewType == -2) {
            return new CommunityHotPostHolder(parent.getContext(), parent);
        } else {
            return new CommunityBigImageHolder(parent.getContext(), parent);
        }
    }

    /**
     * Post rows cast the click listener to CommunityPostListener and marker rows to
     * CommunityUserListener; big-image posts bind with the flag true.
     */
    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {

        if (getViewType(position) == -2) {
            CommunityHotPostHolder hotPostHolder = (CommunityHotPostHolder) holder;
            hotPostHolder.setListener((CommunityPostListener) getItemClickListener());
            hotPostHolder.onBindData(holder.itemView.getContext(), (PostEntity) listData.get(position));
        } else if (getViewType(position) == -1) {
            CommunityIrUserHolder irUserHolder = (CommunityIrUserHolder) holder;
            irUserHolder.setListener((CommunityUserListener) getItemClickListener());
            irUserHolder.onBindView(holder.itemView.getContext(), irUserList);
        } else {
            CommunityBigImageHolder bigImageHolder = (CommunityBigImageHolder) holder;
            PostEntity item = (PostEntity) getItem(position);
            bigImageHolder.bindData(context, item, true);
        }
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * The marker is matched by string value; rows that are not PostEntity also get -2.
     */
    @Override
    public int getViewType(int position) {
        Object object = getItem(position);
        if (object != null && String.valueOf(object).equals("iruser")) return -1;
        else if (getItem(position) instanceof PostEntity) {
            PostEntity postEntity = (PostEntity) getItem(position);
            if (postEntity.getSubType() == 6 || postEntity.isBigPic()) {
                return -3;
            }
            return -2;
        }
        return -2;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    public FilterPosts getHotPostList() {
        return hotPostList;
    }

    public List<Object> getListData() {
        return listData;
    }

    public List<PostIrUserEntity> getIrUserList() {
        return irUserList;
    }

    /**
     * Keeps the caller's list itself, so later status changes write into that list.
     */
    public void setIrUserList(List<PostIrUserEntity> irUserList) {
        this.irUserList = irUserList;
    }

    /**
     * Marks every entry with this uid as loading; restoreLoadingStatus and updateFollowStatus
     * reset it. The caller refreshes the row.
     */
    public void setLoadingStatus(long uid) {
        for (PostIrUserEntity entity : irUserList) {
            if (entity != null && entity.getUid() == uid) {
                entity.setLoading(true);
            }
        }
    }

    public void restoreLoadingStatus(long uid) {
        for (PostIrUserEntity entity : irUserList) {
            if (entity != null && entity.getUid() == uid) {
                entity.setLoading(false);
            }
        }
    }

    public void updateFollowStatus(long uid, int followStatus) {
        for (PostIrUserEntity entity : irUserList) {
            if (entity != null && entity.getUid() == uid) {
                entity.setFollowStatus(followStatus);
                entity.setLoading(false);
            }
        }
    }

    /**
     * True when any entry with this uid has follow status 1 or 3; an unknown uid gives false.
     */
    public boolean isFollow(long uid) {
        boolean isFollow = false;
        for (PostIrUserEntity entity : irUserList) {
            if (entity != null && entity.getUid() == uid) {
                if (entity.getFollowStatus() == 1 || entity.getFollowStatus() == 3) {
                    isFollow = true;
                }
            }
        }
        return isFollow;
    }

    /**
     * Drops every marker row but keeps irUserList, then redraws the whole list.
     */
    public void removeIrUser() {
        for (Iterator<Object> iter = listData.iterator(); iter.hasNext(); ) {
            String s = String.valueOf(iter.next());
            if ("iruser".equals(s)) {
                iter.remove();
            }
        }
        notifyDataSetChanged();
    }
}

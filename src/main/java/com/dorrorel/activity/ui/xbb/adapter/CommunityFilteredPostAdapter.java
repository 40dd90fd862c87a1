/*
 * Shows a paged feed of posts plus recommended-users rows in a SmartRecyclerAdapter.
 * applyFilterPosts appends each page's posts to listData and, when a page carries more than three
 * recommended users, adds them to irUserList and inserts the marker string "iruser" at index 5, or
 * at the end if fewer rows exist. getViewType maps the marker to -1, big-picture or subtype 6
 * posts to -3 and other rows to -2, and onBindViewHolder chooses the holder to match. The follow
 * methods change irUserList entries in place by uid and send no notification.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityBigImageHolder;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserHolder;
import com.dorrorel.activity.ui.xbb.viewholder.CommunityPostHolder;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.FilterPosts;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommunityFilteredPostAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * A page's user list needs more than this many entries, so four or more, to add the row.
     */
    public static final int RECOMMEND_USER_COUNT_MINIMUM = 3;
    /**
     * Holds only the latest page's posts; applyFilterPosts clears it first, so its size is the
     * count addMore announces.
     */
    private final List<BaseFeedEntity> feedEntities = new ArrayList<>();
    private FilterPosts filterPosts;
    /**
     * Rows from every page plus "iruser" marker strings.
     */
    private List<Object> listData = new ArrayList<>();
    /**
     * Accumulates users across pages; update clears it, addMore does not.
     */
    private List<PostIrUserEntity> irUserList = new ArrayList<>();

    public CommunityFilteredPostAdapter(FilterPosts filterPosts) {
        applyFilterPosts(filterPosts);
    }

    /**
     * Clearing all three lists first makes this a replacement rather than an append.
     */
    public void update(FilterPosts filterPosts) {
        feedEntities.clear();
        listData.clear();
        irUserList.clear();
        applyFilterPosts(filterPosts);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current rows and notifies the page's post count starting at the old
     * end, or redraws the whole list when a recommended users row was also added.
     */
    public void addMore(FilterPosts filterPosts) {
        int startPosition = getCount();
        applyFilterPosts(filterPosts);
        // More rows than posts means a marker went in as well, possibly at index 5, shifting older
        // rows. Example: 10 rows, a page of 8 posts plus users: the count becomes 19, and since 19
        // - 10 = 9 > 8 the whole list is redrawn.
        if (getCount() - startPosition > feedEntities.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, feedEntities.size());
        }
    }

    /**
     * Each call whose page passes the user check inserts one more marker, and all marker rows bind
     * the same irUserList.
     */
    private void applyFilterPosts(FilterPosts filterPosts) {
        this.filterPosts = filterPosts;
        feedEntities.clear();
        if (filterPosts != null && filterPosts.getItems() != null && !filterPosts.getItems().isEmpty()) {
            feedEntities.addAll(filterPosts.getItems());
            listData.addAll(feedEntities);
        }
        if (filterPosts != null && filterPosts.getIrUserList() != null && filterPosts.getIrUserList().size() > RECOMMEND_USER_COUNT_MINIMUM) {
            irUserList.addAll(filterPosts.getIrUserList());
            // Example: with 3 rows the marker lands at index 3, the end; with 12 rows it lands at
            // index 5, after the fifth row.
            listData.add(listData.size() <= 5 ? listData.size() : 5, "iruser");//显示推荐用户
        }
    }

    public FilterPosts getData() {
        return filterPosts;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new CommunityIrUserHolder(parent.getContext(), parent);
        } else if (viewType == -2) {
            return new CommunityPostHolder(parent.getContext(), parent);
        } else {
            return new CommunityBigImageHolder(parent.getContext(), parent);
        }
    }

    /**
     * Marker rows cast the click listener to CommunityUserListener; big-image posts bind with the
     * flag false.
     */
    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {

        if (getViewType(position) == -2) {
            PostEntity item = (PostEntity) getItem(position);
            ((CommunityPostHolder) holder).onBindView(holder.itemView.getContext(), item);
        } else if (getViewType(position) == -1) {
            CommunityIrUserHolder irUserHolder = (CommunityIrUserHolder) holder;
            irUserHolder.setListener((CommunityUserListener) getItemClickListener());
            irUserHolder.onBindView(holder.itemView.getContext(), irUserList);
        } else {
            CommunityBigImageHolder bigImageHolder = (CommunityBigImageHolder) holder;
            PostEntity item = (PostEntity) getItem(position);
            bigImageHolder.bindData(context, item, false);
        }

    }

    /**
     * The marker is matched by its string value; rows that are not PostEntity also get -2.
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
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    public List<Object> getListData() {
        return listData;
    }

    public List<PostIrUserEntity> getIrUserList() {
        return irUserList;
    }

    /**
     * When the field is non-null, its contents are replaced in place, so the adapter keeps the
     * same list object.
     */
    public void setIrUserList(List<PostIrUserEntity> irUserList) {
        if (this.irUserList == null) {
            this.irUserList = new ArrayList<>();
        } else {
            this.irUserList.clear();
            this.irUserList.addAll(irUserList);
        }
    }

    /**
     * Marks every entry with this uid as loading; restoreLoadingStatus and updateFollowStatus
     * clear the flag. The row is not refreshed here.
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
     * Removes every marker row but keeps irUserList, then redraws the whole list.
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

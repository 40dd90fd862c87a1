/*
 * Flattens ads, top posts, an expand/collapse tip, spacer rows, a sub-forum block, a
 * recommended-user marker and posts into one `items` list that backs a RecyclerView. `refreshData`
 * rebuilds that list in a fixed order. `getViewType` maps each item's class to an int,
 * `onCreateViewHolder` maps that int to a holder, and `onBindViewHolder` binds it. `topListOffset`
 * is shared state: it is the index just past the visible top posts, and `openTopList` and
 * `closeTopList` use it to insert or remove the hidden ones. `irUsers` feeds the single "iruser"
 * marker row and is also changed in place by the follow and loading status methods.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.viewholder.Line10dpHolder;
import com.dorrorel.activity.ui.discovery.viewholder.SubForumMultiHolder;
import com.dorrorel.activity.ui.discovery.viewholder.SubForumSingleHolder;
import com.dorrorel.activity.ui.forum.holder.PostHolder;
import com.dorrorel.activity.ui.forum.holder.PostRecommendUserHolder;
import com.dorrorel.activity.ui.forum.holder.TopPostHolder;
import com.dorrorel.activity.ui.forum.holder.TopPostOpenHolder;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.BiddingWinEntity;
import com.dorrorel.data.entity.Post;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.entity.SubForum;
import com.dorrorel.data.entity.TopPost;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Items are heterogeneous, so every lookup dispatches on the runtime class of the element.
 */
public class PostListPagerAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Marker string stored directly in `items`; rows are recognised by comparing
     * `String.valueOf(item)` to it.
     */
    public static final String POSITION_RECOMMEND_TEXT = "iruser";
    /**
     * The marker row is added only when strictly more than this many users arrive, so at least
     * four.
     */
    public static final int RECOMMEND_USER_COUNT_MINIMUM = 3;



    private final List<Post> posts = new ArrayList<>();
    private final List<PostAds> ads = new ArrayList<>();
    /**
     * Single source of truth for positions; every notify call is computed against this list.
     */
    private List<Object> items = new ArrayList<>();
    private List<TopPost> topPosts = new ArrayList<>();
    private List<PostIrUserEntity> irUsers = new ArrayList<>();
    /**
     * Index in `items` where hidden top posts (index 2 and beyond) go when opened, which is
     * directly before the `OpenTip` row.
     */
    private int topListOffset = 0;
    /**
     * Only created when more than two top posts are supplied; `openTopList` and `closeTopList` do
     * nothing while it is null.
     */
    private OpenTip openTip;

    public PostListPagerAdapter(Context context, List<Post> posts, List<TopPost> topPosts, List<PostAds> ads,
                                List<PostIrUserEntity> postIrUserEntities,
                                List<BiddingWinEntity> biddingWinList, List<SubForum> subForums) {
        refreshData(context, posts, topPosts, ads, postIrUserEntities, biddingWinList, subForums);
    }

    public List<Object> getData(){return items;}

    /**
     * Build order matters because later inserts shift earlier ones. Example: 10 posts, 4 users, 2
     * ads, 3 top posts and 2 sub-forums give ad, ad, top, top, tip, sub-forums, spacer, post,
     * post, marker, posts…
     */
    public void refreshData(Context context, List<Post> posts, List<TopPost> topPosts, List<PostAds> ads,
                            List<PostIrUserEntity> postIrUserEntities,
                            List<BiddingWinEntity> biddingWinList, List<SubForum> subForums) {
        this.posts.clear();
        this.ads.clear();
        items.clear();
        topListOffset = 0;
        if (null != posts && posts.size() != 0) {
            // Bidding-win entries are copied into flagged `Post` objects so they sit ahead of
            // regular posts and bind through the same `Post` path.
            if (null != biddingWinList && !biddingWinList.isEmpty()) {
                for (BiddingWinEntity biddingWin : biddingWinList) {
                    Post post = new Post();
                    post.setPostId(biddingWin.getPostId());
                    post.setPostTitle(biddingWin.getPostTitle());
                    post.setPostType(biddingWin.getPostType());
                    post.setReplyCount(biddingWin.getReplyCount());
                    post.setAuthor(biddingWin.getAuthor());
                    post.setAuthorIcon(biddingWin.getAuthorIcon());
                    post.setUid(biddingWin.getUid());
                    post.setHasImage(biddingWin.getHasImage());
                    post.setTime(biddingWin.getTime());

                    post.setBiddingWin(true);
                    this.posts.add(post);
                }
            }
            this.posts.addAll(posts);
            items.addAll(this.posts);
        }

        if (irUsers != null) {
            irUsers.clear();
            // The `items.size() > 2` check guarantees index 2 exists. At this point `items` holds
            // only posts, so the marker lands after the second post.
            if (postIrUserEntities != null && postIrUserEntities.size() > RECOMMEND_USER_COUNT_MINIMUM && items.size() > 2) {
                irUsers.addAll(postIrUserEntities);
                // recommended users take the third place of the post list
                items.add(2, POSITION_RECOMMEND_TEXT);
            }
        }


        // Each ad's exposure URLs are reported on every refresh. Ads are then placed at the head,
        // and `topListOffset` starts after them.
        if (null != ads) {
            for (int i = 0; i < ads.size(); i++) {
                ExposeExtension.INSTANCE.exposeUrls(ads.get(i).getExposureUrl());
            }
            this.ads.addAll(ads);
            items.addAll(0, ads);
            topListOffset = ads.size();
        }

        int insertPosition;
        if (null != topPosts && topPosts.size() > 0) {
            this.topPosts.clear();
            this.topPosts.addAll(topPosts);
            // At most two top posts are shown initially; the rest stay in `this.topPosts` until
            // `openTopList` inserts them.
            if (this.topPosts.size() > 2) {
                items.addAll(topListOffset, topPosts.subList(0, 2));
                topListOffset += 2;
            } else {
                items.addAll(topListOffset, topPosts);
                topListOffset += topPosts.size();
            }
            // topListOffset stays in front of the open tip so that opened top posts are inserted before it
            insertPosition = topListOffset;
            if (this.topPosts.size() > 2) {
                openTip = new OpenTip(context);
                openTip.collapse();
                items.add(insertPosition, openTip);
                insertPosition += 1;
            }
            // A spacer follows the top block only when posts or sub-forums come after it.
            if (this.posts.size() > 0 || subForums != null && subForums.size() > 0) {
                Line10dpHolder.Builder builder = new Line10dpHolder.Builder(true, true);
                items.add(insertPosition, builder);
            }
        } else {
            // With no top posts, the sub-forum block goes to index 0, ahead of any ads, and gets
            // its own spacer at index 1.
            insertPosition = 0;
        }

        if (subForums != null && subForums.size() > 0) {
            List<SubForum> destForums = subForums;
            // Caps the block at five forums. `subList` is a view over the caller's list, not a
            // copy.
            if (subForums.size() > 5) {
                destForums = subForums.subList(0, 5);
            }

            SubForumItem subForumItem = new SubForumItem(destForums);
            // When top posts exist, `insertPosition` points at the spacer added above, so the
            // sub-forum item pushes that spacer down and sits above it.
            items.add(insertPosition, subForumItem);
            if (insertPosition == 0) {
                Line10dpHolder.Builder builder = new Line10dpHolder.Builder(true, true);
                items.add(insertPosition + 1, builder);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts top posts from index 2 onward at `topListOffset`, just above the tip. It refreshes
     * the tip row so its `toString` label switches. It also refreshes the row at `topListOffset -
     * 1`, because that row's bottom line depends on what follows it.
     */
    public void openTopList() {
        if (null == openTip) {
            return;
        }
        openTip.expand();
        if (topPosts.size() > 2) {
            List<TopPost> opList = topPosts.subList(2, topPosts.size());
            items.addAll(topListOffset, opList);
            notifyItemRangeInserted(topListOffset, opList.size());
        }
        notifyItemChanged(items.indexOf(openTip));
        if (topListOffset > 0)
            notifyItemChanged(topListOffset - 1);
    }

    /**
     * `removeAll` drops every element equal to one of the hidden top posts, then notifies a range
     * starting at `topListOffset` of the same length.
     */
    public void closeTopList() {
        if (null == openTip) {
            return;
        }
        openTip.collapse();
        if (topPosts.size() > 2) {
            List<TopPost> opList = topPosts.subList(2, topPosts.size());
            items.removeAll(opList);
            notifyItemRangeRemoved(topListOffset, opList.size());
            if (topListOffset > 0)
                notifyItemChanged(topListOffset - 1);
        }
        notifyItemChanged(items.indexOf(openTip));
    }

    /**
     * Appends below everything else; the rows in `this.posts` and `items` grow together.
     */
    public void addMore(List<Post> posts) {
        int start = getItemCount() - 1;
        items.addAll(posts);
        this.posts.addAll(posts);
        notifyItemRangeInserted(start, posts.size());
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Replaces the user list contents without touching the marker row or notifying.
     */
    public void setIrUserList(List<PostIrUserEntity> irUserList) {
        if (irUsers == null) {
            irUsers = new ArrayList<>();
        } else {
            irUsers.clear();
            irUsers.addAll(irUserList);
        }
    }

    public List<PostIrUserEntity> getIrUserList() {
        return irUsers;
    }

    /**
     * The marker check runs first, so any item whose string form equals the marker is a type -5
     * row whatever its class. `TopPost` is checked before `Post`.
     */
    @Override
    public int getViewType(int position) {
        Object item = getItem(position);
        if (item != null && String.valueOf(getItem(position)).equals(POSITION_RECOMMEND_TEXT)) {
            return -5;
        } else if (item instanceof TopPost) {
            return 1;
        } else if (item instanceof Line10dpHolder.Builder) {
            return 3;
        } else if (item instanceof OpenTip) {
            return 2;
        } else if (item instanceof Post) {
            return 4;
        } else if (item instanceof SubForumItem) {
            final SubForumItem subForumItem = (SubForumItem) item;
            return subForumItem.getType();
        }
        return -1;
    }

    /**
     * Any view type not listed here, such as -1 for an empty `SubForumItem` or an unknown class,
     * yields null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new Line10dpHolder(parent.getContext(), parent);
        } else if (viewType == 2) {
            return new TopPostOpenHolder(parent);
        } else if (viewType == 1) {
            return new TopPostHolder(parent);
        } else if (viewType == 4) {
            return new PostHolder<>(parent.getContext(), parent);
        } else if (viewType == -5) {
            return new PostRecommendUserHolder(parent.getContext(), parent);
        } else if (viewType == 5) {
            return new SubForumSingleHolder(parent.getContext(), parent);
        } else if (viewType == 6) {
            return new SubForumMultiHolder(parent.getContext(), parent);
        }
        return null;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // For top-post rows, the bottom line is hidden when the next row is the tip (2) or a
        // spacer (3). The last row in the list leaves the line setting unchanged.
        if (getViewType(position) == 1) {
            TopPostHolder h = (TopPostHolder) holder;

            int nextPosition = position + 1;
            if (nextPosition < getCount()) {
                int nextViewType = getViewType(nextPosition);
                if (nextViewType == 2
                        || nextViewType == 3) {
                    h.hideBomLine(true);
                } else {
                    h.hideBomLine(false);
                }
            }
            h.setAdapter(this);
            if (getItem(position) instanceof PostAds) {
                h.isAds(context);
            } else {
                h.isTopPost(context);
            }
        }
        if (holder instanceof PostHolder)
            ((PostHolder) holder).setListener(
                    (com.dorrorel.activity.ui.forum.adapter.PostListAdapter.OnPostListItemClickListener) getItemClickListener());
        if (holder instanceof PostRecommendUserHolder) {
            PostRecommendUserHolder recommendUserHolder = ((PostRecommendUserHolder) holder);
            recommendUserHolder.setListener(
                    (com.dorrorel.activity.ui.forum.adapter.PostListAdapter.OnPostListItemClickListener) getItemClickListener());
            recommendUserHolder.onBindView(holder.itemView.getContext(), irUsers);
        } else if (holder instanceof SubForumSingleHolder) {
            SubForumSingleHolder itemHolder = ((SubForumSingleHolder) holder);
            itemHolder.bindView(getItem(position),
                    (com.dorrorel.activity.ui.forum.adapter.PostListAdapter.OnPostListItemClickListener) getItemClickListener());
        } else if (holder instanceof SubForumMultiHolder) {
            SubForumMultiHolder itemHolder = ((SubForumMultiHolder) holder);
            itemHolder.bindView(holder.itemView.getContext(), getItem(position),
                    (com.dorrorel.activity.ui.forum.adapter.PostListAdapter.OnPostListItemClickListener) getItemClickListener());
        } else {
            RecyclerHolderBinder binder = (RecyclerHolderBinder) holder;
            binder.onBindView(holder.itemView.getContext(), getItem(position));
        }
    }

    /**
     * The following three methods mutate matching users by uid and issue no notify, so the caller
     * must refresh the marker row itself.
     */
    public void restoreLoadingStatus(long uid) {
        for (PostIrUserEntity user : irUsers) {
            if (user != null && user.getUid() == uid) {
                user.setLoading(false);
            }
        }
    }

    public void setLoadingStatus(long uid) {
        for (PostIrUserEntity user : irUsers) {
            if (user != null && user.getUid() == uid) {
                user.setLoading(true);
            }
        }
    }

    public void updateFollowStatus(long uid, int followStatus) {
        for (PostIrUserEntity user : irUsers) {
            if (user != null && user.getUid() == uid) {
                user.setFollowStatus(followStatus);
            }
        }
    }

    /**
     * Removes every marker row but keeps `irUsers` intact.
     */
    public void removeIrUser() {
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            if (POSITION_RECOMMEND_TEXT.equals(String.valueOf(it.next()))) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row model for the expand/collapse control; its label comes from `toString`, which shows the
     * close text while expanded and the open text otherwise.
     */
    public class OpenTip {
        private String closeText;
        private String openText;
        private boolean expanded;

        OpenTip(Context context) {
            openText = context.getString(R.string.text_post_list_tip_open);
            closeText = context.getString(R.string.text_post_list_tip_close);
        }

        private String currentText() {
            return expanded ? closeText : openText;
        }

        private void expand() {
            expanded = true;
        }

        private void collapse() {
            expanded = false;
        }

        public boolean isOpen() {
            return expanded;
        }

        @Override
        public String toString() {
            return currentText();
        }
    }

    /**
     * Wraps the capped sub-forum list. `getType` returns 5 for exactly one forum, 6 for more than
     * one, and -1 for none, and these values double as view types.
     */
    public class SubForumItem {
        private List<SubForum> subForums;
        private int type = -1;

        public SubForumItem(List<SubForum> forums) {
            subForums = forums;
        }

        public List<SubForum> getSubForumList() {
            return subForums;
        }

        public int getType() {
            if (subForums == null || subForums.size() == 0) {
                return -1;
            }

            if (subForums.size() == 1) {
                return 5;
            } else {
                return 6;
            }
        }
    }
}

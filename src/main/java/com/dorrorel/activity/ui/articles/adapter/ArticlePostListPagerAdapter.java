/*
 * Builds one flat mixed list for a forum feed: ads, pinned posts with an expand tip, a sub-forum
 * row, 10dp dividers, sponsored and ordinary posts, and a recommended-users marker. refreshData
 * rebuilds it in a fixed order. getViewType maps each entry's class to the type that
 * onCreateViewHolder and onBindViewHolder switch on. openTopList and closeTopList insert and
 * remove pinned posts past the second at topInsertPosition, which refreshData leaves just after
 * the shown pinned posts. addMore appends later pages, and the follow-state methods edit the
 * recommended users in place.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.holder.ArticleLine10dpHolder;
import com.dorrorel.activity.ui.articles.holder.ArticlePostListHolder;
import com.dorrorel.activity.ui.articles.holder.ArticlePostRecommendUserHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleSubForumMultiHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleSubForumSingleHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleTopPostHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleTopPostOpenHolder;
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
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

public class ArticlePostListPagerAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    public static final int RECOMMEND_USER_COUNT_MINIMUM = 3;
    /**
     * Marker string put in data where the recommended-user row goes. getViewType and removeIrUser
     * find it by comparing each entry's string form.
     */
    public static final String POSITION_RECOMMEND_TEXT = "iruser";

    /**
     * Sponsored posts built from the bidding list come first, then ordinary posts, including pages
     * appended by addMore.
     */
    private final List<Post> posts = new ArrayList<>();
    private final List<PostAds> ads = new ArrayList<>();

    /**
     * Rows in display order. Every position passed to a notify call indexes into this list.
     */
    private List<Object> data = new ArrayList<>();

    /**
     * All pinned posts, including those hidden while the tip is closed.
     */
    private List<TopPost> topPosts = new ArrayList<>();

    private List<PostIrUserEntity> irUsers = new ArrayList<>();

    private OpenTip openTip;
    /**
     * Index in data just after the shown pinned posts, where the hidden ones go when the list is
     * opened.
     */
    private int topInsertPosition = 0;
    private long forumId;

    public ArticlePostListPagerAdapter(Context context,
                                       List<Post> posts,
                                       List<TopPost> topPosts,
                                       List<PostAds> ads,
                                       List<PostIrUserEntity> recommendList,
                                       List<BiddingWinEntity> biddingList,
                                       long forumId, List<SubForum> subForumList) {
        this.forumId = forumId;

        refreshData(context, posts, topPosts, ads, recommendList, biddingList, subForumList);
    }



    public List<Object> getData() {
        return data;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure tracking runs only for holders with a valid position still inside data, so
        // getViewType never indexes past the list.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.getAdapterPosition() < getCount()) {
            ExposureTools.getInstance().onAttachWindow(holder, 0L, getViewType(holder.getAdapterPosition()));
        }
    }

    /**
     * Each later step inserts in front of earlier ones. With one ad, four pinned posts and two
     * sub-forums the result is: ad, pinned 0, pinned 1, tip, sub-forum row, divider, then posts.
     * Bidding posts are added only when the post list is non-empty.
     */
    public void refreshData(Context context,
                            List<Post> posts,
                            List<TopPost> topPosts,
                            List<PostAds> ads,
                            List<PostIrUserEntity> recommendList,
                            List<BiddingWinEntity> biddingList,
                            List<SubForum> subForumList) {
        this.posts.clear();
        this.ads.clear();
        data.clear();
        topInsertPosition = 0;

        if (null != posts && 0 != posts.size()) {
            if (null != biddingList && !biddingList.isEmpty()) {
                for (BiddingWinEntity item : biddingList) {
                    // Each bidding winner is copied into a Post flagged as a bidding win, so it is
                    // drawn by the post holder.
                    Post post = new Post();
                    post.setPostId(item.getPostId());
                    post.setPostTitle(item.getPostTitle());
                    post.setPostType(item.getPostType());
                    post.setReplyCount(item.getReplyCount());
                    post.setAuthor(item.getAuthor());
                    post.setAuthorIcon(item.getAuthorIcon());
                    post.setUid(item.getUid());
                    post.setHasImage(item.getHasImage());
                    post.setTime(item.getTime());
                    post.setBiddingWin(true);
                    this.posts.add(post);
                }
            }
            this.posts.addAll(posts);
            data.addAll(this.posts);
        }

        // insert recommendList
        if (this.irUsers != null) {
            this.irUsers.clear();
            // Needs more than three recommended users and more than two posts. Index 2 puts the
            // marker after the first two posts, and ads or pinned rows inserted later shift it
            // down.
            if (recommendList != null && recommendList.size() > 3 && data.size() > 2) {
                this.irUsers.addAll(recommendList);
                data.add(2, POSITION_RECOMMEND_TEXT);
            }
        }


        // insert ads
        if (null != ads) {
            for (int i = 0; i < ads.size(); i++) {
                // Exposure URLs of each ad are reported every time the list is rebuilt.
                ExposeExtension.INSTANCE.exposeUrls(ads.get(i).getExposureUrl());
            }
            this.ads.addAll(ads);
            // Ads go in front of everything, so pinned posts start right after them.
            data.addAll(0, ads);
            topInsertPosition = ads.size();

        }

        //insert top item
        int insertPosition;
        if (null != topPosts && topPosts.size() > 0) {
            this.topPosts.clear();
            this.topPosts.addAll(topPosts);

            // More than two pinned posts are folded: only the first two are shown, and openTopList
            // adds the rest.
            if (this.topPosts.size() > 2) { //超过2个进行折叠
                data.addAll(topInsertPosition, topPosts.subList(0, 2));
                topInsertPosition += 2;
            } else {
                data.addAll(topInsertPosition, topPosts);
                topInsertPosition += topPosts.size();
            }

            insertPosition = topInsertPosition;

            if (this.topPosts.size() > 2) { //超过2个显示切换
                // The tip starts closed and sits right after the shown pinned posts.
                openTip = new OpenTip(context);
                openTip.close();
                data.add(insertPosition, openTip);
                insertPosition++;
            }

            // This divider ends the pinned block. The sub-forum row, inserted later at the same
            // index, lands before it.
            data.add(insertPosition, new ArticleLine10dpHolder.Builder(true, true));
        } else {
            // With no pinned posts, the sub-forum row goes to index 0, in front of any ads.
            insertPosition = 0;
        }

        //添加子版块
        if (subForumList != null && subForumList.size() > 0) {
            List<SubForum> list;
            // At most five sub-forums are passed on, as a subList view of the caller's list.
            if (subForumList.size() > 5) { //超过5个，显示5个
                list = subForumList.subList(0, 5);
            } else {
                list = subForumList;
            }

            SubForumItem subForumItem = new SubForumItem(list);
            data.add(insertPosition, subForumItem);

            //插入10线
            if (insertPosition == 0) {
                data.add(insertPosition + 1, new ArticleLine10dpHolder.Builder(true, true));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts pinned posts from the third on at topInsertPosition and switches the tip label. With
     * one ad and four pinned posts, two rows go in at index 3 and the tip moves from 3 to 5.
     */
    public void openTopList() {
        if (null == openTip)
            return;
        openTip.open();

        if (topPosts.size() > 2) {
            List<TopPost> list = topPosts.subList(2, topPosts.size());
            data.addAll(topInsertPosition, list);
            notifyItemRangeInserted(topInsertPosition, list.size());
        }

        // indexOf is needed because the insert above moved the tip.
        notifyItemChanged(data.indexOf(openTip));

        if (topInsertPosition > 0) {
            // Rebinds the last shown pinned post, whose bottom line depends on the row after it.
            notifyItemChanged(topInsertPosition - 1);
        }
    }

    /**
     * Removes the extra pinned posts by equality, then reports them as one range starting at
     * topInsertPosition, where openTopList put them.
     */
    public void closeTopList() {
        if (null == openTip)
            return;
        openTip.close();

        if (topPosts.size() > 2) {
            List<TopPost> list = topPosts.subList(2, topPosts.size());
            data.removeAll(list);
            notifyItemRangeRemoved(topInsertPosition, list.size());

            if (topInsertPosition > 0) {
                notifyItemChanged(topInsertPosition - 1);
            }
        }

        notifyItemChanged(data.indexOf(openTip));
    }

    /**
     * A null or empty page is ignored. New posts go at the very end of data, and only the new
     * range is reported.
     */
    public void addMore(List<Post> list) {
        if (null == list || list.isEmpty()) {
            return;
        }

        int rangeStart = getCount();
        data.addAll(list);

        posts.addAll(list);
        notifyItemRangeInserted(rangeStart, list.size());
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    public List<PostIrUserEntity> getIrUserList() {
        return this.irUsers;
    }

    public void setIrUserList(List<PostIrUserEntity> userList) {
        if (this.irUsers == null) {
            this.irUsers = new ArrayList<>();
        } else {
            this.irUsers.clear();
            this.irUsers.addAll(userList);
        }
    }

    /**
     * Types are -5 for the marker, 1 for a pinned post, 2 for the tip, 3 for a divider, 4 for a
     * post, 5 or 6 for the sub-forum row, and -1 otherwise. The marker test runs first.
     */
    @Override
    public int getViewType(int position) {
        Object item = getItem(position);
        if (item != null && String.valueOf(item).equals(ArticlePostListPagerAdapter.POSITION_RECOMMEND_TEXT)) {
            return -5;
        } else if (item instanceof TopPost) {
            return 1;
        } else if (item instanceof ArticleLine10dpHolder.Builder) {
            return 3;
        } else if (item instanceof OpenTip) {
            return 2;
        } else if (item instanceof Post) {
            return 4;
        } else if (item instanceof SubForumItem) {
            SubForumItem SubForumItem = (SubForumItem) item;
            return SubForumItem.getType();
        }

        return -1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup
            parent, int viewType) {

        if (viewType == 3) {
            return new ArticleLine10dpHolder(parent.getContext(), parent);
        } else if (viewType == 2) {
            return new ArticleTopPostOpenHolder(parent);
        } else if (viewType == 1) {     //ads和top以1代替
            return new ArticleTopPostHolder(parent);
        } else if (viewType == 4) {
            return new ArticlePostListHolder(parent.getContext(), parent);
        } else if (viewType == -5) {
            return new ArticlePostRecommendUserHolder(parent.getContext(), parent, forumId);
        } else if (viewType == 5) {
            return new ArticleSubForumSingleHolder(parent.getContext(), parent);
        } else if (viewType == 6) {
            return new ArticleSubForumMultiHolder(parent.getContext(), parent);
        }

        return null;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int
            position) {
        // Pinned rows get extra setup before the common binding below.
        if (getViewType(position) == 1) {
            ArticleTopPostHolder topPostHolder = (ArticleTopPostHolder) holder;

            // The bottom line is hidden when the next row is the tip or a divider. For the last
            // row nothing is set, so it keeps its earlier state.
            int nextTypeBP = position + 1;
            if (nextTypeBP < getCount()) {
                int bpType = getViewType(nextTypeBP);
                //热门下面是10像素线和扩展头部的话就不显示底部线
                if (bpType == 2 || bpType == 3) {
                    topPostHolder.hideBomLine(true);
                } else {
                    topPostHolder.hideBomLine(false);
                }
            }

            topPostHolder.setAdapter(this);
            if (getItem(position) instanceof PostAds) {
                topPostHolder.isAds(context);
            } else {
                topPostHolder.isTopPost(context);
            }
        }
        // Post rows and sub-forum rows receive the adapter's click listener, cast to the post list
        // listener type.
        if (holder instanceof ArticlePostListHolder) {
            ((ArticlePostListHolder) holder).setListener((PostListAdapter.OnPostListItemClickListener)getItemClickListener());
        }
        if (holder instanceof ArticlePostRecommendUserHolder) {
            ((ArticlePostRecommendUserHolder) holder).onBindView(holder.itemView.getContext(), irUsers);
        } else if (holder instanceof ArticleSubForumSingleHolder) {
            ((ArticleSubForumSingleHolder) holder).bindView(getItem(position),
                    (PostListAdapter.OnPostListItemClickListener)getItemClickListener());
        } else if (holder instanceof ArticleSubForumMultiHolder) {
            ((ArticleSubForumMultiHolder) holder).bindView(holder.itemView.getContext(),
                    getItem(position), (PostListAdapter.OnPostListItemClickListener)getItemClickListener());
        } else {
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), getItem(position));
        }
    }

    /**
     * This method and the two below change matching users in place without notifying the adapter.
     * The recommend row sees the change on its next bind.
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

    /**
     * Sets the new follow status and ends loading for every user with this uid.
     */
    public void updateFollowStatus(long uid, int followStatus) {
        for (PostIrUserEntity user : irUsers) {
            if (user != null && user.getUid() == uid) {
                user.setFollowStatus(followStatus);
                user.setLoading(false);
            }
        }
    }

    /**
     * Drops every marker entry and redraws all rows. irUsers itself is left as it is.
     */
    public void removeIrUser() {
        for (Iterator<Object> iter = data.iterator(); iter.hasNext();) {
            Object data = iter.next();
            if (POSITION_RECOMMEND_TEXT.equals(String.valueOf(data))) {
                iter.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row object for the expand/collapse tip. Its string form is the close label while opened and
     * the open label while closed, and that text is what the tip row gets when bound.
     */
    public class OpenTip {

        private String openLabel;
        private String closeLabel;
        private boolean opened;

        OpenTip(Context context) {
            this.openLabel = context.getString(R.string.text_post_list_tip_open);
            this.closeLabel = context.getString(R.string.text_post_list_tip_close);
        }

        private String currentText() {
            return opened ? closeLabel : openLabel;
        }

        private void open() {
            opened = true;
        }

        private void close() {
            opened = false;
        }

        public boolean isOpen() {
            return opened;
        }

        @Override
        public String toString() {
            return currentText();
        }
    }

    /**
     * Wraps the capped sub-forum list so it shows as a single row.
     */
    public class SubForumItem {
        private List<SubForum> subForums;

        public SubForumItem(List<SubForum> subForums) {
            this.subForums = subForums;
        }

        public List<SubForum> getSubForumList() {
            return subForums;
        }

        //单个：5，多个：6
        public int getType() {
            if (null == subForums || subForums.size() == 0) {
                return -1;
            } else if (subForums.size() == 1) {
                return 5;
            } else {
                return 6;
            }
        }
    }
}

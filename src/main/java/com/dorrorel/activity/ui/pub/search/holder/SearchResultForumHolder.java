/*
 * Renders a forum search result card. The card has a title, a forum section, a limited list of
 * matching posts and a "more" row. onBindView runs bindForums, bindPosts and bindMoreView in turn,
 * then attaches click listeners. If there is exactly one forum, bindForums shows a detail panel
 * with counts and a collect toggle. If there are several, it shows a horizontal RecyclerView of
 * forums. Every click goes through the nullable listener, and most also report a feed click with
 * the card's adapter position. Every visibility is set on each bind, so a recycled holder never
 * keeps state from a previous card.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.adapter.ForumsAdapter;
import com.dorrorel.activity.ui.pub.search.entity.ForumInfo;
import com.dorrorel.activity.ui.pub.search.entity.ForumItem;
import com.dorrorel.activity.ui.pub.search.entity.PostItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.holder.utils.UiExtensionKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class SearchResultForumHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ForumInfo> {
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_more_view)
    RelativeLayout moreView;
    @BindView(R.id.llv_post)
    LimitedListView llvPost;
    @BindView(com.dorrorel.bbs.R.id.rl_forum)
    RecyclerView rlForum;
    @BindView(com.dorrorel.bbs.R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rl_only_forum)
    RelativeLayout rlOnlyForum;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_primary_post)
    TextView tvPrimaryPost;
    @BindView(R.id.tv_secondary_post)
    TextView tvSecondaryPost;
    @BindView(R.id.ll_forum)
    LinearLayout llForum;
    @BindView(com.dorrorel.bbs.R.id.rl_collection_container)
    RelativeLayout rlCollectionContainer;
    @BindView(com.dorrorel.bbs.R.id.tv_collection)
    TextView tvCollection;
    @BindView(com.dorrorel.bbs.R.id.pb_collection)
    ProgressBar pbCollection;
    @BindView(R.id.line)
    View line;

    /**
     * May be null; each click handler checks it before navigating or tracking.
     */
    private SearchMultiResultListener listener;

    /**
     * attachToRoot is false because RecyclerView adds holder views itself; ButterKnife.bind runs
     * after super so itemView is available for the field lookups.
     */
    public SearchResultForumHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_forum, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final ForumInfo info) {
        tvTitle.setText(info.title);
        tvMore.setText(context.getResources().getString(R.string.text_search_more_forum));
        bindForums(context, info);
        bindPosts(context, info);
        // bindMoreView comes before the click listener, but the listener is attached whether or
        // not the row ends up visible; taps can only reach it when morePost is 1.
        bindMoreView(info);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != listener) {
                    // Passes the fixed value 1 to the listener on every tap, whatever the content
                    // of info.
                    listener.toSearchFragment(1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        llvPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (null != listener) {
                    // position indexes info.getPosts(), the same list bindPosts handed to the post
                    // adapter, so row and post match as long as that list is not replaced between
                    // bind and click.
                    listener.toPostDetailPgae(info.getPosts().get(position).getTid(), getAdapterPosition());
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-多论坛点击");
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), info.getPosts().get(position).getTid(),info.type);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void bindForums(Context context, ForumInfo info) {
        // A null forum list hides the whole section. An empty but non-null list is not treated as
        // missing: its size is not 1, so it goes to bindForumList and shows an empty horizontal
        // list.
        if (null != info.getForums()) {
            llForum.setVisibility(View.VISIBLE);
            // Exactly one forum gets the detail panel; zero or two or more use the scrolling list.
            if (info.getForums().size() == 1) {
                bindOnlyForum(context, info);
            } else {
                bindForumList(context, info);
            }
        } else {
            llForum.setVisibility(View.GONE);
        }

    }

    private void bindOnlyForum(Context context, final ForumInfo info) {
        // Both bind methods set rlOnlyForum, line and rlForum explicitly, so a holder reused from
        // the other layout does not show both at once.
        rlOnlyForum.setVisibility(View.VISIBLE);
        line.setVisibility(View.GONE);
        rlForum.setVisibility(View.GONE);
        // The colors and label follow the isCollection flag stored on the model, so rebinding
        // after a toggle shows the updated state.
        if (info.getForums().get(0).getIsCollection()) {
            rlCollectionContainer.setBackgroundColor(context.getResources().
                    getColor(R.color.color_search_community_collect_bg));
            tvCollection.setTextColor(context.getResources().
                    getColor(R.color.color_search_community_collect_txt));
            tvCollection.setText(context.getResources().getString(R.string.text_collection_already_label));
        } else {
            rlCollectionContainer.setBackgroundColor(context.getResources().
                    getColor(R.color.color_search_community_no_collect_bg));
            tvCollection.setTextColor(context.getResources().
                    getColor(R.color.color_search_community_no_collect_txt));
            tvCollection.setText(context.getResources().getString(R.string.text_forum_collection));
        }
        tvName.setText(Html.fromHtml(info.getForums().get(0).getForumName()+"\t"));
        // The thread and post counts are passed as format arguments into the string resources
        // rather than concatenated.
        tvPrimaryPost.setText(context.getResources().
                getString(R.string.text_primary_post, info.getForums().get(0).getThreads()));
        tvSecondaryPost.setText(context.getResources().
                getString(R.string.text_secondary_post, info.getForums().get(0).getPosts()));

        rlOnlyForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.toForumsListPgae(info.getForums().get(0).getFid());
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), info.getForums().get(0).getFid(),info.type);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rlCollectionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The size check is repeated because the click can arrive long after binding. The
                // flag is flipped on the model before the call, so the listener receives the new
                // state. It also receives the forum id, the card's position, the progress bar, the
                // label, the container and the info.
                if (null != listener && null != info.getForums() && info.getForums().size() == 1) {
                    info.getForums().get(0).setIsCollection(!info.getForums().get(0).getIsCollection());
                    listener.onCollectClick(info.getForums().get(0).getIsCollection(),
                            info.getForums().get(0).getFid(),
                            getAdapterPosition(), pbCollection, tvCollection, rlCollectionContainer, info);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindMoreView(ForumInfo info) {
        // Only the exact value 1 shows the more row; any other value, including 0, hides it.
        if (info.getMorePost() == 1) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    private void bindPosts(final Context context, ForumInfo info) {
        // Builds a new adapter over info.getPosts() on every bind, so rows always come from the
        // current card's data.
        final PowerAdapter adapter = new PowerAdapter<PostItem>(context,
                R.layout.item_search_result_layout_post,
                info.getPosts()) {
            @Override
            protected void convert(BaseViewHolder holder, PostItem post) {
                bindPostItem(holder, post);
            }

            protected void bindPostItem(BaseViewHolder holder, PostItem post) {
                holder.setText(com.dorrorel.bbs.R.id.tv_title, Html.fromHtml(post.getTitle()+"\t"));
                holder.setText(com.dorrorel.bbs.R.id.tv_label, post.getForumName());

                // The reply count view is filled by an extension helper from the browse count and
                // copywriter, not from a plain setText.
                UiExtensionKt.setTvCount((TextView) holder.getView(R.id.tv_reply_num), post.getBrowseCount(), post.getCopywriter());
                // Picture and digest markers show only when their flag equals 1; any other value
                // hides them.
                holder.setVisible(R.id.image, post.getHasPic() == 1);
                holder.setVisible(R.id.iv_refined, post.getDigestFlag() == 1);
                holder.setText(com.dorrorel.bbs.R.id.tv_date, post.getLastPost());

                // already visited posts get the secondary text color
                if (FootprintManager.INSTANCE.contains(2, post.getTid())) {
                    holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                } else {
                    // Both branches set a color, so a row never keeps the color chosen for a
                    // different post.
                    holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                }
            }
        };
        llvPost.setAdapter(adapter);
    }

    private void bindForumList(Context context, final ForumInfo info) {

        rlOnlyForum.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        rlForum.setVisibility(View.VISIBLE);
        // Tells the RecyclerView that changes in adapter contents do not alter its own size, which
        // lets it skip requesting a full layout when items change.
        rlForum.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rlForum.setLayoutManager(manager);
        // A fresh ForumsAdapter over info.getForums() replaces any adapter from a previous bind.
        ForumsAdapter forumsAdapter = new ForumsAdapter(info.getForums());
        rlForum.setAdapter(forumsAdapter);
        forumsAdapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(SmartRecyclerAdapter parent, View view, int position, Object object) {
                // The instanceof check guards the cast; clicks that carry any other object are
                // ignored. This tracking call uses the four-argument trackFeedClick with no type
                // argument.
                if (null != listener && object instanceof ForumItem) {
                    listener.toForumsListPgae(((ForumItem) object).getFid());
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), ((ForumItem) object).getFid());
                }
            }
        });
    }
}

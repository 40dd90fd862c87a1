/*
 * Drives the forum details list, where each ForumBaseData item carries a type that picks one of
 * three rows: a forum header with moderators, a horizontal strip of sub-forums, or a two-column
 * grid of related forums. replaceAll installs the items and refreshes the list. getViewType reads
 * each item's type, onCreateViewHolder turns 1, 2 or 3 into the matching holder, and
 * onBindViewHolder hands the item to that holder. Each holder fills a nested RecyclerView with its
 * own child adapter and forwards child clicks to the shared ForumDetailsListener.
 */
package com.dorrorel.activity.ui.discovery.forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.discovery.forum.ForumDetailsListener;
import com.dorrorel.activity.ui.discovery.forum.entity.ForumBaseData;
import com.dorrorel.activity.ui.discovery.forum.entity.RelatedForumInfo;
import com.dorrorel.activity.ui.discovery.forum.entity.SubForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ModeratorsItem;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.RelatedForumItem;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class ForumDetailsAdapter extends SmartRecyclerAdapter<ForumBaseData, RecyclerView.ViewHolder> {
    /**
     * Every click handler in the three holders checks this for null first, so with a null listener
     * the rows are shown but clicks do nothing.
     */
    private ForumDetailsListener listener;
    /**
     * Held by reference, not copied. It stays null until replaceAll runs, and while it is null
     * getCount reports 0, so no row is requested.
     */
    private List<ForumBaseData> items;

    public ForumDetailsAdapter(ForumDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The cases must match the type values the items carry. Any other type returns no holder
        // at all.
        switch (viewType) {
            case 1:
                View viewForum = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_forum_info, parent, false);
                return new ForumHolder(viewForum);
            case 2:
                View viewSubForum = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sub_forum_info, parent, false);
                return new SubForumHolder(viewSubForum);
            case 3:
                View viewRelatedForum = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_related_forum_info, parent, false);
                return new RelatedForumHolder(viewRelatedForum);
            default:
                return null;
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The holder was chosen from the item's type, so the item must be of the class that holder
        // binds. For example, an item of type 2 must carry a SubForumInfo.
        if (holder instanceof RecyclerHolderBinder) {
            RecyclerHolderBinder binder = (RecyclerHolderBinder) holder;
            //noinspection unchecked
            binder.onBindView(holder.itemView.getContext(), getItem(position));
        }
    }

    @Override
    public ForumBaseData getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getViewType(int position) {
        // The item's type field doubles as the view type, so its value alone selects the layout in
        // onCreateViewHolder.
        return getItem(position).type;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public void replaceAll(List<ForumBaseData> items) {
        // Clearing empties the list passed in earlier, which the caller may still hold. If the
        // same list object is passed again, it is emptied before being stored, which leaves 0
        // rows.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        // The item count and types may change completely, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public class ForumHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ForumInfo> {
        @BindView(R.id.iv_car)
        SimpleDraweeView image;
        @BindView(com.dorrorel.bbs.R.id.tv_forum_name)
        TextView tvForumName;
        @BindView(R.id.text_main_post_num)
        TextView tvMainPostNum;
        @BindView(R.id.text_post_num)
        TextView tvPostName;
        @BindView(com.dorrorel.bbs.R.id.rv)
        RecyclerView rv;
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView tvTitle;

        ForumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, final ForumInfo info) {
            image.setImageURI(Uri.parse(info.imageUrl));
            tvForumName.setText(info.forumName);
            tvMainPostNum.setText(info.postCount);
            tvPostName.setText(info.replayCount);

            // The header checks for both null and empty moderators. Both branches set visibility
            // because a recycled holder may still show the strip from an earlier item.
            if (info.moderators != null && info.moderators.size() > 0) {
                tvTitle.setVisibility(View.VISIBLE);
                rv.setVisibility(View.VISIBLE);

                tvTitle.setText(info.title);
                // A new layout manager and child adapter are created on every bind, replacing
                // whatever the nested list held for the previous item.
                rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ModeratorAdapter adapter = new ModeratorAdapter(info.moderators);
                rv.setAdapter(adapter);
                adapter.setOnItemClick(new OnItemClickListener() {
                    @Override
                    public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, Object o) {
                        if (listener != null) {
                            // The position comes from the child adapter, which was built on this
                            // same list, so it indexes the moderator that was clicked.
                            ModeratorsItem item = info.moderators.get(position);
                            listener.toHomePage(item.getModeratorUid(), item.getModeratorName());
                        }
                    }
                });
            } else {
                tvTitle.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
            }


        }

    }

    public class SubForumHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SubForumInfo> {
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView tvTitle;
        @BindView(com.dorrorel.bbs.R.id.rv)
        RecyclerView rv;

        SubForumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, final SubForumInfo info) {
            // This row has no empty check, unlike the header. The title is always shown, and with
            // an empty or null list the child adapter simply reports 0 items.
            tvTitle.setText(info.title);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            SubForumAdapter adapter = new SubForumAdapter(info.subForumList);
            rv.setAdapter(adapter);
            adapter.setOnItemClick(new OnItemClickListener() {
                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, Object o) {
                    if (listener != null) {
                        SubForum forum = info.subForumList.get(position);
                        // 埋点
                        TrackUtilKt.trackAppClick("bbsInfor_branchbbs");
                           // The tracking event is sent before navigation. This call passes true,
                           // while related-forum clicks pass false.
                           listener.toPostList(forum.getForumId(), forum.getForumName(), true);

                    }
                }
            });
        }
    }

    public class RelatedForumHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<RelatedForumInfo> {
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView tvTitle;
        @BindView(com.dorrorel.bbs.R.id.rv)
        RecyclerView rv;

        RelatedForumHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void onBindView(Context context, final RelatedForumInfo info) {
            tvTitle.setText(info.title);

            // Two columns are used, so five related forums fill three rows and the last row holds
            // one.
            rv.setLayoutManager(new GridLayoutManager(context, 2));
            RelatedForumAdapter adapter = new RelatedForumAdapter(info.relatedForum);
            rv.setAdapter(adapter);

            adapter.setOnItemClick(new OnItemClickListener() {
                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View itemView, int position, Object o) {
                    if (listener != null) {
                         RelatedForumItem item = info.relatedForum.get(position);

                        // Entries without a positive id, such as 0, are still shown in the grid,
                        // but clicking them sends no tracking event and navigates nowhere.
                        if (item.getForumId() > 0) {
                            // 埋点
                            TrackUtilKt.trackAppClick("bbsInfor_relatebbs");
                            listener.toPostList(item.getForumId(), item.getForumName(), false);
                        }
                    }
                }
            });

        }


    }


}

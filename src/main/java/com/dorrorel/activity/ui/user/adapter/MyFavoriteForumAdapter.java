/*
 * Feeds a swipeable, pageable list of favorite forums to a RecyclerView, keeping one placeholder
 * entry at the end while more pages may follow. update replaces the list and addData appends a
 * page; both set hasFooter from the last flag and pass new items through appendForums, which
 * re-adds the placeholder. A left swipe ends in a PinAction or UnpinAction that flips the item's
 * pinned flag, and onBindViewHolder reads that flag to keep pinned rows slid open. Clicks on a
 * row's content or delete button go to listener.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteForum;
import com.dorrorel.lib.widgets.view.CompatRadioButton;

import java.util.List;

public class MyFavoriteForumAdapter extends FavoriteBaseAdapter<FavoriteForum,
        MyFavoriteForumAdapter.FavoriteForumHolder>
        implements SwipeableItemAdapter<MyFavoriteForumAdapter.FavoriteForumHolder> {

    /**
     * One marker instance is reused for the adapter's whole life, so mData.remove can take out the
     * same object appendForums added.
     */
    private FavoriteForum placeholderItem;

    public MyFavoriteForumAdapter(List<FavoriteForum> forums, boolean last) {
        super(last);
        // Built before appendForums runs, so any marker added for a footer is this object and not
        // null; view type -1 sets it apart from real forums.
        placeholderItem = new FavoriteForum();
        placeholderItem.setViewType(-1);
        updateFooterState();
        appendForums(forums);
    }

    public void update(List<FavoriteForum> data, boolean last) {
        // A true last flag means no further page, so the footer and its placeholder go; for
        // example update(list, true) leaves mData holding list alone.
        hasFooter = !last;
        updateFooterState();
        // Clearing also drops the old placeholder, so appendForums adds a single fresh one; with
        // null or empty data the list stays empty and gets no placeholder even when hasFooter is
        // true.
        mData.clear();
        appendForums(data);
        notifyDataSetChanged();
    }

    public void addData(List<FavoriteForum> data, boolean last) {
        // Example: with mData [A, B, P], addData([C], true) gives [A, B, C, P] and addData([C],
        // false) gives [A, B, C].
        hasFooter = !last;
        updateFooterState();
        if (data != null && data.size() > 0) {
            // The placeholder comes out before appending so it ends up after the new page, not in
            // the middle. With null or empty data the real items are left as they were, and the
            // placeholder only goes when there is no footer any more.
            mData.remove(placeholderItem);
            appendForums(data);
        } else if (!hasFooter) {
            mData.remove(placeholderItem);
        }
        notifyDataSetChanged();
    }

    private void appendForums(List<FavoriteForum> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            if (hasFooter) {
                mData.add(placeholderItem);
            }
        }
    }

    @Override
    public FavoriteForumHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                  int viewType) {
        // The inflater argument and viewType are not used, so every row, the placeholder included,
        // gets the same forum layout.
        return new FavoriteForumHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite_forum_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(Context context, FavoriteForumHolder holder, int position) {
        final FavoriteForum item = getItem(position);
        // Edit state is copied onto the item at bind time, so switching list edit mode takes
        // effect on the next rebind.
        item.setEditable(getListEditable());

        item.setEditable(getListEditable());
        // When getEditAll is true every bound item is marked selected; when it is false the
        // existing selection is left as it is, not cleared.
        if (getEditAll()) {
            item.setSelect(true);
        }

        holder.bindData(context, item);
        // NOTE: Set swiping options
        holder.setMaxLeftSwipeAmount(-0.25f);
        holder.setMaxRightSwipeAmount(0);

        // NOTE: Set swiping options (slide-on amount)
        holder.setSwipeItemHorizontalSlideAmount(item.isPinedToSwipeLeft() ?
                -0.25f : 0);
    }

    @Override
    public FavoriteForum getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int onGetSwipeReactionType(FavoriteForumHolder holder, int position, int x, int y) {
        // Only a touch inside the holder's swipeable container, mRlContent, gets the non-zero
        // reaction value; a touch anywhere else gets 0.
        if (UIUtils.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return 8194;
        } else {
            return 0;
        }
    }

    @Override
    public void onSwipeItemStarted(FavoriteForumHolder holder, int position) {
        notifyDataSetChanged();
    }

    @Override
    public SwipeResultAction onSwipeItem(FavoriteForumHolder holder, int position, int result) {
        // result 2 pins the item open, any other result unpins it
        if (result == 2) {
            return new PinAction(this, position);
        }
        // A position of -1 has no item to unpin, so no result action is returned.
        if (position != -1) {
            return new UnpinAction(this, position);
        }
        return null;
    }

    @Override
    public void onSetSwipeBackground(FavoriteForumHolder holder, int position, int type) {

    }

    class FavoriteForumHolder extends AbstractSwipeableItemViewHolder implements
            RecyclerHolderBinder {
        @BindView(R.id.rl_container)
        RelativeLayout mRlContainer;

        @BindView(com.dorrorel.bbs.R.id.tv_content)
        TextView mTvContent;

        @BindView(com.dorrorel.bbs.R.id.tv_post_count)
        TextView mTvPost;

        @BindView(com.dorrorel.bbs.R.id.tv_reply_count)
        TextView mTvReply;

        @BindView(com.dorrorel.bbs.R.id.btn_delete)
        Button mBtnDelete;

        @BindView(com.dorrorel.bbs.R.id.crb)
        CompatRadioButton mCrb;

        @BindView(com.dorrorel.bbs.R.id.content)
        RelativeLayout mRlContent;

        @Override
        public void onBindView(Context context, Object o) {
            bindData(context, (FavoriteForum) o);
        }

        FavoriteForumHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public View getSwipeableContainerView() {
            return mRlContent;
        }

        /**
         * Listeners are set again on every bind and capture the current item, so a recycled holder
         * never reports the item it showed before.
         */
        public void bindData(Context context, final FavoriteForum item) {
            mCrb.setVisibility(item.isEditable() ? View.VISIBLE : View.GONE);
            mCrb.setChecked(item.isSelect());
            mTvContent.setText(item.getName());
            mTvPost.setText(context.getString(R.string.text_favorite_post_count,
                    item.getThemeNum()));
            mTvReply.setText(context.getString(R.string.text_favorite_reply_count,
                    item.getPostNum()));

            mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        // The position is read at click time, so it stays correct after rows above
                        // are inserted or removed.
                        listener.onItemDeleteClicked(getAdapterPosition());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        // Selection toggles only in edit mode and only while a listener is set;
                        // the box gets the negated value before the item flips, so both end equal,
                        // e.g. isSelect false gives a checked box and an item set to true.
                        if (item.isEditable()) {
                            mCrb.setChecked(!item.isSelect());
                            item.setSelect(!item.isSelect());
                        }
                        listener.onItemClick(view, item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Handles any non-pin swipe by clearing the pinned flag of the item at the position captured
     * when the swipe ended, redrawing that row only if the flag actually changed.
     */
    static class UnpinAction extends SwipeResultActionDefault {
        private MyFavoriteForumAdapter adapter;
        private final int position;

        UnpinAction(MyFavoriteForumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            FavoriteForum item = adapter.getItem(position);
            if (item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(false);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the reference
            adapter = null;
        }
    }

    /**
     * Handles swipe result 2 by leaving the row at its swiped position and setting the item's
     * pinned flag, which later binds turn into a -0.25f slide.
     */
    static class PinAction extends SwipeResultActionMoveToSwipedDirection {
        private MyFavoriteForumAdapter adapter;
        private final int position;

        PinAction(MyFavoriteForumAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            FavoriteForum item = adapter.getItem(position);
            if (!item.isPinedToSwipeLeft()) {
                item.setPinedToSwipeLeft(true);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // clear the reference
            adapter = null;
        }
    }
}

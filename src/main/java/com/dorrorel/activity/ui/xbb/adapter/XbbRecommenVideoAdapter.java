/*
 * Feeds a RecyclerView of recommended video items and passes every click or playback event from a
 * row back to one screen-level listener, turning the row's position into its RecommendVideoItem.
 * Each bind gives the holder the shared holderListener and records the holder by position in
 * holders, so getHolder can later reach the row showing a given item. The screen listener is taken
 * from the base adapter's click listener on the first bind and kept after that. moveToNext scrolls
 * the list through the fragment held by the base class.
 */
package com.dorrorel.activity.ui.xbb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarel.library.IPlayListNorraRelPlayer;
import com.dorrorel.activity.ui.articles.interactor.BarrageListener;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.data.RecommendVideoItem;
import com.dorrorel.activity.ui.xbb.inter.XbbHolderListener;
import com.dorrorel.activity.ui.xbb.viewholder.XbbRecommenVideoHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XbbRecommenVideoAdapter extends PreAdapter<RecommendVideoItem, XbbRecommenVideoHolder> {
    /**
     * Holders indexed by adapter position. Slots that were never bound hold null, and a recycled
     * holder can stay recorded at an earlier position as well as its new one.
     */
    private List<XbbRecommenVideoHolder> holders = new ArrayList<>();
    /**
     * Cast from the base adapter's click listener on the first bind. The click callbacks below
     * call it without a null check, so at least one bind must have happened first; the barrage
     * callbacks skip when it is null.
     */
    private OnItemClickListener itemListener;

    @Override
    public void addData(List<RecommendVideoItem> list) {
        if (list != null && list.size() > 0) {
            // Start is the old size, so with 10 items and 5 new ones the inserted range is 10 to
            // 14. A null or empty list changes nothing and sends no notification.
            int start = mListData.size();
            mListData.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    protected XbbRecommenVideoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new XbbRecommenVideoHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, XbbRecommenVideoHolder holder, int position) {
        if (itemListener == null) {
            itemListener = (OnItemClickListener) getItemClickListener();
        }
        holder.onBindView(context, getItem(position), this);
        holder.setXbbItemClickListener(holderListener);
        // A position already recorded is overwritten. Otherwise any gap is filled with null and
        // the holder is added at that position.
        if (position >= holders.size()) {
            // Example: with 2 recorded holders and position 5, nulls fill slots 2 to 4, then the
            // add at index 5 appends the holder.
            while (holders.size() < position) {
                holders.add(null);
            }
            holders.add(position, holder);
        } else {
            holders.set(position, holder);
        }
    }

    public void moveToNext(int height) {
        if (mFragment != null) {
            // Scrolls vertically by height pixels, then rebinds every row, which also records each
            // visible holder in holders again.
            mFragment.getRecyclerView().smoothScrollBy(0, height);
            notifyDataSetChanged();
        }
    }

    public XbbRecommenVideoHolder getHolder(int index) {
        XbbRecommenVideoHolder holder = null;
        // Returns null for an index past the list or for a gap slot that was never bound.
        if (index < holders.size()) {
            holder = holders.get(index);
        }
        return holder;
    }

    /**
     * Turns a row's position into its item through the base class's getItem before passing each
     * event to itemListener, so the position must still be valid when the event arrives.
     */
    private XbbHolderListener holderListener = new XbbHolderListener() {
        @Override
        public void onMoreClick(int position) {
            itemListener.onMoreClick(getItem(position), position);
        }

        @Override
        public void onVideoPlayed(int position) {
            itemListener.onVideoPlayed(getItem(position));
        }

        @Override
        public void onContentClick(View view, int position) {
            itemListener.onContentClick(view, getItem(position), position);
        }

        @Override
        public void onCommentClick(View view, int position) {
            itemListener.onCommentClick(view, getItem(position), position);
        }

        @Override
        public void onPraiseClick(TextView tv, ImageView imv, int position) {
            itemListener.onPraiseClick(tv, imv, getItem(position), position);
        }

        @Override
        public void onHeadClick(View view, int position) {
            itemListener.onHeadClick(view, getItem(position), position);
        }

        @Override
        public void onStartBarrage(@NotNull IPlayListNorraRelPlayer player, long currentPosition, boolean isSrc, int from) {
            if (itemListener != null) {
                itemListener.onStartBarrage(player, currentPosition, isSrc, from);
            }
        }

        @Override
        public void onPauseBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (itemListener != null) {
                itemListener.onPauseBarrage(player);
            }
        }

        @Override
        public void onResumeBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (itemListener != null) {
                itemListener.onResumeBarrage(player);
            }
        }

        @Override
        public void onStopBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (itemListener != null) {
                itemListener.onStopBarrage(player);
            }
        }

        @Override
        public void onCompleteBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (itemListener != null) {
                itemListener.onCompleteBarrage(player);
            }
        }
    };

    /**
     * The screen implements this to receive row events together with their items. The barrage
     * callbacks come from BarrageListener and the plain item-click contract comes from the library
     * interface.
     */
    public interface OnItemClickListener extends BarrageListener, com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<RecommendVideoItem> {

        void onContentClick(View view, RecommendVideoItem recommendVideoItem, int position);

        void onCommentClick(View view, RecommendVideoItem recommendVideoItem, int position);

        void onPraiseClick(TextView tv, ImageView imageView, RecommendVideoItem recommendVideoItem, int position);

        void onHeadClick(View view, RecommendVideoItem recommendVideoItem, int position);

        void onVideoPlayed(RecommendVideoItem recommendVideoItem);

        void onMoreClick(RecommendVideoItem recommendVideoItem,int position);
    }
}

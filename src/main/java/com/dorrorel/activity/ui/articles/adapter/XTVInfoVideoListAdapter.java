/*
 * Binds recommended-video rows through their holders, handing each one an optional ad entry and
 * one shared XbbHolderListener. Holder callbacks come back with a position. That listener then
 * looks up the item and forwards it to the adapter's click listener, which must implement the
 * OnItemClickListener declared here. The adapter also records the holder last bound at each
 * position, so callers can reach a row's holder by index through getHolder.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarel.library.IPlayListNorraRelPlayer;
import com.dorrorel.activity.ui.articles.holder.XTVInfoListVideoHolder;
import com.dorrorel.activity.ui.articles.interactor.BarrageListener;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.inter.XbbHolderListener;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.XTVRecommendVideo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XTVInfoVideoListAdapter extends PreAdapter<XTVRecommendVideo, XTVInfoListVideoHolder> {

    /**
     * Indexed by position. Slots for positions that have not been bound hold null.
     */
    private List<XTVInfoListVideoHolder> holders = new ArrayList<>();

    /**
     * One ad entry shared by all rows and passed to each holder when it binds. addAdInfo sends no
     * notification, so rows already on screen get a new value only when rebound.
     */
    private BaseFeedEntity adInfo;

    /**
     * The barrage callbacks come from BarrageListener. The other callbacks receive the item at the
     * holder's reported position.
     */
    public interface OnItemClickListener extends BarrageListener, com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<XTVRecommendVideo> {
        void onCommentClick(View view, XTVRecommendVideo item, int position);

        void onContentClick(View view, XTVRecommendVideo item, int position);

        void onMoreClick(XTVRecommendVideo item, int position);

        void onPraiseClick(TextView praiseView, ImageView praiseImg, XTVRecommendVideo item, int position);
    }

    @Override
    protected XTVInfoListVideoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new XTVInfoListVideoHolder(parent.getContext(), parent);
    }

    /**
     * Appends and animates only the new range. For example, with 10 rows and 5 new ones, positions
     * 10 to 14 are reported as inserted. A null or empty list is ignored.
     */
    @Override
    public void addData(List<XTVRecommendVideo> list) {
        if (null != list && list.size() > 0) {
            int pos = mListData.size();
            mListData.addAll(list);
            notifyItemRangeInserted(pos, list.size());
        }
    }

    public void addAdInfo(BaseFeedEntity adInfo) {
        this.adInfo = adInfo;
    }

    public XTVInfoVideoListAdapter() {
    }

    @Override
    protected void onBindViewHolder(Context context, XTVInfoListVideoHolder holder, int position) {
        // The click listener is fetched from the base class on the first bind and cached in
        // mListener, where holderListener reads it.
        if (mListener == null) {
            mListener = getItemClickListener();
        }
        // The ad entry is bound before the item itself.
        holder.onBindAdInfo(adInfo, this);
        holder.onBindView(context, getItem(position), this);
        holder.setListeners(holderListener);

        // Pads with nulls up to the position, then appends. For example, with 2 entries, binding
        // position 5 adds nulls at 2, 3 and 4 and the holder at 5. Entries are overwritten but
        // never cleared, so an index gives the holder last bound there, which may now show another
        // position.
        if (position >= holders.size()) {
            while (holders.size() < position) {
                holders.add(null);
            }
            holders.add(position, holder);
        } else {
            holders.set(position, holder);
        }
    }

    /**
     * Returns null for a position past the end or one that has never been bound.
     */
    public XTVInfoListVideoHolder getHolder(int position) {
        if (position < holders.size()) {
            return holders.get(position);
        }
        return null;
    }

    /**
     * Each callback does nothing while mListener is null. Otherwise mListener is cast to
     * OnItemClickListener, so a listener of any other type throws ClassCastException.
     */
    private XbbHolderListener holderListener = new XbbHolderListener() {
        @Override
        public void onMoreClick(int position) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onMoreClick(getItem(position), position);
            }
        }

        @Override
        public void onCommentClick(View view, int position) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onCommentClick(view, getItem(position), position);
            }
        }

        @Override
        public void onContentClick(View view, int position) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onContentClick(view, getItem(position), position);
            }
        }

        @Override
        public void onPraiseClick(TextView praiseView, ImageView praiseImg, int position) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onPraiseClick(praiseView, praiseImg, getItem(position), position);
            }
        }

        // Barrage calls carry no item position and are forwarded with their arguments unchanged.
        @Override
        public void onStartBarrage(@NotNull IPlayListNorraRelPlayer player, long time, boolean isResume, int playPosition) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onStartBarrage(player, time, isResume, playPosition);
            }
        }

        @Override
        public void onPauseBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onPauseBarrage(player);
            }
        }

        @Override
        public void onResumeBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onResumeBarrage(player);
            }
        }

        @Override
        public void onStopBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onStopBarrage(player);
            }
        }

        @Override
        public void onCompleteBarrage(@NotNull IPlayListNorraRelPlayer player) {
            if (mListener != null) {
                ((OnItemClickListener) mListener).onCompleteBarrage(player);
            }
        }
    };
}

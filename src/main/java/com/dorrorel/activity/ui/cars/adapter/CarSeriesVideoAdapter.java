/*
 * Feeds a RecyclerView list of car-series videos, where each row is an inline player with a title,
 * play count, optional category label and comment count. The adapter keeps its own list: update
 * replaces it, add appends to it and clear empties it, and each then redraws every row. On each
 * bind, the adapter's item click listener is cast to OnCommentClickListener and handed to the
 * holder. Comment taps and the player's detail tap report back through that listener. The holder
 * reports start, pause and completion to the tracker with the video id, the duration and the
 * current position divided by 1000.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IListNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoTrackerListener;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.holder.XtvVideoHolder;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XTVVideo;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesVideoAdapter extends SmartRecyclerAdapter<XTVVideo, CarSeriesVideoAdapter.CarSeriesVideoHolder> {


    /**
     * This is the backing list for getItem and getCount. getItems returns this same list, so a
     * caller that changes it must also notify the adapter.
     */
    private final List<XTVVideo> items = new ArrayList<>();

    /**
     * A null or empty list leaves the adapter empty, through the guard in appendItems.
     */
    public CarSeriesVideoAdapter(List<XTVVideo> videoList) {
        appendItems(videoList);
    }


    /**
     * A null or empty list still clears the old rows, so update(null) gives an empty list that is
     * redrawn.
     */
    public void update(List<XTVVideo> videoList) {
        items.clear();
        appendItems(videoList);
        notifyDataSetChanged();
    }


    /**
     * Unlike update, a null or empty list is a no-op here and triggers no redraw.
     */
    public void add(List<XTVVideo> videoList) {
        if (videoList != null && videoList.size() > 0) {
            appendItems(videoList);
            notifyDataSetChanged();
        }
    }


    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    protected CarSeriesVideoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still applies the layout's root params.
        View view = inflater.inflate(R.layout.item_fragment_car_series_video, parent, false);
        return new CarSeriesVideoHolder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, CarSeriesVideoHolder holder, int position) {
        // The cast requires the adapter's click listener to implement OnCommentClickListener. A
        // listener of any other type throws ClassCastException, while null passes through and
        // turns off comment and detail callbacks.
        holder.setCommentClickListener((OnCommentClickListener) getItemClickListener());
        holder.bindVideo(context, getItem(position));
    }


    @Override
    public XTVVideo getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders that are XtvVideoHolder instances have their play UI refreshed when they
        // scroll back into view.
        if (holder instanceof XtvVideoHolder) {
            ((XtvVideoHolder) holder).updatePlayUI();
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    public List<XTVVideo> getItems() {
        return items;
    }

    /**
     * Both the constructor and the public mutators share this null/empty guard.
     */
    private void appendItems(List<XTVVideo> videoList) {
        if (videoList != null && videoList.size() > 0) {
            items.addAll(videoList);
        }
    }


    /**
     * Each row is built once per holder and rebound as it is recycled. The fields below carry the
     * row's state between bindVideo and the player callbacks.
     */
    class CarSeriesVideoHolder extends VideoPlayViewHolder implements RecyclerHolderBinder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.tv_label)
        TextView mTvLabel;
        @BindView(R.id.tv_comment)
        TextView mTvComment;
        @BindView(R.id.rl_comment)
        RelativeLayout mRlComment;
        @BindView(R.id.video_jc)
        IListNorraRelPlayer mVideoJc;
        /**
         * Stays null until onBindViewHolder sets it, and every callback checks for null before
         * use.
         */
        private OnCommentClickListener commentClickListener;
        /**
         * This is the most recently bound video, read later by the tracker callbacks when they
         * fire.
         */
        private XTVVideo video;
        private int screenWidth;
        private int coverHeight;

        @Override
        public void onBindView(Context context, Object o) {
            bindVideo(context, (XTVVideo) o);
        }

        CarSeriesVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The screen width is read once, from the application context, when the holder is
            // built.
            screenWidth = ContextExtensionKt.getScreenWidth(XcarKt.sGetApplicationContext());
            // The 16:9 cover height is truncated to int; for example, a width of 1080 gives 1080 /
            // 16 * 9 = 607.5, stored as 607.
            coverHeight = (int) (screenWidth / 16f * 9);
        }

        public void setCommentClickListener(OnCommentClickListener commentClickListener) {
            this.commentClickListener = commentClickListener;
        }

        @OnClick(R.id.iv_comment)
        public void comment(View view) {
            if (commentClickListener != null) {
                // The video comes from the tag set in bindVideo, so after recycling it is the row
                // now shown and not the one first bound.
                XTVVideo xtvVideo = (XTVVideo) mRlComment.getTag();
                commentClickListener.toXtvComment(view, xtvVideo);
            }
        }

        public void bindVideo(Context context, final XTVVideo xtvVideo) {

            video = xtvVideo;

            // The player is forced to the 16:9 cover height on every bind, whatever the layout
            // declares.
            ViewGroup.LayoutParams layoutParams = mVideoJc.getLayoutParams();
            layoutParams.height = coverHeight;
            mVideoJc.setLayoutParams(layoutParams);

            mRlComment.setTag(xtvVideo);

            mTvTitle.setText(xtvVideo.getTitle());
            mTvCount.setText(context.getString(R.string.text_video_play_count, xtvVideo.getPlayCount()));

            String categoryName = xtvVideo.getCategoryName();

            // An empty category hides the label with GONE, so it takes no space. A recycled row
            // gets VISIBLE back in the other branch.
            if (TextExtensionKt.isEmpty(categoryName)) {
                mTvLabel.setVisibility(View.GONE);
            } else {
                mTvLabel.setVisibility(View.VISIBLE);
                mTvLabel.setText(categoryName);

            }

            mVideoJc.setVideoTime(xtvVideo.getDuration());

            mTvComment.setText(xtvVideo.getCommentCount());

            // The player is handed to the base holder before setUp loads the new link.
            setVideoPlayer(mVideoJc);
            mVideoJc.setUp(xtvVideo.getTvLink(), 1, xtvVideo.getTitle());

            // The thumbnail is set only when a big screenshot URL exists; nothing here clears a
            // thumbnail left over from the previous item.
            if (!TextUtils.isEmpty(xtvVideo.getScreenshotBig())) {
                mVideoJc.setThumbnail(Uri.parse(xtvVideo.getScreenshotBig()), screenWidth, coverHeight);
            }

            mVideoJc.setRestorable(true, xtvVideo.getTvLink());
            mVideoJc.setVideoClickListener(new VideoClickListener() {
                @Override
                public void onComplete() {

                }

                @Override
                public void goFullScreen() {

                }

                @Override
                public void onDetailIn(View v) {
                    // All players are released before handing off. The adapter position and the
                    // player's current position go along to the listener.
                    if (commentClickListener != null) {
                        INorraRelPlayerViewUtil.releaseAllVideos();
                        commentClickListener.onDetailVideoClick(v, xtvVideo, getAdapterPosition(), mVideoJc.getCurrentPosition());
                    }
                }

                @Override
                public void onWifiNotifyShow(boolean wifiAuto) {

                }
            });
            mVideoJc.setVideoTrackerListener(new VideoTrackerListener() {
                @Override
                public void onVideoCompleteTrackEvent() {
                    // This reads the field video, meaning the item bound when completion fires,
                    // and not the captured xtvVideo.
                    if (video != null && mVideoJc != null) {
                        // The second argument is the event code, "3" for completion, next to "1"
                        // for start and "2" for pause in trackPlayEvent. The position divided by
                        // 1000 truncates, so 65400 becomes 65.
                        TrackUtilKt.videoClickTrack(
                                String.valueOf(video.getId()),
                                "3",
                                "0",
                                String.valueOf(video.getDurationNum()),
                                String.valueOf(mVideoJc.getCurrentPosition() / 1000),
                                String.valueOf(2));
                    }
                }
            });

            // The title uses the secondary text color when the footprint store holds this type and
            // id, and the primary color otherwise.
            if (FootprintManager.INSTANCE.contains(xtvVideo.getType(), xtvVideo.getId())) {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            }
        }

        @Override
        public void onShowCover() {
            // Showing the cover hides the player's mobile-network prompt.
            mVideoJc.hideUINeed4G();
        }

        @Override
        public void pausePlay() {
            /*
               只有播放状态点击暂停才上传统计
             */
            if (mVideoJc.isPlaying()) {
                // The check comes before super.pausePlay because after pausing isPlaying would no
                // longer be true, and no event would be sent.
                if (video != null && itemView.getContext() != null) {
                    trackPlayEvent("2");
                }
            }
            super.pausePlay();
        }

        @Override
        public void starPlay(int percent) {
            // Playback starts first, then the start event "1" is sent, but only once a video has
            // been bound.
            super.starPlay(percent);
            if (video != null && itemView.getContext() != null) {
                trackPlayEvent("1");
            }
        }

        /**
         * This needs video to be non-null, and both callers check that first. The position sent is
         * the player's position at the time of the call, divided by 1000.
         */
        private void trackPlayEvent(String second) {
            TrackUtilKt.videoClickTrack(String.valueOf(video.getId()),
                    second,
                    "0",
                    String.valueOf(video.getDurationNum()),
                    String.valueOf(mVideoJc.getCurrentPosition() / 1000),
                    String.valueOf(2));
        }

    }


    /**
     * The type parameter is named XTVVideo, so inside this interface that name is a type variable
     * and not the entity class.
     */
    public interface OnCommentClickListener<XTVVideo> extends OnItemClickListener<XTVVideo> {

        void toXtvComment(View view, XTVVideo video);

        void onDetailVideoClick(View v, XTVVideo xtvVideo, int position, int jCurrentPosition);
    }


}

/*
 * Shows one post as a video row: a label, a title and an inline player sized to a 16:9 area just
 * inside the screen width. The size is computed once in the constructor. Each onBindView fills the
 * texts, sets the player's height, and hands the player to the base class through setVideoPlayer.
 * It then loads the post's video link and optional thumbnail, and routes the player's detail
 * callback to the page listener.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrarel.library.IListNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import javax.annotation.Nullable;

public class PostListVideoHolder extends VideoPlayViewHolder {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.sdv) SimpleDraweeView mSdv;
    @BindView(R.id.video_jc) IListNorraRelPlayer mVideo;
    @BindView(R.id.tv_label)
    TextView mTvLabel;


    private PostEntity post;
    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;/**视屏的宽高**/

    /**
     * Fixed for the life of the holder: the screen width minus 12dp on each side, with a height of
     * nine sixteenths of that width.
     */
    private int videoWidth;

    private int videoHeight;


    public PostListVideoHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_culture_video, parent, false));
        ButterKnife.bind(this, this.itemView);

        videoWidth = ContextExtensionKt.getScreenWidth(parent.getContext()) - DimenExtensionKt.dp2px(12) * 2;
        // For example, a 1080 px screen where dp2px(12) returns 36 gives a width of 1008 and a
        // height of 567. Dividing by 16f keeps the fraction: a width of 1000 gives 1000 / 16f * 9
        // = 562.5, truncated to 562, whereas integer division would give 62 * 9 = 558.
        videoHeight = (int) (videoWidth / 16f * 9);

    }

    public void onBindView(final Context context, @Nullable final PostEntity post, final SmartRecyclerAdapter adapter) {
        // A null post returns before any view is touched, so the row keeps whatever the previous
        // bind showed.
        if (post == null) {
            return;
        }
        this.post = post;

        mTvLabel.setText(post.getLabel());

        mTvTitle.setText(post.getTitle());

        // Only the height is changed; the width stays as the layout defines it.
        ViewGroup.LayoutParams lp = mVideo.getLayoutParams();
        lp.height = videoHeight;
        mVideo.setLayoutParams(lp);

        mVideo.setVideoTime(post.getDuration());
        mVideo.setPlayVideoCount("");
        setVideoPlayer(mVideo);
        mVideo.setUp(post.getTvLink(), 1, post.getTitle());
        // When the post has an image URL, the first entry is cast to String and used as the
        // thumbnail at the computed size.
        if (post.getImageUrlList() != null && !post.getImageUrlList().isEmpty()) {
            mVideo.setThumbnail(Uri.parse(post.getImageUrlList().get(0)), videoWidth, videoHeight);
        }
        mVideo.setRestorable(true, post.getTvLink());
        mVideo.setVideoClickListener(new VideoClickListener() {
            @Override
            public void goFullScreen() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDetailIn(View v) {
                // Clicks are dropped while no listener is set. getAdapterPosition is read when the
                // click happens, so it reflects the row's current position rather than the one at
                // bind time.
                if(listener != null) {
                    listener.onItemClick(adapter, v, getAdapterPosition(), post);
                }
            }

            @Override
            public void onWifiNotifyShow(boolean isCanceled) {

            }
        });

        mVideo.onThemeChange();
    }


    /**
     * Takes effect from the next detail click on, because the callback reads this field when the
     * click happens.
     */
    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }
}

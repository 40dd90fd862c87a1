/*
 * Shows one recommendation card in a two-across row. The constructor fixes the item width to half
 * of the screen width, less the gap and both side margins, and makes the image half as tall as it
 * is wide. setGravity accepts only START or END. A holder set to END rewrites its margins from
 * dimension resources each time it binds. onBindView fills the duration or long-article label by
 * type, then the title and image. It then installs a click handler that passes the recommendation
 * to the listener and records a click event.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.GravityInt;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.xbb.adapter.XBBDetailRecommendAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.data.entity.XBBDetailRecommend;

public class XBBDetailRecommendHolder extends XBBDetailHolder {
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.image_video)
    ImageView mImageVideo;
    @BindView(R.id.text_duration)
    TextView mTextDuration;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    /**
     * -1 means no side has been set. Only END changes anything in onBindView.
     */
    private int gravity = -1;
    private XBBDetailRecommend recommend;
    private XBBDetailRecommendAdapter.OnItemClickListener listener;

    public XBBDetailRecommendHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_recommend);
        Context context = parent.getContext();
        int deviceWidth = UIUtils.getScreenWidth(context);
        Resources resources = context.getResources();
        int space = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_horizontal_space);
        int leftMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin);
        int rightMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_right_margin);

        // For example, a 1080 px screen with a 30 px gap and 45 px margins gives (1080 - 30 - 45 -
        // 45) / 2 = 480. The image is then 480x240.
        int itemWidth = (int) ((deviceWidth - space - leftMargin - rightMargin) / 2.0F);

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        itemView.setLayoutParams(params);

        ViewGroup.LayoutParams sdvParams = mSdv.getLayoutParams();
        sdvParams.width = itemWidth;
        sdvParams.height = (int) (itemWidth / 2.0F);
        mSdv.setLayoutParams(sdvParams);
    }

    public void setGravity(@GravityInt int gravity) {
        if (gravity != Gravity.START && gravity != Gravity.END) {
            throw new IllegalArgumentException("错误的Gravity，此处仅接收Gravity.START和Gravity.END");
        }

        this.gravity = gravity;
    }

    @Override
    public void onBindView(Context context, Object item) {
        // The START and unset cases keep the margins from the layout.
        if (gravity == Gravity.END) {
            Resources resources = context.getResources();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.leftMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin);
            params.rightMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_right_margin);
            itemView.setLayoutParams(params);
        }
        // An item of another type throws ClassCastException here.
        this.recommend = (XBBDetailRecommend) item;
        int type = recommend.getType();
        // Type 2 shows the play icon and the duration. Type 3 shows a long-article label without
        // the icon. Any other type hides both. INVISIBLE keeps their space, so card heights stay
        // equal.
        if (type == 2) {//视频
            mTextDuration.setText(recommend.getDuration());
            mImageVideo.setVisibility(View.VISIBLE);
            mTextDuration.setVisibility(View.VISIBLE);
        } else if (type == 3) {//长文
            mTextDuration.setText(R.string.text_xbb_long_article);
            mImageVideo.setVisibility(View.INVISIBLE);
            mTextDuration.setVisibility(View.VISIBLE);
        } else {
            mImageVideo.setVisibility(View.INVISIBLE);
            mTextDuration.setVisibility(View.INVISIBLE);
        }
        mTextTitle.setText(recommend.getDescribe());
        mSdv.setImageURI(recommend.getImageUrl());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler goes on only when ClickUtilsKt.click returns a non-null value.
                if (null != ClickUtilsKt.click(itemView)) {
                    // Without a listener, the click is neither forwarded nor tracked.
                    if (listener == null) return;
                    listener.onPraiseClick(recommend);
                    // Tracking runs after the listener, using the recommendation's id and request
                    // id.
                    TrackUtilKt.trackAppClick(itemView, recommend.getId(), null, recommend.getRequestId());
                }
            }
        });
    }

    public void setListener(XBBDetailRecommendAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}

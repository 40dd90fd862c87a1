/*
 * Renders one XbbItemInfo as a row with a title bar, an optional tag label and an image area. The
 * constructors inflate the row layout into this view and bind its children, so the fields can be
 * used once construction ends. setData chooses between a remote image, a local theme icon and a
 * play overlay from the item's numeric type, image URL and show status, and decides whether a tap
 * on the title bar reaches the listener. setListener can come before or after setData, because the
 * click handler reads the listener field only when a tap happens.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class XbbNormalLayout extends RelativeLayout {

    @BindView(R.id.sdv) SimpleDraweeView mSdv;
    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(com.dorrorel.activity.R.id.rl_title) RelativeLayout mRlTitle;
    @BindView(com.dorrorel.activity.R.id.iv_local) ImageView mIvLocal;
    @BindView(com.dorrorel.activity.R.id.iv_play) ImageView mIvPlay;
    @BindView(com.dorrorel.activity.R.id.tv_type_label) TextView mTvTypeView;
    @BindView(R.id.fl_image) FrameLayout mFlImage;
    private XbbListAdapter.OnItemClickListener itemClickListener;

    public XbbNormalLayout(Context context) {
        super(context);
        initView();
    }

    public XbbNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XbbNormalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XbbNormalLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * Inflation must come first: binding looks up each annotated child inside this view and fails
     * if one is absent, so these two calls cannot swap order.
     */
    private void initView() {
        inflate(getContext(), com.dorrorel.activity.R.layout.layout_xbb_item_origin_content, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Each branch below sets the visibility of all three image views, so a reused row does not
     * keep the previous item's image; later checks override earlier ones, with the show-status
     * check last.
     */
    public void setData(final XbbItemInfo item, final int position) {

        // With no info object the method returns before touching any view, so the row keeps
        // whatever the previous call displayed.
        if (item.getInfo() == null) {//拿不到数据则返回
            return;
        }

        // The frame background and the placeholder and failure images are resolved through
        // ThemeUtil from a theme attribute plus a fallback resource on every call.
        mFlImage.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_place_holder, com.dorrorel.activity.R.color.color_xbb_place_holder));
        mSdv.getHierarchy()
                .setFailureImage(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy()
                .setPlaceholderImage(
                        ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));

        mTitle.setText(item.getInfo().getTitle());
        mTitle.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_xbb_origin_content, com.dorrorel.activity.R.color.color_xbb_origin_content));

        // TextUtils.isEmpty treats null and "" alike, so either one hides the label instead of
        // showing a blank one.
        if (TextUtils.isEmpty(item.getInfo().getTag())) {
            mTvTypeView.setVisibility(GONE);
        } else {
            mTvTypeView.setVisibility(VISIBLE);
            mTvTypeView.setText(item.getInfo().getTag());
        }

        mRlTitle.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mTvTypeView.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));

        // Type 13 falls back to the local census icon only when the URL is empty; otherwise it
        // loads the URL with no play overlay.
        if (item.getType() == 13) {
            if (TextUtil.isEmpty(item.getInfo().getImageUrl())) {
                mIvPlay.setVisibility(GONE);
                mIvLocal.setVisibility(VISIBLE);
                mSdv.setVisibility(GONE);
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_census, com.dorrorel.activity.R.drawable.ic_xbb_census));
            } else {
                mIvLocal.setVisibility(GONE);
                mSdv.setVisibility(VISIBLE);
                mSdv.setImageURI(item.getInfo().getImageUrl());
                mIvPlay.setVisibility(GONE);
            }
        } else if (item.getType() == 6 || item.getType() == 10 || item.getType() == 19) {
            mIvPlay.setVisibility(GONE);
            mIvLocal.setVisibility(VISIBLE);
            mSdv.setVisibility(GONE);
            mIvLocal.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_census, com.dorrorel.activity.R.drawable.ic_xbb_census));
        } else {
            // The remaining types load the URL into the remote view; type 11 alone adds the play
            // overlay.
            mIvLocal.setVisibility(GONE);
            mSdv.setVisibility(VISIBLE);
            mSdv.setImageURI(item.getInfo().getImageUrl());
            if (item.getType() == 11) {
                mIvPlay.setVisibility(VISIBLE);
                mIvPlay.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_video_play_selector, com.dorrorel.activity.R.drawable.ic_big_play_selector));
            } else {
                mIvPlay.setVisibility(GONE);
            }
            //这些类型如果没有图片, 需要显示本地静态图片
            if ((item.getType() == 1 || item.getType() == 8 || item.getType() == 4 || item
                    .getType() == 5 || item.getType() == 9 || item.getType() == 17 || item.getType
                    () == 18) && TextUtils
                    .isEmpty(item.getInfo().getImageUrl())) {
                // Example: type 5 with an empty URL first takes the remote path above and is then
                // switched here to the note icon; type 11 is not listed, so with an empty URL it
                // keeps the remote view and the overlay.
                mIvLocal.setVisibility(VISIBLE);
                mSdv.setVisibility(GONE);
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_note, com.dorrorel.activity.R.drawable.ic_xbb_note));
            }
        }

        final int auditstate = item.getAuditstate();
        int showStatus = item.getInfo().getShowStatus();
        // A failed audit or show status 2 clears the handler, replacing any handler left by an
        // earlier bind of this row.
        if (auditstate == XbbItemInfo.AUDITSTATE_NO_PASS || showStatus == 2) {
            mRlTitle.setOnClickListener(null);
        } else {
            mRlTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, not when the handler is created.
                    if (itemClickListener == null) {
                        return;
                    }
                    itemClickListener.onContentClick(v, item, position);
                }
            });
        }
        // Because this runs after the type branches, the offline icon replaces whatever image they
        // chose, while mIvPlay stays as they set it.
        if (showStatus == 2) {
            mIvLocal.setVisibility(View.VISIBLE);
            mSdv.setVisibility(GONE);
            mIvLocal.setImageResource(ThemeUtil.getResourcesId(mIvLocal.getContext(), com.dorrorel.activity.R.attr.ic_xbb_offline_img, com.dorrorel.activity.R.drawable.ic_xbb_offline_img));
        }
    }

    /**
     * The listener is only stored here, so it takes effect on the next tap without another setData
     * call.
     */
    public void setListener(XbbListAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


}

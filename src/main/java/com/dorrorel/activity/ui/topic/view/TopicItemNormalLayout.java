/*
 * Shows one topic-list entry as a title plus either a remote image or a local icon, chosen from
 * the item's type, its image URL and its audit and show states. Each constructor inflates the
 * content layout and binds the view fields. setData then resets the theme colours and backgrounds
 * and decides which image view is visible. The click listener is set separately and read only when
 * a click happens, so setListener and setData may run in either order.
 */
package com.dorrorel.activity.ui.topic.view;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class TopicItemNormalLayout extends RelativeLayout {
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(com.dorrorel.activity.R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(com.dorrorel.activity.R.id.iv_local)
    ImageView mIvLocal;
    @BindView(com.dorrorel.activity.R.id.iv_play)
    ImageView mIvPlay;
    @BindView(com.dorrorel.activity.R.id.tv_type_label)
    TextView mTvTypeView;
    @BindView(R.id.fl_image)
    FrameLayout mFlImage;

    /**
     * May be null. The title click handler checks it on every click rather than when setData runs.
     */
    private TopicHomeListAdapter.OnItemClickListener itemClickListener;

    public TopicItemNormalLayout(Context context) {
        super(context);
        initView();
    }

    public TopicItemNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicItemNormalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopicItemNormalLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflation must come before binding, because the bind call looks up the ids inside the
     * children that inflate just attached to this layout.
     */
    private void initView() {
        inflate(getContext(), com.dorrorel.activity.R.layout.layout_xbb_item_origin_content, this);
        ButterKnife.bind(this, this);
    }


    /**
     * Applies one item to the existing child views. position is passed back unchanged to the
     * content-click callback.
     */
    public void setData(final XbbItemInfo itemInfo, final int position) {
        // With no inner info the method returns before touching any view, so all children keep
        // whatever text, images and listener they had before.
        if (itemInfo.getInfo() == null) return;
        mFlImage.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com
                .dorrorel.activity.R.attr.ic_xbb_place_holder, com.dorrorel.activity.R.color.color_xbb_place_holder));
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(getContext(),com.dorrorel.activity.R.attr
                .ic_place_holder,com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(getContext(),com.dorrorel.activity.R.attr.ic_place_holder,com.dorrorel.activity.R.drawable.ic_place_holder));

        mTitle.setText(itemInfo.getInfo().getTitle());
        mTitle.setTextColor(ThemeUtil.getColor(getContext(),com.dorrorel.activity.R.attr.color_xbb_origin_content,com.dorrorel.activity.R.color.color_xbb_origin_content));
        // An empty or null tag hides the label altogether instead of showing a blank one.
        if (TextUtils.isEmpty(itemInfo.getInfo().getTag())) {
            mTvTypeView.setVisibility(View.GONE);
        } else {
            mTvTypeView.setVisibility(View.VISIBLE);
            mTvTypeView.setText(itemInfo.getInfo().getTag());
        }
        mRlTitle.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com
                .dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mTvTypeView.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr
                .color_text_white,com.dorrorel.activity.R.color.color_text_white));
        // Vote items never load a remote image. The local census icon replaces both the remote
        // image and the play icon.
        if (itemInfo.getType() == TopicHomeListAdapter.TYPE_POST_VOTE ||
                itemInfo.getType() == TopicHomeListAdapter.TYPE_JOIN_VOTE) {
            mIvLocal.setVisibility(View.VISIBLE);
            mSdv.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvLocal.setImageResource(ThemeUtil.getResourcesId(getContext(), com
                    .dorrorel.activity.R.attr.ic_xbb_census, com.dorrorel.activity.R.drawable.ic_xbb_census));
        } else {
            mIvLocal.setVisibility(View.GONE);
            mSdv.setVisibility(View.VISIBLE);

            // The URL is handed to the drawee even when it is empty. The note-style check below
            // may then hide this view again.
            mSdv.setImageURI(itemInfo.getInfo().getImageUrl());

            // The play icon appears only for video comments. Every other type resets it to GONE,
            // which clears a state left by earlier data.
            if (itemInfo.getType() == TopicHomeListAdapter.TYPE_COMMENT_VIDEO) {
                mIvPlay.setVisibility(View.VISIBLE);
                mIvPlay.setImageResource(ThemeUtil.getResourcesId(getContext(), com
                        .dorrorel.activity.R.attr.ic_video_play_selector, com.dorrorel.activity.R.drawable.ic_big_play_selector));
            } else {
                mIvPlay.setVisibility(View.GONE);
            }

            // For example, a TYPE_POST_NOTE item with an empty image URL first makes mSdv visible,
            // then hits this branch. It swaps to mIvLocal showing the note icon.
            if ((itemInfo.getType() == TopicHomeListAdapter.TYPE_POST_NOTE ||
                    itemInfo.getType() == TopicHomeListAdapter.TYPE_NOTE_COMMENT ||
                    itemInfo.getType() == TopicHomeListAdapter.TYPE_POST_ACTIVITY ||
                    itemInfo.getType() == TopicHomeListAdapter.TYPE_POST_QUESTION ||
                    itemInfo.getType() == TopicHomeListAdapter.TYPE_JOIN_ACTIVITY) &&
                    TextUtils.isEmpty(itemInfo.getInfo().getImageUrl())) {
                mIvLocal.setVisibility(View.VISIBLE);
                mSdv.setVisibility(View.GONE);

                mIvLocal.setImageResource(ThemeUtil.getResourcesId(getContext(), com
                        .dorrorel.activity.R.attr.ic_xbb_note, com.dorrorel.activity.R.drawable.ic_xbb_note));
            }
        }

        // Two separate conditions disable clicks: a failed audit, or a show status of 2.
        int auditstate = itemInfo.getAuditstate();
        int showStatus = itemInfo.getInfo().getShowStatus();
        if(auditstate == XbbItemInfo.AUDITSTATE_NO_PASS || showStatus == 2){
            // The listener is cleared explicitly, so a handler attached by an earlier setData call
            // cannot stay active on a blocked item.
            mRlTitle.setOnClickListener(null);
        }else{
            mRlTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each exit path, including the early return, calls the matching exit, so
                    // every enter is paired with exactly one exit.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    itemClickListener.onContentClick(v, itemInfo, position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // This check runs last so it overrides whatever image choice the type produced. It does
        // not change mIvPlay. For example, a TYPE_COMMENT_VIDEO item with showStatus 2 keeps the
        // play icon visible over the offline image.
        if(showStatus == 2){
            mIvLocal.setVisibility(View.VISIBLE);
            mSdv.setVisibility(View.GONE);
            mIvLocal.setImageResource(ThemeUtil.getResourcesId(mIvLocal.getContext(),com.dorrorel.activity.R.attr
                    .ic_xbb_offline_img, com.dorrorel.activity.R.drawable.ic_xbb_offline_img));
        }
    }

    public void setListener(TopicHomeListAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}

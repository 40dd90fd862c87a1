/*
 * Renders one half-width media card in the focus list shown to users who are not logged in: a
 * cover image with a badge line, an optional video play icon and view count, and a title. The
 * constructor sizes the card and its cover once for a two-column layout. setGravity, if called,
 * marks the card as the end column so that onBindView adds side margins. onBindView applies theme
 * resources, picks which overlays to show from the item's type, loads the cover and sends a tap on
 * the whole card to the listener set through setListener.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.ArticleFocusXbbInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ArticleFocusNoLoginDataHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<ArticleFocusXbbInfo> {
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.image_video)
    ImageView mImageVideo;
    @BindView(R.id.text_duration)
    TextView mTextDuration;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.rl_push_user_data)
    RelativeLayout mRlPushUserData;

    /**
     * -1 means no column was set. Only Gravity.END changes the layout during bind.
     */
    private int gravity = -1;

    private ArticleFocusAdapter.OnItemClickListener itemClickListener;

    public ArticleFocusNoLoginDataHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_focus_no_login_data, parent, false));
        ButterKnife.bind(this, itemView);
        int width = UIUtils.getScreenWidth(context);
        Resources resources = context.getResources();
        // The screen width minus the gap between columns and both outer margins is split in two
        // and truncated. For example, a 1080 px screen with a 30 px gap and 45 px margins gives
        // (1080 - 30 - 45 - 45) / 2 = 480.
        int columnWidth = (int) ((width - resources.getDimensionPixelSize(R.dimen.xbb_detail_item_horizontal_space)
                - resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin)
                - resources.getDimensionPixelSize(R.dimen.xbb_detail_item_right_margin)) / 2f);

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = columnWidth;
        itemView.setLayoutParams(layoutParams);

        layoutParams = mSdv.getLayoutParams();
        layoutParams.width = columnWidth;
        // The cover keeps a 2:1 ratio, so a 480 px column gets a 240 px tall image.
        layoutParams.height = (int) (columnWidth / 2f);
        mSdv.setLayoutParams(layoutParams);
    }

    public void setGravity(int gravity) {
        // Any value other than START or END throws IllegalArgumentException, so gravity is only
        // ever -1, START or END.
        if (gravity != Gravity.START && gravity != Gravity.END) {
            throw new IllegalArgumentException("错误的Gravity，此处仅接收Gravity.START和Gravity.END");
        }
        this.gravity = gravity;
    }

    @Override
    public void onBindView(Context context, ArticleFocusXbbInfo info) {

    }

    @Override
    public void onBindView(Context context, final ArticleFocusXbbInfo item, PreAdapter adapter) {
        mRlPushUserData.setBackground(ThemeUtil.getDrawable(context, R.attr.item_white_selector));
        mImageVideo.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_video_play_selector, R.drawable.ic_big_play_selector));
        mTextDuration.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mTextCount.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mTextTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));

        if (gravity == Gravity.END) {
            Resources resources = context.getResources();
            // The cast assumes the card sits in a RecyclerView. Any other parent's layout params
            // would throw ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin);
            layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin);
            itemView.setLayoutParams(layoutParams);
        }

        int type = item.getType();
        // Type 2 shows the tag, the play icon and the count. The count text is only replaced when
        // views is non-empty and not the string "0".
        if (type == 2) {
            mTextDuration.setVisibility(View.VISIBLE);
            if (!TextExtensionKt.isEmpty(item.getTag())) {
                mTextDuration.setText(item.getTag());
            } else {
                mTextDuration.setText("");
            }
            mImageVideo.setVisibility(View.VISIBLE);
            mTextCount.setVisibility(View.VISIBLE);
            if (!TextExtensionKt.isEmpty(item.getViews()) && !TextUtils.equals(item.getViews(), "0")) {
                mTextCount.setText(String.format(context.getResources().getString(R.string.text_video_play_count), item.getViews()));
            }
        } else if (type == 3) {
            if (!TextExtensionKt.isEmpty(item.getTag())) {
                mTextDuration.setText(item.getTag());
            } else {
                mTextDuration.setText("");
            }
            mImageVideo.setVisibility(View.INVISIBLE);
            mTextCount.setVisibility(View.INVISIBLE);
            mTextDuration.setVisibility(View.VISIBLE);
        } else {
            mImageVideo.setVisibility(View.INVISIBLE);
            mTextCount.setVisibility(View.INVISIBLE);
            // For every other type, the badge shows the "more" text with softPicCount when the
            // count is positive. Otherwise the badge is hidden.
            if (item.getSoftPicCount() > 0) {
                mTextDuration.setText(String.format(context.getResources().getString(R.string.text_article_focus_more), item.getSoftPicCount()));
                mTextDuration.setVisibility(View.VISIBLE);
            } else {
                mTextDuration.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextExtensionKt.isEmpty(item.getDescribe())) {
            mTextTitle.setText(item.getDescribe());
        } else {
            mTextTitle.setText("");
        }
        mSdv.setImageURI(item.getImageUrl());

        // The handler reads itemClickListener when the tap arrives, so a listener set after bind
        // is still used.
        AppUtil.clicks(itemView, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onRecyclerItemClick(item);
            }
        });
    }

    public void setListener(ArticleFocusAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}

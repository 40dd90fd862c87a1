/*
 * Shows one post in a recycler list row: the constructor inflates the row layout and binds its
 * child views into the fields, and onBindView fills them from a PostEntity each time the row is
 * reused. The title colour depends on whether FootprintManager holds the post's id. A type label
 * appears only for certain sub types, with its colour, text and background taken from
 * NewPostHolder's static helpers.
 */
package com.dorrorel.activity.ui.community.forum.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder.NewPostHolder;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.holder.utils.UiExtensionKt;

public class CommunityForumListHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<PostEntity> {

    @BindView(com.dorrorel.activity.R.id.rl_communtiy_post)
    RelativeLayout mRlPost;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_label)
    TextView mTvForumName;
    @BindView(R.id.tv_count)
    TextView mTvReplyCount;
    @BindView(R.id.view_divider)
    View mDivider;
    @BindView(R.id.tv_type)
    TextView mTvType;

    /**
     * Inflates with attachToRoot false so the RecyclerView, not this constructor, adds the row to
     * the parent; ButterKnife.bind runs after super so itemView already exists for the field
     * lookups.
     */
    public CommunityForumListHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_community_post, parent, false));
        ButterKnife.bind(this, itemView);

    }

    /**
     * Each branch below sets its views in both cases, since a recycled holder still carries the
     * previous post's image, title colour and label.
     */
    @Override
    public void onBindView(Context context, PostEntity entity) {
        mTvTitle.setText(entity.getTitle());

        // Only the first image URL is shown. With a null or empty list the image is cleared.
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 0) {
            mSdv.setImageURI(entity.getImageUrlList().get(0));
        } else {
            mSdv.setImageURI((String) null);
        }
        UiExtensionKt.setTvCount(mTvReplyCount,entity);
        mTvForumName.setText(entity.getForumName());
        // A post id found by FootprintManager under key 2 gets the secondary text colour, any
        // other the primary; ThemeUtil resolves each colour from a theme attribute passed together
        // with a colour resource.
        if (FootprintManager.INSTANCE.contains(2, entity.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }

        // only sub types 3, 4 and 5 show a type label
        int postType = entity.getSubType();
        if (postType == 3 || postType == 4 || postType == 5) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setTextColor(NewPostHolder.getPostTypeTextColor(context, postType));
            mTvType.setText(NewPostHolder.getPostTypeStr(context, postType));
            mTvType.setBackgroundResource(NewPostHolder.getPostTypeBg(context, postType));

        } else {
            // GONE rather than INVISIBLE so the hidden label takes no space in the row.
            mTvType.setVisibility(View.GONE);
        }

    }

}

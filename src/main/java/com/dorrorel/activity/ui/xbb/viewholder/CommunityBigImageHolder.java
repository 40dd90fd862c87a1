/*
 * Renders a PostEntity as a large-image list row. The constructor inflates the row and binds the
 * view fields through ButterKnife. onBindView calls bindData with the subtype-6 flag off, and
 * callers that want subtype 6 tagged call bindData directly. bindData picks the image URL and
 * fills the count, then bindContent sets the title, image and forum name, colors the title from a
 * FootprintManager lookup, and shows or hides the type tag.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class CommunityBigImageHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<PostEntity> {

    @BindView(com.dorrorel.activity.R.id.ll_big_image)
    LinearLayout mLlBigImage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_label)
    TextView mTvForumName;
    @BindView(R.id.tv_count)
    TextView mTvReplyCount;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.view_divider)
    View mDivider;

    /**
     * Written by every bindData call and read by bindContent for subtype 6, so it always reflects
     * the most recent bind.
     */
    private boolean showSubType6 = false;

    public CommunityBigImageHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches item views itself; the parent is
        // passed only so the layout params resolve.
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_community_post_big_image, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, PostEntity entity) {
        bindData(context, entity, false);
    }


    /**
     * showSubType6 must not be null: storing it in the primitive field unboxes it, which throws
     * NullPointerException on null.
     */
    public void  bindData(Context context, PostEntity entity, Boolean showSubType6){
        this.showSubType6 = showSubType6;
        // Only the first URL is used, for example "a" from ["a", "b"]. A null or empty list gives
        // an empty string, so a recycled row does not keep the previous post's image URI.
        String imgUrl = (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 0) ? entity.getImageUrlList().get(0) : "";
        UiExtensionKt.setTvCount(mTvReplyCount, entity);
        bindContent(entity.getId(), entity.getTitle(), imgUrl, entity.getForumName(), entity.getSubType(), context );
    }

    private void bindContent(long id, String title, String imageUrl, String forumName, int subType, Context context) {
        mTvTitle.setText(title);
        mSdv.setImageURI(imageUrl);
        mTvForumName.setText(forumName);
        // Ids that FootprintManager holds under key 2 get the secondary text color, and all others
        // get the primary color. Setting both branches resets a recycled row.
        if (FootprintManager.INSTANCE.contains(2, id)) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
        // Subtypes 3, 4 and 5 always show the tag, 6 shows it only when the flag is set, and every
        // other value hides it. Each path sets visibility, so a tag from an earlier row never
        // lingers.
        switch (subType) {
            case 3:
            case 4:
            case 5:
                mTvType.setVisibility(View.VISIBLE);
                mTvType.setTextColor(NewPostHolder.getPostTypeTextColor(context, subType));
                mTvType.setText(NewPostHolder.getPostTypeStr(context, subType));
                mTvType.setBackgroundResource(NewPostHolder.getPostTypeBg(context, subType));
                break;
            case 6:
                if (showSubType6){
                    mTvType.setVisibility(View.VISIBLE);
                    mTvType.setTextColor(NewPostHolder.getPostTypeTextColor(context, subType));
                    mTvType.setText(NewPostHolder.getPostTypeStr(context, subType));
                    mTvType.setBackgroundResource(NewPostHolder.getPostTypeBg(context, subType));
                }else {
                    mTvType.setVisibility(View.GONE);
                }
                break;
            default:
                mTvType.setVisibility(View.GONE);
                break;
        }
    }

}

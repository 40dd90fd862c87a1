/*
 * Renders a PostEntity as a compact thumbnail row. The constructor inflates the row and binds the
 * fields through ButterKnife, and onBindView does all the filling in one pass. That pass sets the
 * themed placeholder and failure images, loads the first image URL, and fills the title, forum
 * name and count. It then colors the title from a FootprintManager lookup and sets the type tag.
 * Unlike the big-image holder, there is no flag here, so subtype 6 is always hidden.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CommunityPostHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<PostEntity> {

    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.view_divider)
    View mDivider;
    @BindView(R.id.tv_type)
    TextView mTvType;

    public CommunityPostHolder(Context c, ViewGroup parent) {
        super(LayoutInflater.from(c).inflate(com.dorrorel.activity.R.layout.item_community_filtered_post, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, PostEntity entity) {

        // The drawable comes from the theme attribute, with the bundled drawable as fallback. It
        // is re-applied on every bind, so a theme change reaches rows that are reused.
        mSdv.getHierarchy().setFailureImage(
                ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(
                ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        // Only the first URL is shown. A null or empty list clears the image to the placeholder.
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 0){

            mSdv.setImageURI(entity.getImageUrlList().get(0));

        } else {
            // The String cast picks the String overload of setImageURI, since a bare null would
            // match more than one.
            mSdv.setImageURI((String) null);
        }
        mTvTitle.setText(entity.getTitle());
        mTvLabel.setText(entity.getForumName());
        UiExtensionKt.setTvCount(mTvCount, entity);

        // Both branches set a color so a recycled row never keeps the previous post's title color.
        if (FootprintManager.INSTANCE.contains(2, entity.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }

        // Only subtypes 3 to 5 show the tag, and every other value, 6 included, sets it to GONE.
        switch (entity.getSubType()) {
            case 3:
            case 4:
            case 5:
                mTvType.setVisibility(View.VISIBLE);
                mTvType.setTextColor(NewPostHolder.getPostTypeTextColor(context, entity.getSubType()));
                mTvType.setText(NewPostHolder.getPostTypeStr(context, entity.getSubType()));
                mTvType.setBackgroundResource(NewPostHolder.getPostTypeBg(context, entity.getSubType()));
                break;
            default:
                mTvType.setVisibility(View.GONE);
                break;
        }
    }
}

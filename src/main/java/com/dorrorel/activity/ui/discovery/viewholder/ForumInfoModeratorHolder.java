/*
 * Shows one forum moderator as a row in a RecyclerView list, with an avatar image, the name and a
 * VIP badge. The constructor inflates the row and fills the four view fields through ButterKnife.
 * onBindView then sets the values from a Moderator and applies the theme colours and drawables
 * again on every bind, so a recycled row shows the current theme.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Moderator;

public class ForumInfoModeratorHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Moderator> {

    @BindView(R.id.sdv_image)
    SimpleDraweeView imageView;
    @BindView(R.id.tv_name)
    TextView name;
    @BindView(R.id.fl_image)
    RelativeLayout mFlLayout;
    @BindView(R.id.iv_vip)
    ImageView mVip;

    public ForumInfoModeratorHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself, while passing
        // parent still lets the layout params from the XML apply.
        super(inflater.inflate(com.dorrorel.activity.R.layout.item_forum_info_moderator, parent, false));
        // Must run after super so that itemView exists; the @BindView fields stay null until this
        // call.
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void onBindView(Context context, Moderator data) {
        imageView.setImageURI(data.getModeratorIcon());
        name.setText(data.getModeratorName());
        name.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary_selector, com.dorrorel.activity.R.color.color_text_primary_selector));
        // View.setForeground only exists on all views from API 23 (M), so on older devices the
        // overlay on the image container is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFlLayout.setForeground(ThemeUtil.getDrawable(context, com.dorrorel.activity.R.attr.ripple_circle_image_selector));
        }
        itemView.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));

        // The badge image is set on every bind, even when it will be hidden, so a later VIP row
        // shows the themed icon.
        mVip.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_user_vip, com.dorrorel.activity.R.drawable.ic_vip_user));
        // Both branches set visibility explicitly because the holder is reused. GONE also removes
        // the badge's space from the layout.
        if(data.isVip()) {
            mVip.setVisibility(View.VISIBLE);
        }else {
            mVip.setVisibility(View.GONE);
        }
    }
}

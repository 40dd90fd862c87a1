/*
 * RecyclerView row shown when there are no friend updates: it inflates a fixed layout with a
 * single text view and repaints it on every bind. ButterKnife.bind in the constructor fills mTv
 * through the generated binding class, so mTv is set before any onBindView call. The bound data
 * object is never read. Only the theme decides the colors, with a plain color resource used when
 * the theme lacks the attribute.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class PCenterNoFriendsUpdatesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {
    @BindView(R.id.tv)
    TextView mTv;

    public PCenterNoFriendsUpdatesHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself;
        // attaching it here as well would add it to the parent twice.
        super(LayoutInflater.from(parent.getContext()).inflate(com.dorrorel.activity.R.layout.item_personal_center_no_friends_updates, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Object data) {
        // Colors are applied on every bind rather than once, so a recycled row picks up a theme
        // switched since it was last shown.
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
        mTv.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
    }
}

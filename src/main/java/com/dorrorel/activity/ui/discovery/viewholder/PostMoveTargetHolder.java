/*
 * Shows one target forum in the post-move list: ButterKnife fills the name and divider views in
 * the constructor, and onBindView writes the forum name from PostMoveForumInfos.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.PostMoveForumInfos;

public class PostMoveTargetHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<PostMoveForumInfos> {

    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.divider)
    public View mDivider;

    /**
     * The ids come from com.dorrorel.bbs.R.
     */
    public PostMoveTargetHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, PostMoveForumInfos postMoveForumInfos) {
        // Only the name changes on each bind; the divider is left as the layout sets it.
        mTvName.setText(postMoveForumInfos.getForumName());
    }
}

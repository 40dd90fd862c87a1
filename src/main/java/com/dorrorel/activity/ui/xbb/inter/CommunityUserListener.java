/*
 * Extends the generic item-click listener with callbacks for user cards. The follow click receives
 * the holder, its RecyclerView, the position and the entity, so the implementer can act on that
 * exact row. There are also picture-click and refresh callbacks.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;

public interface CommunityUserListener<T> extends OnItemClickListener<T> {
    void onFollowClick(CommunityIrUserItemHolder holder, RecyclerView recyclerView, int position,
                       PostIrUserEntity entity);

    void onPictureClick(PostIrUserEntity entity);

    void onUserRefreshClick();
}

/*
 * Binds the forum name TextView of CommunityForumAdapter's row holder and releases it again in
 * unbind().
 */
package com.dorrorel.activity.ui.community.forum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CommunityForumAdapter$CommunityForumHolder_ViewBinding implements Unbinder {
    private CommunityForumAdapter.CommunityForumHolder holder;

    @UiThread
    public CommunityForumAdapter$CommunityForumHolder_ViewBinding(CommunityForumAdapter.CommunityForumHolder holder,
                                                                  View source) {
        this.holder = holder;

        holder.mTvForumName = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'mTvForumName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityForumAdapter.CommunityForumHolder holder = this.holder;
        // Guards against a second unbind(); only the first call clears the holder's field.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.mTvForumName = null;
    }
}

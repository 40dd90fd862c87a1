/*
 * Row callbacks for the add-friend list: item clicks, a follow tap with its entity and both views,
 * and a contacts tap.
 */
package com.dorrorel.activity.ui.user.inter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrorel.data.entity.AddFriendUserEntity;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;

public interface AddFriendListener extends OnItemClickListener {
    void onFollowClick(AddFriendUserEntity entity, RelativeLayout followButton, LinearLayout followContainer);

    void onContactsClick();
}

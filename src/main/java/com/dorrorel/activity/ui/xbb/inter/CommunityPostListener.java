/*
 * Adds a click callback taking a PostEntity to the user-item callbacks it inherits.
 */
package com.dorrorel.activity.ui.xbb.inter;

import com.dorrorel.data.model.PostEntity;

public interface CommunityPostListener<T> extends CommunityUserListener<T> {
    void  onUserClickListener(PostEntity entity);



}

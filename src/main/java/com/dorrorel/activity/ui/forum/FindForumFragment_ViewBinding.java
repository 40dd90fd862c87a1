/*
 * Binds the three view fields of FindForumFragment from an inflated view and clears them again on
 * unbind.
 */
package com.dorrorel.activity.ui.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;

public class FindForumFragment_ViewBinding implements Unbinder {
    private FindForumFragment target;

    @UiThread
    public FindForumFragment_ViewBinding(FindForumFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // string names the field in that error.
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        // search_layout comes from the app's R class, the other two ids from the bbs R class.
        target.mSearchLayout = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindForumFragment target = this.target;
        // unbind works only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStl = null;
        target.mVp = null;
        target.mSearchLayout = null;
    }
}

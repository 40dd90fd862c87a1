/*
 * Looks up the holder's pager and indicator in the inflated row and stores them in its fields.
 * unbind clears those fields again and can run only once per binding.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;

public class SeriesSubForumHolder_ViewBinding implements Unbinder {
    private SeriesSubForumHolder target;

    @UiThread
    public SeriesSubForumHolder_ViewBinding(SeriesSubForumHolder target, View source) {
        this.target = target;

        target.vpSubForum = Utils.findRequiredViewAsType(source, R.id.vp_sub_forum, "field 'vpSubForum'", ViewPager.class);
        // The indicator id comes from the com.dorrorel.bbs R class, matching the holder's
        // annotation.
        target.vpi = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vpi, "field 'vpi'", ViewPagerIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeriesSubForumHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpSubForum = null;
        target.vpi = null;
    }
}

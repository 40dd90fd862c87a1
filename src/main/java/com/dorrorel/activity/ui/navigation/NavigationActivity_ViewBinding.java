/*
 * Binds seven NavigationActivity view fields by id and nulls them all in unbind. The views are
 * found either in a given source view or, through the one-argument constructor, in the activity
 * window's decor view.
 */
package com.dorrorel.activity.ui.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.PublishPopView;

public class NavigationActivity_ViewBinding implements Unbinder {
    private NavigationActivity target;

    @UiThread
    public NavigationActivity_ViewBinding(NavigationActivity target) {
        // Searching the decor view means the activity's content must already be set before this
        // runs; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
        this.target = target;

        // Every lookup is required, so a missing id or a view of the wrong type stops binding with
        // an error that names the field. mPublishView uses an id from the bbs R class, while the
        // other fields use this module's R.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_View, "field 'mRootView'", RelativeLayout.class);
        target.mAppBottomNavigation = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation, "field 'mAppBottomNavigation'", FrameLayout.class);
        target.mAppBottomNavigationContainer = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation_container, "field 'mAppBottomNavigationContainer'", LinearLayout.class);
        target.mAppBottomContent = Utils.findRequiredViewAsType(source, R.id.app_bottom_content, "field 'mAppBottomContent'", FrameLayout.class);
        target.mIvSevenAction = Utils.findRequiredViewAsType(source, R.id.iv_seven_action, "field 'mIvSevenAction'", ImageView.class);
        target.mTvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
        target.mPublishView = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.publish_view, "field 'mPublishView'", PublishPopView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing target first means a repeated unbind throws IllegalStateException instead of
        // nulling the fields again.
        NavigationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mAppBottomNavigation = null;
        target.mAppBottomNavigationContainer = null;
        target.mAppBottomContent = null;
        target.mIvSevenAction = null;
        target.mTvPublish = null;
        target.mPublishView = null;
    }
}

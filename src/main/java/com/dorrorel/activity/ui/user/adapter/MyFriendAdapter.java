/*
 * Supplies a two-page pager for one user, where page 0 is that user's follow list and page 1 the
 * fans list, with titles read once from string resources in the same order.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.FansListFragment;
import com.dorrorel.activity.ui.user.FollowListFragment;
import com.dorrorel.core.NavAdapter;

public class MyFriendAdapter extends NavAdapter {

    private String[] titles;
    private int userId;

    public MyFriendAdapter(Context context, FragmentManager fm, int userId) {
        super(fm);
        this.userId = userId;
        titles = new String[]{context.getString(R.string.text_fan_follow_follow),
                context.getString(R.string.text_fan_follow_fan)};
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the fans page, so getCount, 2 here, is what bounds the
        // range.
        if (position == 0) return FollowListFragment.newInstance(userId);
        else return FansListFragment.newInstance(userId);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The casts depend on getItem's order: page 0 must be the follow list and page 1 the fans
     * list.
     */
    public FollowListFragment getFollowFragment(){
        return (FollowListFragment)getPage(0);
    }

    public FansListFragment getFansFragment(){
        return (FansListFragment)getPage(1);
    }
}

/*
 * Supplies the pages of a tabbed forum finder: page titles come from a string array resource and
 * each position maps to its own fragment. Position 0 is a LoveCarFragment, and positions 1 and 2
 * are CommonForumsFragment instances built with the arguments 2 and 3. Every page receives the
 * classicMode flag given to the constructor.
 */
package com.dorrorel.activity.ui.forum.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.CommonForumsFragment;
import com.dorrorel.activity.ui.discovery.LoveCarFragment;
import com.dorrorel.core.NavAdapter;

/**
 * 论坛适配器
 */
public class FindForumAdapter extends NavAdapter {

    private String[] titles;
    private boolean classicMode = false;

    public FindForumAdapter(Context ctx, FragmentManager fm, boolean classicMode) {
        super(fm);
        // Titles are always read from the classic array, whatever classicMode is, and getCount
        // follows the length of that array.
        this.titles = ctx.getResources().getStringArray(R.array.text_find_forum_classic);
        this.classicMode = classicMode;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return LoveCarFragment.instance(classicMode);
        } else if (1 == position) {
            return CommonForumsFragment.instance(2, classicMode);
        } else if (2 == position) {
            return CommonForumsFragment.instance(3, classicMode);
        }
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

/*
 * Supplies the pages of a tabbed search screen, one fragment per result category, all built from
 * the keyword and filter values passed to the constructor. The page count and tab titles come from
 * a static array whose order must match the position cases in getItem. POSITION_NONE from
 * getItemPosition lets a data set change rebuild the pages.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.SearchCommunityFragmentKt;
import com.dorrorel.activity.ui.pub.SearchMotoResultFragment;
import com.dorrorel.activity.ui.pub.SearchMultiResultFragment;
import com.dorrorel.activity.ui.pub.SearchNewsResultFragment;
import com.dorrorel.activity.ui.pub.SearchSelfMediaResultFragment;
import com.dorrorel.activity.ui.pub.SearchSeriesFragmentKt;
import com.dorrorel.activity.ui.pub.SearchUserResultFragment;
import com.dorrorel.activity.ui.pub.SearchVideoResultFragmentKt;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.configuration.XcarKt;

public class SearchResultAdapter extends NavAdapter {
    private String keyword = "";
    private long sourceId = 0;
    private int forumId = 0;
    private String tag = "";
    private int typeId = 0;
    /**
     * Resolved once, when the class is initialised, from the application context; its length is
     * the page count, and entry i must describe the fragment built for position i in getItem.
     */
    private static final String titles[] = {
            XcarKt.sGetApplicationContext().getString(R.string.text_search_multi),
            XcarKt.sGetApplicationContext().getString(R.string.text_search_community),
            XcarKt.sGetApplicationContext().getString(R.string.text_search_info),
            XcarKt.sGetApplicationContext().getString(R.string.text_search_self_media),
            XcarKt.sGetApplicationContext().getString(R.string.text_search_video),
            XcarKt.sGetApplicationContext().getString(R.string.text_search_car),
            XcarKt.sGetApplicationContext().getString(R.string.text_motor_cycle),
            XcarKt.sGetApplicationContext().getString(R.string.text_search_user)};

    private int sourceType = 1;

    /**
     * Values are stored as given; only some pages use each one.
     */
    public SearchResultAdapter(final FragmentManager fm, String keyword, long sourceId,
                               int forumId, int typeId, String tag, int sourceType) {
        super(fm);
        this.keyword = keyword;
        this.sourceId = sourceId;
        this.forumId = forumId;
        this.typeId = typeId;
        this.tag = tag;
        this.sourceType = sourceType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions 0 to 7 match the eight titles; any other position falls through and returns
        // null.
        switch (position) {
            case 0:
                fragment = SearchMultiResultFragment.newInstance(keyword, sourceId, sourceType);
                break;
            case 1:
                // Only the community page receives forumId, typeId and tag; sourceId goes only to
                // the multi and series pages.
                fragment = SearchCommunityFragmentKt.newInstance(keyword,
                        forumId, typeId, tag, sourceType);
                break;
            case 2:
                fragment = SearchNewsResultFragment.newInstance(keyword, sourceType);
                break;
            case 3:
                fragment = SearchSelfMediaResultFragment.Companion.newInstance(keyword, sourceType);
                break;
            case 4:
                fragment = SearchVideoResultFragmentKt.newInstance(keyword, sourceType);
                break;
            case 5:
                fragment = SearchSeriesFragmentKt.searchSeriesNewInstance
                        (keyword, sourceId, sourceType);
                break;
            case 6:
                // The moto and user pages receive the keyword alone, without sourceType.
                fragment = SearchMotoResultFragment.Companion.newInstance(keyword);
                break;
            case 7:
                fragment = SearchUserResultFragment.newInstance(keyword);
                break;
        }

        return fragment;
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

    @Override
    public int getItemPosition(@NonNull Object o) {
        // POSITION_NONE tells the pager that no existing page keeps its position, so after
        // notifyDataSetChanged every page is dropped and fetched again from getItem with the
        // current fields.
        return POSITION_NONE;
    }
}

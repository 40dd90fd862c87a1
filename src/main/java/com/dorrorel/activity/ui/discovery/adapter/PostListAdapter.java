/*
 * Supplies the pages of a series post list, one per digest. Each page is a SeriesPostListFragment
 * built from the series and that digest's id. The list always begins with two default digests, ids
 * 1 and 2, and update appends the given ones after them. The broadcast methods walk every position
 * and forward sort and follow-state changes to each page that getPage returns, skipping nulls.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.seriesforum.SeriesPostListFragment;
import com.dorrorel.activity.ui.discovery.PostListPagerFragment;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem;
import com.dorrorel.activity.ui.discovery.util.CodeContract;
import com.dorrorel.core.NavAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends NavAdapter {
    private int seriesId;
    private String seriesName;
    private List<DigestItem> digests = new ArrayList<>();
    private boolean showHeader = true;
    /**
     * Needed to read the default digest names from string resources, both in the constructor and
     * on every update.
     */
    private Context context;

    public PostListAdapter(Context context, FragmentManager fm, int seriesId, String seriesName, boolean showHeader) {
        super(fm);
        this.context = context;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.showHeader = showHeader;
        addDefaultDigests();
    }

    private void addDefaultDigests() {
        DigestItem digest = new DigestItem();
        digest.setDigestId(1);
        digest.setDigestNam(context.getString(R.string.text_forum_sort_all));
        digests.add(digest);

        digest = new DigestItem();
        digest.setDigestId(2);
        digest.setDigestNam(context.getString(R.string.text_forum_sort_essence));
        digests.add(digest);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page takes the digest id at its position, so the order of digests sets the page
        // order.
        return SeriesPostListFragment.Companion.newInstance(seriesId, seriesName, digests.get(position).getDigestId(), showHeader);
    }

    @Override
    public int getCount() {
        return digests.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return digests.get(position).getDigestNam();
    }

    public PostListPagerFragment getItemFragment(int position) {
        // Cast to PostListPagerFragment; a page of another type throws ClassCastException, and a
        // null page is returned as null.
        return (PostListPagerFragment) getPage(position);
    }

    public void updateSortBy(@CodeContract.SortBy int sortBy) {
        for (int i = 0; i < getCount(); ++ i) {
            PostListPagerFragment fragment = (PostListPagerFragment) getPage(i);
            if (fragment != null) {
                fragment.updateSortBy(sortBy);
            }
        }
    }

    /**
     * Because two defaults are always present, this is true in every state the shown code can
     * reach.
     */
    public boolean hasFragment() {
        return getCount() > 0;
    }

    public void updateFollowStatus(long uid, int status) {
        for (int i = 0; i < getCount(); ++ i) {
            PostListPagerFragment fragment = (PostListPagerFragment) getPage(i);
            if (fragment != null) {
                fragment.updateFollowStatus(uid, status);
                // After applying the new follow status, each page also restores the loading state
                // for that user.
                fragment.restoreLoadingStatus(uid);
            }
        }
    }

    public void restoreLoadingStatus(long uid) {
        for (int i = 0; i < getCount(); ++ i) {
            PostListPagerFragment fragment = (PostListPagerFragment) getPage(i);
            if (fragment != null) {
                fragment.restoreLoadingStatus(uid);
            }
        }
    }

    public void setLoadingStatus(long uid) {
        for (int i = 0; i < getCount(); ++ i) {
            PostListPagerFragment fragment = (PostListPagerFragment) getPage(i);
            if (fragment != null) {
                fragment.setLoadingStatus(uid);
            }
        }
    }

    public void update(List<DigestItem> digests) {
        // An empty list changes nothing and keeps the current digests. A non-empty list rebuilds
        // them as the two defaults followed by the given ones, so three given digests yield five
        // pages. A null argument throws here.
        if (!digests.isEmpty()) {
            this.digests.clear();
            addDefaultDigests();
            this.digests.addAll(digests);
        }
    }
}

/*
 * Feeds a pager with one fragment per OriginalLabel, titled by the label name. createFragment
 * turns the label id into a long and uses it to choose the fragment. Id 10000 opens
 * XTVListFragment, id 19 the new-energy list, and any other id ArticleFragment with type 5 and a
 * last argument of 2. POSITION_NONE makes the pager recreate its pages on each data change.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrorel.activity.ui.articles.ArticleFragment;
import com.dorrorel.activity.ui.articles.XTVListFragment;
import com.dorrorel.activity.ui.articles.energy.ArticleNewEnergyListFragmentKt;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.data.entity.OriginalLabel;

import java.util.ArrayList;
import java.util.List;

public class ArticlesOriginalCreateAdapter extends NavAdapter {
    private final List<OriginalLabel> labels = new ArrayList<>();

    public ArticlesOriginalCreateAdapter(FragmentManager fragmentManager,  List<OriginalLabel> labels) {
        super(fragmentManager);

        // Null or empty labels give a pager with zero pages. No method here changes the list after
        // construction.
        if (null != labels && !labels.isEmpty()) this.labels.addAll(labels);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }

    private Fragment createFragment(int position) {
        OriginalLabel label = labels.get(position);
        final long id = Long.valueOf(label.getId());

        if (id == 10000) {
            return XTVListFragment.newInstance(6L, label.getName(), 1);
        } else if (id == 19) {
            return ArticleNewEnergyListFragmentKt.newInstance(2);
        }

        return ArticleFragment.newInstance(id, label.getName(), 5,2);
    }
}

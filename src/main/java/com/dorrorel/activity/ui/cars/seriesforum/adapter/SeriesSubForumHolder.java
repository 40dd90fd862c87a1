/*
 * Recycler row that holds a ViewPager of sub-forum pages and a page indicator. On the first bind,
 * onBindView builds a SeriesSubForumAdapter. On later binds it passes the new list to update. It
 * then attaches the adapter to the pager and the pager to the indicator on every bind.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.data.entity.SubForum;

import java.util.List;

public class SeriesSubForumHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.vp_sub_forum)
    ViewPager vpSubForum;
    @BindView(com.dorrorel.bbs.R.id.vpi)
    ViewPagerIndicator vpi;

    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;

    private SeriesSubForumAdapter adapter;


    public SeriesSubForumHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_series_sub_forum_list, parent,
                false));
        ButterKnife.bind(this, itemView);

    }

    public void onBindView(final Context context, List<List<SubForum>> subForum, FragmentManager fm) {
        // The indicator is hidden only for exactly one page; an empty list leaves it visible.
        vpi.setVisibility(subForum.size() == 1 ? View.GONE : View.VISIBLE);
        // The adapter is created once per holder with the FragmentManager of the first bind, so a
        // different fm passed on a later bind is not used.
        if (adapter == null) {
            adapter = new SeriesSubForumAdapter(fm, subForum);
        } else {
            adapter.update(subForum);
        }
        vpSubForum.setAdapter(adapter);
        vpi.setViewPager(vpSubForum);

    }

    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }


}

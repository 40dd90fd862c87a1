/*
 * Backs a pager with two fixed pages of shortcut buttons for a car series. Both pages are inflated
 * once in the constructor and reused for the adapter's whole life. Taps on any direct child of a
 * page go to one shared listener, which maps the view id to the matching Listener method; ids
 * outside the switch do nothing. Each time a page is instantiated, the forum button is shown or
 * hidden according to isForumEnable.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesVpAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();
    private final View.OnClickListener clickListener;
    private final Listener listener;

    @SuppressLint("InflateParams")
    public CarSeriesVpAdapter(Context context, Listener listener) {
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The pages are inflated with no parent, which is why InflateParams is suppressed; the
        // root's layout_ attributes are dropped and the pager supplies its own.
        pages.add(inflater.inflate(R.layout.layout_car_series_vp_1, null));
        pages.add(inflater.inflate(R.layout.layout_car_series_vp_2, null));

        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_configuration:
                        listener.configuration(view);
                        break;
                    case R.id.tv_images:
                        listener.images(view);
                        break;
                    case R.id.tv_dealers:
                        listener.dealers(view);
                        break;
                    case R.id.tv_depreciation:
                        listener.depreciation(view);
                        break;
                    case R.id.tv_articles:
                        listener.articles(view);
                        break;
                    case R.id.tv_videos:
                        listener.videos(view);
                        break;
                    case R.id.tv_forums:
                        listener.forum(view);
                        break;
                }
            }
        };
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // The same view is added again each time. This works only because destroyItem removed it
        // first, since a view with a parent cannot be added a second time.
        container.addView(page);
        // Only direct children are wired and checked, so a button nested inside another group gets
        // no listener.
        if (page instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) page);
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    child.setOnClickListener(clickListener);
                    if (child.getId() == R.id.tv_forums) {
                        // Visibility is read again on every instantiation, so a change in
                        // isForumEnable shows up once the page is rebuilt.
                        child.setVisibility(listener.isForumEnable() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and instantiate every page again, which
        // reruns the wiring and the forum visibility check.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    public interface Listener {
        void configuration(View view);

        void images(View view);

        void dealers(View view);

        void depreciation(View view);

        void articles(View view);

        void videos(View view);

        void forum(View view);

        boolean isForumEnable();
    }
}

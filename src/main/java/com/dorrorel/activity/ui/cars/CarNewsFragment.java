/*
 * Shows a six-tab pager of car news lists for one car series. `open` puts the series id and name
 * into a Bundle and starts the hosting activity, and `onCreate` reads them back. The pager, tab
 * strip and page listener are built only after `LocationUtil` returns the city in use, so every
 * page is created with a resolved `cityId`. A location menu item, titled with the city name, is
 * shown only on the sixth tab. Picking a new city arrives as a `CityResult` event on the main
 * thread, which updates the city and passes it to the visible list page. Registration with
 * `LocationUtil` and `EventBus` lasts from `onStart` to `onStop`, and the pending city lookup is
 * cancelled in `onDestroyView`.
 */
package com.dorrorel.activity.ui.cars;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CarNewsFragment extends BaseFragment {

    @BindView(R.id.stl) SmartTabLayout mStl;
    @BindView(R.id.vp) ViewPager mVp;

    private LocalAdapter adapter;

    private int seriesId;
    private int cityId;
    private String seriesName;
    private String cityName;
    private int pageIndex;
    private AsyncTask locationTask;

    /**
     * The Bundle keys "seriesId" and "name" must match the ones `onCreate` reads.
     */
    public static void open(ContextHelper contextHelper, int seriesId, String seriesName) {
        Bundle bundle = new Bundle();
        bundle.putInt("seriesId", seriesId);
        bundle.putString("name", seriesName);
        FragmentContainerActivity.open(contextHelper, CarNewsFragment.class.getName(), bundle, 1);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments, `seriesId` stays 0 and `seriesName` stays null, and that null later
        // goes to `setTitle`.
        if (null != getArguments()) {
            seriesId = getArguments().getInt("seriesId");
            seriesName = getArguments().getString("name");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with `onStop`, so `listenerLocation` receives `CityResult` events
        // only while the fragment is started.
        LocationUtil.get().register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocationUtil.get().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_news, inflater, container);
        // Runs after `setContentView` so the bound pager and tab strip exist. The inflater is
        // passed on because the callback inflates the tab views.
        initCityAndTabs(inflater);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_location, menu);
        // The item starts hidden. `onPrepareOptionsMenu` later shows it or hides it depending on
        // `pageIndex`.
        menu.findItem(com.dorrorel.activity.R.id.menu_location).setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `cancel(true)` stops a city lookup that is still pending, so it does not outlive the
        // view it would configure.
        if (null != locationTask && !locationTask.isCancelled()) {
            locationTask.cancel(true);
        }
    }

    private void initCityAndTabs(final LayoutInflater inflater) {
        // Everything below waits for the city. Until `onSuccess` runs there are no tabs, and each
        // page copies the `cityId` in effect when the adapter creates it.
        locationTask = LocationUtil.get().requestCityByUsed(getContext(), new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                cityName = currentCity.getName();
                cityId = currentCity.getCityId().intValue();
                // Invalidating makes `onPrepareOptionsMenu` run again, so the location item picks
                // up the new `cityName` as its title.
                getActivity().invalidateOptionsMenu();

                // With six tabs, a limit of 6 keeps every page alive once it has been created,
                // instead of destroying pages that are far off screen.
                mVp.setOffscreenPageLimit(6);
                String[] titles = {
                        getString(com.dorrorel.activity.R.string.text_car_news_tab1),
                        getString(com.dorrorel.activity.R.string.text_car_news_tab2),
                        getString(com.dorrorel.activity.R.string.text_car_news_tab3),
                        getString(com.dorrorel.activity.R.string.text_car_news_tab4),
                        getString(com.dorrorel.activity.R.string.text_car_news_tab5),
                        getString(com.dorrorel.activity.R.string.text_car_news_tab6)};
                // The length of the titles array sets `getCount`, so the number of tabs follows
                // this array.
                adapter = new LocalAdapter(getChildFragmentManager(), titles);

                mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
                    @Override
                    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                        TextView tv = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_tab_news,
                                container, false);
                        // The text colour comes from a theme attribute selector, so the selected
                        // tab is drawn differently from the others.
                        tv.setTextColor(getColorStateList(getContext(),
                                com.dorrorel.activity.R.attr.color_tab_blue_selector));
                        tv.setText(adapter.getPageTitle(position));
                        return tv;
                    }
                });
                mVp.setAdapter(adapter);

                mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this);
                        // `pageIndex` drives `onPrepareOptionsMenu`. For example, selecting
                        // position 5 (the sixth tab) and invalidating shows the location item, and
                        // any other position hides it.
                        pageIndex = position;
                        getActivity().invalidateOptionsMenu();
                        NBSActionInstrumentation.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                mStl.setViewPager(mVp);
            }
        });

        // Back navigation and the title are set at once, without waiting for the city lookup.
        allowBack(true,
                getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                        com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(seriesName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home finishes the whole hosting activity. The instrumentation exit call comes before
        // each return.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if(item.getItemId() == com.dorrorel.activity.R.id.menu_location){
            // The picker does not return a value here. Its result comes back as a `CityResult`
            // event handled by `listenerLocation`.
            GeoProvinceFragment.openAsSlideForUpdateCity(this);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(com.dorrorel.activity.R.id.menu_location);
        item.setTitle(cityName);
        // The location item is visible only when the sixth page (index 5) is selected.
        if (pageIndex == 5) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }

    /**
     * The event is delivered on the main thread, so the menu and the pages can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLocation(CityResult result) {
        City city = result.getResult();
        cityName = city.getName();
        cityId = city.getCityId().intValue();
        getActivity().invalidateOptionsMenu();
        // Only the page at the pager's current position is told, and only if it is a
        // `CarNewsListFragment`. Other pages keep the `cityId` they already hold.
        Fragment current = adapter.getPage(mVp.getCurrentItem());
        if (current instanceof CarNewsListFragment) {
            ((CarNewsListFragment) current).onCityChanged(cityId);
        }
    }

    /**
     * An inner class, so `getItem` reads the enclosing fragment's `seriesId` and `cityId` at the
     * moment each page is created.
     */
    public class LocalAdapter extends NavAdapter {
        private final String[] titles;

        LocalAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // The type is the position plus one, so tabs map to types 1 to 6. For example,
            // position 5 gives type 6, which the list opens as market details.
            return CarNewsListFragment.newInstance(seriesId, (position + 1), cityId);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }
}

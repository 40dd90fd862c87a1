/*
 * Shows a car series' images as category tabs, with toolbar pickers for the car model and the
 * color, and reloads the image set whenever either filter changes. Arguments from one of the open
 * methods set the mode and ids; once the view exists the current city is looked up and the
 * presenter's loadNet is called with city, series, car and color ids. Results come back through
 * the Refresh callbacks, which rebuild the picker lists when the presenter asks, and through
 * setTitles, which builds the tab pages. Car and color choices arrive as EventBus events while the
 * fragment is started; each one updates the ids and the presenter's selection, shows loading and
 * reloads.
 */
package com.dorrorel.activity.ui.cars;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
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
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.cars.presenter.CarImageSummaryPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageColorModel;
import com.dorrorel.data.entity.CarImageSetModel;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter keeps the selected car and color names and the refresh-slide-data flag, while this
 * class keeps the numeric ids and the picker lists.
 */
@RequiresPresenter(CarImageSummaryPresenter.class)
@NBSInstrumented
public class CarImageSummaryFragment extends BaseFragment<CarImageSummaryPresenter> implements Refresh<CarImageSetModel> {
    @BindView(com.dorrorel.activity.R.id.root_msv)
    MultiStateLayout mRootMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(com.dorrorel.activity.R.id.tv_right)
    TextView mTvRight;

    /**
     * Color id meaning all colors; it is also the id of the all-colors entry and the value matched
     * when selectColorModel receives null.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * 2 when opened for one car, which puts the car name in the title; 1 for a whole series.
     */
    private int type;
    private long seriesId;
    private String seriesName;
    private long carId;
    private String carName;
    private String askPriceCarName;
    /**
     * Current color filter, sent with every loadNet call; it returns to DEFAULT_ID whenever
     * another car is picked.
     */
    private int colorId = DEFAULT_ID;
    private LocalAdapter adapter;
    /**
     * Short name of the tab to show when tabs are built; it is updated as pages are selected, and
     * it becomes null when arguments exist but lack this key.
     */
    private String tabPositionName = "";
    private CityMemory cityMemory;
    private long cityId;
    private CarImageSetModel imageSet;

    /**
     * Entries offered by the color picker; after applyImageSet the first entry is defaultColor.
     */
    private final List<CarImageColorModel> colorList = new ArrayList<>();
    private final List<CarSubSeries> subSeriesList = new ArrayList<>();
    private CarImageColorModel defaultColor = new CarImageColorModel();
    private boolean pendingSlide;

    /**
     * Opens for a single car (type 2), passing the series and car ids and the names used for the
     * title and the image pages.
     */
    public static void open(ContextHelper helper, long carSeriesId, long carId, String askPriceCarName, String carName, String seriesName) {
        Bundle args = new Bundle();
        args.putInt("key_type", 2);
        args.putLong("series_id", carSeriesId);
        args.putLong("car_id", carId);
        args.putString("car_name", carName);
        args.putString("series_name", seriesName);
        args.putString("ask_price_car_name", askPriceCarName);
        FragmentContainerActivity.open(helper, CarImageSummaryFragment.class.getName(), args, 1);
    }

    public static void open(ContextHelper helper, long carSeriesId, String seriesName) {
        Bundle args = new Bundle();
        args.putInt("key_type", 1);
        args.putLong("series_id", carSeriesId);
        args.putString("series_name", seriesName);
        FragmentContainerActivity.open(helper, CarImageSummaryFragment.class.getName(), args, 1);
    }

    /**
     * Like the series-only overload, but also passes a tab short name so setTitles opens that
     * category first; an unknown name falls back to the first tab.
     */
    public static void open(ContextHelper helper, long carSeriesId, String seriesName, String name) {
        Bundle args = new Bundle();
        args.putInt("key_type", 1);
        args.putLong("series_id", carSeriesId);
        args.putString("series_name", seriesName);
        args.putString("tab_position_name", name);
        FragmentContainerActivity.open(helper, CarImageSummaryFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        setHasOptionsMenu(true);
        // Absent long arguments default to 0, the same car id that upDataSelectCar treats as all
        // car series.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("key_type");
            seriesId = args.getLong("series_id", 0);
            seriesName = args.getString("series_name");
            carId = args.getLong("car_id", 0);
            carName = args.getString("car_name");
            askPriceCarName = args.getString("ask_price_car_name");
            tabPositionName = args.getString("tab_position_name");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after each invalidateOptionsMenu call in this class, so those calls are what
        // refresh the color label from the presenter's selection.
        updateColorLabel();
    }

    /**
     * Home finishes the host activity and the color item opens the color picker; every return path
     * calls the instrumentation exit hook, so each enter call is matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        if (item.getItemId() == com.dorrorel.activity.R.id.menu_color) {
            CarColorListFragment.open(this, colorList);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so car and color events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_image_summary, inflater, container);
        // initData writes to the title view, so it runs only once the layout has been set.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeHook();
        pendingSlide = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        initToolbar();
        // defaultColor is the all-colors entry that applyImageSet puts first in colorList; it
        // starts out selected.
        defaultColor.setColorId(DEFAULT_ID);
        defaultColor.setSelected(true);
        defaultColor.setColorName(getString(com.dorrorel.activity.R.string.text_all_colors));
        cityMemory = new CityMemory();
        // The city lookup completes through this listener, and only then is the loading state
        // shown and the first load issued, so no request goes out before the city result arrives.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity result) {
                CityMemory.Listener.super.onSuccess(result);
                if (result != null) {
                    cityId = result.getCityId();
                }
                startRefresh();
                // A null city result sends 0 as the city id.
                getPresenter().loadNet(result == null ? 0 : cityId, seriesId, carId, colorId);
            }
        });
    }

    private void initToolbar() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // For a car-specific open, the presenter's selected car name is set to carName so pages
        // built later receive it.
        if (type == 2) {
            getPresenter().setSelectCar(carName);
            mTvTitle.setText(carName);
        } else {
            mTvTitle.setText(getString(com.dorrorel.activity.R.string.text_all_car_series));
        }
        Drawable drawable = ThemeUtil.getDrawable(getActivity(), com.dorrorel.activity.R.attr.ic_down_white_triangle);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; with empty bounds the triangle would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (getToolBarTitle() != null) {
            getToolBarTitle().setCompoundDrawables(null, null, drawable, null);
            getToolBarTitle().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(com.dorrorel.activity.R.dimen.dealer_title_drawable_right));
        }
        if (getActivity() != null) {
            // Rebuilds the options menu, which makes onPrepareOptionsMenu refresh the color label.
            getActivity().invalidateOptionsMenu();
        }
    }

    @OnClick(R.id.tv_title)
    public void selectType(View view) {
        click(view);
        // The car picker gets the sub-series from the last applied result and the current car id
        // to mark.
        CarImageCarListFragment.open(this, subSeriesList, carId);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_right)
    public void selectColor(View view) {
        click(view);
        CarColorListFragment.open(this, colorList);
    }

    @OnClick(R.id.layout_failure)
    public void onRefreshClick(View view) {
        startRefresh();
        // Retries with the city id read from cityMemory and the current series, car and color
        // filters.
        getPresenter().loadNet(cityMemory.getCityId(), seriesId, carId, colorId);
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshSuccess(CarImageSetModel result) {
        this.imageSet = result;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // upDataSelectCar sets this flag before it reloads, so a car change rebuilds colorList and
        // subSeriesList from the new result and then reapplies the saved color name.
        if (getPresenter().isRefreshSlideData()){
            applyImageSet(result);
            syncColorSelection();
        }
        // A result with no image categories shows the empty state even when the picker lists were
        // just rebuilt.
        if (result.getImageCategoryList().size() == 0){
            mRootMsv.setState(MultiStateLayout.STATE_EMPTY);
        }else {
            mRootMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        Logger.t("CarImageSummaryFragment").d("onRefreshFailure");
        // A failed reload keeps existing pages visible if the adapter has any; the failure layout,
        // whose click retries, appears only when there is nothing to show.
        if (adapter != null && adapter.getCount() > 0) {
            mRootMsv.setState(MultiStateLayout.STATE_CONTENT);
        } else {
            mRootMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        UIUtils.showFailSnackBar(mCl, msg);
    }

    public void startRefresh() {
        mRootMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataSelectCar(Car carEntity) {
        // Ignored when the id equals the current car. Example: with car 5 current, an event with
        // id 0 sets the title to all car series, clears the presenter's car, resets colorId to 0
        // and loads (city, series, 0, 0); a nonzero id shows year and name in the title instead.
        long carId = carEntity.getId();
        if (this.carId != carId) {
            if (carId == 0L) {
                mTvTitle.setText(getString(com.dorrorel.activity.R.string.text_all_car_series));
                getPresenter().setSelectCar(null);
            } else {
                askPriceCarName = carEntity.getFullDisplayName();
                mTvTitle.setText(carEntity.getYear() + " " + carEntity.getName());
                getPresenter().setSelectCar(carEntity.getYear() + " " + carEntity.getName());
            }
            // Set before loadNet so that the matching onRefreshSuccess rebuilds the color and
            // sub-series lists.
            getPresenter().setRefreshSlideData(true);
            colorId = DEFAULT_ID;
            this.carId = carId;
            startRefresh();
            getPresenter().loadNet(cityMemory.getCityId(), seriesId, carId, colorId);
        }
    }

    /**
     * Passing null to selectColorModel marks the entries whose id is 0, which after applyImageSet
     * includes defaultColor.
     */
    private void clearColorSelection() {
        getPresenter().setSelectColor(null);
        selectColorModel(null);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Reapplies the presenter's saved color name to the rebuilt colorList, matching by name.
     * Example: "Red" against entries all(0), Red(7), Blue(9) selects Red and sets colorId to 7; an
     * empty name or no match clears the selection. If several entries share the name, all are
     * selected and the last one's id wins.
     */
    private void syncColorSelection() {
        String selectColorName = getPresenter().getSelectColor();
        if (TextExtensionKt.isEmpty(selectColorName)) {
            clearColorSelection();
            return;
        }

        boolean hasMatchedColor = false;
        for (CarImageColorModel model : colorList) {
            if (model.getColorName() != null && selectColorName.equals(model.getColorName())) {
                model.setSelected(true);
                colorId = model.getColorId();
                hasMatchedColor = true;
            } else {
                model.setSelected(false);
            }
        }

        if (hasMatchedColor) {
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        } else {
            clearColorSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataSelectColor(CarImageColorModel colorEntity) {
        // Acts only on a different color id. DEFAULT_ID clears the presenter's color name so the
        // label shows nothing, any other id stores its name, and then the images reload with the
        // new color.
        int colorId = colorEntity.getColorId();
        if (this.colorId != colorId) {
            selectColorModel(colorEntity);
            this.colorId = colorId;
            if (this.colorId == DEFAULT_ID){
                getPresenter().setSelectColor(null);
            }else {
                getPresenter().setSelectColor(colorEntity.getColorName());
            }
            startRefresh();
            getPresenter().loadNet(cityMemory.getCityId(), seriesId, carId, colorId);
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    private void selectColorModel(CarImageColorModel colorModel) {
        for (CarImageColorModel model : colorList) {
            // A null model is compared as id 0, which is DEFAULT_ID; every entry whose id equals
            // the target is selected and all others are deselected.
            if (model.getColorId() != (colorModel != null ? colorModel.getColorId() : 0)) {
                model.setSelected(false);
            } else {
                model.setSelected(true);
            }
        }
    }

    private void applyImageSet(CarImageSetModel result) {
        // Both lists are replaced, not merged, and defaultColor goes first even when the result
        // has no colors; null and empty result lists are treated the same.
        List<CarImageColorModel> colors = result.getColorList();
        List<CarSubSeries> subSeries = result.getSubSeriesList();
        colorList.clear();
        colorList.add(defaultColor);
        subSeriesList.clear();

        if (colors != null && colors.size() > 0) {
            colorList.addAll(colors);
        }

        if (subSeries != null && subSeries.size() > 0) {
            subSeriesList.addAll(subSeries);
        }
    }

    public void setTitles(List<CarImageCategoryModel> carImageCategoryModels) {
        // Hides the tab strip when there are no categories.
        mStl.setVisibility(carImageCategoryModels.size() > 0 ? View.VISIBLE : View.GONE);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Keeps one page on each side of the current one alive.
        mVp.setOffscreenPageLimit(1);
        // A new adapter is built on every call, so its pages are created with the ids and
        // presenter selections current at that time.
        adapter = new LocalAdapter(getChildFragmentManager(), carImageCategoryModels);
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_tab_news, container, false);
                // Tab text color comes from a themed selector, and each tab is titled with the
                // adapter's page title for its position.
                tv.setTextColor(getColorStateList(getContext(), com.dorrorel.activity.R.attr.color_tab_blue_selector));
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
                // Remembers the selected tab's short name so that a later setTitles reopens the
                // same category.
                tabPositionName = adapter.getCurrentShotName(position);
                getActivity().invalidateOptionsMenu();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mStl.setViewPager(mVp);
        // An unknown or null name gives position 0, the first tab.
        int item = adapter.getLastItemPosition(tabPositionName);
        mVp.setCurrentItem(item, true);

        updateColorLabel();
    }

    public void showEmpty() {
        // Used when there is nothing to show: the empty state is set, the tab strip is hidden and
        // the label is still refreshed.
        mRootMsv.setState(MultiStateLayout.STATE_EMPTY);
        updateColorLabel();
        mStl.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void updateColorLabel(){
        // Shows the presenter's selected color name; a null name leaves the label empty.
        mTvRight.setText(getPresenter().getSelectColor());
    }

    private void onResumeHook() {
    }

    /**
     * Page count and titles come from categories, but each page's category model comes from the
     * presenter at the same position, so both must list categories in the same order.
     */
    public class LocalAdapter extends NavAdapter {
        private List<CarImageCategoryModel> categories;

        LocalAdapter(FragmentManager fm, List<CarImageCategoryModel> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads seriesId, carId, colorId and the presenter's car and color names when the page
            // is created, so a page uses the filters in force at that moment.
            return CarImageListFragment.newInstance(seriesId, carId, colorId, getPresenter().getCarImageCategoryModel(position), seriesName, askPriceCarName, getPresenter().getSelectCar(), getPresenter().getSelectColor());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getShortName();
        }

        /**
         * categories is the list passed to the constructor, so clearing and refilling it also
         * changes the caller's list.
         */
        public void updateTitles(List<CarImageCategoryModel> categories) {
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        public void clearTitles() {
            this.categories.clear();
            notifyDataSetChanged();
        }

        public String getCurrentShotName(int position) {
            return categories.get(position).getShortName();
        }

        public int getLastItemPosition(String shortName) {
            for (CarImageCategoryModel model : categories) {
                // Returns the index of the first category with the given short name; equals with a
                // null argument is false, so a null name falls through to 0.
                if (model.getShortName().equals(shortName)) {
                    return categories.indexOf(model);
                }
            }
            return 0;
        }
    }
}

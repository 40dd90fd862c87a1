/*
 * A paged image list for one category of a car series, filtered by car and colour and priced for
 * the user's city. Arguments carry the ids, names and category. The first load starts once
 * CityMemory resolves a city, then runs through CarImageListPresenter, which reports back through
 * the Refresh and More callbacks. Car and colour picks arrive as EventBus events while the
 * fragment is started, and they reset the filters and reload. Tapping an image hands the
 * accumulated list to ImageListDataHolder and opens CarImageGalleryFragment at that image. VR
 * items open a web view.
 */
package com.dorrorel.activity.ui.cars;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.adapter.CarImageListAdapter;
import com.dorrorel.activity.ui.cars.presenter.CarImageListPresenter;
import com.dorrorel.activity.ui.cars.util.ImageListDataHolder;
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration;
import com.dorrorel.activity.ui.pub.VrWebViewFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageColorModel;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.data.entity.CarImageSetModel;
import com.dorrorel.data.entity.SeeCarInfo;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CarImageListPresenter.class)
@NBSInstrumented
public class CarImageListFragment extends BaseFragment<CarImageListPresenter> implements
        More<CarImageSetModel>, Refresh<CarImageSetModel>, CarImageListAdapter.VrClickListener, OnItemClickListener<CarImageModel> {
    /**
     * Type code passed to CarImageListActivity.open and to CarImageGalleryFragment.open to
     * identify this list as the source.
     */
    public static final  int    TYPE_IMAGE_LIST      = 1;
    public static final  String KEY_CATEGORY         = "category_data";
    public static final  String KEY_CAR_NAME         = "car_name";
    public static final  String KEY_TITLE_CAR_NAME   = "title_car_name";
    public static final  String KEY_COLOR_NAME       = "color_name";
    public static final  String KEY_SERIES_NAME      = "series_name";
    public static final  String KEY_SERIES_ID        = "series_id";
    public static final  String KEY_CAR_ID           = "car_id";
    public static final  String KEY_COLOR_ID         = "color_id";
    /**
     * Used as the city id when no city is known and as the colour id meaning all colours after a
     * car change.
     */
    public final static  int    DEFAULT_ID           = 0;
    @BindView(R.id.cl)
    CoordinatorLayout        mCl;
    @BindView(R.id.msv)
    MultiStateView           mMsv;
    @BindView(R.id.rv)
    EndlessRecyclerView      mRv;
    private              long                   seriesId;
    private              long                   carId;
    private              long                   colorId;
    private              String                 titleCarName;
    private              String                 carName;
    private              String                 seriesName;
    private              String                 colorName;
    /**
     * Count of see-car info entries placed ahead of the images in the adapter. It is subtracted
     * from a tapped position to get the image index: with 2 entries, position 5 maps to image 3.
     */
    private              int                    seeCarCount;
    private              CarImageCategoryModel  categoryModel;
    private              CarImageListAdapter    adapter;
    private              CarImageSetModel       imageSetModel;
    /**
     * Every image loaded so far across pages. The gallery reads it through ImageListDataHolder, so
     * it must stay in adapter order.
     */
    private              List<CarImageModel>    imageList  = new ArrayList<>();
    private              CityMemory             cityMemory;
    /**
     * Set on the first tap so a second tap cannot open the gallery again. Cleared in onResume when
     * the user comes back.
     */
    private              boolean                itemClickLocked;

    /**
     * Builds the same argument bundle as open, but returns the fragment for embedding instead of
     * launching CarImageListActivity.
     */
    public static CarImageListFragment newInstance(long seriesId, long carId, long colorId, CarImageCategoryModel model, String
            seriesName, String carName, String titleCarName, String colorName) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SERIES_ID, seriesId);
        bundle.putLong(KEY_CAR_ID, carId);
        bundle.putLong(KEY_COLOR_ID, colorId);
        bundle.putParcelable(KEY_CATEGORY, model);
        bundle.putString(KEY_CAR_NAME, carName);
        bundle.putString(KEY_TITLE_CAR_NAME, titleCarName);
        bundle.putString(KEY_COLOR_NAME, colorName);
        bundle.putString(KEY_SERIES_NAME, seriesName);
        CarImageListFragment fragment = new CarImageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void open(ActivityHelper helper, long seriesId, long carId, long colorId,
                            CarImageCategoryModel categoryModel, String seriesName,
                            String carName, String titleCarName, String colorName) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SERIES_ID, seriesId);
        bundle.putLong(KEY_CAR_ID, carId);
        bundle.putLong(KEY_COLOR_ID, colorId);
        bundle.putParcelable(KEY_CATEGORY, categoryModel);
        bundle.putString(KEY_CAR_NAME, carName);
        bundle.putString(KEY_TITLE_CAR_NAME, titleCarName);
        bundle.putString(KEY_COLOR_NAME, colorName);
        bundle.putString(KEY_SERIES_NAME, seriesName);
        CarImageListActivity.open(helper, bundle, TYPE_IMAGE_LIST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectorPresenter();

        setHasOptionsMenu(true);

        // If arguments are missing, the fields keep their defaults. Every load dereferences
        // categoryModel, so KEY_CATEGORY must be supplied.
        Bundle arguments = getArguments();
        if (arguments != null) {
            seriesId = arguments.getLong(KEY_SERIES_ID);
            seriesName = arguments.getString(KEY_SERIES_NAME);
            carId = arguments.getLong(KEY_CAR_ID);
            colorId = arguments.getLong(KEY_COLOR_ID);
            categoryModel = arguments.getParcelable(KEY_CATEGORY);
            carName = arguments.getString(KEY_CAR_NAME);
            titleCarName = arguments.getString(KEY_TITLE_CAR_NAME);
            colorName = arguments.getString(KEY_COLOR_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_car_image_list, inflater, container);

        // Runs after the layout is set so that mRv and the state view exist when the listeners and
        // loading state are applied.
        initCityAndListeners();
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean b = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return b;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; events posted while the fragment is stopped do not
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        itemClickLocked = false;
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.layout_black_failure)
    public void onRefreshClick(View view) {
        showLoading();
        // Retries with the city id CityMemory holds and the current filters.
        getPresenter().loadNet(cityMemory.getCityId(), seriesId, carId, colorId,
                categoryModel.getCategoryId());
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, CarImageModel carImageModel) {
        if (itemClickLocked) return;
        itemClickLocked = true;
        // The full image list goes through a shared holder rather than the argument bundle; the
        // gallery gets only the index.
        ImageListDataHolder.getDataInstance().setListDealerModel(imageList);
        CarImageGalleryFragment.open(this, TYPE_IMAGE_LIST, getArguments().getString
                        (CarImageListFragment.KEY_SERIES_NAME), seriesId, carId, colorId,
                categoryModel.getCategoryId(), carName, titleCarName, colorName,
                position - seeCarCount, imageSetModel);
    }

    private void showLoading() {
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshSuccess(CarImageSetModel data) {
        bindSetModel(data);
    }

    @Override
    public void onRefreshFailure(String message) {
        mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onMoreSuccess(CarImageSetModel data) {
        // Resets the endless list's loading footer before the new page is appended.
        mRv.setIdle();
        appendImageSet(data);
    }

    @Override
    public void onMoreFailure(String message) {
        UIUtils.showFailSnackBar(mCl, message);
        mRv.setFailure();
    }

    @Override
    public void onMoreFinal(boolean isFinal) {
        // The final page turns off further onLoad calls from the endless list.
        mRv.setLoadMoreEnable(!isFinal);
    }

    private void initCityAndListeners() {
        cityMemory = new CityMemory();
        // Nothing loads until the city lookup calls back. A null city falls back to DEFAULT_ID.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                showLoading();
                getPresenter().loadNet(currentCity == null ? DEFAULT_ID : currentCity
                        .getCityId(), seriesId, carId, colorId, categoryModel.getCategoryId());
            }
        });

        mRv.setListener(new EndlessRecyclerView.Listener() {
            @Override
            public void onLoad() {
                // Each page request repeats the current filters, so a car or colour change made
                // between pages also applies to later pages.
                getPresenter().loadNextPage(cityMemory.getCityId(),
                        seriesId, carId, colorId, categoryModel.getCategoryId());
            }
        });
    }

    /**
     * Replaces the content with a fresh first page. Only the first category in the model is used.
     * The adapter, decoration and layout manager are created on the first bind only; later
     * refreshes swap data through updateData, so decorations do not pile up.
     */
    private void bindSetModel(CarImageSetModel model) {
        imageList.clear();
        imageSetModel = model;
        List<CarImageCategoryModel> categoryList = model.getImageCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            CarImageCategoryModel categoryModel = categoryList.get(0);
            if (categoryModel != null) {
                List<CarImageModel> imageList = categoryModel.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    this.imageList.addAll(imageList);
                }
                if (categoryModel.getSeeCarInfo() != null && categoryModel.getSeeCarInfo().size() > 0) {
                    //before the image list are showCarInfos
                    seeCarCount = categoryModel.getSeeCarInfo().size();
                }

                if (this.adapter == null) {
                    this.adapter = new CarImageListAdapter(imageList, filterSeeCarInfos(
                            categoryModel.getSeeCarInfo()), seriesId, seriesName);
                    adapter.setOnItemClick(this);
                    adapter.setVrClickListener(this);
                    int spacing = DimenExtensionKt.dp2px(12);
                    SpacingDecoration spacingDecoration = new SpacingDecoration(spacing, true,
                            ThemeUtil.getColor(getContext(),
                                    com.dorrorel.activity.R.attr.color_background_normal,
                                    com.dorrorel.activity.R.color.color_background_normal));
                    mRv.addItemDecoration(spacingDecoration);
                    mRv.setLayoutManager(adapter.createLayoutManager(getActivity()));
                    mRv.setAdapter(adapter);
                } else {
                    adapter.updateData(imageList, filterSeeCarInfos(categoryModel.getSeeCarInfo()));
                }
            }
        }

        // The empty state covers both a model with no usable category (adapter never created) and
        // an adapter with no items.
        if (adapter == null || adapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * Drops see-car entries whose type is 1 and keeps the rest in order: types [1, 2, 3] give [2,
     * 3]. A null input gives an empty list.
     */
    private List filterSeeCarInfos(List<SeeCarInfo> seeCarInfoList) {
        List<SeeCarInfo> seeCarInfos = new ArrayList<>();
        if (seeCarInfoList != null) {
            for (SeeCarInfo seeCarInfo : seeCarInfoList) {
                if (seeCarInfo.getType() != 1) seeCarInfos.add(seeCarInfo);
            }
        }
        return seeCarInfos;
    }

    /**
     * Appends a page to both imageList and the adapter. It relies on bindSetModel having created
     * the adapter on an earlier refresh.
     */
    private void appendImageSet(CarImageSetModel model) {
        List<CarImageCategoryModel> categoryList = model.getImageCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            CarImageCategoryModel categoryModel = categoryList.get(0);
            if (categoryModel != null) {
                List<CarImageModel> imageList = categoryModel.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    this.imageList.addAll(imageList);
                }
                adapter.add(imageList);
            }
        }
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> properties = new HashMap<>();
        if (categoryModel != null) {
            // The page label combines a fixed prefix with the category name and is merged with the
            // properties from the base class.
            properties.put("source_url", "车系图片-" + categoryModel.getCategoryName() + "列表页");
        }
        return TrackerUtil.INSTANCE.mergeProperties(properties, super.getTrackProperties(context));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataSelectCar(Car car) {
        long carId = car.getId();
        if (this.carId != carId) {
            this.carId = carId;
            if (carId == 0) {
                titleCarName = getString(com.dorrorel.activity.R.string.text_all_car_series);
            } else {
                this.carName = car.getFullDisplayName();
                titleCarName = car.getYear() + " " + car.getName();
            }
            colorName = getString(com.dorrorel.activity.R.string.text_all_colors);
            colorId = DEFAULT_ID;
            showLoading();
            getPresenter().loadNet(cityMemory.getCityId(), seriesId, this.carId, colorId,
                    categoryModel.getCategoryId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataSelectColor(CarImageColorModel colorModel) {
        // The int colour id from the event is widened to compare with the long field. The car
        // filter is kept and only the colour changes before reloading.
        int colorId = colorModel.getColorId();
        if (this.colorId != colorId) {
            this.colorId = colorId;
            colorName = colorModel.getColorName();
            showLoading();
            getPresenter().loadNet(cityMemory.getCityId(), seriesId, carId, this.colorId,
                    categoryModel.getCategoryId());
        }
    }

    @Override
    public void onVrClick(String vr) {
        // The tracked event depends on whether the category name equals a fixed label; every other
        // category is tracked as interior. The series id is passed to the web view as a string.
        if (categoryModel.getCategoryName().equals("外观")) {
            TrackUtilKt.trackAppClick("photo_surfaceVR");
        } else {
            TrackUtilKt.trackAppClick("photo_interiorVR");
        }

        VrWebViewFragment.open(this, vr, seriesId + "");
    }

}

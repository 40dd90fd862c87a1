/*
 * Shows a full-screen image gallery for one car series, with a tab per image category and filters
 * for car and color. Arguments from the two open methods fill the filter fields in onCreate. Once
 * the current city is known, initViews either asks the presenter for the first page or replays a
 * passed-in image set. Results come back through onRefreshSuccess and onMoreSuccess, which rebuild
 * or update the pager and tabs. Car and color picks arrive as EventBus events, and tab switches
 * come from the page listener; each resets the affected filters and loads again. The shareEnabled
 * flag gates sharing and downloading until the current image has loaded.
 */
package com.dorrorel.activity.ui.cars;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.presenter.CarImageGalleryPresenter;
import com.dorrorel.activity.ui.cars.util.ImageListDataHolder;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.ScaleImageFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherDownloadListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageColorModel;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.data.entity.CarImageSetModel;
import com.dorrorel.data.entity.CarSubSeries;
import com.dorrorel.data.entity.CategoryModel;
import com.dorrorel.lib.widgets.layout.PlaceHolderView;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CarImageGalleryPresenter.class)
@NBSInstrumented
public class CarImageGalleryFragment extends BaseFragment<CarImageGalleryPresenter>
        implements ImageGalleryItemFragment.ImageGalleryListener, ShareActionListener, More<CarImageSetModel>, Refresh<CarImageSetModel>,
        FurtherDownloadListener, FurtherShareActionListener {

    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.ll_header)
    LinearLayout mViewHeader;
    @BindView(R.id.view_bottom)
    RelativeLayout mViewBottom;
    @BindView(R.id.fav)
    FurtherActionView mShareActionView;
    @BindView(R.id.tv_car_name)
    TextView mTvCarName;
    @BindView(R.id.btn_ask_price)
    Button mBtnAskPrice;
    @BindView(com.dorrorel.activity.R.id.layout_loading)
    PlaceHolderView mLayoutLoading;
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(com.dorrorel.activity.R.id.tv_local)
    TextView mTvLocal;
    @BindView(com.dorrorel.activity.R.id.tv_local_price)
    TextView mTvPrice;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(com.dorrorel.activity.R.id.msv_vp)
    MultiStateView mVpMsv;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(com.dorrorel.activity.R.id.text_select_car)
    TextView mTvSelectCar;
    @BindView(com.dorrorel.activity.R.id.tv_choose_color)
    TextView mTvSelectColor;

    /**
     * Built on the first request to save an image and then reused, so its button listener keeps
     * calling downloadImage.
     */
    private Dialog saveDialog;

    public static final int TYPE_IMAGE_SUMMARY = 0;
    public static final int TYPE_IMAGE_LIST = 1;

    private int fromType; // 0是汇总；1是本地图片列表
    private long seriesId;
    private long carId;
    private long colorId;
    private long categoryId;
    private String carTitleName;
    private String colorName;
    /**
     * 1-based position of the image to open first. CategoryPagerAdapter.getItem subtracts one to
     * get the start index.
     */
    private int keyPosition;
    /**
     * 1-based page last reported by onSelected. onMoreFailure reads it to decide whether to post
     * the placeholder.
     */
    private int currentPage;

    /**
     * Turned on only by imageLoadSuccess. Turned off by every refresh, page change, filter change
     * and empty result, so share and download stay disabled until the shown image has loaded.
     */
    private boolean shareEnabled;
    /**
     * URL of the image that last finished loading. The share and download calls use it.
     */
    private String imageUrl;

    private long cityId;
    private long provinceId;
    private String cityName;

    private String seriesName;
    private String carName;
    private int imageCount;


    /**
     * Always starts with allColorModel, followed by the colors from the latest refresh.
     * CarColorListFragment is opened with this list.
     */
    private final List<CarImageColorModel> colorList = new ArrayList<>();
    private final List<CarSubSeries> subSeriesList = new ArrayList<>();
    private final CarImageColorModel allColorModel = new CarImageColorModel();
    /**
     * Marked as loading in initViews and handed to the current page when loading more images
     * fails.
     */
    private final CarImageModel placeholderImage = new CarImageModel();
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Every image loaded so far for the active category. updateContent replaces it and
     * appendImages extends it. onSelected compares its size with the page number before asking for
     * more.
     */
    private final List<CarImageModel> imageList = new ArrayList<>();

    /**
     * Records whether the previous load-more attempt failed, so the placeholder is added to the
     * page only on the first failure of a run.
     */
    private boolean moreFailed;

    /**
     * Index of the selected tab. setupPager, appendImages and onMoreFailure use it to find the
     * page fragment to update.
     */
    private int currentTabIndex = 0;

    /**
     * When true, a refresh result is pushed into the current page's fragment. When false,
     * setupPager builds a new adapter and goes back to the first tab. Car and color picks clear
     * it; tab switches set it.
     */
    private boolean updateInPlace = true;

    /**
     * In list mode, the first result takes its images from ImageListDataHolder instead of the
     * server response. Every later result uses the server data.
     */
    private boolean firstImageLoad = true;
    private CityMemory cityMemory;
    /**
     * Id of the image to open on, from the second open overload. -1 means none. updateContent
     * resets it after the first result has used it.
     */
    private long keyImageId = -1;

    private int spareIndex = 0;

    /**
     * Packs the arguments that onCreate reads back. The image set is added only for
     * TYPE_IMAGE_LIST, because only that mode displays it without a network load.
     */
    public static void open(ContextHelper helper, int fromType, String seriesName, long seriesId, long carId,
                            long colorId, long categoryId, String carName, String carTitleName, String colorName,
                            int keyPosition, CarImageSetModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("series_name", seriesName);
        bundle.putLong("series_id", seriesId);
        bundle.putLong("car_id", carId);
        bundle.putLong("color_id", colorId);
        bundle.putLong("category_id", categoryId);
        bundle.putString("car_name", carName);
        bundle.putString("car_title__name", carTitleName);
        bundle.putString("color_name", colorName);
        bundle.putInt("key_position", keyPosition);
        bundle.putInt("key_from_type", fromType);
        if (fromType == TYPE_IMAGE_LIST) {
            bundle.putParcelable("image_set_data", model);
        }
        CarImageGalleryActivity.open(helper, bundle);
    }

    /**
     * Opens in summary mode on a given image. The series and car names are left empty, so
     * updateContent fills them from the first result and uses keyImageId to find the start
     * position.
     */
    public static void open(ContextHelper helper, long seriesId, long imageId, long carId,
                            long colorId, long categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("series_name", "");
        bundle.putLong("series_id", seriesId);
        bundle.putLong("car_id", carId);
        bundle.putLong("color_id", colorId);
        bundle.putLong("category_id", categoryId);
        bundle.putString("car_name", "");
        bundle.putLong("key_image_id", imageId);
        bundle.putString("car_title__name", "全部车型");
        bundle.putString("color_name", "全部颜色");
        bundle.putInt("key_from_type", TYPE_IMAGE_SUMMARY);
        CarImageGalleryActivity.open(helper, bundle);
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The retained instance keeps all fields, including pagerAdapter and the image lists,
        // across configuration changes while the views are rebuilt.
        setRetainInstance(true);
        injectorPresenter();
        // Missing keys fall back to 0, or to -1 for key_image_id, which the later checks treat as
        // "all" or "none".
        if (getArguments() != null) {
            seriesId = getArguments().getLong("series_id");
            carId = getArguments().getLong("car_id", 0);
            colorId = getArguments().getLong("color_id");
            categoryId = getArguments().getLong("category_id");
            carName = getArguments().getString("car_name", "");
            carTitleName = getArguments().getString("car_title__name");
            colorName = getArguments().getString("color_name");
            keyPosition = getArguments().getInt("key_position");
            fromType = getArguments().getInt("key_from_type");
            seriesName = getArguments().getString("series_name", "");
            keyImageId = getArguments().getLong("key_image_id", -1L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so car, color and long-press events that arrive while
        // stopped are not delivered. onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_car_image_gallery, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        updateLayoutForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // cityMemory is created in initViews, which runs from onCreateView before onResume. This
        // only refreshes the stored city; it does not load again.
        cityMemory.isChange(new CityMemory.Listener() {
            @Override
            public void onChange(boolean isFirst, CurrentCity currentCity) {
                if (isFirst && cityId != currentCity.getCityId()) {
                    cityId = currentCity.getCityId();
                    cityName = currentCity.getName();
                    provinceId = currentCity.getProvinceId();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mShareActionView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Releases the listener that downloadImage registered, along with the share panel and city
        // memory, since the retained fragment outlives its views.
        FrescoUtil.getInstance().unregisterListener(this);
        if (mShareActionView != null) {
            mShareActionView.dispose();
        }
        if (cityMemory != null) {
            cityMemory.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem share = menu.findItem(com.dorrorel.activity.R.id.menu_share);
        MenuItem download = menu.findItem(com.dorrorel.activity.R.id.menu_download);
        // Share and download are visible only in portrait and enabled only once the current image
        // has loaded.
        boolean portrait = UIUtils.isPortrait();
        if (share != null) {
            share.setVisible(portrait);
            share.setEnabled(shareEnabled);
            download.setVisible(portrait);
            download.setEnabled(shareEnabled);
        }
        if (mShareActionView != null) {
            mShareActionView.invalidateState();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_blue_share_overlay, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen. Share opens the share panel. Each returns true after the
            // exit instrumentation call.
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == com.dorrorel.activity.R.id.menu_share) {
            showShareAction();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (item.getItemId() == com.dorrorel.activity.R.id.menu_download) {
            showSaveDialog();
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    @Override
    public void onRefreshSuccess(CarImageSetModel carImageSetModel) {
        // Filters are rebuilt before the content, so the color list and its selection are ready
        // before the pager is set up.
        updateColorsAndSeries(carImageSetModel);
        updateContent(carImageSetModel);
    }

    @Override
    public void onRefreshFailure(String message) {
        mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void startRefresh() {
        // Hides the title, disables share and download, and shows the loading state. Every full
        // reload goes through this before calling the presenter.
        allowTitle(false);
        shareEnabled = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onMoreSuccess(CarImageSetModel carImageSetModel) {
        moreFailed = false;
        appendImages(carImageSetModel);
    }

    @Override
    public void onMoreFailure(String message) {
        // On the first failure in a run, the placeholder is appended to the visible page so it can
        // show a failed item. Later failures post it through EventBus only on pages such as 61 or
        // 121, which are the first page after each 60-image block.
        if (!moreFailed) {
            ImageGalleryItemFragment fragment = (ImageGalleryItemFragment) pagerAdapter.getPage(currentTabIndex);
            if (fragment != null) {
                fragment.addFailData(placeholderImage);
            }
        } else if (currentPage != 1 && currentPage % 60 == 1) {
            EventBus.getDefault().post(placeholderImage);
        }
        moreFailed = true;
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onMoreFinal(boolean isFinal) {

    }

    @Override
    public void onShareCalled(@ShareType int shareModel) {
        // An id of 0 means all cars, so the series name is used in the share text; otherwise the
        // chosen car's name is used.
        String shareTitle = carId == 0 ? seriesName : carName;
        String SName = "";

        // Each channel sets the tracking label that is sent after the share call.
        if (shareModel == ShareType.LINK) {
            SName = "copy";
            ShareUtil.shareLink(imageUrl, this);

        } else if (shareModel == ShareType.MOMENT) {
            SName = "moments";
            ShareUtil.shareMoment(2, "", "", "", imageUrl, this);

        } else if (shareModel == ShareType.QQ) {
            SName = "qq";
            ShareUtil.shareQQ(2, "", "", "", imageUrl, this);

        } else if (shareModel == ShareType.QQ_ZONE) {
            SName = "qqzone";
            ShareUtil.shareQZone(2, "", "", "", imageUrl, this);

        } else if (shareModel == ShareType.WECHAT) {
            SName = "wechat";
            ShareUtil.shareWeChat(2, "", "", "", imageUrl, this);

        } else if (shareModel == ShareType.WEIBO) {
            SName = "webo";
            ShareUtil.shareWeibo(1, getString(com.dorrorel.activity.R.string.text_https_share_image, shareTitle), imageUrl, this);

        }
        if (getArguments() != null) {
            // Tracks with the series id as it was passed in the arguments, not the current
            // seriesId field.
            TrackUtilKt.shareTrack("", SName, "series", String.valueOf(getArguments().getLong("series_id", 0)), "-1");
        }
        mShareActionView.close();
    }

    @Override
    public void onResult(boolean isSuccess, String s) {
        UIUtils.showFailSnackBar(mCl, s);
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_share_cancel));
    }

    @OnClick(R.id.tv_error)
    public void retry(View view) {
        startRefresh();
        // Reloads the first page with the current city and filters.
        getPresenter().loadNet(cityId, seriesId, carId, colorId, categoryId);
    }

    @OnClick(R.id.text_select_car)
    public void selectCar(View view) {
        click(view);
        // Passes the current carId so the list can mark the chosen car.
        CarImageCarListFragment.open(this, subSeriesList, carId);
    }

    @OnClick(R.id.tv_choose_color)
    public void selectColor(View view) {
        click(view);
        CarColorListFragment.open(this, colorList);
    }

    @OnClick(R.id.btn_ask_price)
    public void askPrice(View view) {
        click(view);
        AppUtil.clickEvent("7xundijia", "图片页");
        TrackUtilKt.trackAppClick("askPrice_photo");
        // With no car chosen, the series-level form is opened. Otherwise the car id and name are
        // also passed.
        if (carId == 0) {
            AskPriceFragment.open(this, "serpicture",
                    seriesId, seriesName, provinceId, cityId, cityName, seriesName);
        } else {
            AskPriceFragment.open(this, "serpicture",
                    seriesId, carId, carName, provinceId, cityId, cityName, seriesName);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataSelectCar(Car car) {
        showActionBar();
        long id = car.getId();
        if (carId != id) {
            shareEnabled = false;
            updateInPlace = false;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            if (id == 0) {
                mTvSelectCar.setText(getString(com.dorrorel.activity.R.string.text_all_car_series));
            } else {
                carName = car.getFullDisplayName();
                mTvSelectCar.setText(car.getYear() + " " + car.getName());
            }
            mTvSelectColor.setText(getString(com.dorrorel.activity.R.string.text_all_colors));

            colorId = 0;
            // Runs before carId is updated, so the color list shows "all colors" as selected until
            // new colors arrive.
            markSelectedColorId(colorId);

            carId = id;
            categoryId = 0;
            keyPosition = 1;

            startRefresh();
            getPresenter().loadNet(cityId, seriesId, carId, colorId, categoryId);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataSelectColor(CarImageColorModel carImageColorModel) {
        showActionBar();
        int colorModelId = carImageColorModel.getColorId();
        if (colorId != colorModelId) {
            markSelectedColor(carImageColorModel);
            shareEnabled = false;
            updateInPlace = false;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            mTvSelectColor.setText(carImageColorModel.getColorName());
            colorId = colorModelId;
            categoryId = 0;
            keyPosition = 1;
            startRefresh();
            getPresenter().loadNet(cityId, seriesId, carId, colorId, categoryId);
        }

    }

    /**
     * Selects every entry whose id matches the given model and clears the rest. A null model
     * counts as id 0, which selects allColorModel.
     */
    private void markSelectedColor(CarImageColorModel carImageColorModel) {
        int colorModelId = carImageColorModel != null ? carImageColorModel.getColorId() : 0;
        for (CarImageColorModel colorModel : colorList) {
            if (colorModel.getColorId() != colorModelId) {
                colorModel.setSelected(false);
            } else {
                colorModel.setSelected(true);
            }
        }
    }

    /**
     * Same as markSelectedColor but compares by id. It is used after the list is rebuilt, when
     * only colorId is known.
     */
    private void markSelectedColorId(long colorModelId) {
        for (CarImageColorModel colorModel : colorList) {
            if (colorModelId != colorModel.getColorId()) {
                colorModel.setSelected(false);
            } else {
                colorModel.setSelected(true);
            }
        }
    }


    @Override
    public void onSelected(int page) {
        shareEnabled = false;
        currentPage = page;
        setTitle(getString(com.dorrorel.activity.R.string.text_page_mask, page, imageCount));

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // pages are loaded 60 images at a time
        if (page != imageCount && page % 60 == 0 && imageList.size() == page && !getPresenter().isLoadMore()) {
            loadNext();
        }
    }

    @Override
    public void fullScreen() {
        // Toggles the mode: passing whether the action bar is showing hides the bars if visible
        // and shows them if hidden.
        applyFullScreen(getActionBar().isShowing());
    }

    @Override
    public void setCarName(String carName) {
        // The name passed in is shown only when no single car is chosen.
        if (carId == 0) {
            mTvCarName.setText(carName);
        } else {
            mTvCarName.setText("");
        }
    }

    @Override
    public void imageLoadSuccess(String url) {
        shareEnabled = true;
        imageUrl = url;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Asks the presenter for the next page with the same filters. The result arrives in
     * onMoreSuccess or onMoreFailure.
     */
    @Override
    public void loadNext() {
        getPresenter().loadNextPage(cityId, seriesId, carId, colorId, categoryId);
    }

    private void showActionBar() {
        ActionBar actionBar = getActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
        }
    }

    private void updateColorsAndSeries(CarImageSetModel carImageSetModel) {
        List<CarImageColorModel> colors = carImageSetModel.getColorList();
        List<CarSubSeries> subSeries = carImageSetModel.getSubSeriesList();
        colorList.clear();
        // allColorModel is re-added first every time, so "all colors" stays first. The selection
        // is reapplied only when the server returned colors.
        colorList.add(allColorModel);
        subSeriesList.clear();
        if (colors != null && colors.size() > 0) {
            colorList.addAll(colors);
            markSelectedColorId(colorId);
        }

        if (subSeries != null && subSeries.size() > 0) {
            subSeriesList.addAll(subSeries);
        }
    }

    /**
     * Only the first entry of the image category list is used; its count becomes the page total
     * and its category picks the active tab. If categories or image categories are missing, the
     * pager is built with no images and the local categoryId stays 0.
     */
    private void updateContent(CarImageSetModel carImageSetModel) {
        updatePrices(carImageSetModel);
        if (TextExtensionKt.isEmpty(seriesName)) {
            seriesName = carImageSetModel.getSeriesName();
        }
        List<CarImageCategoryModel> imageCategories = carImageSetModel.getImageCategoryList();
        List<CategoryModel> categories = carImageSetModel.getCategoryList();
        mMsv.setState(MultiStateView.STATE_CONTENT);
        // Local value passed to setupPager to choose the active tab. It does not change the field
        // used for loading.
        long categoryId = 0;
        List<CarImageModel> images = null;

        if (categories != null && categories.size() > 0 && imageCategories != null && imageCategories.size() > 0) {
            allowTitle(true);

            CarImageCategoryModel carImageCategoryModel = imageCategories.get(0);
            if (carImageCategoryModel != null) {

                categoryId = carImageCategoryModel.getCategoryId();
                imageCount = carImageCategoryModel.getImageCount();

                if (fromType == TYPE_IMAGE_SUMMARY) {
                    images = carImageCategoryModel.getImageList();
                    categoryId = carImageCategoryModel.getCategoryId();
                    // Turns the image id into a 1-based position. For example, a match at index 4
                    // gives keyPosition 5, and the page then opens at index 4.
                    if (keyImageId > 0 && images != null && images.size() > 0) {
                        for (int i = 0, size = images.size(); i < size; i++) {
                            CarImageModel carImageModel = images.get(i);
                            if (carImageModel.getImgId() == keyImageId) {
                                keyPosition = i + 1;
                                break;
                            }
                        }
                    }
                } else {
                    if (firstImageLoad) {
                        images = ImageListDataHolder.getDataInstance().getImageListModel();
                        if (images != null) {
                            // Moves the presenter's paging offset past the images already held.
                            // For example, 120 held images advance it by 2 pages of 60.
                            getPresenter().increaseOffset(images.size() / 60);
                        }
                        firstImageLoad = false;
                    } else {
                        images = carImageCategoryModel.getImageList();
                    }
                }
            }
        }

        imageList.clear();
        if (images != null && images.size() > 0) {
            imageList.addAll(images);
        }

        // Runs once, for the first result of the open-by-image path. It fills the filter labels
        // from the result, because the second open overload passes fixed titles.
        if (keyImageId > 0) {
            String colorName = carImageSetModel.getColorName();
            if (TextExtensionKt.isEmpty(colorName)) {
                colorName = getString(com.dorrorel.activity.R.string.text_all_colors);
            }
            mTvSelectColor.setText(colorName);

            String mCarName = "";
            if (TextExtensionKt.isEmpty(carImageSetModel.getCarName())) {
                mCarName = getString(com.dorrorel.activity.R.string.text_all_car_series);
                mTvSelectCar.setText(mCarName);
            } else {
                mCarName = carImageSetModel.getCarYear() + " " + carImageSetModel.getCarName();
                mTvSelectCar.setText(mCarName);

                //选中车型后
                carName = carImageSetModel.getCarYear() + carImageSetModel.getSeriesName() + " " + carImageSetModel.getCarName();
            }
            keyImageId = -1;
        }
        // If the pager cannot be set up, the whole screen shows the failure state instead of
        // crashing.
        try {
            setupPager(categories != null ? categories : new ArrayList<CategoryModel>(), imageList, categoryId);
        } catch (Exception e) {
            e.printStackTrace();
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }
    }

    private void setupPager(List<CategoryModel> categories, List<CarImageModel> images, long categoryId) {
        // The first result, or the first after the view is rebuilt, builds the adapter and selects
        // the tab of the returned category.
        // Posting setCurrentItem runs it after the new adapter is attached.
        if (pagerAdapter == null || mVp.getAdapter() == null) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories, images, categoryId);
            mVp.setAdapter(pagerAdapter);
            for (int i = 0; i < categories.size(); i++) {
                CategoryModel categoryModel = categories.get(i);
                if (categoryModel.getCategoryId() == categoryId) {
                    currentTabIndex = i;
                }
            }
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mVp.setCurrentItem(currentTabIndex);
                }
            });
        } else {
            if (!updateInPlace) {
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories, images, categoryId);
                mVp.setAdapter(pagerAdapter);
                currentTabIndex = 0;
                post(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        mVp.setCurrentItem(currentTabIndex);
                    }
                });
            } else {
                ImageGalleryItemFragment mGif = (ImageGalleryItemFragment) pagerAdapter.getPage(currentTabIndex);
                if (mGif != null) {
                    mGif.updateData(images);
                }
            }
        }

        // Default gap of 15 dp between tabs. With more than 3 tabs, the gap is instead spread from
        // the screen space left after the joined short names. For example, on a 1080 px short side
        // with names measuring 600 px over 5 tabs, the gap is (1080-600)/6 = 80 px.
        int itemMargin = DimenExtensionKt.dp2px(15);
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // A tab view is inflated only to measure with its paint, so the sum uses the same text
        // style as the real tabs.
        if (categories.size() > 3) {
            TextView psmart = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_white_custom_tab, null, false);
            StringBuilder stringBuilder = new StringBuilder();
            for (CategoryModel categoryModel : categories) {
                stringBuilder.append(categoryModel.getShortName());
            }
            float maxWidth = psmart.getPaint().measureText(stringBuilder.toString());
            int screenWidth = ContextExtensionKt.getScreenWidth(getContext());
            int screenHeight = ContextExtensionKt.getScreenHeight(getContext());
            // Uses the shorter screen side so the gap is the same in either orientation.
            if (screenWidth < screenHeight) {
                itemMargin = (int) ((screenWidth - maxWidth) / (categories.size() + 1));
            } else {
                itemMargin = (int) ((screenHeight - maxWidth) / (categories.size() + 1));
            }
        }

        final int finalItemMargin = itemMargin;
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, final PagerAdapter adapter) {
                TextView tv = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_white_custom_tab, container, false);
                tv.setText(adapter.getPageTitle(position));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = finalItemMargin;
                tv.setLayoutParams(layoutParams);
                return tv;
            }
        });

        // Attached after the custom tab view is set, so the tabs are built with the computed
        // margin.
        mStl.setViewPager(mVp);
        updateEmptyState(images);
    }

    private void updateEmptyState(List<CarImageModel> images) {
        // An empty result shows the pager's empty state and disables the title and share.
        if (images == null || images.size() == 0) {
            mVpMsv.setState(MultiStateView.STATE_EMPTY);
            allowTitle(false);
            shareEnabled = false;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

        } else {
            mVpMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * Only the first image category of a load-more response is used. Its images are added to
     * imageList and to the visible page, which relies on pagerAdapter already existing from an
     * earlier refresh.
     */
    private void appendImages(CarImageSetModel carImageSetModel) {
        List<CarImageCategoryModel> imageCategories = carImageSetModel.getImageCategoryList();
        if (imageCategories != null && imageCategories.size() > 0) {
            List<CarImageModel> images = imageCategories.get(0).getImageList();
            if (images != null && images.size() > 0) {
                imageList.addAll(images);
            }
            ImageGalleryItemFragment currentFragment = (ImageGalleryItemFragment) pagerAdapter.getPage(currentTabIndex);
            if (currentFragment != null) {
                currentFragment.addData(images);
            }
        }
    }

    private void updatePrices(CarImageSetModel carImageSetModel) {
        showHeaderAndBottom();
        // With all cars, the guide price is shown, and the reference label only for sale types 1,
        // 2 and 7. With one car, the local price is shown and the label is hidden for sale types
        // 8, 4 and 6.
        if (carId == 0) {
            mTvPrice.setText(carImageSetModel.getGuidePrice());
            if (carImageSetModel.getSaleType() != 1 &&
                    carImageSetModel.getSaleType() != 2 &&
                    carImageSetModel.getSaleType() != 7) {
                mTvLocal.setVisibility(View.GONE);
            } else {
                mTvLocal.setVisibility(View.VISIBLE);
                mTvLocal.setText(getString(com.dorrorel.activity.R.string.text_car_reference_price));
            }
        } else {
            if (carImageSetModel.getSaleType() != 8 &&
                    carImageSetModel.getSaleType() != 4 &&
                    carImageSetModel.getSaleType() != 6) {
                mTvLocal.setVisibility(View.VISIBLE);
                mTvLocal.setText(getString(com.dorrorel.activity.R.string.text_car_reference_price));
                mTvPrice.setText(carImageSetModel.getLocalPrice());
            } else {
                mTvLocal.setVisibility(View.GONE);
                mTvPrice.setText(carImageSetModel.getLocalPrice());
            }
        }
        // The price color and the ask-price button both come from SaleTypeUtil for the same sale
        // type.
        mTvPrice.setTextColor(SaleTypeUtil.getColor(getActivity(), carImageSetModel.getSaleType()));
        updateAskPriceState(carImageSetModel.getSaleType());
    }

    private void initViews() {
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        allowTitle(false);
        // Download stays disabled at start. The share panel later asks isDownloadEnable, which
        // follows shareEnabled.
        mShareActionView.setDownloadEnable(false);
        mShareActionView.setDownloadListener(this);
        mShareActionView.setShareActionListener(this);
        if (getToolBar() != null) {
            ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(), com.dorrorel.activity.R.color.color_black_50));
            if (OSVersionUtilsKt.hasJellyBean()) {
                getToolBar().setBackground(drawable);
            } else {
                getToolBar().setBackgroundDrawable(drawable);
            }

        }
        mLayoutLoading.setBackgroundColor(ContextCompat.getColor(getActivity(), com.dorrorel.activity.R.color.color_black));

        // The header, bottom bar and tabs stay hidden until updatePrices shows them after the
        // first result.
        hideHeaderAndBottom();
        mViewBottom.setClickable(true);

        // Marks the shared placeholder so the page fragments can tell it apart from real images.
        placeholderImage.setLoad(true);
        // Id 0 matches the "no color filter" value, so markSelectedColorId(0) selects this entry.
        allColorModel.setColorId(0);
        allColorModel.setColorName(getString(com.dorrorel.activity.R.string.text_all_colors));
        allColorModel.setSelected(true);
        mTvSelectCar.setText(carTitleName);
        mTvSelectColor.setText(colorName);
        cityMemory = new CityMemory();
        // The first load waits for the city so the request can use its id. If no city comes back,
        // cityId keeps its previous value, which starts at 0.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                if (null != currentCity) {
                    cityId = currentCity.getCityId();
                    provinceId = currentCity.getProvinceId();
                    cityName = currentCity.getName();
                }
                if (fromType == TYPE_IMAGE_SUMMARY) {
                    startRefresh();
                    getPresenter().loadNet(cityId, seriesId, carId, colorId, categoryId);
                } else {
                    if (getArguments() != null) {
                        CarImageSetModel mCarImageSetModel = getArguments().getParcelable("image_set_data");
                        if (null != mCarImageSetModel) {
                            onRefreshSuccess(mCarImageSetModel);
                        }
                    }
                }


            }
        });

        mStl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The guard also skips the posted setCurrentItem from setupPager, which selects
                // the tab already stored in currentTabIndex. A real switch cancels the running
                // request and reloads for the new category into the existing adapter.
                if (currentTabIndex != position && pagerAdapter != null) {
                    updateInPlace = true;
                    currentTabIndex = position;
                    categoryId = pagerAdapter.getCategoryIdAt(position);
                    getPresenter().cancelLoadRequest();
                    startRefresh();
                    getPresenter().loadNet(cityId, seriesId, carId, colorId, categoryId);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void hideHeaderAndBottom() {
        mViewHeader.setVisibility(View.GONE);
        mViewBottom.setVisibility(View.INVISIBLE);
        mStl.setVisibility(View.GONE);
    }

    private void showHeaderAndBottom() {
        // Shown only in portrait. Landscape keeps them hidden, as updateLayoutForOrientation does.
        if (UIUtils.isPortrait()) {
            mViewHeader.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
            mStl.setVisibility(View.VISIBLE);
        }
    }

    private void updateAskPriceState(int saleType) {
        mBtnAskPrice.setEnabled(SaleTypeUtil.isAskPriceEnable(saleType));
    }

    private void showShareAction() {
        mShareActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerPicLongClick(ScaleImageFragment.PicLongClickEvent event) {
        // The dialog is shown from a posted runnable rather than directly inside the event
        // handler.
        post(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
            @Override
            public void uiRun() {
                showSaveDialog();
            }
        });
    }

    private void showSaveDialog() {
        if (null == saveDialog) {
            saveDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(com.dorrorel.activity.R.string.text_tittle_save_image))
                    .setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadImage();
                        }
                    })
                    .setNegativeButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_cancel), null)
                    .show();
        } else {
            saveDialog.show();
        }
    }

    private void downloadImage() {
        TrackUtilKt.trackAppClick("serpicture_save");
        FrescoUtil instance = FrescoUtil.getInstance();
        // Registered under this fragment, and released in onDestroyView. Failure codes 1, 2 and 3
        // each have their own message; any other code gets the generic failure text.
        instance.registerListener(this, new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_success));
            }

            @Override
            public void onFailure(int code) {
                if (code == 1) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_no_permission));
                } else if (code == 2) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_external_storage_not_writable));
                } else if (code == 3) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_no_free_space));
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure));
                }
            }
        });
        instance.downloadPicture(imageUrl, this);
    }

    private void updateLayoutForOrientation() {
        boolean portrait = UIUtils.isPortrait();
        boolean showing = getActionBar().isShowing();
        // In portrait, the bars come back only if the action bar is showing, so full-screen mode
        // survives rotation. Landscape always hides them.
        if (portrait) {
            if (showing) {
                mViewHeader.setVisibility(View.VISIBLE);
                mViewBottom.setVisibility(View.VISIBLE);
                mStl.setVisibility(View.VISIBLE);
            }
        } else {
            mViewHeader.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            mStl.setVisibility(View.GONE);
        }
    }

    private void applyFullScreen(boolean isApplied) {
        ActionBar actionBar = getActionBar();
        // True hides the action bar and all overlays. False shows the action bar, and the overlays
        // only in portrait.
        if (isApplied) {
            actionBar.hide();
            mViewBottom.setVisibility(View.GONE);
            mViewHeader.setVisibility(View.GONE);
            mStl.setVisibility(View.GONE);
        } else {
            actionBar.show();
            if (UIUtils.isPortrait()) {
                mViewHeader.setVisibility(View.VISIBLE);
                mViewBottom.setVisibility(View.VISIBLE);
                mStl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Lets the share panel consume the back press when it handles it, for example by closing
        // itself.
        return mShareActionView.onBackPressed();
    }

    @Override
    public void onDownloadClicked(View view) {
        mShareActionView.close();
        downloadImage();
    }

    @Override
    public boolean isDownloadEnable() {
        return shareEnabled;
    }

    /**
     * Builds one page per category. Only the page for the category of the latest result gets the
     * images and the start index; every other page gets an empty list and -1.
     */
    class CategoryPagerAdapter extends NavAdapter {

        private final List<CategoryModel> categories = new ArrayList<>();
        private final List<CarImageModel> images = new ArrayList<>();
        private final List<CarImageModel> otherImages = new ArrayList<>();
        /**
         * Category whose page receives the images. It comes from the first image category of the
         * result.
         */
        private long categoryId;

        CategoryPagerAdapter(FragmentManager fm, List<CategoryModel> categories,
                             List<CarImageModel> images, long categoryId) {
            super(fm);
            if (categories != null) {
                this.categories.addAll(categories);
            }
            if (images != null && images.size() > 0) {
                this.images.addAll(images);
            }
            this.categoryId = categoryId;
        }

        @Override
        public Fragment getItem(int position) {
            long cId = getCategoryIdAt(position);
            ImageGalleryItemFragment fragment = null;
            if (cId == categoryId) {
                // keyPosition is 1-based, so subtracting one gives the index the page opens at.
                // The field is read when the page is created, not when the adapter is built.
                fragment = ImageGalleryItemFragment.newInstance(images, keyPosition - 1);
            } else {
                fragment = ImageGalleryItemFragment.newInstance(otherImages, -1);
            }
            if (fragment != null) {
                fragment.setListener(CarImageGalleryFragment.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getShortName();
        }

        private long getCategoryIdAt(int position) {
            CategoryModel categoryModel = categories.get(position);
            return categoryModel.getCategoryId();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and recreate every page whenever
            // the data set changes.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Any exception from the base finishUpdate is printed and swallowed, so a failed
            // fragment transaction does not crash the gallery.
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

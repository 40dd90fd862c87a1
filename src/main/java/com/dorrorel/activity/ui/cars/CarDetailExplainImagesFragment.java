/*
 * Shows a full-screen, swipeable gallery of explanation images for a car series or model, with a
 * price bar, an ask-price button, and share and download actions. open packs the arguments.
 * onCreate reads them back. initViews waits for the current city, then either shows an image set
 * passed in the arguments (fromType 1) or asks the presenter to load one. The presenter's
 * callbacks append images to imageList, and each append rebuilds the URL list handed to the base
 * gallery's setImages. onSelected tracks the 1-based position and requests the next page of 30
 * images. A failed page appends a placeholder page. downloadEnabled and currentImageUrl are set
 * only when the visible page's image has loaded, and they gate sharing and downloading.
 */
package com.dorrorel.activity.ui.cars;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.base.util.More;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.cars.presenter.CarDetailExplainImagesPresenter;
import com.dorrorel.activity.ui.cars.pub.AbsCarGalleryFragment;
import com.dorrorel.activity.ui.cars.util.ImageListDataHolder;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherDownloadListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.data.entity.CarImageSetModel;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CarDetailExplainImagesPresenter.class)
@NBSInstrumented
public class CarDetailExplainImagesFragment extends AbsCarGalleryFragment<CarDetailExplainImagesPresenter>
        implements More<CarImageSetModel>, Refresh<CarImageSetModel>,
        ShareActionListener, FurtherDownloadListener, FurtherShareActionListener {
    /**
     * These are argument keys. A from-type of 1 means a ready CarImageSetModel travels in the
     * bundle under IMAGE_SET_DATA.
     */
    private static final String KEY_FROM_TYPE = "key_from";
    private static final String IMAGE_SET_DATA = "image_set_data";
    private static final String KEY_FROM_SERIES = "series_id";
    private static final String KEY_FROM_CAR = "car_id";
    private static final String KEY_FROM_CURRENT_POSITION = "key_current_position";
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.hvp)
    HackyViewPager mVp;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.tv_local_price)
    TextView mTvLocalPrice;
    @BindView(com.dorrorel.activity.R.id.tv_local)
    TextView mTvLocal;
    @BindView(com.dorrorel.activity.R.id.rl_bom)
    RelativeLayout mRlBottom;
    @BindView(R.id.btn_ask_price)
    Button mBtnAskPrice;
    @BindView(com.dorrorel.activity.R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.fav)
    FurtherActionView mShareActionView;
    /**
     * Created in initViews. onResume checks for null because it cannot rely on that having
     * happened.
     */
    private CityMemory cityMemory;
    private String cityName;
    private long provinceId;
    /**
     * cityId, provinceId and cityName come from CityMemory. They feed the presenter's load calls
     * and the ask-price screen.
     */
    private long cityId;
    private long seriesId;
    private long carId;
    private String seriesName;
    private int fromType;
    /**
     * A 1-based index. It starts from the arguments, is updated to index + 1 in onSelected, and is
     * passed to setImages as currentPosition - 1.
     */
    private int currentPosition;
    /**
     * The image count of the first category. It is the denominator in the title and the stop
     * condition for paging.
     */
    private int totalCount;
    private String currentImageUrl;
    /**
     * True only while the visible page's image has finished loading. It is cleared on selection
     * change and on refresh. It enables the share menu item and is returned by isDownloadEnable.
     */
    private boolean downloadEnabled;
    /**
     * Appended as the last page when loading more fails. It is flagged with setLoad(true) in
     * initViews.
     */
    private final CarImageModel placeholderImage = new CarImageModel();
    /**
     * True while placeholderImage sits at the end of imageList. appendMoreImages uses it to remove
     * that entry.
     */
    private boolean loadingMore;
    /**
     * Every image the pager shows, in order. The URL list is rebuilt from this list on every
     * append.
     */
    private final List<CarImageModel> imageList = new ArrayList<>();
    /**
     * Used only when fromType is 1. The first refresh takes its images from ImageListDataHolder
     * instead of the delivered data.
     */
    private boolean firstLoad = true;

    /**
     * The image set is stored only when fromType is 1, and otherwise the fragment loads its own
     * data. localIndex is treated as 1-based later, through currentPosition - 1.
     */
    public static void open(ActivityHelper helper, String seriesName, long serialId, long carId, int localIndex, int fromType, CarImageSetModel datum) {
        Bundle arguments = new Bundle();
        arguments.putString("series_name", seriesName);
        arguments.putLong(KEY_FROM_SERIES, serialId);
        arguments.putLong(KEY_FROM_CAR, carId);
        arguments.putInt(KEY_FROM_CURRENT_POSITION, localIndex);
        arguments.putInt(KEY_FROM_TYPE, fromType);
        if (fromType == 1) {
            arguments.putParcelable(IMAGE_SET_DATA, datum);
        }
        CarDetailExplainImagesActivity.open(helper, arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu get called.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0. A seriesId of 0 makes bindPriceInfo show the guide price,
            // and a carId of 0 makes askPrice open the series-level form.
            seriesId = bundle.getLong(KEY_FROM_SERIES, 0);
            carId = bundle.getLong(KEY_FROM_CAR);
            seriesName = bundle.getString("series_name");
            currentPosition = bundle.getInt(KEY_FROM_CURRENT_POSITION);
            fromType = bundle.getInt(KEY_FROM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_car_detail_explain_images, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_blue_share_overlay, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem share = menu.findItem(com.dorrorel.activity.R.id.menu_share);
        // The share item is shown only in portrait, and it stays disabled until the current image
        // has loaded.
        boolean visible = UIUtils.isPortrait();
        if (share != null) {
            share.setVisible(visible);
            share.setEnabled(downloadEnabled);
        }

        // mShareActionView can be null when the menu is prepared before the views are bound.
        if (mShareActionView != null) mShareActionView.invalidateState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instrumentation enter call is paired with an exit call on each of the three return
        // paths.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (i == com.dorrorel.activity.R.id.menu_share) {
            showShareAction();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cityMemory != null) {
            // The city fields are updated only when the stored city changed and its id differs.
            // Images already loaded are not reloaded; the new city affects later page loads and
            // the ask-price screen.
            cityMemory.isChange(new CityMemory.Listener() {
                @Override
                public void onChange(boolean isChange, CurrentCity cityChange) {
                    if (isChange) {
                        if (cityId != cityChange.getCityId()) {
                            cityId = cityChange.getCityId();
                            cityName = cityChange.getName();
                            provinceId = cityChange.getProvinceId();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the menu re-evaluates the portrait-only visibility of the share item. The
        // bottom bar is hidden in landscape.
        getActivity().invalidateOptionsMenu();
        updateBottomBarVisibility();
    }

    @Override
    public ViewPager getViewPager() {
        return mVp;
    }

    private void initViews() {
        // The back icon comes from a theme attribute, with a drawable as the fallback.
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        mShareActionView.setDownloadEnable(true);
        mShareActionView.setDownloadListener(this);
        mShareActionView.setShareActionListener(this);
        if (getToolBar() != null) {
            // Gives the toolbar a half-transparent black background. setBackground exists from
            // Jelly Bean on, and older versions take the deprecated setBackgroundDrawable.
            ColorDrawable statusDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), com.dorrorel.activity.R.color.color_black_50));
            if (OSVersionUtilsKt.hasJellyBean()) getToolBar().setBackground(statusDrawable);
            else getToolBar().setBackgroundDrawable(statusDrawable);
        }
        placeholderImage.setLoad(true);
        cityMemory = new CityMemory();
        // The first load waits for this callback so that cityId is known when presenter.load runs.
        // If the lookup gives null, the city ids stay 0.
        cityMemory.get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity currentCity) {
                if (currentCity != null) {
                    cityId = currentCity.getCityId();
                    provinceId = currentCity.getProvinceId();
                    cityName = currentCity.getName();
                }

                // If fromType is 1 but no image set is found in the arguments, nothing is shown
                // and mMsv keeps its initial state.
                if (fromType == 1) {
                    // Opened with an image set already loaded: show it instead of requesting
                    if (getArguments() != null) {
                        CarImageSetModel carImageSetModel = getArguments().getParcelable(IMAGE_SET_DATA);
                        if (carImageSetModel != null) onRefreshSuccess(carImageSetModel);
                    }
                } else {
                    startRefresh();
                    getPresenter().load(cityId, seriesId, carId);
                }
            }
        });
    }

    /**
     * Puts the screen into its loading state. It hides the title, disables download and sharing,
     * and updates the menu to match.
     */
    public void startRefresh() {
        allowTitle(false);
        downloadEnabled = false;
        getActivity().invalidateOptionsMenu();
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void load() {
        getPresenter().loadNextPage(cityId, seriesId, carId);
    }

    @Override
    public void onImageClick(View view, Parcelable parcelable, int index) {
        // A tap on an image shows or hides the toolbar and the bottom price bar.
        toggleActionBar();
    }

    @Override
    public void onImageLoadSuccess(View view, String url, Parcelable parcelable, int index) {
        // The pager also loads neighbouring pages. Only the visible page's load sets the URL used
        // for sharing and downloading.
        if (getViewPager().getCurrentItem() == index) {
            downloadEnabled = true;
            currentImageUrl = url;
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onSelected(View view, Parcelable parcelable, int index) {
        // A new page starts with download disabled until onImageLoadSuccess fires for its index.
        downloadEnabled = false;
        currentPosition = index + 1;
        CarImageModel bean = (CarImageModel) parcelable;
        String des = bean.getImageDes();
        if (TextUtil.isEmpty(des)) {
            mTvDes.setVisibility(View.INVISIBLE);
        } else {
            mTvDes.setVisibility(View.VISIBLE);
            // The description is parsed for expressions at the view's current text size.
            mTvDes.setText(Expressions.parseExpressions(getContext(), des, (int) mTvDes.getTextSize()));
        }
        // The title shows the position over the total, for example 31 and 120.
        setTitle(getString(com.dorrorel.activity.R.string.text_page_mask, currentPosition, totalCount));
        getActivity().invalidateOptionsMenu();
        // Images come in pages of 30; request the next page when the last loaded one is reached
        if (currentPosition != totalCount && currentPosition % 30 == 0 && imageList.size() == currentPosition && !getPresenter().isLoadMore()) {
            getPresenter().loadNextPage(cityId, seriesId, carId);
        }
    }

    @Override
    public void onResult(boolean success, String message) {
        // This callback reports the result of a share.
        if (success) UIUtils.showSuccessSnackBar(mCl, message);
        else UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_share_cancel));
    }

    @Override
    public void onDownloadClicked(View v) {
        mShareActionView.close();
        saveImage();
    }

    @Override
    public boolean isDownloadEnable() {
        return downloadEnabled;
    }

    @Override
    public void onShareCalled(@ShareType int sharePlatform) {
        // Every platform shares currentImageUrl. The Weibo share also gets a text built from the
        // series name.
        if (sharePlatform == ShareType.LINK) {
            ShareUtil.shareLink(currentImageUrl, this);
        } else if (sharePlatform == ShareType.MOMENT) {
            ShareUtil.shareMoment(2, "", "", "", currentImageUrl, this);
        } else if (sharePlatform == ShareType.QQ) {
            ShareUtil.shareQQ(2, "", "", "", currentImageUrl, this);
        } else if (sharePlatform == ShareType.QQ_ZONE) {
            ShareUtil.shareQZone(2, "", "", "", currentImageUrl, this);
        } else if (sharePlatform == ShareType.WECHAT) {
            ShareUtil.shareWeChat(2, "", "", "", currentImageUrl, this);
        } else if (sharePlatform == ShareType.WEIBO) {
            ShareUtil.shareWeibo(1,
                    getString(com.dorrorel.activity.R.string.text_https_share_image, seriesName), currentImageUrl, this);
        }

        // The share panel is closed whichever platform was chosen.
        mShareActionView.close();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is handed to the share panel first. Its return value decides whether the press is
        // consumed.
        return mShareActionView.onBackPressed();
    }

    @OnClick(R.id.layout_failure)
    public void retry(View view) {
        // Runs the same load as the first refresh, so it reuses the current city and series.
        startRefresh();
        getPresenter().load(cityId, seriesId, carId);
    }

    @OnClick(R.id.btn_ask_price)
    public void askPrice(View view) {
        click(view);
        // A carId of 0 means series-level data, so the overload without a car id is used.
        if (carId == 0) {
            AskPriceFragment.open(this, "serpicture",
                    seriesId, seriesName, provinceId, cityId, cityName, seriesName);
        } else {
            AskPriceFragment.open(this, "serpicture",
                    seriesId, carId, seriesName, provinceId, cityId, cityName, seriesName);
        }
    }

    @Override
    public void onRefreshSuccess(CarImageSetModel data) {
        // The price bar is filled before the images, so it updates even when no category arrives.
        bindPriceInfo(data);
        List<CarImageCategoryModel> carImageCategoryModelList = data.getImageCategoryList();
        if (carImageCategoryModelList != null && !carImageCategoryModelList.isEmpty()) {
            // Only the first category is used.
            CarImageCategoryModel carImageCategoryModel = carImageCategoryModelList.get(0);
            if (carImageCategoryModel != null) {
                allowTitle(true);
                totalCount = carImageCategoryModel.getImageCount();
                // When fromType is 1, the first refresh uses the holder's list, and the
                // presenter's offset advances by the number of full pages already held. For
                // example, 75 images give 75 / 30 = 2. Later refreshes append from data.
                if (fromType == 1) {
                    if (firstLoad) {
                        ImageListDataHolder holder = ImageListDataHolder.getDataInstance();
                        List<CarImageModel> imageModelList = holder.getImageListModel();
                        if (imageModelList != null) {
                            getPresenter().increaseOffset(imageModelList.size() / 30);
                            appendImages(imageModelList);
                        }
                        firstLoad = false;
                    } else appendImages(carImageCategoryModel.getImageList());
                } else {
                    appendImages(carImageCategoryModel.getImageList());
                }
            }
        }

        // The state depends on all images collected so far. An empty refresh after earlier images
        // still shows content.
        if (!imageList.isEmpty()) mMsv.setState(MultiStateView.STATE_CONTENT);
        else mMsv.setState(MultiStateView.STATE_FAILURE);
    }

    @Override
    public void onRefreshFailure(String error) {
        // The failure state shows layout_failure, and clicking it calls retry.
        mMsv.setState(MultiStateView.STATE_FAILURE);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onMoreSuccess(CarImageSetModel data) {
        // Only the first category is used, the same as in onRefreshSuccess.
        List<CarImageCategoryModel> carImageCategoryModelList = data.getImageCategoryList();
        if (carImageCategoryModelList != null && !carImageCategoryModelList.isEmpty()) {
            CarImageCategoryModel carImageCategoryModel = carImageCategoryModelList.get(0);
            if (carImageCategoryModel != null) {
                appendMoreImages(carImageCategoryModel.getImageList());
            }
        }
    }

    @Override
    public void onMoreFailure(String error) {
        // Append a placeholder page once; later failures only notify it again
        if (!loadingMore)
            addFailData(placeholderImage);
        else {
            // The placeholder is already at the end of the list. It is posted on the default
            // EventBus only when the position is 31, 61 and so on, the first page after a full
            // block of 30, and never at position 1.
            if (currentPosition != 1 && currentPosition % 30 == 1)
                EventBus.getDefault().post(placeholderImage);
        }
        // Marks the placeholder as the last item, so that the next successful page removes it.
        loadingMore = true;
        UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onMoreFinal(boolean hasMore) {

    }

    private void updateBottomBarVisibility() {
        boolean isPortrait = UIUtils.isPortrait();
        // In portrait, the bar is shown only if the action bar is showing, and is otherwise left
        // as it was. In landscape the bar is hidden.
        boolean isActionBarShow = getActionBar().isShowing();
        if (isPortrait) {
            if (isActionBarShow) mRlBottom.setVisibility(View.VISIBLE);
        } else mRlBottom.setVisibility(View.GONE);
    }

    private void bindPriceInfo(CarImageSetModel datum) {
        // Unlike updateBottomBarVisibility, this shows the bar in portrait whatever the action
        // bar's state.
        if (UIUtils.isPortrait()) mRlBottom.setVisibility(View.VISIBLE);
        else mRlBottom.setVisibility(View.GONE);

        // The local price is used when a series is known and the local price is non-empty. Its
        // label reads as the lowest price for a series (carId 0) or the price for a model.
        // Otherwise the guide price is shown.
        if (seriesId != 0 && !TextExtensionKt.isEmpty(datum.getLocalPrice())) {
            mTvLocal.setText(carId == 0 ? com.dorrorel.activity.R.string.text_car_local_lowest_price :
                    com.dorrorel.activity.R.string.text_car_local_price);
            mTvLocalPrice.setText(datum.getLocalPrice());
        } else {
            mTvLocal.setText(com.dorrorel.activity.R.string.text_car_guide_price);
            mTvLocalPrice.setText(datum.getGuidePrice());
        }

        // The sale type sets both the price colour and whether asking for a price is allowed.
        mTvLocalPrice.setTextColor(SaleTypeUtil.getColor(getActivity(), datum.getSaleType()));
        updateAskPriceEnabled(datum.getSaleType());
    }

    private void updateAskPriceEnabled(int saleType) {
        mBtnAskPrice.setEnabled(SaleTypeUtil.isAskPriceEnable(saleType));
    }

    private void showShareAction() {
        // Opens the share panel rather than sharing directly.
        mShareActionView.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    private void saveImage() {
        FrescoUtil frescoUtil = FrescoUtil.getInstance();
        // The listener is registered before the download starts, so the result always gets a
        // snackbar. Error codes 1 to 3 map to their own messages, and any other code gets the
        // generic failure text.
        frescoUtil.registerListener(this, new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_success));
            }

            @Override
            public void onFailure(int error) {
                if (error == 1) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_no_permission));
                } else if (error == 2) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_external_storage_not_writable));
                } else if (error == 3) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_no_free_space));
                } else UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure));
            }
        });
        // Downloads the URL of the most recent visible image that finished loading.
        frescoUtil.downloadPicture(currentImageUrl, this);
    }

    private void toggleActionBar() {
        ActionBar actionBar = getActionBar();
        // Hiding the bar always hides the price bar. Showing it brings the price bar back only in
        // portrait.
        if (actionBar.isShowing()) {
            actionBar.hide();
            mRlBottom.setVisibility(View.GONE);
        } else {
            actionBar.show();
            if (UIUtils.isPortrait()) mRlBottom.setVisibility(View.VISIBLE);
            else mRlBottom.setVisibility(View.GONE);
        }
    }

    private void appendImages(List<CarImageModel> list) {
        // A null or empty list adds nothing but still rebuilds the pager.
        if (list != null && list.size() > 0)
            imageList.addAll(list);

        int size = imageList.size();
        List<String> urlList = new ArrayList<>();
        // The URL list is rebuilt from the whole imageList, so index i of both lists is the same
        // image, the placeholder included.
        for (int i = 0; i < size; i++) {
            CarImageModel bean = imageList.get(i);
            urlList.add(bean.getImageBig());
        }

        // This sets the starting page from the 1-based position. At position 0 the index would be
        // -1, so the pager is moved to page 0 in a posted UI runnable.
        setImages(urlList, imageList, currentPosition - 1);
        if (currentPosition == 0) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    getViewPager().setCurrentItem(0, false);
                }
            });
        }
    }

    private void appendMoreImages(List<CarImageModel> list) {
        // Removes the placeholder at the end of the list, so the new page takes its place.
        if (loadingMore) imageList.remove(imageList.size() - 1);

        loadingMore = false;
        appendImages(list);
    }

    /**
     * Wraps one image in a list, so that the placeholder goes through the same append path as a
     * normal page.
     */
    public void addFailData(CarImageModel bean) {
        List<CarImageModel> litleDat = new ArrayList<>();
        litleDat.add(bean);
        appendImages(litleDat);
    }
}

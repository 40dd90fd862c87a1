/*
 * Shows motorcycle images as a tabbed, paged gallery with one tab per category, and lets the user
 * save the image on screen. open packs ids, a start position and an optional preloaded image set
 * into arguments. onCreate reads the ids, and initViews binds the preloaded set at once. Presenter
 * callbacks deliver data that bindData and appendImages copy into the shared imageList and push
 * into the current ImageGalleryItemFragment through GalleryPagerAdapter. Switching tabs cancels
 * requests and reloads for the new category, while child callbacks for selection and loaded URLs
 * drive the title, paging and the download action.
 */
package com.dorrorel.activity.ui.motorcycle.image;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.cars.ImageGalleryItemFragment;
import com.dorrorel.activity.ui.cars.util.ImageListDataHolder;
import com.dorrorel.activity.ui.pub.ScaleImageFragment;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.internal.FurtherDownloadListener;
import com.dorrorel.data.entity.CarImageCategoryModel;
import com.dorrorel.data.entity.CarImageModel;
import com.dorrorel.data.entity.CarImageSetModel;
import com.dorrorel.data.entity.CategoryModel;
import com.dorrorel.lib.widgets.layout.PlaceHolderView;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Names the presenter that getPresenter() returns; its load, more, isLoadMore, increaseOffset and
 * cancelAllRequest calls drive all loading here.
 */
@RequiresPresenter(MotoImageListPresenter.class)
public class MotoImageGalleryFragment extends BaseFragment<MotoImageListPresenter>
        implements ImageGalleryItemFragment.ImageGalleryListener, MotoImageListInteractor<CarImageSetModel>, FurtherDownloadListener {
    /**
     * Argument keys written by open; onCreate reads the ids and position, and only initViews reads
     * the image set under KEY_IMAGE_SET_DATA.
     */
    private static final String KEY_SERIES_ID = "series_id";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CAR_ID = "car_id";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_IMAGE_SET_DATA = "image_set_data";
    /**
     * Filled by MotoImageGalleryFragment_ViewBinding and nulled by its unbind, so these are only
     * usable while the view exists.
     */
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.activity.R.id.msv_vp)
    MultiStateView mVpMsv;
    @BindView(com.dorrorel.activity.R.id.layout_loading)
    PlaceHolderView mLayoutLoading;
    @BindView(R.id.fav)
    FurtherActionView mFurtherActionView;
    private long categoryId;
    private long seriesId;
    private long carId;
    private long cityId;

    /**
     * True only after imageLoadSuccess reports a URL; startRefresh, onSelected and an empty list
     * reset it, and onPrepareOptionsMenu and isDownloadEnable read it.
     */
    private boolean downloadEnabled;
    private Dialog saveDialog;
    /**
     * Last URL reported by imageLoadSuccess; savePicture downloads this one.
     */
    private String imageUrl;
    /**
     * Image total of the first category in the last bound set; it is the title's denominator and
     * stops onSelected from paging past the end.
     */
    private int imageCount;
    /**
     * Last count given to onSelected, checked by onMoreFailure to decide whether to post the
     * placeholder.
     */
    private int selectedPosition;
    /**
     * Start index handed only to the page of the current category; every other page gets -1.
     */
    private int keyPosition;
    private GalleryPagerAdapter pagerAdapter;

    /**
     * Placeholder marked with setLoad(true) in initViews and used as the failed-page marker after
     * a load-more failure.
     */
    private final CarImageModel emptyImageModel = new CarImageModel();
    /**
     * Whether the previous load-more failed; the first failure inserts the placeholder into the
     * page, later ones post it on the EventBus instead.
     */
    private boolean moreFailed;

    /**
     * Images of the current category accumulated across pages; bindData clears and refills it,
     * appendImages extends it, and its size gates loadNext in onSelected.
     */
    private final List<CarImageModel> imageList = new ArrayList<>();

    /**
     * Tab index of the shown category, read by setupPager and by the deferred setCurrentItem
     * calls.
     */
    private int currentPage = 0;
    /**
     * Starts true and is set true again on every tab switch; the shown code never sets it false,
     * so once an adapter exists setupPager reuses it.
     */
    private boolean pendingReload = true;
    /**
     * Makes the first bindData that finds categories take images from ImageListDataHolder rather
     * than from the response.
     */
    private boolean firstLoad = true;

    /**
     * Public no-argument constructor the fragment framework needs to recreate this fragment;
     * arguments carry the state.
     */
    @SuppressWarnings("WeakerAccess")
    public MotoImageGalleryFragment() {
    }


    /**
     * Open the motorcycle image gallery
     * <p>
     *
     * @param cityId     城市ID
     * @param seriesId   车系ID
     * @param categoryId 分类ID
     * @param carId      车型ID
     */
    public static void open(ContextHelper helper, long cityId, long categoryId, long seriesId, long carId,
                            int keyPosition, CarImageSetModel carImageSetModel) {
        // A null carImageSetModel is allowed; initViews then skips the immediate bind.
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_CITY_ID, cityId);
        arguments.putLong(KEY_SERIES_ID, seriesId);
        arguments.putLong(KEY_CAR_ID, carId);
        arguments.putLong(KEY_CATEGORY_ID, categoryId);
        arguments.putInt(KEY_POSITION, keyPosition);
        arguments.putParcelable(KEY_IMAGE_SET_DATA, carImageSetModel);
        MotoImageGalleryActivity.Companion.open(helper, arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps pagerAdapter, imageList and the flags across configuration
        // changes, so setupPager can reuse the adapter.
        setRetainInstance(true);
        injectorPresenter();
        if (getArguments() != null) {
            seriesId = getArguments().getLong(KEY_SERIES_ID);
            // Missing keys read as 0, as Bundle.getLong does by default.
            carId = getArguments().getLong(KEY_CAR_ID, 0);
            categoryId = getArguments().getLong(KEY_CATEGORY_ID);
            keyPosition = getArguments().getInt(KEY_POSITION);
            cityId = getArguments().getLong(KEY_CITY_ID);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so long-press events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // initViews must run after the layout is set because it uses the bound views and may bind
        // preloaded data at once.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_moto_image_gallery, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_moto_image_gallery, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Re-run by every invalidateOptionsMenu call here: download shows only in portrait and is
        // enabled once an image has loaded.
        MenuItem downloadItem = menu.findItem(com.dorrorel.activity.R.id.menu_download);
        downloadItem.setVisible(UIUtils.isPortrait());
        downloadItem.setEnabled(downloadEnabled);
        if (mFurtherActionView != null) {
            mFurtherActionView.invalidateState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and consumes the event; download opens the save dialog and then
        // falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case com.dorrorel.activity.R.id.menu_download:
                showSaveDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the menu re-checks orientation for the download item, and the tab strip is
        // hidden in landscape.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        updateTabVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFurtherActionView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Drops the Fresco listener registered in savePicture and dismisses the dialog so neither
        // outlives the view.
        FrescoUtil.getInstance().unregisterListener(this);
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
        if (mFurtherActionView != null) {
            mFurtherActionView.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Called before each load from retry and a tab switch: hides the title, disables download and
     * shows the loading state.
     */
    public void startRefresh() {
        allowTitle(false);
        downloadEnabled = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // loading state
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onCacheSuccess(@Nullable CarImageSetModel t, @Nullable Boolean fromNet) {
        bindData(t);
    }

    @Override
    public void onRefreshSuccess(@Nullable CarImageSetModel result, @Nullable Boolean fromNet) {
        onCacheSuccess(result, fromNet);
    }

    @Override
    public void onRefreshFailure(String msg) {
        // failure state
        mMsv.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onMoreSuccess(@Nullable CarImageSetModel result, @Nullable Boolean fromNet) {
        // A success clears the failure flag so the next failure inserts a placeholder again.
        moreFailed = false;
        appendImages(result);
    }

    @Override
    public void onMoreFailure(String msg) {
        // First failure appends the placeholder to the current page. Later failures post it only
        // when selectedPosition is 61, 121 and so on: for 61, 61 % 60 is 1 and it is not 1, so it
        // is posted, while position 1 itself is excluded.
        if (!moreFailed) {
            ImageGalleryItemFragment curFragment = (ImageGalleryItemFragment) pagerAdapter.getPage(currentPage);
            if (curFragment != null) {
                curFragment.addFailData(emptyImageModel);
            }
        } else {
            if (selectedPosition != 1 && selectedPosition % 60 == 1) {
                EventBus.getDefault().post(emptyImageModel);
            }
        }
        moreFailed = true;
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @OnClick(com.dorrorel.activity.R.id.layout_black_failure)
    public void retry(View v) {
        startRefresh();
        // Reloads the same category with the current ids after showing the loading state.
        getPresenter().load(this, cityId, categoryId, seriesId, carId);
    }

    @Override
    public void onSelected(int count) {
        // Download waits until the newly selected image reports a load.
        downloadEnabled = false;
        selectedPosition = count;
        setTitle(getString(com.dorrorel.activity.R.string.text_page_mask, count, imageCount));

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // Loads more only at a multiple of 60, before the end, when every loaded image is shown,
        // and with no load running. With imageCount 150 and 120 images held, count 120 triggers
        // loadNext, while count 150 never does.
        if (count != imageCount && count % 60 == 0 && imageList.size() == count && !getPresenter().isLoadMore()) {
            loadNext();
        }
    }

    @Override
    public void fullScreen() {
        // Passes the current visibility so setActionBarVisible toggles it: shown becomes hidden
        // and hidden becomes shown.
        setActionBarVisible(getActionBar().isShowing());
    }

    @Override
    public void imageLoadSuccess(String url) {
        downloadEnabled = true;
        imageUrl = url;

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void loadNext() {
        getPresenter().more(this);
    }

    /**
     * Shows content, then takes images only when both category lists are non-empty, using the
     * first image category. Otherwise imageList is cleared and categoryId stays 0, which leads to
     * the empty state.
     */
    private void bindData(CarImageSetModel model) {
        List<CarImageCategoryModel> imageCategoryList = model.getImageCategoryList();
        List<CategoryModel> categoryList = model.getCategoryList();

        // content state
        mMsv.setState(MultiStateView.STATE_CONTENT);
        List<CarImageModel> imageList = null;
        // This local shadows the field, so the field categoryId is not changed here.
        long categoryId = 0;
        if (categoryList != null && categoryList.size() > 0 && imageCategoryList != null && imageCategoryList.size() > 0) {
            allowTitle(true);
            CarImageCategoryModel categoryModel = imageCategoryList.get(0);
            if (categoryModel != null) {
                categoryId = categoryModel.getCategoryId();
                imageCount = categoryModel.getImageCount();

                if (firstLoad) {
                    // the first load shows the images already held from the previous screen
                    ImageListDataHolder instance = ImageListDataHolder.getDataInstance();
                    imageList = instance.getImageListModel();
                    if (imageList != null) {
                        // Advances the presenter's offset by whole blocks of 60 already held: 130
                        // preloaded images add 2.
                        getPresenter().increaseOffset(imageList.size() / 60);
                    }
                    firstLoad = false;
                } else {
                    imageList = categoryModel.getImageList();
                }
            }
        }

        // The field is cleared and refilled, and setupPager receives this same list, not the local
        // one.
        this.imageList.clear();
        if (imageList != null && imageList.size() > 0) {
            this.imageList.addAll(imageList);
        }

        // Any exception while building the pager, such as a null categoryList reaching
        // categoryList.size(), turns into the failure state.
        try {
            setupPager(categoryList, this.imageList, categoryId);
        } catch (Exception ignored) {
            // failure state
            mMsv.setState(MultiStateView.STATE_FAILURE);
        }
    }

    /**
     * First call builds the adapter and selects the matching tab. Later calls with pendingReload
     * set push the images into the current page. Otherwise the adapter is rebuilt at tab 0. Each
     * path then rebuilds the tab views and updates the empty state.
     */
    private void setupPager(List<CategoryModel> categoryList, List<CarImageModel> imageList, long categoryId) {
        if (pagerAdapter == null) {
            pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager(), categoryList, imageList, categoryId);
            mVp.setAdapter(pagerAdapter);
            // The last tab whose id matches wins; with no match currentPage keeps its value.
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getCategoryId() == categoryId) {
                    currentPage = i;
                }
            }
            // Deferred so the ViewPager selects the tab after the new adapter has been attached.
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mVp.setCurrentItem(currentPage);
                }
            });
        } else if (pendingReload) {
            // Reattaches the retained adapter if the ViewPager lost it, for example after the view
            // was recreated.
            if (mVp.getAdapter() != pagerAdapter) {
                mVp.setAdapter(pagerAdapter);
            }
            // If the adapter returns no fragment for this page, the new images are not pushed.
            ImageGalleryItemFragment curFragment = (ImageGalleryItemFragment) pagerAdapter.getPage(currentPage);
            if (curFragment != null) {
                curFragment.updateData(imageList);
            }
        } else {
            pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager(), categoryList, imageList, categoryId);
            mVp.setAdapter(pagerAdapter);
            currentPage = 0;
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mVp.setCurrentItem(currentPage);
                }
            });
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each tab is a TextView titled with the category's short name, with 15dp side margins,
        // and is rebuilt on every setupPager call.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView textView = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_white_custom_tab, container, false);
                textView.setText(adapter.getPageTitle(position));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DimenExtensionKt.dp2px(15);
                params.rightMargin = DimenExtensionKt.dp2px(15);
                textView.setLayoutParams(params);
                return textView;
            }
        });
        mStl.setViewPager(mVp);

        updateEmptyState(imageList);
    }

    private void updateEmptyState(List<CarImageModel> imageList) {
        // A null or empty list shows the empty state inside the pager area and also hides the
        // title and disables download.
        if (imageList == null || imageList.size() == 0) {
            // empty state
            mVpMsv.setState(MultiStateView.STATE_EMPTY);
            allowTitle(false);

            downloadEnabled = false;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        } else {
            // content state
            mVpMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    private void appendImages(CarImageSetModel result) {
        // Only the first image category is used; its images go both into the field list and into
        // the current page fragment.
        List<CarImageCategoryModel> imageCategoryList = result.getImageCategoryList();
        if (imageCategoryList != null && imageCategoryList.size() > 0) {
            List<CarImageModel> imageList = imageCategoryList.get(0).getImageList();
            if (imageList != null && imageList.size() > 0) {
                this.imageList.addAll(imageList);
            }

            ImageGalleryItemFragment curFragment = (ImageGalleryItemFragment) pagerAdapter.getPage(currentPage);
            if (curFragment != null) {
                curFragment.addData(imageList);
            }
        }
    }

    private void initViews() {
        // The back icon comes from a theme attribute, with ic_back_selector as the fallback
        // drawable.
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));
        allowTitle(false);
        mFurtherActionView.setDownloadEnable(false);
        mFurtherActionView.setDownloadListener(this);

        if (getToolBar() != null) {
            ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(),
                    com.dorrorel.activity.R.color.color_black_50));
            // setBackground is used from Jelly Bean on; older versions fall back to
            // setBackgroundDrawable.
            if (OSVersionUtilsKt.hasJellyBean()) {
                getToolBar().setBackground(drawable);
            } else {
                getToolBar().setBackgroundDrawable(drawable);
            }
        }

        mLayoutLoading.setBackgroundColor(ContextCompat.getColor(getActivity(), com.dorrorel.activity.R.color.color_black));

        // Marks the shared placeholder as loaded before any load-more failure can use it.
        emptyImageModel.setLoad(true);

        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reselecting the current tab does nothing. A new tab records its category,
                // cancels requests in flight and loads it, with pendingReload making setupPager
                // reuse the adapter.
                if (currentPage != position && pagerAdapter != null) {
                    pendingReload = true;
                    currentPage = position;
                    categoryId = pagerAdapter.getCategoryIdAt(position);

                    getPresenter().cancelAllRequest();
                    startRefresh();
                    getPresenter().load(MotoImageGalleryFragment.this, cityId, categoryId, seriesId, carId);
                }
            }
        });

        if (getArguments() != null) {
            CarImageSetModel model = getArguments().getParcelable(KEY_IMAGE_SET_DATA);
            if (model != null) {
                // Preloaded data is bound as though it came from a refresh, with fromNet false.
                onRefreshSuccess(model, false);
            }
        }
    }

    /**
     * Runs on the main thread for long presses in ScaleImageFragment, and the post defers showing
     * the dialog to a later UI run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerPicLongClick(ScaleImageFragment.PicLongClickEvent picLongClickEvent) {
        post(new com.dorrorel.core.utils.runnable.UIRunnableImpl() {
            @Override
            public void uiRun() {
                showSaveDialog();
            }
        });
    }

    private void showSaveDialog() {
        // The dialog is built once and reused: confirm saves the picture, and cancel has no
        // listener, so it only closes the dialog.
        if (saveDialog == null) {
            saveDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(com.dorrorel.activity.R.string.text_tittle_save_image))
                    .setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            savePicture();
                        }
                    }).setNegativeButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_cancel), null).show();
        } else {
            saveDialog.show();
        }
    }

    private void savePicture() {
        TrackUtilKt.trackAppClick("serpicture_save");
        FrescoUtil frescoUtil = FrescoUtil.getInstance();
        // The listener is keyed by this fragment and removed in onDestroyView. Error codes 1, 2
        // and 3 pick the no-permission, storage-not-writable and no-free-space messages, and any
        // other code shows the generic failure.
        frescoUtil.registerListener(this, new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_success));
            }

            @Override
            public void onFailure(int errorCode) {
                if (errorCode == 1) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_no_permission));
                } else if (errorCode == 2) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_external_storage_not_writable));
                } else if (errorCode == 3) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure_no_free_space));
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_download_picture_failure));
                }
            }
        });
        // Downloads the URL from the most recent imageLoadSuccess.
        frescoUtil.downloadPicture(imageUrl, this);
    }

    private void updateTabVisibility() {
        boolean portrait = UIUtils.isPortrait();
        boolean showing = getActionBar().isShowing();

        // In portrait the strip is only shown when the action bar is; with the bar hidden its
        // visibility is left unchanged. Landscape always hides it.
        if (portrait) {
            if (showing) {
                mStl.setVisibility(View.VISIBLE);
            }
        } else {
            mStl.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is the bar's current state: a shown bar is hidden along with the tabs, and a
     * hidden bar is shown, with tabs restored only in portrait.
     */
    private void setActionBarVisible(boolean isShowing) {
        ActionBar actionBar = getActionBar();
        if (isShowing) {
            actionBar.hide();
            mStl.setVisibility(View.GONE);
        } else {
            actionBar.show();
            if (UIUtils.isPortrait()) {
                mStl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMoreStart() {

    }

    @Override
    public void setCarName(String name) {

    }

    @Override
    public boolean onBackPressedSupport() {
        // Back handling is left to FurtherActionView, and its result says whether the press was
        // consumed.
        return mFurtherActionView.onBackPressed();
    }

    @Override
    public void onDownloadClicked(View v) {
        // Closes the action view before starting the same save path the dialog uses.
        mFurtherActionView.close();
        savePicture();
    }

    @Override
    public boolean isDownloadEnable() {
        return downloadEnabled;
    }

    /**
     * Pages one fragment per category from copies of the given lists. Only the page whose id
     * matches currentCategoryId gets the images and keyPosition; otherImages stays empty in the
     * shown code, so other tabs start empty.
     */
    class GalleryPagerAdapter extends NavAdapter {
        private final List<CategoryModel> categories = new ArrayList<>();
        private final List<CarImageModel> currentImages = new ArrayList<>();
        private final List<CarImageModel> otherImages = new ArrayList<>();
        private long currentCategoryId;

        GalleryPagerAdapter(FragmentManager fm, List<CategoryModel> categoryList, List<CarImageModel> imageList, long categoryId) {
            super(fm);

            if (categoryList != null) {
                this.categories.addAll(categoryList);
            }

            if (imageList != null && imageList.size() > 0) {
                this.currentImages.addAll(imageList);
            }

            this.currentCategoryId = categoryId;
        }

        @Override
        public Fragment getItem(int position) {
            ImageGalleryItemFragment fragment;
            // Compares category ids instead of positions, so the image page follows its category
            // whatever its index.
            if (getCategoryIdAt(position) == currentCategoryId) {
                fragment = ImageGalleryItemFragment.newInstance(currentImages, keyPosition);
            } else {
                fragment = ImageGalleryItemFragment.newInstance(otherImages, -1);
            }

            // Registers the gallery fragment as listener so onSelected, imageLoadSuccess,
            // fullScreen and loadNext come back here.
            if (fragment != null) {
                fragment.setListener(MotoImageGalleryFragment.this);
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

        /**
         * Throws IndexOutOfBoundsException for a position outside the copied categories.
         */
        private long getCategoryIdAt(int position) {
            return categories.get(position).getCategoryId();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Exceptions thrown while committing page fragment changes are printed and swallowed
            // rather than passed up to the ViewPager.
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on a data-set change
            // and recreate it.
            return POSITION_NONE;
        }
    }
}

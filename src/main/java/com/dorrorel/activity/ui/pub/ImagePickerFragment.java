/*
 * Shows the device's images in a four-column grid and returns the picked paths to the hosting
 * activity as a string list under EXTRA_RESULT. In single mode a tap returns one path; in multi
 * mode the user picks up to a maximum count, through the grid or through ImagePreviewFragment. The
 * options arrive as fragment arguments built by openForResult and are read in onCreate, before
 * setupViews uses them. The presenter first loads buckets; onBucketsSuccess then asks for the
 * images of the selected bucket, and onImagesSuccess fills the grid adapter. Results from the
 * preview screen and from the camera come back through onActivityResult.
 */
package com.dorrorel.activity.ui.pub;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.adapter.BucketsAdapter;
import com.dorrorel.activity.ui.pub.adapter.ImagePickerAdapter;
import com.dorrorel.activity.ui.pub.presenter.ImagePickerPresenter;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.ISwipeBackSupport;
import com.dorrorel.data.entity.Bucket;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(ImagePickerPresenter.class)
public class ImagePickerFragment extends BaseFragment<ImagePickerPresenter>
        implements ImagePickerAdapter.ImageClickListener, PictureUtil.TakePhotoListener {

    /**
     * Argument key for the selection ceiling; onCreate falls back to 9 when it is absent.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";

    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    /**
     * Argument key for the initial selection, and also the extra under which the preview screen's
     * result carries its updated selection in onActivityResult.
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    public static final String KEY_MIN_WIDTH = "min_width";

    /**
     * Result extra holding an ArrayList<String> of chosen paths;
     * ImagePickerManager.onActivityResult reads it.
     */
    public static final String EXTRA_RESULT = "extra_result";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Default for minWidth when no limit is passed in. It is handed on unchanged through
     * getMinWidth and to the preview screen.
     */
    public static final int INVALID_WIDTH_LIMIT = -1;

    /**
     * Filled in by ImagePickerFragment_ViewBinding, which looks each id up in the inflated layout;
     * ids from com.dorrorel.bbs.R and from this module's R are mixed.
     */
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.category)
    TextView mCategoryText;
    @BindView(R.id.footer)
    View mPopupAnchorView;
    @BindView(R.id.arror_iv)
    ImageView mIvArrow;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(com.dorrorel.bbs.R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(com.dorrorel.bbs.R.id.view_done)
    View mViewDone;
    @BindView(R.id.bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.tv_see)
    TextView mSee;
    @BindView(R.id.v_mask)
    View mVBlackMask;

    /**
     * Created on the first tap on the category text and reused after that, so it stays null until
     * then; onConfigurationChanged checks for that.
     */
    private ListPopupWindow popupWindow;

    private ImagePickerAdapter adapter;

    /**
     * Its select index defines the current bucket, which image loading, camera visibility and
     * checkSelectedFiles all read.
     */
    private BucketsAdapter bucketsAdapter;

    /**
     * Camera output file from onCameraSuccess. It is saved in instance state so that
     * onActivityResult can still pass it to PictureUtil after the fragment is recreated.
     */
    private File tempFile;

    private int selectMode;
    private int maxSelectCount;
    private boolean showCamera;
    private int minWidth = INVALID_WIDTH_LIMIT;

    /**
     * Packs the options under the same keys that onCreate reads back, then opens
     * ImagePickerActivity with the bundle and request code.
     */
    public static void openForResult(ContextHelper helper,
                                     int maxCount,
                                     int mode,
                                     boolean showCamera,
                                     int minWidth,
                                     int requestCode,
                                     ArrayList<String> defaultSelectedList) {
        Bundle bundle = new Bundle();
        bundle.putInt(ImagePickerFragment.EXTRA_SELECT_COUNT, maxCount);
        bundle.putInt(ImagePickerFragment.EXTRA_SELECT_MODE, mode);
        bundle.putBoolean(ImagePickerFragment.EXTRA_SHOW_CAMERA, showCamera);
        bundle.putStringArrayList(EXTRA_DEFAULT_SELECTED_LIST, defaultSelectedList);
        bundle.putInt(KEY_MIN_WIDTH, minWidth);
        ImagePickerActivity.open(helper, bundle, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ISwipeBackSupport) {
            ((ISwipeBackSupport) activity).lock();
        }
        setHasOptionsMenu(true);
        // A fragment opened without arguments would fail here, since the bundle is used without a
        // null check.
        Bundle bundle = getArguments();
        selectMode = bundle.getInt(EXTRA_SELECT_MODE, MODE_SINGLE);
        maxSelectCount = bundle.getInt(EXTRA_SELECT_COUNT, 9);
        showCamera = bundle.getBoolean(EXTRA_SHOW_CAMERA, true);
        minWidth = bundle.getInt(KEY_MIN_WIDTH, INVALID_WIDTH_LIMIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_multi_image, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the selection and the current bucket are passed to the
        // presenter again each time the user returns to the screen.
        checkSelectedFiles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImageSelected() {
        refreshDoneState();
    }

    @Override
    public void onImagesExceed(int maxCount) {
        UIUtils.showFailSnackBar(mCl,
                getString(R.string.text_only_limit_images_can_be_chosen, maxCount));
    }

    /**
     * Part of the adapter's listener contract; it simply exposes the argument-supplied limit.
     */
    @Override
    public int getMinWidth() {
        return minWidth;
    }

    @Override
    public void showMessage(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRv;
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter recyclerAdapter,
                            View view, final int position, String path) {
        // The tap is ignored whenever click() returns false.
        if (!click()) {
            return;
        }

        if (adapter.isCamera(position)) {
            takePhotoIfAllowed();
        } else {
            // 单选直接返回图片
            if (selectMode == MODE_SINGLE) {
                // 返回选择图片给主activity
                Intent intent = new Intent();

                // 向选择的图片添加这个图片路径
                List<String> tempList = new ArrayList<>();
                tempList.add(path);
                // putStringArrayListExtra needs an ArrayList, so the single path is copied into
                // one.
                ArrayList<String> results = new ArrayList<>(tempList);
                intent.putStringArrayListExtra(EXTRA_RESULT, results);
                // ImagePickerManager.onActivityResult reacts only to this result code.
                getActivity().setResult(Constants.IMAGE_SELECTOR_IMAGE, intent);
                finish();
            }
            // 多选跳转到大图界面选择
            else if (MODE_MULTI == selectMode) {
                // When the camera cell is enabled it occupies grid position 0, so grid position 5
                // maps to image index 4.
                int realPosition = adapter.isCameraEnable() ? position - 1 : position;
                // The full image list of the current bucket goes onto the shared manager instance.
                // reuse() keeps the manager's other settings, unlike create(), which resets them.
                ImagePickerManager.reuse().setImages(adapter.getImages());
                ImagePreviewFragment.choose(this,
                        adapter.getChosenImages(),
                        realPosition,
                        maxSelectCount,
                        minWidth);
            }
        }
    }

    @OnClick(R.id.tv_see)
    public void onReviewClick(View view) {
        click(view);
        ImagePreviewFragment.preview(this, adapter.getChosenImages());
    }

    @OnClick(com.dorrorel.bbs.R.id.view_done)
    public void onFinishClick(View view) {
        submitResult();
    }

    /**
     * Besides the done button, onActivityResult also reaches this method when the preview
     * finishes. Whatever the adapter holds is copied and returned.
     */
    private void submitResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(adapter.getChosenImages()));
        getActivity().setResult(Constants.IMAGE_SELECTOR_IMAGE, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null)
            outState.putSerializable("key_temp_file", tempFile);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("key_temp_file");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BACK means the preview returned an updated selection: the grid adopts it and stays open.
        // FINISH adopts it and returns it at once. With null data the selection is left as it was.
        if (resultCode == Constants.IMAGE_SELECTOR_BACK) {
            if (data != null) {
                ArrayList<String> datas = data.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
                adapter.setChosenImages(datas);
                refreshDoneState();
            }
        } else if (resultCode == Constants.IMAGE_SELECTOR_FINISH) {
            if (data != null) {
                ArrayList<String> datas = data.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
                adapter.setChosenImages(datas);
                submitResult();
            }
        }
        // This runs for every result code after both branches, so camera results reach PictureUtil
        // even though neither branch matches them; it uses the possibly restored tempFile.
        PictureUtil.takePhotoResult(requestCode, resultCode, data, tempFile, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup's size is computed from the screen and the window is then reused, so it is
        // dismissed before the screen dimensions change and resized to the new screen afterwards.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onConfigurationChanged(newConfig);
        if (popupWindow != null) {
            int width = UIUtils.getScreenWidth(getActivity());
            popupWindow.setContentWidth(width);
            popupWindow.setWidth(width);
            popupWindow.setHeight((int) (UIUtils.getScreenHeight(getActivity()) * 0.5625f));
        }
    }

    /**
     * Order matters: the adapter must exist before refreshDoneState reads its default selection,
     * and bucketsAdapter must exist before buckets() can deliver onBucketsSuccess.
     */
    private void setupViews() {
        int resId = getResourcesId(getContext(),
                R.attr.ic_close_selector, R.drawable.ic_close_selector);
        allowBack(true, resId);
        mVBlackMask.setAlpha(0);
        if (MODE_MULTI == selectMode) {
            mRlBottom.setVisibility(View.VISIBLE);
            // Bottom padding equal to the bottom bar's height keeps the last grid row above the
            // bar that only multi mode shows.
            mCl.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_bottom_height));
        } else {
            mCl.setPadding(0, 0, 0, 0);
            mRlBottom.setVisibility(View.GONE);
        }

        // A default selection applies only in multi mode; single mode starts with nothing chosen.
        List<String> defaultSelectedPath =
                selectMode == MODE_MULTI ?
                        getArguments().getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST) : null;

        // The image list starts null and is filled later by onImagesSuccess.
        adapter = new ImagePickerAdapter(null, defaultSelectedPath, showCamera);
        adapter.showCheckBox(MODE_MULTI == selectMode);
        adapter.setMaxCount(maxSelectCount);
        adapter.setOnItemClick(this);

        refreshDoneState();

        mCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    mIvArrow.setBackgroundResource(
                            ThemeUtil.getResourcesId(getContext(), R.attr.ic_up_white_triangle,
                                    R.drawable.ic_up_white_triangle));
                    setupPopupWindow();
                }

                // The category text toggles the popup: a tap while it is showing dismisses it, and
                // the dismiss listener restores the arrow and the mask.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showMask();
                    mIvArrow.setBackgroundResource(
                            ThemeUtil.getResourcesId(getContext(), R.attr.ic_up_white_triangle,
                                    R.drawable.ic_up_white_triangle));
                    popupWindow.show();

                    int index = bucketsAdapter.getSelectIndex();
                    // The list scrolls to one row above the selected bucket so that the bucket is
                    // not pinned to the top edge; index 3 scrolls to 2, and 0 stays 0.
                    index = index == 0 ? index : index - 1;
                    ListView listView = popupWindow.getListView();
                    if (listView != null) {
                        listView.setSelection(index);
                    }
                }
            }
        });

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRv.setAdapter(adapter);

        bucketsAdapter = new BucketsAdapter(getActivity());
        getPresenter().buckets();
    }

    /**
     * Width is the screen width and height is 0.5625 of the screen height, for example 1920 px
     * tall gives 1080 px. onConfigurationChanged repeats the same sizing.
     */
    private void setupPopupWindow() {
        int width = UIUtils.getScreenWidth(getActivity());
        int height = (int) (UIUtils.getScreenHeight(getActivity()) * 0.5625f);

        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAdapter(bucketsAdapter);
        popupWindow.setContentWidth(width);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setAnchorView(mPopupAnchorView);
        popupWindow.setModal(true);

        // Every dismissal goes through this listener, whether it comes from the toggle, a bucket
        // pick or a configuration change, so the mask and arrow are always restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideMask();
                mIvArrow.setBackgroundResource(
                        ThemeUtil.getResourcesId(getContext(), R.attr.ic_down_white_triangle,
                                R.drawable.ic_down_white_triangle));
            }
        });

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    View view, final int position, long id) {
                // The index is set at once, so getCurrentItem already returns the new bucket when
                // onImagesSuccess arrives.
                bucketsAdapter.setSelectIndex(position);
                post(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        popupWindow.dismiss();
                        Bucket item = (Bucket) parent.getAdapter().getItem(position);
                        // The camera cell stays off while images load; onImagesSuccess turns it
                        // back on only for bucket id 0.
                        adapter.setCameraEnable(false);
                        mCategoryText.setText(item.getName());
                        // As in onBucketsSuccess, the flag is true exactly when the bucket id is
                        // 0.
                        getPresenter().images(item.getId() == 0, item.getId());
                        mRv.smoothScrollToPosition(0);
                    }
                });
            }
        });
    }

    /**
     * With a ceiling of 9 and 9 already chosen, no photo is taken; the exceed message is shown and
     * false is returned.
     */
    private boolean takePhotoIfAllowed() {
        int currentCount = getChosenCount();
        if (currentCount < maxSelectCount) {
            PictureUtil.takePhoto(this, this);
            return true;
        } else {
            onImagesExceed(currentCount);
            return false;
        }
    }

    /**
     * Loads the images of whichever bucket is already selected, so the user's bucket survives a
     * reload. The bucket list must not be empty for getItem to return a bucket here.
     */
    public void onBucketsSuccess(List<Bucket> data) {
        bucketsAdapter.setBuckets(data);
        int index = bucketsAdapter.getSelectIndex();
        Bucket bucket = bucketsAdapter.getItem(index);
        if (bucket.getId() == 0) {
            getPresenter().images(true, 0);
        } else {
            getPresenter().images(false, bucket.getId());
        }
    }

    /**
     * The camera cell is shown only when showCamera is set and the current bucket id is 0. If
     * there is no current bucket, the previous camera setting is kept.
     */
    public void onImagesSuccess(List<String> images) {
        Bucket bucket = bucketsAdapter.getCurrentItem();
        if (bucket != null) {
            adapter.setCameraEnable(showCamera && bucket.getId() == 0);
        }
        adapter.setImages(images);
    }

    public void onImagesRemoved(List<String> images) {
        Logger.d("有%1$d张图片被删除了", images.size());
        // The adapter is null until setupViews runs, so removals reported before that are skipped.
        if (adapter != null) {
            adapter.onImagesRemoved(images);
            refreshDoneState();
        }
    }

    /**
     * With nothing chosen, the done, finish and preview controls are disabled and the counter is
     * hidden. The counter text is set in both cases.
     */
    private void refreshDoneState() {
        int count = getChosenCount();
        if (count == 0) {
            mViewDone.setEnabled(false);
            mTvFinish.setEnabled(false);
            mTvNum.setVisibility(View.GONE);
            mSee.setEnabled(false);
        } else {
            mTvNum.setVisibility(View.VISIBLE);
            mViewDone.setEnabled(true);
            mTvFinish.setEnabled(true);
            mSee.setEnabled(true);
        }
        mTvNum.setText(getString(R.string.text_num, count));
    }

    private int getChosenCount() {
        // A missing adapter or a null chosen list both count as 0.
        return adapter == null || adapter.getChosenImages() == null ? 0 : adapter.getChosenImages().size();
    }

    @Override
    public void onCameraSuccess(File file) {
        this.tempFile = file;
    }

    @Override
    public void onTakePhotoSuccess(String path) {
        adapter.takePhotoComplete(path);
        refreshDoneState();
    }

    @Override
    public void onTakePhotoFailure(int code) {
        PictureUtil.defaultTakePhotoError(mCl, code);
    }

    /**
     * Falls back to bucket id 0 when no buckets have loaded yet, for example at the first onStart.
     */
    private void checkSelectedFiles() {
        int bucketId =
                bucketsAdapter == null || bucketsAdapter.getCurrentItem() == null ?
                        0 : bucketsAdapter.getCurrentItem().getId();
        List<String> selectedFiles = adapter == null ? null : adapter.getChosenImages();
        getPresenter().checkFiles(selectedFiles, bucketId);
    }

    /**
     * The mask fades in over the grid while the bucket popup is open, and hideMask reverses it on
     * dismiss.
     */
    private void showMask() {
        ObjectAnimator.ofFloat(mVBlackMask, "alpha", 0f, 1f).start();
    }

    private void hideMask() {
        ObjectAnimator.ofFloat(mVBlackMask, "alpha", 1f, 0f).start();
    }
}

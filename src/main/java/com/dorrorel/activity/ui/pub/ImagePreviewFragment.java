/*
 * Shows a full-screen image pager in which the user either browses a fixed list of images or picks
 * images from the picker's current list, then returns the chosen paths to the calling activity.
 * choose() and preview() pack arguments into a Bundle and launch the host activity for a result.
 * onCreate turns those arguments into images and chosenImages, and onCreateView hands the images
 * to the base gallery pager. On each page change, onSelected records currentPath and syncs the
 * check icon. onImageSelect toggles that path under the min-width and max-count limits, and
 * updateDoneState refreshes the counter and the done button. Done returns the list with the finish
 * result code; back and home return it with the back result code.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Bucket;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImagePreviewFragment extends AbsGalleryFragment {
    /**
     * Every path shown in the pager, index-aligned with the pager pages because onSelected reads
     * images.get(position) for the visible page.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Paths currently selected, which are copied into the result intent; onImageSelect adds a path
     * only after a contains check, so a path never appears twice.
     */
    private List<String> chosenImages = new ArrayList<>();
    @BindView(R.id.hvp)
    HackyViewPager mHvp;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(com.dorrorel.activity.R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.view_done)
    View mViewDone;
    @BindView(com.dorrorel.activity.R.id.image_select)
    ImageView mImageSelect;
    /**
     * Initial page passed to setImages; preview() never stores it, so getInt falls back to 0 and
     * browsing starts on the first image.
     */
    private int position;

    /**
     * Path of the page last reported by onSelected; it stays null until the first onSelected call,
     * and onImageSelect toggles whatever it holds.
     */
    private String currentPath;
    /**
     * Both icon ids are resolved from theme attributes in setupViews and fall back to 0 when an
     * attribute is not defined.
     */
    private int unselectedIconRes;
    private int selectedIconRes;
    /**
     * Upper bound on chosenImages size, checked only when adding a path.
     */
    private int maxCount;
    /**
     * -1 turns the width check in onImageSelect off.
     */
    private int minWidth = -1;

    /**
     * Opens in select mode: the "preview" flag is left unset, so onCreate takes the page list from
     * ImagePickerManager and uses only the copied chosen list from this bundle.
     */
    public static void choose(ActivityHelper activityHelper, List<String> chosen, int position, int maxCount, int minWidth) {
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        if (chosen != null) {
            list.addAll(chosen);
        }
        bundle.putStringArrayList("chosen_data", list);
        bundle.putInt("max_count", maxCount);
        bundle.putInt("position", position);
        bundle.putInt("min_width", minWidth);
        MultiImagePreviewActivity.openForResult(activityHelper, 1016,
                ImagePreviewFragment.class.getName(), MultiImagePreviewActivity.class, bundle, 1);
    }

    /**
     * Opens in browse mode, where every image starts chosen and max_count equals the count; with 3
     * images the limit is 3, so no path beyond the initial set can be added.
     */
    public static void preview(ActivityHelper activityHelper, List<String> images) {
        Bundle bundle = new Bundle();
        ArrayList<String> list = new ArrayList<>();
        if (images != null) {
            list.addAll(images);
        }
        bundle.putStringArrayList("data", list);
        bundle.putInt("max_count", list.size());
        bundle.putBoolean("preview", true);
        MultiImagePreviewActivity.openForResult(activityHelper, 1016,
                ImagePreviewFragment.class.getName(), MultiImagePreviewActivity.class, bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps the lists built below across a configuration change without
        // onCreate running again.
        setRetainInstance(true);

        Bundle arguments = getArguments();

        // The "preview" flag decides where the two lists come from: the bundle alone, or the
        // picker manager plus the bundle's chosen list.
        boolean showDone = arguments.getBoolean("preview");

        if (showDone) {
            ArrayList<String> data = arguments.getStringArrayList("data");
            if (data != null && !data.isEmpty()) {
                images.addAll(data);
                chosenImages.addAll(data);
            }
        } else {
            List<String> temp = ImagePickerManager.reuse().getImages();
            if (temp != null && !temp.isEmpty()) {
                images.addAll(temp);
            }
            ArrayList<String> chosen = arguments.getStringArrayList("chosen_data");
            if (chosen != null && !chosen.isEmpty()) {
                chosenImages.addAll(chosen);
            }
        }

        position = arguments.getInt("position");
        maxCount = arguments.getInt("max_count");
        // Defaults to -1 when absent, as in preview mode, which leaves the width check disabled.
        minWidth = arguments.getInt("min_width", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_multi_preview, inflater, container);

        // Runs after the layout is inflated because it touches mTvNum, mViewDone and the toolbar.
        setupViews();

        return contentView;
    }

    @OnClick(R.id.view_done)
    public void onFinishClick(View view) {
        confirmSelection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit calls bracket the whole handling, so any new early return must still
        // reach the exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // Home returns the current selection with the back code, then still falls through to
            // super for the return value.
            cancelSelection();
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @OnClick(com.dorrorel.activity.R.id.image_select)
    public void onImageSelect(View view) {
        // Deselecting skips the width and count checks, so the user can always unselect.
        if (chosenImages.contains(currentPath)) {
            chosenImages.remove(currentPath);
            mImageSelect.setImageResource(unselectedIconRes);
        } else {
            // Width comes from a "width" query parameter on the path; with minWidth 600 and
            // "/a.jpg?width=480", 480 < 600 shows the failure snackbar. A missing or non-numeric
            // parameter leaves w at 0, so the path is rejected whenever minWidth is above 0.
            if (minWidth != -1) {
                Uri uri = Uri.parse("file://" + currentPath);
                int w = 0;
                try {
                    w = Integer.parseInt(uri.getQueryParameter("width"));
                } catch (Exception ignored) {
                }
                if (w < minWidth) {
                    UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_picture_image_is_too_small, minWidth));
                    return;
                }
            }
            // At the limit, for example 9 chosen with maxCount 9, only a snackbar appears and the
            // selection and icon stay unchanged.
            if (chosenImages.size() >= maxCount) {
                UIUtils.showSuccessSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_only_limit_images_can_be_chosen, maxCount));
            } else {
                chosenImages.add(currentPath);
                mImageSelect.setImageResource(selectedIconRes);
            }
        }
        // Reached on every path except the width rejection, which returns early.
        updateDoneState(chosenImages);
    }

    @Override
    public void load() {

    }

    @Override
    public ViewPager getViewPager() {
        return mHvp;
    }

    @Override
    public void onImageClick(View v, Object data, int position) {
        toggleActionBar();
    }

    @Override
    public void onImageLoadSuccess(View v, String url, Object data, int position) {

    }

    @Override
    public void onSelected(View v, Object data, int position) {
        // position + 1 makes the page number 1-based; the third of five pages passes 3 and 5 to
        // the format string.
        setTitle(getString(com.dorrorel.activity.R.string.text_page_mask, position + 1, mAdapter.getCount()));
        // Relies on images being in the same order as the adapter pages built in
        // setupPreviewImages.
        currentPath = images.get(position);
        if (chosenImages.contains(currentPath)) {
            mImageSelect.setImageResource(selectedIconRes);
        } else {
            mImageSelect.setImageResource(unselectedIconRes);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        cancelSelection();
        // cancelSelection has already set the result and finished the activity before false is
        // returned.
        return false;
    }

    private void setupViews() {
        // The back icon comes from a theme attribute, with a drawable as the fallback.
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        allowTitle(true);
        if (getToolBar() != null) {
            // A 50% black toolbar lets the image show through; setBackground needs Jelly Bean, and
            // older releases use setBackgroundDrawable.
            ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(getContext(), com.dorrorel.activity.R.color.color_black_50));
            if (OSVersionUtilsKt.hasJellyBean()) {
                getToolBar().setBackground(drawable);
            } else {
                getToolBar().setBackgroundDrawable(drawable);
            }
        }

        unselectedIconRes = ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.bg_review_uncheck, 0);
        selectedIconRes = ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_list_item_selected, 0);
        // Run before the pager is filled so the counter and done button already reflect any
        // preselected paths.
        updateDoneState(chosenImages);
        setupPreviewImages();
    }

    private void toggleActionBar() {
        // Passes whether the bar is showing now; true hides both bars and false shows them, so
        // each tap flips their state.
        setActionBarVisible(getActionBar().isShowing());
    }

    private void setActionBarVisible(boolean visible) {
        ActionBar actionBar = getActionBar();
        if (visible) {
            actionBar.hide();
            hideBottomBar();
        } else {
            actionBar.show();
            showBottomBar();
        }
    }

    private void hideBottomBar() {
        // Translating by its own height slides the bar fully below its layout position; cancelling
        // first stops an animation still in flight when taps come quickly.
        int height = mRlBottom.getHeight();
        mRlBottom.animate().cancel();
        mRlBottom.animate().translationY(height).setDuration(200).start();
    }

    private void showBottomBar() {
        mRlBottom.animate().cancel();
        mRlBottom.animate().translationY(0).setDuration(200).start();
    }

    private void setupPreviewImages() {
        List<Bucket> bucketList = createBuckets(images.size());
        List<String> uris = new ArrayList<>();
        for (String image : images) {
            // getPath drops the scheme and any query, so "/sdcard/a.jpg?width=480" reaches the
            // pager as "/sdcard/a.jpg" while images keeps the query for the width check.
            uris.add(Uri.parse("file://" + image).getPath());
        }
        setImages(uris, bucketList, position);
    }

    @NonNull
    private List<Bucket> createBuckets(int size) {
        // Each slot holds the same Bucket instance; the list only needs one entry per image.
        List<Bucket> buckets = new ArrayList<>();
        Bucket bucket = new Bucket();
        for (int i = 0; i < size; i++) {
            buckets.add(bucket);
        }
        return buckets;
    }

    private void updateDoneState(List<String> chosenImages) {
        // Holds the count shown in the counter and stays 0 when nothing is chosen.
        int enable = 0;
        if (chosenImages != null && chosenImages.size() > 0) {
            mTvNum.setVisibility(View.VISIBLE);
            enable = chosenImages.size();

            mViewDone.setEnabled(true);
            mTvFinish.setEnabled(true);
        } else {
            mViewDone.setEnabled(false);
            mTvFinish.setEnabled(false);
            mTvNum.setVisibility(View.GONE);
        }
        // The text is set even when the counter is hidden, so it is already correct when it is
        // shown again.
        mTvNum.setText(getString(com.dorrorel.activity.R.string.text_num, enable));
    }

    private void confirmSelection() {
        Intent data = new Intent();
        // Copying keeps later changes to chosenImages out of the result intent.
        data.putStringArrayListExtra("default_list", new ArrayList<>(chosenImages));
        getActivity().setResult(Constants.IMAGE_SELECTOR_FINISH, data);
        finish();
    }

    /**
     * Cancelling still returns the current selection and differs from confirming only in result
     * code, which leaves the decision to the caller.
     */
    private void cancelSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra("default_list", new ArrayList<>(chosenImages));
        getActivity().setResult(Constants.IMAGE_SELECTOR_BACK, data);
        finish();
    }
}

package com.dorrorel.lib.media;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.core.app.AbsSupportActivity;
import com.dorrorel.lib.R;
import com.dorrorel.lib.media.adapter.MediaBoxPreviewAdapter;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The default picture preview, opened by MediaBoxIntent.startPreview(): pages through the pictures
 * the opener hands over (all of the folder's, or else the chosen ones), ticks and unticks the
 * current one within the maximum, and returns the ticked list: confirmed by the done button, or
 * only as the new selection when left by back.
 */
@RequiresPresenter(MediaBoxPreviewPresenter.class)
public class MediaBoxPreviewActivity extends AbsSupportActivity<MediaBoxPreviewPresenter>
        implements MediaBoxPreviewItemFragment.Listener<Media> {

    HackyViewPager mHvp;
    View mCheckView;
    TextView mDoneView;
    RelativeLayout mBottomView;
    CoordinatorLayout mCl;
    ProgressBar mProgressBar;
    RelativeLayout mRlContent;
    Toolbar mToolBar;
    TextView mToolBarTitle;

    private final List<Media> checkedMedias = new ArrayList<>();
    private MediaBoxPreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().setApplicationContext(this);
        Bundle extras = getIntent().getExtras();
        if (extras == null) extras = new Bundle();

        List<Media> chosen = MediaBox.getData(extras);
        if (chosen != null) checkedMedias.addAll(chosen);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new MediaBoxPreviewAdapter(getSupportFragmentManager(), null);
        mHvp.setAdapter(adapter);
        mHvp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedMedias.isEmpty()) {
                    Media current = adapter.getMedia(mHvp.getCurrentItem());
                    if (current != null) checkedMedias.add(current);
                }
                leave(true);
            }
        });

        // The pages: all the folder's pictures the picker handed over, or those of the bucket, or
        // else the chosen ones still on the disk.
        List<Media> all = extras.getParcelableArrayList(MediaBox.KEY_ALL_DATA);
        // The picker's list leads with its camera tile, which the position it gives leaves out.
        if (all != null && !all.isEmpty() && all.get(0).isCamera()) all.remove(0);
        mProgressBar.setVisibility(View.VISIBLE);
        if (all != null) {
            onMediasLoaded(all);
        } else if (MediaBox.getBucketId(extras) != null) {
            getPresenter().load(MediaBox.getBucketId(extras));
        } else {
            getPresenter().check(new ArrayList<>(checkedMedias));
        }
    }

    @Override
    public boolean isOnContentViewBindIgnored() {
        return false;
    }

    @Override
    public Object onContentViewBind(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.media_activity_media_box_preview;
    }

    @Override
    public boolean isButterKnifeEnable() {
        return true;
    }

    /**
     * The pictures of the folder, shown from the position the opener gave.
     */
    public void onMediasLoaded(List<Media> medias) {
        show(medias, MediaBox.getPosition(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras()));
    }

    /**
     * The chosen pictures whose files still exist, shown from the first.
     */
    public void onMediasChecked(List<Media> medias) {
        checkedMedias.retainAll(medias);
        show(medias, 0);
    }

    private void show(List<Media> medias, int position) {
        mProgressBar.setVisibility(View.GONE);
        adapter.update(medias);
        if (position >= 0 && position < adapter.getCount()) mHvp.setCurrentItem(position, false);
        updatePage(mHvp.getCurrentItem());
    }

    private void updatePage(int position) {
        mToolBarTitle.setText(adapter.getCount() == 0 ? "" : (position + 1) + "/" + adapter.getCount());
        mCheckView.setSelected(checkedMedias.contains(adapter.getMedia(position)));
        int count = checkedMedias.size();
        mDoneView.setText(count == 0 ? getString(R.string.media_text_next_step)
                : getString(R.string.media_text_next_step_mask, count));
    }

    private void toggleCurrent() {
        Media current = adapter.getMedia(mHvp.getCurrentItem());
        if (current == null) return;
        if (checkedMedias.contains(current)) {
            checkedMedias.remove(current);
        } else {
            int maximum = MediaBox.getMaximum(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            if (maximum > 0 && checkedMedias.size() >= maximum) {
                Snackbar.make(mCl, getString(R.string.media_text_picture_chosen_limit, maximum), Snackbar.LENGTH_SHORT).show();
                return;
            }
            checkedMedias.add(current);
        }
        updatePage(mHvp.getCurrentItem());
    }

    /**
     * Back hands the ticked list over unconfirmed, so the picker only brings its ticks in line.
     */
    @Override
    public void onBackPressed() {
        leave(false);
    }

    private void leave(boolean confirmed) {
        MediaBox.MediaBoxIntent result = MediaBox.create().data(checkedMedias);
        if (confirmed) result.confirm();
        setResult(Activity.RESULT_OK, result.buildArgs());
        finish();
        overridePendingTransition(MediaBox.getInComingAnim(this), MediaBox.getExitAnim(this));
    }

    @Override
    public void onImageLoadSuccess(View target, String path, Media data, int position) {
    }

    @Override
    public void onSelected(View target, Media data, int position) {
    }

    /**
     * A tap on the picture shows or hides the bars.
     */
    @Override
    public void onImageClick(View target, Media data, int position) {
        int visibility = mToolBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mToolBar.setVisibility(visibility);
        mBottomView.setVisibility(visibility);
    }
}

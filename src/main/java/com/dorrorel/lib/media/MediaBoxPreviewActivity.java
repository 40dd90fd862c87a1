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
 * Shows pictures full screen, one page each, to check or uncheck them: the ones the grid handed
 * over, or else every picture of the bucket. "Done" hands the checked ones back as confirmed;
 * going back hands them back so the grid shows the same checks.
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

    private final List<Media> pages = new ArrayList<>();
    private final List<Media> checked = new ArrayList<>();
    private MediaBoxPreviewAdapter adapter;
    private int maximum;
    private boolean single;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().setApplicationContext(this);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        maximum = MediaBox.getMaximum(extras);
        single = MediaBox.isSingle(extras);
        List<Media> data = MediaBox.getData(extras);
        if (data != null) checked.addAll(data);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
                Media current = current();
                if (checked.isEmpty() && current != null) checked.add(current);
                setResult(Activity.RESULT_OK, MediaBox.create().confirm().data(checked).buildArgs());
                finish();
            }
        });
        mHvp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showState();
            }
        });

        List<Media> all = extras.getParcelableArrayList(MediaBox.KEY_ALL_DATA);
        if (all != null && !all.isEmpty()) {
            onMediasLoaded(all);
        } else if (!checked.isEmpty()) {
            onMediasLoaded(new ArrayList<>(checked));
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            getPresenter().load(MediaBox.getBucketId(extras));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Files deleted while away are dropped from the checked ones.
        if (!checked.isEmpty()) getPresenter().check(new ArrayList<>(checked));
    }

    public void onMediasLoaded(List<Media> medias) {
        mProgressBar.setVisibility(View.GONE);
        pages.clear();
        for (Media media : medias) {
            if (!media.isCamera()) pages.add(media);
        }
        adapter = new MediaBoxPreviewAdapter(getSupportFragmentManager(), pages);
        mHvp.setAdapter(adapter);
        int position = MediaBox.getPosition(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        if (position > 0 && position < pages.size()) mHvp.setCurrentItem(position, false);
        showState();
    }

    public void onMediasChecked(List<Media> medias) {
        checked.clear();
        checked.addAll(medias);
        showState();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, MediaBox.create().cancel().data(checked).buildArgs());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(MediaBox.getInComingAnim(this), MediaBox.getExitAnim(this));
    }

    @Override
    public void onImageLoadSuccess(View target, String path, Media data, int position) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSelected(View target, Media data, int position) {
    }

    /** A tap on the picture hides or shows the bars. */
    @Override
    public void onImageClick(View target, Media data, int position) {
        int visibility = mToolBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mToolBar.setVisibility(visibility);
        mBottomView.setVisibility(visibility);
    }

    private Media current() {
        return adapter == null ? null : adapter.getMedia(mHvp.getCurrentItem());
    }

    private void toggleCurrent() {
        Media current = current();
        if (current == null) return;
        if (checked.contains(current)) {
            checked.remove(current);
        } else if (single) {
            checked.clear();
            checked.add(current);
        } else if (maximum > 0 && checked.size() >= maximum) {
            Snackbar.make(mCl, getString(R.string.media_text_picture_chosen_limit, maximum), Snackbar.LENGTH_SHORT).show();
            return;
        } else {
            checked.add(current);
        }
        showState();
    }

    private void showState() {
        Media current = current();
        mToolBarTitle.setText(pages.isEmpty() ? "" : (mHvp.getCurrentItem() + 1) + "/" + pages.size());
        mCheckView.setSelected(current != null && checked.contains(current));
        mDoneView.setText(checked.isEmpty() ? getString(R.string.media_text_done)
                : getString(R.string.media_text_done_count, checked.size(), maximum));
    }
}

/*
 * Plays one video taken from the media box arguments and lets the user mark or unmark it in a
 * selection list that starts from the arguments' data and is capped by the media box maximum. Each
 * accepted tap on the check view rebuilds the result intent from that list. The next-step menu
 * item builds the intent again, adds a "changeVideo" extra and finishes. Playback pauses and
 * resumes with the fragment, and disposables are released when the view is destroyed.
 */
package com.dorrorel.activity.ui.pub.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.norrarel.library.SimpleNorraRelPlayer;
import com.jakewharton.rxbinding2.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaVideo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MediaBoxPreviewVideoWithChangeFragment extends BaseFragment {

    @BindView(R.id.player)
    SimpleNorraRelPlayer mPlayer;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.check_view)
    ImageView mCheckView;
    private MediaVideo currentVideo;
    /**
     * Seeded from MediaBox.getData in setupContent, then changed only by the check view; contains
     * and remove compare by Media equality, so the video starts checked only if an equal entry
     * came in with the data.
     */
    private List<Media> selectedMedia = new ArrayList<>();
    /**
     * Built once and reused; data(selectedMedia) is called before every buildArgs, so each result
     * carries the list as it is at that moment.
     */
    private MediaBox.MediaBoxIntent mediaBoxIntent = MediaBox.create().cancel();
    /**
     * This stays null until the check view toggles the selection or the next-step item is chosen,
     * so a plain back then reports RESULT_OK with no data.
     */
    private Intent resultIntent;

    /**
     * The bundle becomes the fragment arguments; setupContent then asks MediaBox, given this
     * fragment, for the video, the data list, the single flag and the maximum.
     */
    public static MediaBoxPreviewVideoWithChangeFragment newInstance(Bundle args) {
        MediaBoxPreviewVideoWithChangeFragment fragment = new MediaBoxPreviewVideoWithChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_media_box_preview_video, inflater, container);
        // setupContent uses the player and the check view, so it runs only after the layout is set
        // here.
        setupContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayer.resumePlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayer.pausePlay();
    }

    @Override
    public void onDestroyView() {
        // Releases the check-click subscription before the views go away.
        disposeAll();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_media_box_preview_video, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem nextStepItem = menu.findItem(R.id.next_step);
        if (nextStepItem != null) {
            // Runs on each menu preparation, including after invalidateOptionsMenu in the click
            // handler, so the item keeps this title and stays enabled even with an empty
            // selection.
            nextStepItem.setTitle(R.string.text_video_change);
            nextStepItem.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (R.id.next_step == itemId) {
            // Built from the whole list even if it was never toggled, so next step returns the
            // seeded data plus the flag; finish then sets the same intent as the result again.
            resultIntent = mediaBoxIntent.data(selectedMedia).buildArgs();
            resultIntent.putExtra("changeVideo", true);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @Override
    public void finish() {
        // Both exits report RESULT_OK, with the selection once it was toggled or next step chosen.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    private void setupContent() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // In single mode the check view is hidden but keeps its layout space, and its click
        // binding below is still made.
        boolean single = MediaBox.isSingle(this);
        mCheckView.setVisibility(single ? View.INVISIBLE : View.VISIBLE);
        if (!single) {
            mCheckView.bringToFront();
        }

        currentVideo = MediaBox.getVideo(this);
        if (null != currentVideo) {
            String path = currentVideo.getPath();
            // Paths starting with "http", https included, pass through Uri and are given with 0 as
            // the second argument; any other path uses the one-argument setUp.
            if (path.startsWith("http")) {
                mPlayer.setUp(Uri.parse(path).toString(), 0);
            } else {
                mPlayer.setUp(path);
            }
            mPlayer.startPlay(true);
            mPlayer.setAllControlsVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        } else {
            // With no video the player is never set up or started, and currentVideo stays null.
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_video_not_exist));
        }
        List<Media> data = MediaBox.getData(this);
        if (null != data && !data.isEmpty()) {
            selectedMedia.addAll(data);
        }
        mCheckView.setSelected(selectedMedia.contains(currentVideo));
        bindCheckClicks();
    }

    private void bindCheckClicks() {
        addDisposable(RxView.clicks(mCheckView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                int maximum = MediaBox.getMaximum(MediaBoxPreviewVideoWithChangeFragment.this);
                // The limit holds only for adding. With a maximum of 9 and 9 selected, a tap on a
                // video not selected shows the snackbar and leaves the list unchanged.
                if (!selectedMedia.contains(currentVideo) && selectedMedia.size() >= maximum) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_video_maximum_mask, maximum));
                } else {
                    if (selectedMedia.contains(currentVideo)) {
                        selectedMedia.remove(currentVideo);
                    } else {
                        selectedMedia.add(currentVideo);
                    }
                    mCheckView.setSelected(selectedMedia.contains(currentVideo));
                    // Keeps resultIntent current so a back press reports this selection;
                    // invalidateOptionsMenu reruns onPrepareOptionsMenu.
                    resultIntent = mediaBoxIntent.data(selectedMedia).buildArgs();
                    getActivity().invalidateOptionsMenu();
                }
            }
        }));
    }
}

/*
 * Previews one video from the MediaBox picker in a player and returns the current media selection
 * to the hosting activity. In multi-select mode a check view toggles the current video in
 * selectedMedia, and the menu's next-step item shows how many are chosen. In single mode the check
 * view is invisible and a horizontal strip of all media lets the user switch videos through
 * onMediaChecked. Each exit goes through finish, which packs selectedMedia into mediaBoxIntent and
 * sets it as the activity result with RESULT_OK.
 */
package com.dorrorel.activity.ui.pub.media;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorrorel.activity.ui.pub.adapter.MediaBoxPreviewVideoAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaVideo;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MediaBoxPreviewVideoFragment extends BaseFragment implements MediaBoxPreviewVideoAdapter.MediaBoxPreviewVideoListener {
    @BindView(R.id.player) SimpleNorraRelPlayer mPlayer;
    @BindView(com.dorrorel.bbs.R.id.cl) CoordinatorLayout mCl;
    @BindView(R.id.check_view) ImageView mCheckView;
    @BindView(R.id.recycler_view) RecyclerView mRv;

    private MediaBoxPreviewVideoAdapter adapter;
    private MediaVideo currentVideo;
    /**
     * Shared by the check-click handler, the options menu and finish; membership tests rely on
     * Media.equals.
     */
    private List<Media> selectedMedia = new ArrayList<>();
    /**
     * Built with cancel(); only the next-step menu path calls confirm() on it before finishing.
     */
    private MediaBox.MediaBoxIntent mediaBoxIntent = MediaBox.create().cancel();

    public static MediaBoxPreviewVideoFragment newInstance(Bundle bundle) {
        MediaBoxPreviewVideoFragment fragment = new MediaBoxPreviewVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_media_box_preview_video, inflater, container);
        initView();
        return contentView;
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
        // Disposes the check-view click subscription added in bindCheckClick, so a destroyed view
        // no longer drives selection.
        disposeAll();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_media_box_preview_video, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Re-evaluated after each invalidateOptionsMenu. Single mode is always enabled. Multi mode
        // is disabled with no selection, and otherwise the title includes the count, for example
        // the mask formatted with 2 when two items are selected.
        MenuItem item = menu.findItem(R.id.next_step);
        if (item != null) {
            boolean single = MediaBox.isSingle(this);
            if (single) {
                item.setTitle(R.string.text_next_step);
                item.setEnabled(true);
            } else {
                int size = selectedMedia.size();
                if (size == 0) {
                    item.setTitle(R.string.text_next_step);
                    item.setEnabled(false);
                } else {
                    item.setTitle(getString(R.string.text_next_step_mask, size));
                    item.setEnabled(true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path below calls onOptionsItemSelectedExit, so each enter is matched by one
        // exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home also goes through finish, so it too returns RESULT_OK with the current
            // selection, but without confirm().
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (id == R.id.next_step) {
            mediaBoxIntent.confirm();
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean optionsItemSelectedRet= super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return optionsItemSelectedRet;
    }

    @Override
    public void finish() {
        mediaBoxIntent
                .data(selectedMedia)
                .buildArgs();
        // getActivity() is assumed non-null here; finish is reached only from menu handling while
        // attached.
        getActivity().setResult(Activity.RESULT_OK, mediaBoxIntent);
        super.finish();
    }

    private void initView() {
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        boolean isSingle = MediaBox.isSingle(this);
        // Brought to front in multi mode so the check view stays above the player and can be
        // tapped.
        mCheckView.setVisibility(isSingle ? View.INVISIBLE : View.VISIBLE);
        if (!isSingle) {
            mCheckView.bringToFront();
        }

        currentVideo = MediaBox.getVideo(this);
        if (currentVideo != null) {
            mPlayer.setUp(currentVideo.getPath());
            mPlayer.startPlay(true);
        } else {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_video_not_exist));
        }

        List<Media> intentSelectedMedia = MediaBox.getData(this);
        if (intentSelectedMedia != null && !intentSelectedMedia.isEmpty()) {
            // Selection is seeded before setSelected below, so an already chosen video opens
            // checked.
            selectedMedia.addAll(intentSelectedMedia);
        }
        mCheckView.setSelected(selectedMedia.contains(currentVideo));

        if (isSingle) {
            mRv.setVisibility(View.VISIBLE);
            List<Media> allMediaData = MediaBox.getAllMediaData(this);
            int index = allMediaData.indexOf(currentVideo);
            int count = allMediaData.size();
            // With more than three items and the current video at index 2 or later, it is moved to
            // index 1. For example, [a,b,c,v,e] with v at index 3 becomes [a,v,b,c,e]. A video not
            // in the list gives index -1 and is left alone.
            if (count > 3 && (index > 1 && index < count)) {
                allMediaData.remove(currentVideo);
                allMediaData.add(1, currentVideo);
            }
            // Created only once per fragment, so when the view is recreated the same adapter, with
            // its first list and video, is reattached.
            if (adapter == null) {
                adapter = new MediaBoxPreviewVideoAdapter(allMediaData, currentVideo);
            }
            adapter.setListener(this);
            mRv.setAdapter(adapter);
        } else {
            mRv.setVisibility(View.GONE);
        }
        bindCheckClick();
    }

    private void bindCheckClick() {
        Disposable clicks = RxView.clicks(mCheckView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (selectedMedia.contains(currentVideo)) {
                    selectedMedia.remove(currentVideo);
                } else {
                    int maximum = MediaBox.getMaximum(MediaBoxPreviewVideoFragment.this);
                    // Adding is refused at the limit. With a maximum of 9 and 9 selected, a
                    // snackbar shows and nothing changes.
                    if (selectedMedia.size() >= maximum) {
                        UIUtils.showFailSnackBar(mCl, getString(R.string.text_video_maximum_mask, maximum));
                        return;
                    }
                    selectedMedia.add(currentVideo);
                }
                mCheckView.setSelected(selectedMedia.contains(currentVideo));
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Makes onPrepareOptionsMenu run again, so the next-step title and enabled
                    // state follow the new selection size.
                    activity.invalidateOptionsMenu();
                }
            }
        });
        addDisposable(clicks);
    }

    @Override
    public void onMediaChecked(View v, int position, Media media) {
        if (media instanceof MediaVideo) {
            MediaVideo checkedVideo = (MediaVideo) media;
            if (currentVideo != null) {
                String idA = currentVideo.getId();
                String idB = checkedVideo.getId();
                // Choosing the video already playing does not restart it, but only when both ids
                // are non-empty and equal. A null currentVideo always switches.
                if (!TextExtensionKt.isEmpty(idA) && !TextExtensionKt.isEmpty(idB) && idA.equals(idB)) return;
            }
            this.currentVideo = checkedVideo;
            mPlayer.setUp(currentVideo.getPath());
            mPlayer.startPlay(true);
            if (adapter != null) {
                // Lets the strip highlight the newly chosen item.
                adapter.updateSelectVideo(media);
            }
        } else {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_video_not_exist));
        }
    }
}

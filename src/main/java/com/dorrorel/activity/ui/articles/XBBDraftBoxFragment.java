/*
 * Shows drafts in a list where items can be swiped, and reloads them through the presenter each
 * time the fragment resumes while visible. Presenter callbacks fill the list and switch the
 * loading, empty and content states. A tap asks the presenter to check authority, and an "article"
 * draft opens its editor only while no transfer is running. Transfer progress events drive a
 * progress bar taken from the host activity and trigger reloads. onDestroyView releases the
 * managers, recycler and adapter wrappers and stops receiving transfer events.
 */
package com.dorrorel.activity.ui.articles;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.adapter.XBBDraftBoxAdapter;
import com.dorrorel.activity.ui.articles.interactor.XBBDraftBoxInteractor;
import com.dorrorel.activity.ui.articles.presenter.XBBDraftBoxPresenter;
import com.dorrorel.activity.ui.articles.xbb.XBBArticleEditorFragment;
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.user.DraftBoxFragment;
import com.dorrorel.activity.ui.user.Event.DraftEvent;
import com.dorrorel.activity.ui.user.util.DeleteSensorUtil;
import com.dorrorel.activity.ui.user.util.EmptySensorUtil;
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.data.entity.XBBEditorDetail;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(XBBDraftBoxPresenter.class)
public class XBBDraftBoxFragment extends LazyFragment<XBBDraftBoxPresenter> implements XBBDraftBoxAdapter.Listener, XBBDraftBoxInteractor, DraftBoxFragment.Clear {

    @BindView(R.id.cl) CoordinatorLayout    mCl;
    @BindView(R.id.msv) MultiStateView      mMsv;
    @BindView(R.id.rv) RecyclerView         mRv;

    private RecyclerViewSwipeManager        swipeManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private XBBDraftBoxAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;

    private AlertDialog clearDialog;
    private ProgressDialog progressDialog;
    /**
     * Taken from the host activity's layout, not from this fragment's own view.
     */
    private ProgressBar     progressBar;
    /**
     * Becomes true after the first successful load, and from then on reloads skip the loading
     * state.
     */
    private boolean loaded;

    private MissionCompleteWindow missionWindow;

    public static XBBDraftBoxFragment newInstance() {
        return new XBBDraftBoxFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_xbb_drafts, inflater, container);
        setupRecyclerView();
        // Paired with unregister in onDestroyView, so transfer events arrive only while the view
        // exists.
        XBBTransferService.register(this);
        return contentView;
    }

    /**
     * Reloads on every resume while the fragment is visible, so changes made elsewhere, such as in
     * an editor, show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSupportVisible()) {
            lazyLoad();
        }
    }

    /**
     * Dialogs are closed first. The swipe and touch-guard managers are released before the
     * RecyclerView's adapter is detached and the wrapper chain is freed. Each release nulls its
     * field, so a new view builds fresh objects.
     */
    @Override
    public void onDestroyView() {
        dismissClearDialog();
        dismissProgressDialog();

        releaseSwipeManager();
        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }
        releaseRecycler();
        releaseWrappedAdapter();
        XBBTransferService.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad() {
        loadDrafts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three editor results are checked on their own. The article editor's message is shown
        // as a failure, and the other two as successes.
        if (XBBArticleEditorFragment.checkResult(requestCode, resultCode)) {
            String message = XBBArticleEditorFragment.getMessage(data);
            if (message != null) UIUtils.showFailSnackBar(mCl, message);
        }
        if (XbbShortVideoFragment.checkResult(requestCode, resultCode)) {
            String message = XbbShortVideoFragment.getMessage(data);
            if (message != null) UIUtils.showSuccessSnackBar(mCl, message);
        }
        if (XbbLightArticleFragment.checkResult(requestCode, resultCode)){
            String message = XbbLightArticleFragment.getMessage(data);
            if(!TextUtils.isEmpty(message))UIUtils.showSuccessSnackBar(mCl, message);
        }
    }

    @Override
    public boolean isClearEnable() {
        return !isDraftsEmpty();
    }

    @Override
    public void onClear(View view) {
        showClearConfirm();
    }

    /**
     * The count event is posted with false even when the adapter is null. The removed item goes to
     * the presenter, and the list switches to the empty state only if it is now empty.
     */
    @Override
    public void onDeleteClicked(int position) {
        DeleteSensorUtil.tracker("draft_xbb","","");
        EventBus.getDefault().post(new DraftEvent.XbbDraftReduceEvent(false));
        if (adapter != null) {
            getPresenter().delete(adapter.remove(position));
            updateEmptyState();
        }
    }

    @Override
    public void onItemClicked(int position) {
        getPresenter().checkAuthority(adapter.getItem(position));
    }

    /**
     * The list is shown before loaded is set, so the first load still leaves the loading state
     * through displayDrafts.
     */
    @Override
    public void onLoadSuccess(List<XBBEditorDetail> data) {
        displayDrafts(data);
        loaded = true;
    }

    @Override
    public void onAuthorityDenied(String message) {
        dismissProgressDialog();
        UIUtils.showFailSnackBar(mCl, message);
    }

    @Override
    public void onAuthorityGranted(XBBEditorDetail editor) {
        dismissProgressDialog();
        // Editing is blocked while any transfer id is running. Without a context the check is
        // skipped and editing goes ahead.
        if (getContext() != null && XBBTransferService.getRunningIds() != null && XBBTransferService.getRunningIds().size() > 0) {
            UIUtils.showFailSnackBar(mCl, getContext().getString(com.dorrorel.activity.R.string.text_xbb_progress_wait));
            return;
        }
        // Only the "article" type opens an editor; the other types just close the progress dialog.
        if (editor.getType().equals("article")) {
            XBBArticleEditorFragment.edit(this, editor);
        } else if (editor.getType().equals("video")) {
            // video drafts open no editor here
        } else {
            if (editor.getType().equals("softarticle")){
                // soft article drafts open no editor here
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(XBBTransferService.TransferProgress progress) {
        // 3 reloads the list. 2 shows the bar if needed and sets its progress. 1 hides the bar and
        // posts a count event. -1 hides the bar and reloads.
        switch (progress.getResult()) {
            case 3:
                getPresenter().load();
                break;

            case 2:
                if (progressBar != null) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress.getProgress());
                }
                break;

            case 1:
                EventBus.getDefault().post(new DraftEvent.XbbDraftReduceEvent(false));
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // The mission window is shown only for a draft-box upload that has a task
                // description and a positive reward. It is created once and then reused.
                if(progress.getXBBEditorDetail().isFromDraftBox()&&!TextExtensionKt.isEmpty(progress.getTaskDesc())&&progress.getTaskReward()>0){
                    if(missionWindow==null){
                        missionWindow=new MissionCompleteWindow(getContext());
                    }
                    missionWindow.show(getContentView(),progress.getTaskReward(),progress.getTaskDesc());
                }
                break;
            case -1:
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                getPresenter().load();
                break;
        }
    }

    /**
     * The swipe manager is created here but attached to the list only in displayDrafts, once an
     * adapter exists. The touch guard blocks vertical scrolling while an item animation is
     * running.
     */
    private void setupRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(animator);
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();
        touchGuardManager.attachRecyclerView(mRv);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            progressBar = (ProgressBar) activity.findViewById(com.dorrorel.activity.R.id.progress);
            // The high elevation draws the activity's progress bar above the other views around
            // it.
            ViewCompat.setElevation(progressBar, 100f);
        }
    }

    /**
     * After the first load, the current list stays on screen while the presenter reloads.
     */
    private void loadDrafts() {
        if (!loaded) {
            mMsv.setState(MultiStateView.STATE_LOADING);
        }
        getPresenter().load();
    }

    /**
     * The first call wraps the adapter with the swipe manager and attaches it. Later calls cancel
     * any swipe in progress before replacing the data, so the update does not arrive while a swipe
     * is under way.
     */
    private void displayDrafts(List<XBBEditorDetail> data) {
        if (adapter == null) {
            adapter = new XBBDraftBoxAdapter(data);
            wrappedAdapter = swipeManager.createWrappedAdapter(adapter);
            adapter.setListener(this);
            mRv.setAdapter(wrappedAdapter);
            swipeManager.attachRecyclerView(mRv);
        } else {
            swipeManager.cancelSwipe();
            adapter.update(data);
        }

        if (isDraftsEmpty()) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
        // Rebuilds the host's options menu after the draft count may have changed.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * A missing adapter counts as empty, so isClearEnable is false before the first load.
     */
    private boolean isDraftsEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    private void releaseRecycler() {
        if (mRv != null) {
            mRv.setItemAnimator(null);
            mRv.setAdapter(null);
            mRv = null;
        }
    }

    private void releaseWrappedAdapter() {
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
    }

    private void releaseSwipeManager() {
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }
    }

    /**
     * The tracker fires when the dialog opens, even if the user then cancels. Any older dialog is
     * closed first so only one is showing.
     */
    private void showClearConfirm() {
        EmptySensorUtil.xbbDraftTracker();
        dismissClearDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(com.dorrorel.activity.R.string.text_sure_to_clear).setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The event is posted with true as soon as the user confirms, before the adapter
                // is checked. The local list is cleared before the presenter clears its copy.
                EventBus.getDefault().post(new DraftEvent.XbbDraftReduceEvent(true));
                if (adapter != null) {
                    List<XBBEditorDetail> items = adapter.getItems();
                    long[] ids = new long[items.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = items.get(i).getId();
                    }
                    adapter.clear();
                    getPresenter().clear();
                    TrackUtilKt.trackEmptyDraftEvent("xbb_draft");
                    updateEmptyState();
                }
            }
        }).setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null);
        clearDialog = builder.create();
        clearDialog.show();
    }

    /**
     * The reference is dropped only when the dialog was showing.
     */
    private void dismissClearDialog() {
        if (clearDialog != null && clearDialog.isShowing()) {
            clearDialog.cancel();
            clearDialog = null;
        }
    }

    /**
     * Cancels the dialog only while it is showing and keeps the reference.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Only switches to the empty state, never back to content; displayDrafts handles the content
     * state.
     */
    private void updateEmptyState() {
        if (isDraftsEmpty()) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        }
        getActivity().invalidateOptionsMenu();
    }
}

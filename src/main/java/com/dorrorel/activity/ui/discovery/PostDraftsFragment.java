/*
 * Shows the user's saved post drafts in a swipeable list, which the presenter loads through a
 * database session opened in onCreate. onResume registers on the PublishService bus and reloads,
 * and onPause unregisters, so publish, reply and save events only arrive while the fragment is
 * resumed. onLoadSuccess creates or updates the adapter, switches the multi-state layout between
 * empty and content, reports the count to a DraftBoxFragment parent and refreshes the options
 * menu. Deleting one draft, clearing all and a successful publish or reply each post a
 * DraftEvent.PostDraftReduceEvent on the default EventBus. onDestroyView tears down the dialog,
 * managers, RecyclerView and adapters in a fixed order.
 */
package com.dorrorel.activity.ui.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.foolchen.lib.tracker.Tracker;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.adapter.PostDraftsAdapter;
import com.dorrorel.activity.ui.discovery.presenter.PostDraftsPresenter;
import com.dorrorel.activity.ui.user.DraftBoxFragment;
import com.dorrorel.activity.ui.user.Event.DraftEvent;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.ui.user.util.DeleteSensorUtil;
import com.dorrorel.activity.ui.user.util.EmptySensorUtil;
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Nucleus supplies the PostDraftsPresenter returned by getPresenter(); the adapter Listener
 * interface delivers delete and item clicks, and DraftBoxFragment.Clear lets the parent trigger a
 * clear-all.
 */
@RequiresPresenter(PostDraftsPresenter.class)
public class PostDraftsFragment extends BaseFragment<PostDraftsPresenter> implements PostDraftsAdapter.Listener,
        DraftBoxFragment.Clear {

    /**
     * Sent as the "source_url" value when onClear tracks the view.
     */
    private static final Object draftDeleteSource = "draft_bbs_delet";
    /**
     * Set to false when an item opens an editor and reset in onResume, so a second tap before
     * returning cannot open a second editor.
     */
    private boolean clickable = true;

    /**
     * Assigned by PostDraftsFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * The RecyclerView holds this swipe wrapper, while data operations (delete, clear, update) go
     * through the inner adapter field.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private PostDraftsAdapter adapter;
    /**
     * Created lazily by the event handlers on the first completed mission, then reused; it is
     * cancelled on back press and in onDestroyView.
     */
    private MissionCompleteWindow missionCompleteWindow;
    private AlertDialog dialog;

    public PostDraftsFragment() {
    }

    public static PostDraftsFragment newInstance() {
        return new PostDraftsFragment();
    }

    /**
     * Delegates to DraftBoxFragment.open, passing 0 and forwarding the source values unchanged.
     */
    public static void open(ContextHelper helper, int sourceFrom, int sourceId) {
        DraftBoxFragment.open(helper, 0, sourceFrom, sourceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets its session here because onCreate runs before onResume, whose load()
        // depends on it.
        DaoMaster daoMaster = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());
        getPresenter().setDaoSession(daoMaster.newSession());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initRecyclerView reads mRv, so it must run after the layout is set.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_post_drafts, inflater, container);
        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables item clicks when the user comes back from an editor.
        clickable = true;
        // Registration is paired with the unregister in onPause, and the reload shows any drafts
        // changed while the fragment was paused.
        PublishService.getBus().register(this);
        getPresenter().load();
    }

    @Override
    public void onPause() {
        super.onPause();
        PublishService.getBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The RecyclerView is detached before releaseWrappedAdapter frees the wrapper chain that
        // it was showing.
        dismissDialog();

        releaseSwipeManager();

        if (null != touchGuardManager) {
            touchGuardManager.release();
            swipeManager = null;
        }

        releaseRecyclerView();

        releaseWrappedAdapter();

        // Closes the mission window if one is open so it does not outlive the view.
        MissionCenterFragment.cancel(missionCompleteWindow);

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PublishFragment interprets the request and result codes; only on success does this show
        // the "draft saved" snackbar in mCl.
        PublishFragment.onActivityResult(requestCode, resultCode, new PublishFragment.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(PostDraftsFragment.this.mCl, getString(com.dorrorel.activity.R.string.text_draft_has_been_saved));
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back handling is consumed exactly when MissionCenterFragment.cancel returns true for the
        // current window.
        return MissionCenterFragment.cancel(missionCompleteWindow);
    }

    /**
     * A null or empty list clears any existing adapter and shows the empty state. The count
     * reaches a DraftBoxFragment parent only for a non-null list: an empty list reports 0, and
     * null reports nothing.
     */
    public void onLoadSuccess(List<Draft> list) {
        if (list == null || list.isEmpty()) {
            if (adapter != null) {
                adapter.clear();
            }
            mMsv.setState(MultiStateLayout.STATE_EMPTY);
        } else {
            showDrafts(list);
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
        if (list != null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof DraftBoxFragment) {
                ((DraftBoxFragment) parentFragment).setPostDraftCount(list.size());
            }
        }
        // Invalidating the options menu lets it re-query state such as isClearEnable after the
        // list changes.
        FragmentActivity activity = getActivity();
        if (null != activity)
            activity.invalidateOptionsMenu();
    }

    @Override
    public void onDeleteClicked(int position) {
        // a draft that is still being sent cannot be deleted
        if (adapter.getItem(position).getState() == Draft.STATE_PENDING) {
            UIUtils.showFailSnackBar(mCl,"发送中不可删除");
            return;
        }
        // The event is posted and the row is removed locally first; the presenter then deletes the
        // Draft that adapter.delete returned, and refreshState switches to empty when the last row
        // goes.
        DeleteSensorUtil.tracker("draft_post", "", "");
        EventBus.getDefault().post(new DraftEvent.PostDraftReduceEvent(false));
        Draft draft = adapter.delete(position);
        getPresenter().delete(draft);
        refreshState();
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Draft item) {

        // This check runs before the clickable guard, so a blocked tap on a pending draft does not
        // disable later clicks.
        if (item.getState() == Draft.STATE_PENDING) {
            UIUtils.showFailSnackBar(mCl,"发送中不可编辑");
            return;
        }
        if (!clickable) return;
        clickable = false;

        // Editor choice: getType() 2 or 4 always goes to PublishFragment; otherwise getPostType()
        // 6 goes to the short-video editor, 5 goes to the light-article editor, and any other
        // value goes to PublishFragment. For example, type 1 with postType 5 opens
        // XbbLightArticleFragment.
        if (item.getType() == 2 || item.getType() == 4) {
            PublishFragment.edit(this, item);
        } else {
            int type = item.getPostType();
            if (type == 6) {
                XbbShortVideoFragment.edit(this, item);
            } else if (type == 5) {
                XbbLightArticleFragment.edit(this, item);
            } else {
                PublishFragment.edit(this, item);
            }
        }
    }

    /**
     * Runs on the main thread; the list is reloaded whatever the outcome, so a published draft
     * disappears or a failed one shows its new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(final PublishService.PublishEvent event) {

        getPresenter().load();

        if (event.isSuccess) {
            EventBus.getDefault().post(new DraftEvent.PostDraftReduceEvent(false));
            // The snackbar action opens the published post by event.id.
            Snackbar.make(mCl, event.message, Snackbar.LENGTH_LONG).setAction(com.dorrorel.activity.R.string.text_click_to_view_post_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the click for the NBS instrumentation
                    // agent.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PostDetailPathsKt.toPostDetail(getContext(), event.id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).show();

            // The window is created on first use and then reused for later completions.
            if (event.isMissionCompleted) {
                if (missionCompleteWindow == null)
                    missionCompleteWindow = new MissionCompleteWindow(getContext());
                missionCompleteWindow.show(getContentView(), event.award, event.description);
            }
        } else {
            UIUtils.showFailSnackBar(mCl, event.message);
        }
    }

    /**
     * Same flow as receiveResult, but a successful reply shows a plain success snackbar with no
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveReplyResult(final PublishService.ReplyEvent event) {

        getPresenter().load();

        if (event.isSuccess) {
            EventBus.getDefault().post(new DraftEvent.PostDraftReduceEvent(false));
            UIUtils.showSuccessSnackBar(mCl, event.message);

            if (event.isMissionCompleted) {
                if (missionCompleteWindow == null)
                    missionCompleteWindow = new MissionCompleteWindow(getContext());
                missionCompleteWindow.show(getContentView(), event.award, event.description);
            }
        } else {
            UIUtils.showFailSnackBar(mCl, event.message);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftEvent(final PublishService.SaveDraftEvent event) {
        // Only shows the save failure when the BaseFragment visibility flag is set.
        if (!isVisible) return;
        UIUtils.showFailSnackBar(mCl, event.getMsg());
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onClear(View view) {
        // Tracks the clear-button view with the source value, then asks for confirmation.
        Map<String, Object> map = new HashMap<>();
        map.put("source_url", draftDeleteSource);
        Tracker.INSTANCE.trackView(view, map);

        showClearDialog();
    }

    @Override
    public boolean isClearEnable() {
        // False before the first non-empty list (no adapter yet) and when every row has been
        // removed.
        return adapter != null && adapter.getCount() > 0;
    }

    private void initRecyclerView() {
        // Swipe-dismiss animations stay on, while change animations are turned off.
        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(animator);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while an item animation is running.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        // Created here but attached to mRv only in showDrafts, after the adapter and its wrapper
        // exist.
        swipeManager = new RecyclerViewSwipeManager();

        touchGuardManager.attachRecyclerView(mRv);
    }

    private void showDrafts(List<Draft> drafts) {

        // The adapter and its swipe wrapper are created only once per view, on the first non-empty list.
        // Later lists update the same adapter.
        if (null == adapter) {
            adapter = new PostDraftsAdapter(drafts);
            wrappedAdapter = swipeManager.createWrappedAdapter(adapter);
            adapter.setOnItemClick(this);
            mRv.setAdapter(wrappedAdapter);

            swipeManager.attachRecyclerView(mRv);
        } else {
            // Any swipe in progress is cancelled before the data behind the rows is replaced.
            swipeManager.cancelSwipe();
            adapter.update(drafts);
        }
    }

    private void releaseRecyclerView() {
        if (null != mRv) {
            // The animator and adapter are detached before the reference is dropped.
            mRv.setItemAnimator(null);
            mRv.setAdapter(null);
            mRv = null;
        }
    }

    private void releaseWrappedAdapter() {
        if (null != wrappedAdapter) {
            // Frees the whole wrapper chain; nulling the adapter as well makes the next view's
            // first non-empty list build new ones.
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
            adapter = null;
        }
    }

    private void releaseSwipeManager() {
        if (null != swipeManager) {
            swipeManager.release();
            swipeManager = null;
        }
    }

    private void refreshState() {
        // Used after local delete or clear, which change the adapter without a reload.
        mMsv.setState(adapter.getCount() == 0 ? MultiStateLayout.STATE_EMPTY : MultiStateLayout.STATE_CONTENT);
        FragmentActivity activity = getActivity();
        if (null != activity)
            activity.invalidateOptionsMenu();
    }

    private void showClearDialog() {
        // Any open dialog is dismissed first, so at most one confirmation is shown.
        EmptySensorUtil.postDraftTracker();
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(com.dorrorel.activity.R.string.text_sure_to_clear).setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter receives adapter.getItems() before adapter.clear() runs, so it is
                // handed the drafts that were on screen.
                EventBus.getDefault().post(new DraftEvent.PostDraftReduceEvent(true));
                getPresenter().clear(adapter.getItems());
                adapter.clear();
                refreshState();
            }
        }).setNegativeButton(com.dorrorel.activity.R.string.text_cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    private void dismissDialog() {
        // Only a showing dialog is cancelled and forgotten; a dialog that is not showing stays
        // referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }
}

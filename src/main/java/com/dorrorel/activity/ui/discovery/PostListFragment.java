/*
 * Shows one forum's posts as tabbed pages, with a title popup for forum info, a sort popup, a
 * publish button, and a toolbar menu for favoriting, searching and adding a desktop shortcut.
 * onCreate reads the arguments made by buildArgs and writes the forum to a local history table on
 * a background thread. onCreateView then wires the pager, tabs and popups and registers on both
 * event buses, which onDestroyView unregisters. Page fragments and services report back through
 * bus events that change the menu flags, the floating button or a snackbar. Leaving the screen
 * first offers a desktop-shortcut dialog, until a preference records that the tip was answered.
 */
package com.dorrorel.activity.ui.discovery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.community.forum.CommunityForumFragment;
import com.dorrorel.activity.ui.discovery.adapter.PostListAdapter;
import com.dorrorel.activity.ui.discovery.event.CollectEvent;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.presenter.PostListPresenter;
import com.dorrorel.activity.ui.discovery.util.IMessage;
import com.dorrorel.activity.ui.discovery.util.PostAddDeskSensorUtil;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.discovery.util.ShortcutUtil;
import com.dorrorel.activity.ui.pub.SearchFragment;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.util.GuideViewManager;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.CommonForumDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.CommonForum;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.data.entity.Forum;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(PostListPresenter.class)
@NBSInstrumented
public class PostListFragment extends BaseFragment<PostListPresenter>
        implements IMessage, PopupView.Listener {

    /**
     * Argument keys read back in onCreate. KEY_FORUM_TIPS is instead a preference key in the
     * "forumXML" file, set once the shortcut dialog is answered.
     */
    public static final String KEY_ID = "key_forumId";
    public static final String KEY_NAME = "key_forumName";
    public static final String KEY_FORUM_TIPS = "forum_once_tips";
    public static final String KEY_SUB_FORUM = "key_sub_forum";
    public static final String KEY_FROM = "key_forumFromType";

    @BindView(R.id.fragment_container_forum_info)
    FrameLayout mFlForumInfoContainer;
    @BindView(R.id.ll_title)
    RelativeLayout mLLTitle;
    @BindView(R.id.tv_sort_by)
    TextView mTvSortBy;
    @BindView(R.id.pv_sortby)
    PopupView mPvSortBy;
    @BindView(R.id.cl_snack_layout)
    CoordinatorLayout mClSnackLayout;
    @BindView(com.dorrorel.bbs.R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(com.dorrorel.bbs.R.id.pv)
    PopupView mPopupView;
    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;
    @BindView(com.dorrorel.bbs.R.id.vp)
    ViewPager mVp;
    @BindView(com.dorrorel.bbs.R.id.fac)
    FloatingActionButton mFac;

    /**
     * Forum state taken from the arguments. onUpdateForumName can replace forumName later, and the
     * shortcut, search, collect event and publish draft all read these values.
     */
    private int forumId;
    private String forumName;
    private int sortType;
    private String sortName;
    private boolean subForum;
    /**
     * menuVisible, collecting and collected together decide which toolbar items
     * onPrepareOptionsMenu shows, so each change to them is followed by invalidateOptionsMenu.
     */
    private boolean menuVisible;
    private boolean collecting;
    private boolean collected;

    /**
     * -1 means no page has been selected yet. onShowMsg sets currentPageIndex to -2 after the
     * first message, so its "nothing selected" branch fires at most once.
     */
    private int currentFragmentHash = -1;
    private int currentPageIndex = -1;
    private PostListAdapter adapter;
    private MissionCompleteWindow missionCompleteWindow;
    private CityMemory cityMemory;
    protected Dialog mDialog;
    protected Dialog mSettingsDialog;
    protected SharedPreferences sharedPreferences;
    private GuideViewManager guideViewManager;
    /**
     * Holds the pending history write so a newer call or onDestroyView can dispose it.
     */
    private Disposable loadDisposable;

    /**
     * Builds arguments with no KEY_SUB_FORUM or KEY_FROM, so onCreate falls back to false and -10
     * for them.
     */
    public static Bundle buildArgs(int forumId, String forumName) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, forumId);
        bundle.putString(KEY_NAME, forumName);
        return bundle;
    }

    /**
     * Marks the forum as a sub forum. With that flag set, declining the shortcut dialog does not
     * close the screen.
     */
    public static Bundle buildArgs(int forumId, String forumName, boolean subForum) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, forumId);
        bundle.putString(KEY_NAME, forumName);
        bundle.putBoolean(KEY_SUB_FORUM, subForum);
        return bundle;
    }

    /**
     * Passes a source type that onCreate reads as fromType. -11 opens PostAdsPictureActivity right
     * away.
     */
    public static Bundle buildArgs(int forumId, String forumName, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, forumId);
        bundle.putString(KEY_NAME, forumName);
        bundle.putInt(KEY_FROM, fromType);
        return bundle;
    }

    /**
     * Reads the arguments, cleans and stores the forum name, and sets the default sort before any
     * view exists. onCreateView needs sortName and forumId from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // -10 is kept when there are no arguments or no KEY_FROM, so the -11 branch below cannot
        // fire by default.
        int fromType = -10;
        if(getArguments() != null) {
            forumId = getArguments().getInt(KEY_ID);
            forumName = getArguments().getString(KEY_NAME);
            fromType = getArguments().getInt(KEY_FROM, -10);
            subForum = getArguments().getBoolean(KEY_SUB_FORUM, false);
            // History is written only for a non-empty name and a non-zero id. The name is checked
            // again after stripping because stripping can leave it empty, as in "<font></font>" or
            // the "" returned on an exception.
            if(!TextExtensionKt.isEmpty(forumName) && forumId != 0) {
                if(forumName.contains("font")) {
                    forumName = stripHtml(forumName);
                }

                if(!TextExtensionKt.isEmpty(forumName)) saveForumHistory(forumId, forumName);
            }
        }
        // Defaults to sort type 1 with the "new reply" label, the same pair that sortByReply
        // applies.
        sortType = 1;
        sortName = getString(R.string.text_post_list_new_reply);
        collecting = false;
        // Without an attached activity, sharedPreferences stays null. isOnceTipsShown then returns
        // false and markOnceTipsShown does nothing, so the dialog stays pending.
        if(getActivity() != null) sharedPreferences = getActivity().getSharedPreferences("forumXML", Context.MODE_PRIVATE);
        PostSensorUtil.trackViewScreen(getContext(), "bbs", String.valueOf(forumId), "", getClass());

        if(fromType == -11) PostAdsPictureActivity.open(this);
    }

    /**
     * Removes every <...> tag and every "&nbsp". For example, "<font color=red>Name</font>"
     * becomes "Name". Any exception yields "", which onCreate treats as having no name.
     */
    private String stripHtml(String forumName) {
        try {
            forumName = forumName.replaceAll("<[^>]*>", "");
            forumName = forumName.replaceAll("&nbsp", "");
        } catch (Exception e) {
            e.printStackTrace();
            forumName = "";
        }
        return forumName;
    }

    /**
     * Inflates the layout, then builds the pager adapter from forumId and forumName, so those
     * fields must already be set by onCreate.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_list, container, false);
        setContentView(v);
        // Both buses are registered here and unregistered in onDestroyView. Registration must
        // happen after the views are bound because the handlers write to snackbars and views.
        EventBus.getDefault().register(this);
        PublishService.getBus().register(this);
        cityMemory = new CityMemory();
        adapter = new PostListAdapter(getContext(), getChildFragmentManager(), forumId, forumName, true);
        mVp.setAdapter(adapter);
        mStl.setViewPager(mVp);
        mTvSortBy.setText(sortName);
        mPvSortBy.setListener(this);
        // Records which page fragment is on screen (its hash and index) for onShowMsg, and tells
        // the fragment it became visible so it can load.
        ViewPager.SimpleOnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PostListPagerFragment fragment = adapter.getItemFragment(position);
                if(fragment != null) {
                    currentFragmentHash = fragment.hashCode();
                    currentPageIndex = position;
                    fragment.onSupportVisible();
                }
            }
        };
        mVp.addOnPageChangeListener(mListener);

        setHasOptionsMenu(true);
        // The toolbar back arrow goes through inspectionWhetherShowDialog instead of closing
        // directly, so the shortcut tip can appear first.
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                inspectionWhetherShowDialog();
            }
        });

        // A missing name hides the title. onUpdateForumName can turn it on later when the name
        // arrives.
        if (!TextUtils.isEmpty(forumName)) {
            allowTitle(true);
            setTitle(forumName);
            if(getToolBarTitle() != null) getToolBarTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            allowTitle(false);
        }

        // The floating button starts hidden and appears only when a UIVisibleEvent with showUI
        // arrives.
        hideFab();
        addForumInfoFragment();
        rotateArrow(true);
        if(getActivity() != null) {
            guideViewManager = new GuideViewManager(getActivity());
        }
        BloodJarUtil.open(getActivity(), false);
        return v;
    }

    /**
     * Releases everything onCreateView and later handlers set up: bus registrations, the mission
     * window, both dialogs and the guide overlay.
     */
    @Override
    public void onDestroyView() {
        PublishService.getBus().unregister(this);
        EventBus.getDefault().unregister(this);
        MissionCenterFragment.cancel(missionCompleteWindow);
        dismissDialog();
        dismissSettingsDialog();
        if(guideViewManager != null) guideViewManager.cleanUp();
        super.onDestroyView();
        // Disposes a history write still in flight, so its callback does not post a
        // ForumChangeEvent after the view is gone.
        if(loadDisposable != null && !loadDisposable.isDisposed()) loadDisposable.dispose();
    }

    /**
     * Starts the loader item's icon animation once. onPrepareOptionsMenu only toggles whether that
     * item is visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_post_list, menu);
        MenuItem item = menu.findItem(R.id.menu_loader);
        if(item.getIcon() != null) {
            ((Animatable) item.getIcon()).start();
        }
    }

    /**
     * Picks items from the flags. For example, collecting=true and menuVisible=true shows the
     * spinner and hides the collect icon, and menuVisible=false hides both. The collect icon then
     * reflects collected.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_collect).setVisible(!collecting && menuVisible);
        menu.findItem(R.id.menu_loader).setVisible(collecting && menuVisible);
        if (collected) {
            menu.findItem(R.id.menu_collect).setIcon(ThemeUtil.getResourcesId(getContext(), R.attr.ic_toolbar_collected, R.drawable.ic_toolbar_collected));
        } else {
            menu.findItem(R.id.menu_collect).setIcon(ThemeUtil.getResourcesId(getContext(), R.attr.ic_toolbar_collect, R.drawable.ic_toolbar_collect));
        }
    }

    /**
     * Routes the home button, collect, search and add-to-desktop menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed but does not finish while the forum-info popup is open.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null && !mPopupView.isShowing()) {
                getActivity().finish();
            }
            return true;
        }
        if (item.getItemId() == R.id.menu_collect) {
            TrackUtilKt.favoriteOrCancelTrack(collected, "bbslist", String.valueOf(forumId), "bbslist");
            // When logged out, the login screen opens with request code 1, and onActivityResult
            // retries the same collect call after a successful login.
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                onShowCollectProgressBar();
                // Passes the current collected state. The progress flag set just before stays on
                // until onHideCollectProgressBar clears it.
                getPresenter().collect(forumId, collected);
            } else {
                LoginRegisterSelectActivity.openForResult(this, 1);
            }
            return true;
        } else if (item.getItemId() == R.id.menu_forum_search) {
            click(item);
            openSearch();
            return true;
        } else if (item.getItemId() == R.id.menu_add_desktop) {
            click(item);
            PostAddDeskSensorUtil.tracker(forumId);
            addDesktopShortcut(true);
            // This branch has no return, so it falls through to super.onOptionsItemSelected.
            resume();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls resume on the base class's mClickableUtil when there is one.
     */
    protected void resume() {
        if(mClickableUtil != null) {
            mClickableUtil.resume();
        }
    }

    /**
     * Code 1 is the login started by the collect item. Code 2 carries a sort choice in the extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                onShowCollectProgressBar();
                getPresenter().collect(forumId, collected);
            }
        } else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
            int sort = data.getIntExtra("key_post_list_sort_type_fragment_result", sortType);
            // An unchanged sort is ignored. A new one updates the label, the adapter and the
            // visible page, which reloads through onSupportVisible.
            if(sortType == sort) return;
            sortType = sort;
            sortName = data.getStringExtra("key_post_list_sort_type_fragment_result_name");
            mTvSortBy.setText(sortName);
            adapter.updateSortBy(sort);
            PostListPagerFragment fragment = adapter.getItemFragment(mVp.getCurrentItem());
            if(fragment != null) {
                fragment.onSupportVisible();
            }
        }
    }

    /**
     * Toggles the forum-info popup. The arrow is set before the toggle, from the state the popup
     * is about to take.
     */
    @OnClick(R.id.ll_title)
    public void onOpenForumInfo(View view) {
        updateTitleArrow(!mPopupView.isShowing());
        if (mPopupView.isShowing()) {
            mPopupView.dismiss();
        } else {
            mPopupView.show();
        }
    }

    /**
     * Applies sort type 1 to every page through the adapter and reloads the visible one. The
     * sortType and sortName fields are left as they are.
     */
    @OnClick(R.id.sortby_reply)
    public void sortByReply(View view) {
        mTvSortBy.setText(getString(R.string.text_post_list_new_reply));
        adapter.updateSortBy(1);
        dismissSortByAndRefresh();
    }

    /**
     * Same as sortByReply but with sort type 2 and the "new publish" label.
     */
    @OnClick(R.id.sortby_publish)
    public void sortByPublish(View view) {
        mTvSortBy.setText(getString(R.string.text_post_list_new_publish));
        adapter.updateSortBy(2);
        dismissSortByAndRefresh();
    }

    /**
     * Closes the sort popup if it is open, then reloads only the page now on screen.
     */
    private void dismissSortByAndRefresh() {
        if(mPvSortBy != null && mPvSortBy.isShowing()) {
            mPvSortBy.dismiss();
        }
        PostListPagerFragment fragment = adapter.getItemFragment(mVp.getCurrentItem());
        if (fragment != null) {
            fragment.onSupportVisible();
        }
    }

    /**
     * Events whose target hash is not this fragment's are ignored, so other open post lists with
     * their own buses do not react. The flags then drive the floating button, the menu and the
     * collect icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIVisibleEvent event) {
        if(event.targetHashCode != hashCode()) return;
        if(event.showUI) {
            showFab();
        } else {
            hideFab();
        }

        if(event.menuShown) {
            onUiShown();
        } else {
            onUiHidden();
        }
        collected = event.collectedState;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Shows the message when event.pageIndex matches the hash of the last selected page, or once
     * when no page has been selected yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMsg(ShowMessageEvent event) {
        if(event.targetHash != hashCode())return;

        if(event.pageIndex == currentFragmentHash || currentPageIndex == -1) {
            currentPageIndex = -2;
            UIUtils.showSuccessSnackBar(mClSnackLayout, event.msg);
        }
    }

    /**
     * Matching compares the long id in the event with the int forumId, which widens to long.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateForumName(ShowForumNameEvent event) {
        if(event.forumId == forumId) {
            allowTitle(true);
            setTitle(event.forumName);
            this.forumName = event.forumName;
        }
    }

    /**
     * On success, shows a snackbar whose action opens the new post by id. If a mission was
     * completed it also shows the reward window, created on first use and reused after. Only then
     * is the recorded video file deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(PublishService.PublishEvent publishEvent) {
        if(publishEvent.isSuccess) {
            Snackbar.make(mClSnackLayout, publishEvent.message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.text_click_to_view_post_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostDetailPathsKt.toPostDetail(getContext(), publishEvent.id);
                        }
                    })
                    .show();
            if(publishEvent.isMissionCompleted){
                if(missionCompleteWindow == null){
                    missionCompleteWindow = new MissionCompleteWindow(getContext());
                }
                missionCompleteWindow.show(getContentView(),publishEvent.award,publishEvent.description);
            }
            deleteVideoFile(publishEvent.videoPath);
        } else {
            UIUtils.showFailSnackBar(mClSnackLayout, publishEvent.message);
        }
    }

    /**
     * Deletes the file on a new thread so the disk work stays off the main thread. An empty path
     * or a missing file does nothing, and the delete result is not checked.
     */
    private void deleteVideoFile(String videoPath) {
        new Thread(new Runnable() {
            @Override public void run() {
                if(!TextUtil.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if(file.exists()) file.delete();
                }
            }
        }).start();
    }

    /**
     * Reacts only to moves whose destination forum id is 559, showing the text from
     * getMoveSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEventSuccess(PostMoveEvent.MoveSuccessEvent event) {
        if (event.getToFid() == 559) {
            String xjlUrl = event.getMoveSuccess();
            UIUtils.showSuccessSnackBar(mClSnackLayout, xjlUrl);
        }
    }

    /**
     * Returns early when the base class's isVisible is true, so the snackbar shows only when it is
     * false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftEvent(PublishService.SaveDraftEvent event) {
        if (isVisible) return;
        UIUtils.showSuccessSnackBar(mClSnackLayout, event.getMsg());
    }

    @OnClick(R.id.sort)
    void onOpenSortTypeMenu(View view) {
        if(mPvSortBy != null) {
            if(mPvSortBy.isShowing()) {
                mPvSortBy.dismiss();
            } else {
                mPvSortBy.show();
            }
        }
    }

    /**
     * Back press closes layers in order: guide overlay, forum-info popup, sort popup, then the
     * settings dialog. An open tip dialog swallows it because it is not cancelable. Next the tip
     * dialog is shown if it was never answered. Otherwise the result of cancelling the mission
     * window decides.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(guideViewManager != null && guideViewManager.onBackPressed()) {
            return true;
        }

        if(mPopupView.isShowing()) {
            updateTitleArrow(!mPopupView.isShowing());
            mPopupView.dismiss();
            return true;
        }

        if(mPvSortBy.isShowing()) {
            mPvSortBy.dismiss();
            return true;
        }
        if(mDialog != null && mDialog.isShowing()) {
            return true;
        }
        if(mSettingsDialog != null && mSettingsDialog.isShowing()) {
            mSettingsDialog.dismiss();
            return true;
        }
        if(!isOnceTipsShown()) {
            showDialog();
            return true;
        }
        return MissionCenterFragment.cancel(missionCompleteWindow);
    }

    /**
     * Marks a collect request as in flight. onPrepareOptionsMenu then swaps the collect icon for
     * the loader.
     */
    public void onShowCollectProgressBar() {
        collecting = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void onHideCollectProgressBar() {
        collecting = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Stores the new state, refreshes the icon, and broadcasts a CollectEvent carrying only the
     * forum id and name. A true value means favorited and false means unfavorited, and each gets
     * its own success snackbar.
     */
    public void onCollectOperationSuccess(boolean success) {
        collected = success;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        Forum f = new Forum();
        f.setId(forumId);
        f.setName(forumName);
        CollectEvent.post(success, f);
        if(success) {
            UIUtils.showSuccessSnackBar(mClSnackLayout, getContext().getString(R.string.text_collect_success));
        } else {
            UIUtils.showSuccessSnackBar(mClSnackLayout, getContext().getString(R.string.text_cancel_collect_success));
        }
    }
    public void onCollectOperationFail(String msg) {
        UIUtils.showFailSnackBar(mClSnackLayout, msg);
    }

    /**
     * Swaps the title's trailing triangle between up and down. While the popup is open, the
     * navigation icon becomes an empty drawable, so the back arrow disappears.
     */
    private void updateTitleArrow(boolean isOpen) {
        Drawable drawable = ThemeUtil.getDrawable(getContext(), isOpen ? R.attr.ic_up_white_triangle : R.attr.ic_down_white_triangle);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getToolBarTitle().setCompoundDrawables(null, null, drawable, null);
        getToolBarTitle().setCompoundDrawablePadding(DimenExtensionKt.dp2px(3));
        if(!isOpen) {
            allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        } else {
            allowBack(true, R.drawable.drawable_empty);
        }
    }

    /**
     * Turns the arrow by half a turn each call: 0 to 180 when opening, 180 to 360 otherwise, so it
     * returns to its start after one open and one close.
     */
    private void rotateArrow(boolean isOpen) {
        Animator animator;
        if (isOpen) {
            animator = ObjectAnimator.ofFloat(mIvArrow, "rotation", 0f, 180f);
        } else {
            animator = ObjectAnimator.ofFloat(mIvArrow, "rotation", 180f, 360f);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * checkOrLogin either confirms login, so the runnable runs now, or the runnable is posted to
     * run later. The runnable checks login again and opens the editor only if the user is logged
     * in by then.
     */
    @OnClick(R.id.fac)
    public void publish(View view) {
        click(view);
        LoginUtil loginUtil = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
        UIRunnable uiRunnable = new UIRunnableImpl() {
            @Override public void uiRun() {
                if (loginUtil.checkLogin() && getArguments() != null) {
                    // The draft uses the name and id from the original arguments, not a name
                    // changed later by ShowForumNameEvent.
                    PublishFragment.open(PostListFragment.this, new Draft(getArguments().getString(KEY_NAME), getArguments().getInt(KEY_ID), "", 0L));
                }
            }
        };

        if (loginUtil.checkOrLogin(this)) {
            uiRunnable.run();
        } else {
            post(uiRunnable);
        }
    }

    /**
     * Reuses a forum-info fragment the child manager already holds after recreation, so a second
     * copy is not created.
     */
    private void addForumInfoFragment() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container_forum_info);
        if (fragment == null) fragment = ForumInfoFragment.newInstance(forumId);
        ActivityUtils.addFragmentToActivity(fm, fragment, R.id.fragment_container_forum_info);
    }

    private void hideFab() {
        mFac.setVisibility(View.INVISIBLE);
    }

    private void showFab() {
        mFac.setVisibility(View.VISIBLE);
    }

    private void refreshOnResume() {

    }

    /**
     * menuVisible gates both the collect and loader items, so hiding the UI removes both.
     */
    private void onUiHidden() {
        menuVisible = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void onUiShown() {
        menuVisible = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Looks up the current city and opens search scoped to this forum, passing city id 0 when no
     * city is known. The tracker's search source value is set to 4 before opening.
     */
    private void openSearch() {
        if(cityMemory == null) cityMemory = new CityMemory();
        cityMemory.get(new CityMemory.Listener() {
            @Override public void onSuccess(@Nullable CurrentCity currentCity) {
                TrackerConstants.TYPE_SEARCH_SOURCE_URL = 4;
                SearchFragment.open(PostListFragment.this, currentCity == null ? 0L : currentCity.getCityId().longValue(), 2, forumId, forumName);
            }
        });
    }

    /**
     * PopupView callback. Arrow rotation is the opposite of the popup's new state.
     */
    @Override public void onDisplay(boolean isShown) {
        rotateArrow(!isShown);
    }

    /**
     * Builds a deep link whose params hold a JSON object with this forum's id and name. The
     * shortcut type comes from the first page's forum type, or -1 when the adapter has no page
     * yet. showSettings=false skips the follow-up settings prompt.
     */
    private void addDesktopShortcut(boolean showSettings) {
        String data = "appxcar://m.dorrorel.com.cn.postdesktop?params={\""
                + KEY_ID + "\":\"" + forumId + "\""
                + ",\""
                + KEY_NAME + "\":\"" + forumName + "\"}";
        if(getActivity() != null) {
            int sort = -1;
            if(adapter != null && adapter.hasFragment()) {
                if(adapter.getItemFragment(0) != null) {
                    sort = adapter.getItemFragment(0).getForumType();
                }
            }
            ShortcutUtil.addShortCut(getContext(), forumName, data, sort);
            if(showSettings) {
                showSettingsDialog();
            }
        }
    }

    /**
     * Created once and reused. Both buttons store the tip flag, so the dialog is not offered again
     * once answered. Confirm adds the shortcut without the settings prompt and closes the screen.
     * Cancel shows a toast and closes after 500 ms, except for a sub forum.
     */
    public void showDialog() {
        if(mDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            mDialog = builder.setMessage(getResources().getString(R.string.text_post_add_to_desktop_tips)).setPositiveButton(getResources().getString(R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    markOnceTipsShown();
                    addDesktopShortcut(false);
                    finish();
                }
            }).setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    markOnceTipsShown();
                    onToast("您可稍后在论坛中添加");
                    if(!subForum) {
                        postDelay(new UIRunnableImpl() {
                            @Override public void uiRun() {
                                finish();
                            }
                        }, 500L);
                    }
                }
            })
            .setCancelable(false)
            .show();
        }
        if(!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * After a shortcut is added from the menu, offers to open this app's system details page. Both
     * buttons dismiss the dialog, and it is cancelable.
     */
    public void showSettingsDialog() {
        if(mSettingsDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            mSettingsDialog = builder.setMessage(getResources().getString(R.string.text_post_add_to_desktop_settings_tips)).setPositiveButton(getResources().getString(R.string.text_alertdialog_settings), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    requestSettingDetail();
                    dialog.dismiss();
                }
            }).setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(true).show();
        }
        if(!mSettingsDialog.isShowing()) {
            mSettingsDialog.show();
        }
    }

    public void dismissSettingsDialog() {
        if(mSettingsDialog != null && mSettingsDialog.isShowing()) {
            mSettingsDialog.dismiss();
        }
    }

    /**
     * Opens the system app details screen for this package through the settings intent action and
     * a "package:" URI.
     */
    protected void requestSettingDetail() {
        if(getActivity() != null) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    /**
     * Written with apply, so the preference is saved in the background.
     */
    private void markOnceTipsShown() {
        if(sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(KEY_FORUM_TIPS, true).apply();
        }
    }

    private boolean isOnceTipsShown() {
        return sharedPreferences != null && sharedPreferences.getBoolean(KEY_FORUM_TIPS, false);
    }

    /**
     * Sent by page fragments to set the floating button, the menu and the collect icon of the list
     * fragment whose hash is fHashCode. The collect parameter ends up as menuShown.
     */
    public static class UIVisibleEvent {
        boolean showUI;
        boolean menuShown;
        boolean collectedState;
        int targetHashCode;

        public static void post(boolean show, boolean collect, boolean collectedState, int fHashCode) {
            UIVisibleEvent event = new UIVisibleEvent();
            event.showUI = show;
            event.menuShown = collect;
            event.collectedState = collectedState;
            event.targetHashCode = fHashCode;
            EventBus.getDefault().post(event);
        }

        public int getHashCode() {
            return targetHashCode;
        }

        public boolean isShowUI() {
            return showUI;
        }
    }

    /**
     * pageIndex is compared with the hash of the selected page fragment, and targetHash with the
     * list fragment's own hash.
     */
    public static class ShowMessageEvent {
        public String msg;
        int targetHash;
        int pageIndex;

        public static void post(String msg, int targetHash, int pageIndex) {
            ShowMessageEvent event = new ShowMessageEvent();
            event.msg = msg;
            event.targetHash = targetHash;
            event.pageIndex = pageIndex;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Toolbar back path. The tip dialog comes first until it is answered, then the screen closes
     * directly.
     */
    protected void inspectionWhetherShowDialog() {
        if(!isOnceTipsShown()) {
            showDialog();
        }else {
            finish();
        }
    }

    /**
     * Sets the title and stored name of the list showing forumId, for a name that was not known
     * when the screen opened.
     */
    public static class ShowForumNameEvent {
        long forumId;
        String forumName;

        public static void post(long forumId, String name) {
            ShowForumNameEvent event = new ShowForumNameEvent();
            event.forumName = name;
            event.forumId = forumId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Empty messages are dropped, so callers can pass server text without checking it.
     */
    protected void onFailureMessage(String message) {
        if (!TextUtil.isEmpty(message)) {
            UIUtils.showFailSnackBar(mClSnackLayout, message);
        }
    }
    @Override public void onMessage(String message) {
        if (!TextUtil.isEmpty(message)) {
            UIUtils.showSuccessSnackBar(mClSnackLayout, message);
        }
    }
    public void onToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            UIUtils.toast(message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * Page-view tracking properties: a fixed title string, content type "bbs" and the forum id as
     * viewId.
     */
    @Override
    public @Nullable Map<String, String> getTrackProperties(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("title", context.getString(R.string.text_sensor_post_list));
        map.put("content_type", "bbs");
        map.put("viewId", String.valueOf(forumId));
        return map;
    }

    /**
     * Any earlier pending write is disposed first. The insert-or-replace runs on the io scheduler
     * with a "yyyy-MM-dd HH:mm:ss" timestamp and a false flag, so reopening a forum updates its
     * row instead of adding another.
     */
    private void saveForumHistory(final long id, final String name) {
        if(loadDisposable != null && !loadDisposable.isDisposed()) loadDisposable.dispose();
        loadDisposable = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                CommonForumDao commonForumDao = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext())
                        .getWritableDatabase()).newSession().getCommonForumDao();
                String insertTime = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                CommonForum forum = new CommonForum(id, name, insertTime, false);
                emitter.onNext(commonForumDao.insertOrReplace(forum));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long rowId) throws Exception {
                // Runs on the main thread after the write and posts a ForumChangeEvent. The
                // returned row id is not used.
                onForumSaved(rowId);
            }

            private void onForumSaved(Long rowId) throws Exception {
                EventBus.getDefault().post(new CommunityForumFragment.ForumChangeEvent());
            }
        });
    }
}

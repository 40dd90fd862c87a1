/*
 * Hosts one forum's post list: a title bar that toggles a forum info popup, a sort popup choosing
 * newest reply or newest publish, and four type tabs that each map to a child list fragment. Those
 * list fragments live in the child fragment manager and are switched by show and hide. The shown
 * list is found through displayTag, and sorting, follow state and the shortcut type all reach it
 * through getCurrentListFragment. Event subscriptions deliver publish results, draft saves and
 * recommended-user follow, picture and refresh events. Follow requests go to the presenter, and
 * their results are handled in onFollowSuccess and onFollowFailure. Tab, sort and position state
 * is kept in the parent when it implements TabsRestoreHelper, and snack messages go to the
 * parent's SnackBarProxy.
 */
package com.dorrorel.activity.ui.articles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.ui.articles.adapter.ArticlePostListPagerAdapter;
import com.dorrorel.activity.ui.articles.event.ArticlePostIrUserEvent;
import com.dorrorel.activity.ui.articles.holder.ArticlePostRecommendUserAdapter;
import com.dorrorel.activity.ui.articles.holder.ArticlePostRecommendUserItemHolder;
import com.dorrorel.activity.ui.articles.presenter.ArticlePostPresenter;
import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.discovery.ForumInfoFragment;
import com.dorrorel.activity.ui.discovery.util.CodeContract;
import com.dorrorel.activity.ui.discovery.util.ShortcutUtil;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.lib.widgets.utils.DoubleClickListener;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The parent fragment is used as a SnackBarProxy, and optionally as a TabsRestoreHelper, an
 * ArticlesFragment or a ParentUiListener. Each of these is checked with instanceof before use,
 * except the SnackBarProxy cast in onAttach.
 */
@RequiresPresenter(ArticlePostPresenter.class)
public class ArticlePostFragment extends LazyFragment<ArticlePostPresenter> implements ArticlePostListFragment.ParentUiListener, PopupView.Listener, DoubleClickListener, SnackBarProxy, TabsRestoreHelper {

    /**
     * These keys serve both the creation arguments (KEY_ID, KEY_NAME) and the state bundle that
     * saveState hands to the parent.
     */
    public static final String KEY_DISPLAY_TAG = "key_display_tag";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_ID = "key_forumId";
    public static final String KEY_NAME = "key_forumName";
    public static final String KEY_SORT_BY = "key_sort_by";
    public static final String KEY_INIT = "key_init";
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.pv)
    PopupView mPopupView;

    @BindView(R.id.iv_arrow)
    ImageView mIvArrowInfo;
    @BindView(com.dorrorel.activity.R.id.iv_blue_arrow)
    ImageView mIvArrowSort;
    @BindView(R.id.tv_forum_name)
    TextView mTvForumName;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(com.dorrorel.activity.R.id.tv_essence)
    TextView mTvEssence;
    @BindView(com.dorrorel.activity.R.id.tv_vote)
    TextView mTvVote;
    @BindView(com.dorrorel.activity.R.id.tv_activity)
    TextView mTvActivity;
    @BindView(com.dorrorel.activity.R.id.rl_title)
    RelativeLayout mRlForumTitle;
    @BindView(com.dorrorel.activity.R.id.pv_sortby)
    PopupView mPvSortBy;
    @BindView(R.id.tv_reply)
    TextView mTvreply;
    @BindView(com.dorrorel.activity.R.id.tv_publish)
    TextView mTvpublish;
    @BindView(com.dorrorel.activity.R.id.v_sort_divider)
    View mSortDivider;
    @BindView(com.dorrorel.activity.R.id.tv_sort_type)
    TextView mTvSortBy;
    @BindView(com.dorrorel.activity.R.id.v_all)
    View mViewAll;
    @BindView(com.dorrorel.activity.R.id.v_essence)
    View mViewEssence;
    @BindView(com.dorrorel.activity.R.id.v_vote)
    View mViewVote;
    @BindView(com.dorrorel.activity.R.id.v_activity)
    View mViewActivity;
    @BindView(com.dorrorel.activity.R.id._v_line)
    View mVLine;
    @BindView(com.dorrorel.activity.R.id.ll_all)
    LinearLayout mLLAll;
    @BindView(com.dorrorel.activity.R.id.ll_essence)
    LinearLayout mLLEssence;
    @BindView(com.dorrorel.activity.R.id.ll_vote)
    LinearLayout mLLVote;
    @BindView(com.dorrorel.activity.R.id.ll_activity)
    LinearLayout mLLActivity;
    @BindView(com.dorrorel.activity.R.id.ll_type)
    RelativeLayout mRlType;
    @BindView(com.dorrorel.activity.R.id.fragment_container_forum_info)
    FrameLayout mFrameForumInfo;

    private String forumName;
    private long forumId;
    /**
     * Holds the last state the list reported through showUI or hideUI; read through isFacVisible.
     */
    private boolean facVisible = false;

    /**
     * An item's index here is the tab position passed to showTypeFragment, so initTabs must add
     * tabs in the same order as the cases of createListFragment.
     */
    private List<TabItem> tabs = new ArrayList<>();
    private int position;
    /**
     * Starts true and is false only between onResume and onPause. onSupportInvisible uses it to
     * close popups only when the fragment is hidden while still resumed.
     */
    private boolean paused = true;
    /**
     * 1 means newest reply and 2 means newest publish, as set by the sort handlers. It stays 0
     * until one is chosen or restored.
     */
    private int sortBy;
    /**
     * Tag of the list fragment now shown. showTypeFragment reads it to find the fragment to hide
     * before overwriting it.
     */
    private String displayTag;


    /**
     * create instance ArticlePostFragment
     */
    public static ArticlePostFragment newInstance(long forumId, String forumName) {
        // onCreate reads these back only when arguments exist; without them forumId stays 0 and
        // forumName stays null.
        Bundle args = new Bundle();
        args.putLong(KEY_ID, forumId);
        args.putString(KEY_NAME, forumName);
        ArticlePostFragment ArticlePostFragment = new ArticlePostFragment();
        ArticlePostFragment.setArguments(args);
        return ArticlePostFragment;
    }

    /**
     * Private preferences file holding the one-time tip flag. It stays null if onCreate had no
     * context.
     */
    private SharedPreferences forumPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracks uids followed during this fragment's life, so that tapping one of them again
        // offers an unfollow confirmation instead of a follow.
        followingUids = new ArrayList<>();
        if (getArguments() != null) {
            forumId = getArguments().getLong(KEY_ID);
            forumName = getArguments().getString(KEY_NAME);
        }
        if (getContext() != null) {
            forumPrefs = getContext().getSharedPreferences("forumXML", Context.MODE_PRIVATE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews reads the bound views, so it must run after setContentView has inflated the
        // layout.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_article_post, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        // The flag is set before super here, and before super in onPause too, so anything super
        // triggers already sees the new state.
        paused = false;
        super.onResume();
        // This bus is registered only while resumed; the default EventBus registration follows
        // onSupportVisible and onSupportInvisible instead.
        PublishService.getBus().register(this);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
        PublishService.getBus().unregister(this);
    }

    private SnackBarProxy parentSnackProxy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent must implement SnackBarProxy or be absent, otherwise this cast throws. With
        // no parent the proxy is null, and forwarded messages are dropped.
        parentSnackProxy = ((SnackBarProxy) getParentFragment());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentSnackProxy = null;
        // Open dialogs are closed here so that they do not outlive the fragment's host.
        dismissDialog();
        dismissSettingsDialog();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // While paused the popups are left alone. When the fragment is hidden while resumed, such
        // as on a tab switch, they are closed and their arrows snapped back without animation.
        if (!paused) {
            if (mPopupView != null && mPopupView.isShowing()) {
                mPopupView.dismiss(false);
                setInfoArrow(false, false);
            }

            if (mPvSortBy != null && mPvSortBy.isShowing()) {
                mPvSortBy.dismiss();
                setSortArrow(false, false);
            }
        }

        // Guarded because EventBus throws when an already registered subscriber registers again,
        // and register and unregister can run unevenly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The flag is written before the dialog is shown, so the add-to-desktop tip appears at
        // most once per preferences file.
        boolean hasShow = forumPrefs.getBoolean("forum_once_tips", false);
        if (!hasShow) {
            forumPrefs.edit().putBoolean("forum_once_tips", true).apply();
            showDialog();
        }

        // The arrows are snapped, not animated, to match whichever popups are still open.
        setInfoArrow(mPopupView != null && mPopupView.isShowing(), false);
        setSortArrow(mPvSortBy != null && mPvSortBy.isShowing(), false);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected Dialog mDialog;
    protected Dialog mSettingsDialog;
    /**
     * Builder.show() already displays the dialog on first creation, so the isShowing check keeps
     * later calls from showing it twice. Confirming adds the shortcut. Declining shows the hint
     * text as a failure snack through the parent proxy, or on this fragment's own coordinator when
     * there is none.
     */
    public void showDialog() {

        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(com.dorrorel.activity.R.string.text_post_add_to_desktop_tips)).
                    setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_comfirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    addShortcut();
                                }
                            }).setNegativeButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (parentSnackProxy != null) {
                                        parentSnackProxy.onFailureSnack(getString(com.dorrorel.activity.R.string.text_altertdialog_addinpost));
                                    } else {
                                        UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_altertdialog_addinpost));
                                    }
                                }
                            }).setCancelable(false).show();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Built and shown once on first call and reused afterwards. Unlike the tip dialog it can be
     * cancelled, and its positive button opens the app's system details screen.
     */
    public void showSettingsDialog() {

        if (mSettingsDialog == null) {
            mSettingsDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(com.dorrorel.activity.R.string.text_post_add_to_desktop_settings_tips))
                    .setPositiveButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            requestSettingDetail();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton(getResources().getString(com.dorrorel.activity.R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setCancelable(true).show();
        }
        if (!mSettingsDialog.isShowing()) {
            mSettingsDialog.show();
        }
    }

    protected void requestSettingDetail() {
        // Opens the system app details screen for this app's own package, taken from the hosting
        // activity.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private void addShortcut() {
        // Forum id and name are embedded in a JSON-style params query; for example forum 42 named
        // Cars gives params={"key_forumId":"42","key_forumName":"Cars"}.
        String realUri = new StringBuilder().append("appforum://postdesktop.autoforum.example?params={\"key_forumId\":\"").append(forumId).append("\",\"key_forumName\":\"").append(forumName).append("\"}").toString();
        if (getActivity() != null) {
            Fragment fragment = getCurrentListFragment();
            // The forum type comes from the currently shown list and stays -1 when no list
            // fragment is shown. The settings dialog follows every shortcut attempt.
            int type = -1;
            if (fragment != null && fragment instanceof ArticlePostListFragment) {
                type = ((ArticlePostListFragment) fragment).getForumType();
            }
            ShortcutUtil.addShortCut(getContext(), forumName, realUri, type);
            showSettingsDialog();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void dismissSettingsDialog() {
        if (mSettingsDialog != null && mSettingsDialog.isShowing()) {
            mSettingsDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        // Hides any mission completion window when the fragment stops.
        MissionCenterFragment.cancel(missionWindow);
        super.onStop();
    }

    /**
     * show or dismiss the forum info popup
     * @param view
     */
    @OnClick(R.id.rl_title)
    public void onOpenForumInfo(View view) {
        // The arrow is set from the popup's state before the toggle. A closed popup turns the
        // arrow to 180 degrees as it opens, and an open one turns it back to 0.
        setInfoArrow(!mPopupView.isShowing(), true);
        if (mPopupView.isShowing()) {
            mPopupView.dismiss();
        } else {
            mPopupView.show();
        }
    }

    /**
     * Toggles the sort popup. Its arrow is not set here but in onDisplay, the PopupView.Listener
     * callback that initViews registers.
     */
    @OnClick(2131299439)
    void onOpenSortPopuview(View view) {
        if (mPvSortBy == null) {
            return;
        }
        if (mPvSortBy.isShowing()) {
            mPvSortBy.dismiss();
        } else {
            mPvSortBy.show();
        }
    }

    @OnClick(R.id.tv_reply)
    void onReplyClick(View view) {
        // Only the currently shown list is told about the new order, then the popup closes.
        sortBy = 1;
        mTvSortBy.setText(getString(com.dorrorel.activity.R.string.text_post_list_new_reply));
        Fragment fragment = getCurrentListFragment();
        if (fragment != null && fragment instanceof ArticlePostListFragment) {
            ((ArticlePostListFragment) fragment).updateSortBy(sortBy);
        }

        dismissSortPopup();
    }

    @OnClick(R.id.tv_publish)
    public void sortByPublish(View view) {
        // Sort code 2 sets the newest-publish label; as with reply, only the shown list is
        // updated.
        sortBy = 2;
        mTvSortBy.setText(getString(com.dorrorel.activity.R.string.text_post_list_new_publish));
        Fragment fragment = getCurrentListFragment();
        if (fragment != null && fragment instanceof ArticlePostListFragment) {
            ((ArticlePostListFragment) fragment).updateSortBy(sortBy);
        }

        dismissSortPopup();
    }

    @OnClick(R.id.ll_all)
    public void typeAllClick() {
        // Each tab pairs a list type with a tab index: (1,0), (2,1), (4,2) and (5,3). These pairs
        // must match createListFragment so that a tag always names a list of that type.
        showTypeFragment(buildTagForSort(1), 0);

    }

    @OnClick(R.id.ll_essence)
    public void typeEssenceClick() {
        showTypeFragment(buildTagForSort(2), 1);

    }

    @OnClick(R.id.ll_vote)
    public void typeVoteClick() {
        showTypeFragment(buildTagForSort(4), 2);

    }

    @OnClick(R.id.ll_activity)
    public void typeActivityClick() {
        showTypeFragment(buildTagForSort(5), 3);

    }

    /**
     * Closes the sort popup only if it is open.
     */
    private void dismissSortPopup() {
        if (mPvSortBy != null && mPvSortBy.isShowing()) {
            mPvSortBy.dismiss();
        }
    }

    /**
     * Created on the first completed mission and reused. onStop and the back press cancel it.
     */
    private MissionCompleteWindow missionWindow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(final PublishService.PublishEvent event) {
        if (event.isSuccess) {
            Fragment fragment = getParentFragment();

                // The snackbar goes on the parent ArticlesFragment's coordinator when there is
                // one, otherwise on this fragment's own. Its action opens the published post by
                // event id.
                final CoordinatorLayout c;
                if(fragment instanceof ArticlesFragment){
                    c = ((ArticlesFragment) fragment).getCl();
                }else{
                    c = mCl;
                }
                if(c != null){
                    Snackbar.make(c, event.message,
                            Snackbar.LENGTH_LONG)
                            .setAction(com.dorrorel.activity.R.string.text_click_to_view_post_detail, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PostDetailPathsKt.toPostDetail(getContext(), event.id);
                                }
                            })
                            .show();

                // Nested inside the coordinator null check, so the mission window appears only
                // when a snackbar host existed.
                if (event.isMissionCompleted) {
                    if (missionWindow == null) {
                        missionWindow = new MissionCompleteWindow(getContext());
                    }

                    missionWindow.show(getContentView(), event.award, event.description);
                }
            }

        } else {
            // A failed publish is reported only through the parent proxy; without one nothing is
            // shown.
            if (parentSnackProxy != null) {
                parentSnackProxy.onFailureSnack(event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraft(final PublishService.SaveDraftEvent event) {
            // Draft save messages are dropped while the fragment is not visible, and otherwise
            // reach the parent as a failure-styled snack.
            if(!isVisible){
                return;
            }
            if (parentSnackProxy != null) {
                parentSnackProxy.onFailureSnack(event.getMsg());
            }
    }


    private void initViews() {
        // initTabs must run before any showTypeFragment call, because showTypeFragment colours the
        // tabs from that list.
        allowBack(false);
        initTabs();

        mTvForumName.setText(forumName);
        addForumInfoFragment();

        mPvSortBy.setListener(this);

        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            TabsRestoreHelper helper = (TabsRestoreHelper) parent;
            // A bundle stored by the parent under this forum's state key restores the earlier tab
            // and sort. Without one, the All tab (type 1, position 0) is shown.
            if (helper.onIViewStateRestored(getStateKey()) != null) {
                restoreState(helper.onIViewStateRestored(getStateKey()));
            } else {
                showTypeFragment(buildTagForSort(1), 0);
            }
        } else {
            showTypeFragment(buildTagForSort(1), 0);
        }
    }

    @Override
    public void onISaveInstanceState(String key, Bundle savedInstanceState) {
        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            ((TabsRestoreHelper) parent).onISaveInstanceState(key, savedInstanceState);
        }
    }

    @Override
    public Bundle onIViewStateRestored(String key) {
        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            return ((TabsRestoreHelper) parent).onIViewStateRestored(key);
        }

        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State goes to the parent helper through saveState, not into outState.
        saveState();
        super.onSaveInstanceState(outState);
    }

    private String getFragmentTag() {
        // Forum name followed by id, for example Cars with id 42 gives Cars42; this tag identifies
        // the forum info child fragment.
        return forumName + forumId;
    }

    private void setInfoArrow(boolean isDown, boolean animated) {
        animateArrow(mIvArrowInfo, isDown, animated, 0f);
    }

    private void setSortArrow(boolean isDown, boolean animated) {
        animateArrow(mIvArrowSort, isDown, animated, 180f);
    }

    private ViewPropertyAnimator arrowAnimator = null;

    private void animateArrow(final View view, boolean isDown, boolean animated, float a) {
        // The base angle is 180 when down and 0 when up, plus the offset. The info arrow (offset
        // 0) uses 180 or 0; the sort arrow (offset 180) uses 360 or 180.
        final float r = (isDown ? 180f : 0f) + a;
        if (animated) {
            arrowAnimator = view.animate();
            // On cancel the end handler still runs and sets the final rotation, so an interrupted
            // animation does not leave the arrow at an in-between angle.
            arrowAnimator.rotation(r).setDuration(400L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setRotation(r);
                }
            }).start();
        } else {
            view.setRotation(r);
        }
    }

    private void addForumInfoFragment() {
        FragmentManager manager = getChildFragmentManager();
        // An existing forum info fragment found under this forum's tag is reused instead of
        // creating a second one.
        Fragment fragment = manager.findFragmentByTag(getFragmentTag());

        if (fragment == null) {
            fragment = ForumInfoFragment.newInstance(forumId);
        }

        ActivityUtils.addFragmentToActivity(manager, fragment, com.dorrorel.activity.R.id.fragment_container_forum_info, getFragmentTag());
    }


    @Override
    public void onThemeChanged() {
        // Reapplies the theme colours and drawables to the background, title, sort popup and type
        // bar after a theme switch.
        int color = getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal);
        getContentView().setBackgroundColor(color);
        mRlForumTitle.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
        mTvForumName.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mIvArrowInfo.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_arrow_down_black, com.dorrorel.activity.R.drawable.ic_arrow_black_down));
        mTvSortBy.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_blue_selector, com.dorrorel.activity.R.color.color_text_blue_selector));
        mRlType.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
        mVLine.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        mTvreply.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.bg_post_sort_by_selector, com.dorrorel.activity.R.drawable.bg_post_sort_selector));
        mTvpublish.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.bg_post_sort_by_selector, com.dorrorel.activity.R.drawable.bg_post_sort_selector));
        mSortDivider.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        mTvpublish.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTvreply.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
    }

    /**
     * intercept back button
     *
     * @return intercepted
     */
    @Override
    public boolean onBackPressedSupport() {
        // Each press closes one layer, in this order: info popup, sort popup, tip dialog, settings
        // dialog, mission window. It returns true only when something was closed.
        if (mPopupView.isShowing()) {
            setInfoArrow(!mPopupView.isShowing(), true);
            mPopupView.dismiss();
            return true;
        }
        if (mPvSortBy != null && mPvSortBy.isShowing()) {
            mPvSortBy.dismiss();
            return true;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return true;
        }
        if (mSettingsDialog != null && mSettingsDialog.isShowing()) {
            mSettingsDialog.dismiss();
            return true;
        }

        if (MissionCenterFragment.cancel(missionWindow)) {
            return true;
        }

        return false;
    }

    /**
     * {@link ArticlePostListFragment}'s callback implementation
     */
    @Override
    public void showUI(Fragment fragment) {
        // Records the state and passes it up with this fragment as the source, so the parent sees
        // the forum page, not the inner list.
        facVisible = true;

        Fragment parent = getParentFragment();
        if (parent instanceof ArticlePostListFragment.ParentUiListener) {
            ((ArticlePostListFragment.ParentUiListener) parent).showUI(this);
        }
    }

    @Override
    public void hideUI(Fragment fragment) {
        facVisible = false;

        Fragment parent = getParentFragment();
        if (parent instanceof ArticlePostListFragment.ParentUiListener) {
            ((ArticlePostListFragment.ParentUiListener) parent).hideUI(this);
        }
    }

    @Override
    public void onSuccessSnack(String msg) {
        if (parentSnackProxy != null) {
            parentSnackProxy.onSuccessSnack(msg);
        }
    }

    @Override
    public void onFailureSnack(String msg) {
        if (parentSnackProxy != null) {
            parentSnackProxy.onFailureSnack(msg);
        }
    }

    /**
     * Reports the last state the list sent through showUI or hideUI.
     */
    public boolean isFacVisible() {
        return facVisible;
    }

    @Override
    public void onDisplay(boolean open) {
        // PopupView listener callback; the sort arrow follows the popup's open state with
        // animation.
        setSortArrow(open, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureReceiveEvent(ArticlePostIrUserEvent.onPictureEvent event) {
        // Events from other forum pages share the bus, so only events for this forum id open the
        // user's home page.
        if (event.getForumId() == forumId) {
            HomePageFragment.open(this, String.valueOf(event.getUid()), event.getUserName());
        }
    }

    /**
     * Pairs a tab's label with its underline indicator so that showTypeFragment can highlight one
     * and reset the rest.
     */
    class TabItem {
        private TextView tabText;
        private View indicator;

        public TabItem(TextView tabText, View indicator) {
            this.tabText = tabText;
            this.indicator = indicator;
        }

        public TextView getTabText() {
            return tabText;
        }

        public View getIndicator() {
            return indicator;
        }
    }

    /**
     * Filled only by onFollowSuccess; see the note in onCreate.
     */
    private List<Long> followingUids;

    /**
     * Kept so that onDestroyView can dismiss an open unfollow confirmation.
     */
    private AlertDialog followDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowReceiveEvent(final ArticlePostIrUserEvent.onFollowClickEvent event) {
        // Follow events for other forums are ignored.
        if (event.getForumId() != forumId) {
            return;
        }
        // The work is wrapped so that it can run now when already logged in, or be posted
        // otherwise. It checks the login state again before doing anything.
        UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (!isLoggedIn()) {
                    return;
                }

                final ArticlePostRecommendUserItemHolder holder = (ArticlePostRecommendUserItemHolder) event.getHolder();
                final Long uid = event.getUid();

                // The button is swapped for a spinner and the list marks this uid as loading.
                // Every path below must undo this, through restoreFollowButton, the follow result
                // handlers or the negative button.
                holder.mLlFollow.setVisibility(View.GONE);
                holder.mProgress.setVisibility(View.VISIBLE);

                Fragment fragment = getCurrentListFragment();
                if (fragment != null && fragment instanceof ArticlePostListFragment) {
                    ((ArticlePostListFragment) fragment).setLoadingStatus(uid);
                }

                // A uid followed earlier in this session asks for confirmation before unfollowing.
                // Any other uid is followed at once without a dialog.
                if (followingUids.contains(uid)) {
                    if (getContext() != null) {
                        AttentionSensorUtil.cancelAttentionTrack(String.valueOf(uid), "bbslist");
                        followDialog = new AlertDialog.Builder(getContext())
                                .setMessage(getString(com.dorrorel.activity.R.string.text_cancel_follow))
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    // Cancelling or declining the confirmation puts the follow
                                    // button back and clears the list's loading mark for this uid.
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        restoreFollowButton(uid, holder);
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        restoreFollowButton(uid, holder);
                                    }
                                })
                                .setPositiveButton(com.dorrorel.activity.R.string.text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((Dialog) dialog).setOnDismissListener(null);
                                        // The dismiss listener was cleared just above, so the
                                        // dialog closing after confirm keeps the spinner. The
                                        // follow result handlers then restore the button.
                                        getPresenter().addOrRemoveFollow(uid, false, holder, event.getRecyclerView(), event.getPosition());
                                    }
                                })
                                .setNegativeButton(com.dorrorel.activity.R.string.text_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // dismiss() also fires the dismiss listener, which runs
                                        // restoreFollowButton and clears the list's loading mark
                                        // as well.
                                        dialog.dismiss();
                                        holder.mLlFollow.setVisibility(View.VISIBLE);
                                        holder.mProgress.setVisibility(View.GONE);
                                    }
                                })
                                .create();
                        followDialog.show();
                    }

                } else {
                    // The follow is tracked, then requested through the presenter with the holder,
                    // row and position needed to update the UI afterwards.
                    AttentionSensorUtil.attentionTrack(String.valueOf(uid), "bbslist");
                    getPresenter().addOrRemoveFollow(uid, true, holder, event.getRecyclerView(), event.getPosition());
                }

            }
        };

        // When the login check fails, the runnable is posted instead of run now; its own login
        // check makes it return early if the user is still not logged in.
        if (checkOrLogin4()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the follow dialog and stops the arrow animation before the view goes away.
        // Cancelling triggers the listener, which sets the final rotation.
        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
        }

        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }

        super.onDestroyView();
    }

    private boolean checkOrLogin4() {
        LoginUtil loginUtil = LoginUtil.getInstance();
        // Returns LoginUtil's login check made for this fragment; false makes the follow handler
        // post its work instead of running it.
        return loginUtil.checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        // Plain login state check with no side effects, used inside the follow runnable.
        return LoginUtil.getInstance().checkLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRefreshReceiveEvent(ArticlePostIrUserEvent.onUserRefreshEvent event) {
        // Acts only when a list fragment is shown, the event is for this forum, and the adapter's
        // data holds the "iruser" marker that stands for the recommended-users row.
        Fragment fragment = getCurrentListFragment();
        if (fragment != null && fragment instanceof ArticlePostListFragment) {
            if (event.getForumId() != forumId) {
                return;
            }
            ArticlePostListPagerAdapter adapter = ((ArticlePostListFragment) fragment).getAdapter();
            if (adapter != null) {
                List<Object> list = adapter.getData();
                if (list != null && list.contains("iruser")) {
                    getPresenter().refreshUser(adapter, list);
                }
            }
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onDoubleClick() {

    }

    /**
     * Ignored when message is null. The holder's button comes back with the server's follow state,
     * the list records that state, and followingUids gains or loses the uid.
     */
    public void onFollowSuccess(final long uid, FollowResponse message, ArticlePostRecommendUserItemHolder holder, RecyclerView irUserRecyclerView, int position, boolean isAdd) {
        if (message != null) {
            if (parentSnackProxy != null) {
                parentSnackProxy.onSuccessSnack(message.getMessage());
            }

            if (holder != null) {
                holder.mProgress.setVisibility(View.GONE);
                holder.mLlFollow.setVisibility(View.VISIBLE);
                holder.setFollowData(getContext(), message.getState());
            }

            Fragment fragment = getCurrentListFragment();
            if (fragment != null && fragment instanceof ArticlePostListFragment) {
                ((ArticlePostListFragment) fragment).updateFollowStatus(uid, message.getState());
            }

            if (isAdd) {
                followingUids.add(uid);
            } else {
                // The iterator removes every matching entry, so a uid added twice is still cleared
                // fully.
                Iterator<Long> iterator = followingUids.iterator();
                while (iterator.hasNext()) {
                    if (uid == iterator.next()) {
                        iterator.remove();
                    }
                }
            }

            // Only after a follow, the recommended-user row scrolls toward the next card. For
            // example with 5 cards, position 2 targets 3, while position 4, the last card, stays
            // on 4.
            if (irUserRecyclerView != null && isAdd) {
                ArticlePostRecommendUserAdapter adapter = (ArticlePostRecommendUserAdapter) irUserRecyclerView.getAdapter();
                LinearLayoutManager layoutManager = (LinearLayoutManager) irUserRecyclerView.getLayoutManager();
                int p = position;
                if (position != adapter.getItemCount() - 1) {
                    p = position + 1;
                }

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                smoothScrollToItem(irUserRecyclerView, p, firstVisiblePosition, lastVisiblePosition);
            }
        }
    }

    /**
     * A target at or before the first visible item, or past the last visible one, uses
     * smoothScrollToPosition. A visible target is scrolled by its left edge; for example first=2,
     * p=3 uses child 1.
     */
    private void smoothScrollToItem(RecyclerView recyclerView, int p, int firstVisiblePosition, int lastVisiblePosition) {
        if (p <= firstVisiblePosition) {
            recyclerView.smoothScrollToPosition(p);
        } else if (p <= lastVisiblePosition) {
            int i = p - firstVisiblePosition;
            View v = recyclerView.getChildAt(i);
            int scrollX = v.getLeft();
            // When the target child starts less than 100 pixels from the left edge, the next
            // child's left edge is used instead, so the scroll moves one card further.
            if (scrollX < 100) {
                scrollX = recyclerView.getChildAt(i + 1).getLeft();
            }
            recyclerView.smoothScrollBy(scrollX, 0);
        } else {
            recyclerView.smoothScrollToPosition(p);
        }
    }

    /**
     * Reports the message and resets the holder to state 0, then clears the list's loading mark
     * for the uid. followingUids is left unchanged.
     */
    public void onFollowFailure(long uid, ArticlePostRecommendUserItemHolder holder, String message) {
        if (parentSnackProxy != null) {
            parentSnackProxy.onFailureSnack(message);
        }

        if (holder != null) {
            holder.mProgress.setVisibility(View.GONE);
            holder.mLlFollow.setVisibility(View.VISIBLE);
            holder.setFollowData(getContext(), 0);
        }

        Fragment fragment = getCurrentListFragment();
        if (fragment != null && fragment instanceof ArticlePostListFragment) {
            ((ArticlePostListFragment) fragment).restoreLoadingStatus(uid);
        }
    }

    /**
     * More than 3 users replaces the row's list and rebinds it in place, with the list passed as
     * the payload. 3 or fewer users, none included, removes the row. For example 4 users update
     * the row and 3 remove it.
     */
    public void refreshIrUserSuccess(PostIrUserEntities entities, ArticlePostListPagerAdapter adapter, List<Object> data) {

        if (adapter != null && data != null && data.contains("iruser")) {
            if (!entities.getIrUserList().isEmpty() && entities.getIrUserList().size() > 3) {
                int indexOf = data.indexOf("iruser");
                adapter.setIrUserList(entities.getIrUserList());
                adapter.notifyItemChanged(indexOf, entities.getIrUserList());
            } else {
                adapter.removeIrUser();
            }
        }
    }

    /**
     * Rebinds the existing recommended-user row unchanged, so a spinner shown during the refresh
     * can be cleared.
     */
    public void refreshIrUserFailure(ArticlePostListPagerAdapter adapter, List<Object> data) {
        if (adapter != null && data != null && data.contains("iruser")) {
            adapter.notifyItemChanged(data.indexOf("iruser"));
        }
    }

    /**
     * Restores the fields saved by saveState, including marking the fragment initialized when it
     * was before. It then shows the saved tag at the saved position. A null bundle changes
     * nothing.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(KEY_INIT)) {
                setInitialized();
            }

            forumName = savedInstanceState.getString(KEY_NAME);
            forumId = savedInstanceState.getLong(KEY_ID);
            position = savedInstanceState.getInt(KEY_POSITION);
            sortBy = savedInstanceState.getInt(KEY_SORT_BY);
            displayTag = savedInstanceState.getString(KEY_DISPLAY_TAG);
            showTypeFragment(displayTag, position);
        }
    }

    /**
     * Only a parent helper stores the bundle, keyed by getStateKey, which is the same key
     * initViews reads back.
     */
    private void saveState() {
        Fragment parent = getParentFragment();
        if (parent instanceof TabsRestoreHelper) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_NAME, forumName);
            bundle.putLong(KEY_ID, forumId);
            bundle.putBoolean(KEY_INIT, isInitialized());
            bundle.putInt(KEY_POSITION, position);
            bundle.putInt(KEY_SORT_BY, sortBy);
            bundle.putString(KEY_DISPLAY_TAG, displayTag);
            ((TabsRestoreHelper) parent).onISaveInstanceState(getStateKey(), bundle);
        }
    }

    /**
     * Shared by the cancel and dismiss listeners of the unfollow dialog to bring back the follow
     * button and clear the list's loading mark.
     */
    private void restoreFollowButton(long uid, ArticlePostRecommendUserItemHolder holder) {
        holder.mLlFollow.setVisibility(View.VISIBLE);
        holder.mProgress.setVisibility(View.GONE);
        Fragment fragment = getCurrentListFragment();
        if (fragment != null && fragment instanceof ArticlePostListFragment) {
            ((ArticlePostListFragment) fragment).restoreLoadingStatus(uid);
        }
    }

    /**
     * @param tag      fragment type
     * @param position position for operate view
     */
    private void showTypeFragment(String tag, int position) {
        // Highlights the tab at position and resets the others. It then shows the list fragment
        // for tag, creating it when absent, and hides the previously shown one.
        this.position = position;

        for (int i = 0; i < tabs.size(); i++) {
            if (i < tabs.size() && tabs.get(i) != null) {
                TextView tv = tabs.get(i).getTabText();
                View v = tabs.get(i).getIndicator();

                if (tv == null || v == null) {
                    continue;
                }

                if (i == position) {
                    tv.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                    v.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_article_match_item, com.dorrorel.activity.R.color.color_text_article_match_item));
                    v.setVisibility(View.GONE);
                }
            }
        }

        FragmentManager manager = getChildFragmentManager();
        // The old fragment must be looked up before displayTag is overwritten below, otherwise the
        // previous list could not be hidden.
        Fragment old = manager.findFragmentByTag(displayTag);
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createListFragment(position);
            if (fragment != null) {
                ActivityUtils.addFragmentAndHideOldToActivity(manager, fragment, com.dorrorel.activity.R.id.fragment_container, tag, old);
            }
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(manager, fragment, old);
        }

        displayTag = tag;

        // A list that has not loaded yet gets lazyLoad in a posted runnable rather than right
        // away, so switching tabs triggers its first load.
        if (fragment instanceof ArticlePostListFragment) {
            final ArticlePostListFragment list = (ArticlePostListFragment) fragment;
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (!list.isInitialized()) {
                        list.lazyLoad();
                    }
                }
            });

        }
    }

    /**
     * get list fragment by position
     */
    private Fragment createListFragment(int position) {
        // Maps a tab position to a list type: 0→1, 1→2, 2→4, 3→5. Any other position falls back to
        // type 1, like the All tab.
        switch (position) {
            case 0:
                return ArticlePostListFragment.newInstance(forumId, forumName, 1);

            case 1:
                return ArticlePostListFragment.newInstance(forumId, forumName, 2);

            case 2:
                return ArticlePostListFragment.newInstance(forumId, forumName, 4);

            case 3:
                return ArticlePostListFragment.newInstance(forumId, forumName, 5);

            default:
                return ArticlePostListFragment.newInstance(forumId, forumName, 1);

        }
    }

    /**
     * Returns whatever fragment holds displayTag; callers check instanceof ArticlePostListFragment
     * before using it.
     */
    private Fragment getCurrentListFragment() {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(displayTag);
        return fragment;
    }

    /**
     * initial tab item some View
     */
    private void initTabs() {
        // Rebuilt in tab position order every time views are created, so the entries always point
        // at the current view instances.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        tabs.clear();
        tabs.add(new TabItem(mTvAll, mViewAll));
        tabs.add(new TabItem(mTvEssence, mViewEssence));
        tabs.add(new TabItem(mTvVote, mViewVote));
        tabs.add(new TabItem(mTvActivity, mViewActivity));
    }

    /**
     * The int and long are added numerically before the name is appended, so type 1 with forum id
     * 42 gives "43" plus the name. Within one forum the types 1, 2, 4 and 5 still give distinct
     * tags.
     */
    private String buildTagForSort(@CodeContract.SortType int sortTpe) {
        return sortTpe + forumId + forumName;
    }

    /**
     * Here the string comes first, so the numbers are concatenated, not added: forum 42 named Cars
     * gives articlepost42Cars.
     */
    private String getStateKey() {
        return "articlepost" + forumId + forumName;
    }
}

/*
 * Shows one forum's post list: a collapsible header with forum info, moderators, pinned top posts
 * and sub-forum pages, above a tabbed ViewPager of post-list pages, all inside a HeaderScrollView.
 * onCreate hands the arguments to the presenter, writes the forum to the local common-forum table
 * and loads cached data. onViewCreated registers on EventBus and the publish bus, then asks for
 * the header; results come back through the NewPostListInteractor overrides (renderForumInfo,
 * renderTopPostList, renderSuBForumList, showFailure and the others). Toolbar items follow the
 * collecting and menuVisible flags and are redrawn through invalidateOptionsMenu. Child pages and
 * the publish service reach this fragment through the nested event classes.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.Tracker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.community.forum.CommunityForumFragment;
import com.dorrorel.activity.ui.discovery.PostAdsPictureActivity;
import com.dorrorel.activity.ui.discovery.event.CollectEvent;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.forum.ForumDetailsFragment;
import com.dorrorel.activity.ui.discovery.newpostlist.adapter.NewPostListAdapter;
import com.dorrorel.activity.ui.discovery.newpostlist.adapter.SubForumAdapter;
import com.dorrorel.activity.ui.discovery.newpostlist.adapter.TopPostAdapter;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ModeratorsItem;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostAds;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostBaseData;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.TopPostItem;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.NewPostListPagerFragment;
import com.dorrorel.activity.ui.discovery.util.PostAddDeskSensorUtil;
import com.dorrorel.activity.ui.discovery.util.PostSensorUtil;
import com.dorrorel.activity.ui.discovery.util.ShortcutUtil;
import com.dorrorel.activity.ui.pub.SearchFragment;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.ui.xbb.CommunityIndexFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment;
import com.dorrorel.activity.ui.xbb.XbbShortVideoProtocolDialogKt;
import com.dorrorel.activity.ui.xbb.view.PublishPopView;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.LoginRegisterSelectActivity;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.db.dao.CommonForumDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.data.CommonForum;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.CityMemory;
import com.dorrorel.comp.navigator.groups.WebPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.scroll.HeaderScrollHelper;
import com.dorrorel.comp.views.scroll.HeaderScrollView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nucleus builds the presenter from this annotation; onCreate calls injectorPresenter before its
 * first getPresenter call, and every later lifecycle step depends on that order.
 */
@RequiresPresenter(NewPostListPresenter.class)
public class NewPostListFragment extends BaseFragment<NewPostListPresenter> implements NewPostListInteractor, OnItemClickListener {
    /**
     * Argument keys read by getDataFromIntent; publish and onItemClick read KEY_ID and KEY_NAME
     * again straight from the arguments.
     */
    public static final String KEY_ID = "key_forumId";
    public static final String KEY_NAME = "key_forumName";
    public static final String KEY_SUB_FORUM = "key_sub_forum";
    public static final String KEY_FROM = "key_forumFromType";
    /**
     * SharedPreferences key, not an argument key: it records that the add-to-desktop prompt has
     * been answered, so the back button stops showing it.
     */
    public static final String KEY_FORUM_TIPS = "forum_once_tips";
    @BindView(com.dorrorel.bbs.R.id.vpi)
    ViewPagerIndicator vpi;
    @BindView(R.id.ll_header_view)
    LinearLayout llHeaderView;
    @BindView(R.id.tv_sort_by)
    TextView mTvSortBy;
    @BindView(R.id.pv_sortby)
    PopupView mPvSortBy;
    @BindView(com.dorrorel.bbs.R.id.fac)
    FloatingActionButton mFac;
    @BindView(R.id.fac_ask_price)
    ImageView mIvAskPrice;
    @BindView(com.dorrorel.bbs.R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(com.dorrorel.bbs.R.id.rl_evaluate)
    RelativeLayout mRlEvaluateLayout;
    @BindView(com.dorrorel.bbs.R.id.scroll_view)
    HeaderScrollView mScrollView;
    @BindView(com.dorrorel.bbs.R.id.vp)
    ViewPager mVp;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsl;
    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.tv_has_more)
    TextView tvHasMore;
    @BindView(com.dorrorel.bbs.R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_not_moderator)
    TextView tvNotModerator;
    @BindView(com.dorrorel.bbs.R.id.tv_forum_name)
    TextView tvForumName;
    @BindView(com.dorrorel.bbs.R.id.publish_post_pb)
    ProgressBar mProgress;
    @BindView(R.id.text_main_post_num)
    TextView tvMainPostNum;
    @BindView(R.id.text_post_num)
    TextView tvPostName;
    @BindView(R.id.iv_car)
    SimpleDraweeView image;
    @BindView(R.id.rl_sub_form)
    LinearLayout rlSubForm;
    @BindView(R.id.vp_sub_forum)
    ViewPager vpSubForum;
    @BindView(R.id.rv_post)
    RecyclerView rvPost;
    @BindView(R.id.llv_moderator_img)
    LimitedListView llvModeratorImg;
    @BindView(R.id.cl_snack_layout)
    CoordinatorLayout mClSnackLayout;
    @BindView(com.dorrorel.bbs.R.id.publish_view)
    PublishPopView mPublishView;
    @BindView(R.id.rl_more_line)
    View rlMoreLine;
    /**
     * Pager adapter for the post-list tabs, created in setupPostPager; the scroll container, the
     * page listener and the sort handlers all call it, so setupPostPager must run before any of
     * them.
     */
    private NewPostListAdapter postListAdapter;
    private SubForumAdapter subForumAdapter;
    private TopPostAdapter topPostAdapter;
    /**
     * Created lazily the first time a publish event reports a completed mission; onDestroyView
     * cancels it.
     */
    private MissionCompleteWindow missionWindow;
    /**
     * Set only by renderForumInfo and passed to the search screen, so it stays empty until the
     * header data arrives.
     */
    private String forumName = "";
    /**
     * expandedTopPosts is toggled by the more row; collecting is true from the start of a collect
     * request until its success or failure callback, and while it is true the menu shows the
     * loader in place of the collect icon.
     */
    private boolean expandedTopPosts, collecting;
    /**
     * Set from UIVisibleEvent; while false, onPrepareOptionsMenu hides all four toolbar items.
     */
    private boolean menuVisible;
    protected Dialog mSettingsDialog;
    protected Dialog mDialog;
    /**
     * The private "forumXML" preferences, opened in onCreate. It stays null if there is no
     * activity at that point; isTipsShown then returns false and markTipsShown writes nothing.
     */
    protected SharedPreferences sharedPreferences;
    /**
     * Subscription of the pending forum save; a new save disposes the old one, and onDestroyView
     * disposes whatever is left.
     */
    private Disposable disposable;
    /**
     * Hash of the page selected in the pager; onShowMsg compares it with a message's source hash.
     * It stays -1 until a page is selected.
     */
    private int currentFragmentHash = -1;
    /**
     * Selected tab index: -1 until a page is selected, and onShowMsg sets it to -2 after showing a
     * message so the no-selection case passes only once.
     */
    private int currentPage = -1;
    /**
     * Built once by onShowAuthorityLoading and reused for each later show and dismiss.
     */
    private Dialog loadingDialog;

    /**
     * Id and name only; getDataFromIntent then uses false for the sub-forum flag and -10 for the
     * from type.
     */
    public static Bundle buildArgs(int id, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_NAME, name);
        return bundle;
    }

    /**
     * Marks the forum as a sub-forum; showDialog then skips the delayed finish after the prompt is
     * declined.
     */
    public static Bundle buildArgs(int id, String name, boolean isSub) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_NAME, name);
        bundle.putBoolean(KEY_SUB_FORUM, isSub);
        return bundle;
    }

    /**
     * Carries a from type; onCreate opens the ad picture screen at once when this value is -11.
     */
    public static Bundle buildArgs(int id, String name, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_NAME, name);
        bundle.putInt(KEY_FROM, from);
        return bundle;
    }

    /**
     * Order matters: the presenter must exist before getDataFromIntent hands it the arguments, and
     * loadCache runs after that so it has the forum id. The screen-view tracking call also reads
     * that id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        getDataFromIntent();
        getPresenter().loadCache();
        initPreferences();
        PostSensorUtil.trackViewScreen(getContext(), "bbs", String.valueOf(getPresenter().getForumId()), "", getClass());
        if (getPresenter().getmFromType() == -11) {
            PostAdsPictureActivity.open(this);
        }
    }

    /**
     * The layout starts in the loading state and renderTopPostList switches it to content. The
     * buses registered here are unregistered in onDestroyView. The toolbar back arrow goes through
     * inspectionWhetherShowDialog rather than closing at once, and the title is set but kept
     * hidden until the header sticks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().loadHeader();
        EventBus.getDefault().register(this);
        PublishService.getBus().register(this);

        mMsl.setState(MultiStateLayout.STATE_LOADING);

        setHasOptionsMenu(true);

        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectionWhetherShowDialog();
            }
        });

        if (!TextUtils.isEmpty(getPresenter().getForumName())) {
            allowTitle(true);
            setTitle(getPresenter().getForumName());
            setTitleVisible(false);
            if (getToolBarTitle() != null) {
                getToolBarTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
        } else {
            allowTitle(false);
        }

        hideFab();

        setupTopPostList();
        setupPostPager();

        // Gives the header scroll view the view that scrolls under the header: the current page's
        // RecyclerView when that page implements UserCarListener, otherwise the ViewPager itself.
        mScrollView.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {

            @Override
            public View getScrollableView() {
                NewPostListPagerFragment fragment = postListAdapter.getItemFragment(mVp.getCurrentItem());
                if (fragment instanceof NewPostListFragment.UserCarListener) {
                    return ((NewPostListFragment.UserCarListener) fragment).getContainer();
                }
                return mVp;
            }
        });
        // Once the header is fully collapsed (stickied), touch interception is blocked for the
        // header pager, the toolbar title appears and the pages' pull-to-refresh is turned on.
        // Only onOpenForumInfo turns pull-to-refresh off again.
        mScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int dy, int y) {
                if (mScrollView.isStickied()) {
                    mScrollView.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
                    setTitleVisible(true);
                    postListAdapter.notifyFragmentPullRefreshEnable(true);
                } else {
                    mScrollView.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
                    setTitleVisible(false);
                }
            }
        });
        mPublishView.setPublishViewListener(this, publishListener);
    }

    /**
     * Receives PublishPopView callbacks: error messages, the loading dialog around the permission
     * check, and the protocol dialog shown before video publishing.
     */
    private PublishPopView.PublishPopViewListener publishListener = new PublishPopView.PublishPopViewListener() {
        @Override
        public void onShowMsg(@NotNull String msg) {
            UIUtils.showFailSnackBar(mClSnackLayout, msg);
        }

        @Override
        public void onShowAuthorityLoading() {
            // The dialog is built the first time, with setCancelable(false), and the same instance
            // is shown on later calls.
            if (loadingDialog == null) {
                if (getActivity() != null) {
                    loadingDialog = new AlertDialog.Builder(getActivity())
                            .setView(R.layout.layout_single_progress_bar)
                            .setCancelable(false)
                            .create();
                }
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onHideAuthorityLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onShowAuthorityDialog(String msg) {
            // On agree, the loading dialog is closed, video authorization is requested with code
            // 1, and the short-video screen opens with a new draft from the publish view. On
            // refuse, nothing happens.
            XbbShortVideoProtocolDialogKt.showProtocolDialog(getActivity().getFragmentManager(), null, msg, new CommunityIndexFragment.OnProtocolListener() {
                @Override
                public void onAgree() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    mPublishView.getVideoAuthorized(NewPostListFragment.this, 1);
                    TrackUtilKt.trackAppClick("sendVideo_agree");
                    XbbShortVideoFragment.open(NewPostListFragment.this, mPublishView.createDraft());
                }

                @Override
                public void onRefuse() {
                }

                @Override
                public void onOpenUrl(String url) {
                    // Reads the "params" query parameter as JSON and opens its "url" field in the
                    // web view. A JSONException is printed and no page opens.
                    Uri uri = Uri.parse(url);
                    String params = uri.normalizeScheme().getQueryParameter("params");
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        WebViewFragment.open(NewPostListFragment.this, jsonObject.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Offscreen limit 2 keeps up to two pages on each side of the current tab alive. The tab strip
     * is bound here and bound again in renderPostTitle when the titles change.
     */
    private void setupPostPager() {
        postListAdapter = new NewPostListAdapter(getContext(), getChildFragmentManager(), getPresenter().getForumId(), true);
        mVp.setAdapter(postListAdapter);
        mVp.setOffscreenPageLimit(2);
        mStl.setViewPager(mVp);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        TrackUtilKt.trackAppClick("postlist_allCheck_B");
                        break;
                    case 1:
                        TrackUtilKt.trackAppClick("postlist_essenceCheck_B");
                        break;
                    case 2:
                        TrackUtilKt.trackAppClick("postlist_activityCheck_B");
                        break;
                    case 3:
                        TrackUtilKt.trackAppClick("postlist_voteCheck_B");
                        break;
                    default:
                        TrackUtilKt.trackAppClick("postlist_QACheck_B");
                        break;
                }
                NewPostListPagerFragment fr = postListAdapter.getItemFragment(position);
                if (null != fr) {
                    currentFragmentHash = fr.hashCode();
                    currentPage = position;
                    fr.onSupportVisible();
                }
            }
        };

        mVp.addOnPageChangeListener(pageChangeListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_new_post_list, inflater, container);
    }

    /**
     * The buses are unregistered first so no event reaches a view being torn down. Both dialogs
     * are closed, and the pending database write is disposed after super.
     */
    @Override
    public void onDestroyView() {
        PublishService.getBus().unregister(this);
        EventBus.getDefault().unregister(this);
        MissionCenterFragment.cancel(missionWindow);
        dismissDialog();
        dismissSettingsDialog();
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Runs again each time the fragment becomes visible. It rechecks the valuation banner, whose
     * flags can change while this screen is hidden, and releases clickLocked so taps work again
     * after returning from a screen a locked click opened.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        updateEvaluateVisibility();
        clickLocked = false;
    }

    /**
     * The loader's animated icon is started once here; onPrepareOptionsMenu only decides whether
     * it is visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_new_post_list, menu);
        MenuItem item = menu.findItem(R.id.menu_loader);
        if (null != item.getIcon()) {
            ((Animatable) item.getIcon()).start();
        }
    }

    /**
     * With collecting true and menuVisible true, the loader shows and the collect icon hides; with
     * menuVisible false, all four items hide. The collect icon shows the presenter's current
     * collected state.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_collect).setVisible(!collecting && menuVisible);
        menu.findItem(R.id.menu_loader).setVisible(collecting && menuVisible);
        menu.findItem(R.id.menu_add_desktop).setVisible(menuVisible);
        menu.findItem(R.id.menu_forum_search).setVisible(menuVisible);
        if (getPresenter().isCollected()) {
            menu.findItem(R.id.menu_collect).setIcon(getContext().getResources().getDrawable(R.drawable.ic_post_list_toolbar_collected));
        } else {
            menu.findItem(R.id.menu_collect).setIcon(getContext().getResources().getDrawable(R.drawable.ic_post_list_toolbar_collect));
        }
    }

    /**
     * Collect tracks the state it will switch to, the inverse of the current one. Without a login
     * it opens the login screen with request code 1, and onActivityResult retries the collect.
     * Add-to-desktop resumes the click guard at once and then falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

        } else if (item.getItemId() == R.id.menu_collect) {
            TrackUtilKt.favoriteOrCancelTrack(!getPresenter().isCollected(), "bbslist", String.valueOf(getPresenter().getForumId()), "bbs_post_B");
            if (LoginUtil.getInstance(getContext()).checkLogin()) {
                onShowCollectProgressBar();
                getPresenter().collect();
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
            PostAddDeskSensorUtil.tracker(getPresenter().getForumId());
            addDesktopShortcut(true);
            resumeClickable();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-enables the base class's click guard, if it has one, which click(item) engaged.
     */
    private void resumeClickable() {
        if (null != mClickableUtil)
            mClickableUtil.resume();
    }

    /**
     * The city is looked up asynchronously; a null city sends id 0. The global search source is
     * set to 4 before the search screen opens with type 2 and this forum's id and name.
     */
    private void openSearch() {
        getPresenter().getmCityMemory().get(new CityMemory.Listener() {
            @Override
            public void onSuccess(CurrentCity data) {
                TrackerConstants.TYPE_SEARCH_SOURCE_URL = 4;
                SearchFragment.open(NewPostListFragment.this, data == null ? 0L : data.getCityId().longValue(), 2, getPresenter().getForumId(), forumName);
            }
        });
    }

    /**
     * Shows the loader in place of the collect icon until onHideCollectProgressBar or
     * onCollectFailed clears the flag.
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
     * INVISIBLE keeps the button's layout space; a UIVisibleEvent with showUI true brings it back.
     */
    private void hideFab() {
        mFac.setVisibility(View.INVISIBLE);
    }

    private void showFab() {
        mFac.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the menu items through onPrepareOptionsMenu; a UIVisibleEvent with showMenuUI true
     * restores them.
     */
    private void hideMenuUi() {
        menuVisible = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void showMenuUi() {
        menuVisible = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Until the add-to-desktop prompt has been answered once, back shows the prompt; after that it
     * closes the screen. On a fresh install, for example, the first back shows the dialog, and
     * either button stores the flag.
     */
    protected void inspectionWhetherShowDialog() {
        if (!isTipsShown()) {
            showDialog();
        } else {
            finish();
        }
    }

    /**
     * The dialog is built once and is not cancelable, so one of its buttons must close it. Confirm
     * stores the flag, adds the shortcut without the settings dialog, and finishes. Cancel stores
     * the flag, shows a toast, and finishes after 500 ms unless this is a sub-forum, which stays
     * open.
     */
    public void showDialog() {
        if (mDialog == null && getActivity() != null) {
            mDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(R.string.text_post_add_to_desktop_tips))
                    .setPositiveButton(getResources().getString(R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TrackCommonUtilsKt.trackEvent("AppClick", "add_desk");
                            markTipsShown();
                            addDesktopShortcut(false);
                            finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            markTipsShown();
                            onToast("您可稍后在论坛中添加");
                            if (!getPresenter().isSubForum())
                                postDelay(new UIRunnableImpl() {
                                    @Override
                                    public void uiRun() {
                                        finish();
                                    }
                                }, 500L);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds a deep-link command whose params JSON uses the same key strings as KEY_ID and
     * KEY_NAME, holding the forum id and name, and registers the shortcut under the forum name.
     * Only the menu path passes true and shows the settings dialog afterwards.
     */
    private void addDesktopShortcut(boolean showSettings) {
        String cmd = "appforum://postdesktop.m.carforum.example?params={\"key_forumId\":\""
                + getPresenter().getForumId() + "\"," + "\"key_forumName\":\"" + getPresenter().getForumName() + "\"}";
        if (getActivity() != null) {
            ShortcutUtil.addShortCut(getContext(), getPresenter().getForumName(), cmd, -1);
            if (showSettings)
                showSettingsDialog();
        }
    }

    /**
     * Opens the system app-details settings page for this package.
     */
    protected void requestSettingDetail() {
        if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    public void dismissSettingsDialog() {
        if (null != mSettingsDialog && mSettingsDialog.isShowing()) {
            mSettingsDialog.dismiss();
        }
    }

    /**
     * Built once and reused. The positive button opens app settings, and both buttons close the
     * dialog; unlike the exit prompt, it can be cancelled.
     */
    private void showSettingsDialog() {
        if (mSettingsDialog == null && getActivity() != null) {
            mSettingsDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(R.string.text_post_add_to_desktop_settings_tips))
                    .setPositiveButton(getResources().getString(R.string.text_alertdialog_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestSettingDetail();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(true)
                    .show();
        }
        if (!mSettingsDialog.isShowing()) {
            mSettingsDialog.show();
        }
    }

    /**
     * Opened only when an activity is attached; otherwise the field stays null and the tips flag
     * is never read or written.
     */
    private void initPreferences() {
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("forumXML", Context.MODE_PRIVATE);
        }
    }

    /**
     * Nothing is saved when the name is empty or the id is 0. Names containing "font" are stripped
     * of tags first, and nothing is saved if stripping leaves them empty. For example, "<font
     * color=red>Audi</font>" is stored as "Audi", and the stripped name is also kept in the
     * presenter.
     */
    private void sanitizeAndSaveForum() {
        if (TextExtensionKt.isEmpty(getPresenter().getForumName()) || getPresenter().getForumId() == 0) {
            return;
        }
        if (getPresenter().getForumName().contains("font")) {
            getPresenter().setForumName(stripHtml(getPresenter().getForumName()));
        }
        if (TextExtensionKt.isEmpty(getPresenter().getForumName())) {
            return;
        }
        saveForumToDb(getPresenter().getForumId(), getPresenter().getForumName());
    }

    /**
     * Removes everything between '<' and '>' and the literal "&nbsp". Returns "" if the
     * replacement throws.
     */
    private String stripHtml(String html) {
        try {
            // The pattern removes each run from a '<' to the next '>', so "a<b>c" becomes "ac"; a
            // '<' with no closing '>' is kept.
            String ret = html.replaceAll("<[^>]*>", "");
            ret = ret.replaceAll("&nbsp", "");
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A missing id reads as 0, which makes sanitizeAndSaveForum skip the save. The sub-forum flag
     * defaults to false and the from type to -10. Nothing happens without arguments, which leaves
     * the presenter with its own defaults.
     */
    public void getDataFromIntent() {
        if (getArguments() != null) {
            int id = getArguments().getInt(KEY_ID);
            String name = getArguments().getString(KEY_NAME);
            boolean isSub = getArguments().getBoolean(KEY_SUB_FORUM, false);
            int from = getArguments().getInt(KEY_FROM, -10);
            getPresenter().setIntenData(id, name, isSub, from);
            sanitizeAndSaveForum();
        }
    }

    /**
     * Nested scrolling is off, so the pinned list scrolls with the header rather than by itself.
     * Its item clicks come to onItemClick.
     */
    private void setupTopPostList() {
        rvPost.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPost.setNestedScrollingEnabled(false);
        topPostAdapter = new TopPostAdapter();
        rvPost.setAdapter(topPostAdapter);
        topPostAdapter.setOnItemClick(this);
    }

    /**
     * Set after a navigating tap (moderator, valuation, feed ad) and cleared in onSupportVisible,
     * so a double tap opens only one screen.
     */
    private boolean clickLocked = false;

    @Override
    public void renderForumInfo(ForumInfo forum) {
        setTitle(forum.forumName);
        getPresenter().setForumName(forum.forumName);
        if (!TextUtils.isEmpty(forum.imageUrl)) {
            this.image.setImageURI(Uri.parse(forum.imageUrl));
        }
        forumName = forum.forumName;
        tvForumName.setText(forum.forumName);
        tvMainPostNum.setText(forum.postCount);
        tvPostName.setText(forum.replayCount);
        if (forum.moderators != null && forum.moderators.size() > 0) {
            tvNotModerator.setVisibility(View.GONE);
            PowerAdapter adapter = new PowerAdapter<ModeratorsItem>(getActivity(), R.layout.item_post_list_moderator, forum.moderators) {
                @Override
                protected void convert(BaseViewHolder holder, ModeratorsItem moderator) {
                    bindModerator(holder, moderator);
                }

                protected void bindModerator(BaseViewHolder holder, ModeratorsItem moderator) {
                    holder.setImageURI(R.id.image, moderator.getModeratorIcon());
                    holder.setOnClickListener(R.id.image, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openModeratorPage(moderator);
                        }
                    });
                }
            };
            llvModeratorImg.setAdapter(adapter);
        } else {
            tvNotModerator.setVisibility(View.VISIBLE);
        }

        updateEvaluateVisibility();
    }

    /**
     * The banner shows only when the stored "show_car_tools" flag is true and the shared close
     * flag in AppUtil is not set. The view null checks cover calls made before the view is bound.
     */
    private void updateEvaluateVisibility() {
        //检测本地是否开启参数
        if (getContext() != null && SharePreferenceUtil.getBooleanValue(getContext(), "show_car_tools", false) && !AppUtil.IS_EVALUATE_CLOSE) {
            if (mRlEvaluateLayout != null) {
                mRlEvaluateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRlEvaluateLayout != null) {
                mRlEvaluateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same lock as the other navigating taps; onSupportVisible releases it.
     */
    private void openModeratorPage(ModeratorsItem moderator) {
        if (clickLocked) {
            return;
        }
        HomePageFragment.open(NewPostListFragment.this, String.valueOf(moderator.getModeratorUid()), moderator.getModeratorName());
        clickLocked = true;
    }

    /**
     * An empty list hides the pinned list and its divider line. With hasMore, only 2 posts are
     * shown and the more row appears; with 5 posts and hasMore false, all 5 are shown. This call
     * also moves the layout out of the loading state. For 150 ms, touch interception for the
     * header pager is blocked, then it is allowed again.
     */
    @Override
    public void renderTopPostList(List<PostBaseData> postList, boolean hasMore) {
        if (postList.size() == 0) {
            rvPost.setVisibility(View.GONE);
            rlMoreLine.setVisibility(View.GONE);
        }
        topPostAdapter.replaceAll(postList, hasMore ? 2 : postList.size());
        rlMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        mScrollView.requestHeaderViewPagerDisallowInterceptTouchEvent(true);


        mMsl.setState(MultiStateLayout.STATE_CONTENT);
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
            }
        }, 150);
    }

    /**
     * Each inner list is one page of sub-forums. With one page the indicator is hidden, with 3
     * pages it shows. The adapter is created once and then updated, and it is set on the pager
     * again each time.
     */
    @Override
    public void renderSuBForumList(List<List<SubForum>> forums) {
        if (forums == null || forums.size() == 0) {
            rlSubForm.setVisibility(View.GONE);
        } else {
            vpi.setVisibility(forums.size() == 1 ? View.GONE : View.VISIBLE);
            rlSubForm.setVisibility(View.VISIBLE);
            if (subForumAdapter == null) {
                subForumAdapter = new SubForumAdapter(getChildFragmentManager(), forums);
            } else {
                subForumAdapter.update(forums);
            }
            vpSubForum.setAdapter(subForumAdapter);
            vpi.setViewPager(vpSubForum);
        }

    }

    @Override
    public void setTitle(int resid) {
        super.setTitle(resid);
    }

    /**
     * Posts a UIVisibleEvent with showUI and showMenuUI set to true; this fragment's onUIEvent
     * then shows the FAB and the menu and stores the collected flag.
     */
    @Override
    public void renderCollectStatus(boolean collected) {
        NewPostListFragment.UIVisibleEvent.post(true, true, collected, hashCode());
    }

    /**
     * When content is already shown, such as cached data, a failure leaves it in place; only an
     * empty screen switches to the failure state.
     */
    @Override
    public void showFailure(String msg, boolean hasData) {
        if (!hasData) {
            mMsl.setState(MultiStateLayout.STATE_FAILURE);
        }
    }

    /**
     * Puts the given text into the empty view's label before switching to the empty state.
     */
    @Override
    public void showEmpty(String data) {
        TextView tv = ((TextView) mMsl.getEmptyView().findViewById(com.dorrorel.bbs.R.id.tv));
        tv.setText(data);
        mMsl.setState(MultiStateLayout.STATE_EMPTY);
    }

    /**
     * The tab titles come from the digest items; the tab strip is bound again because it does not
     * redraw the titles from notifyDataSetChanged alone.
     */
    public void renderPostTitle(List<DigestItem> list) {
        postListAdapter.update(list);
        postListAdapter.notifyDataSetChanged();
        mStl.setViewPager(mVp);
    }

    /**
     * The presenter's collected state already holds the new value when this runs, so the event and
     * the snackbar text both follow it, for example "collected" after a successful collect.
     */
    @Override
    public void onCollectSuccess(String message) {
        onHideCollectProgressBar();
        CollectEvent.post(getPresenter().isCollected(), getPresenter().getForum());
        if (getPresenter().isCollected()) {
            UIUtils.showSuccessSnackBar(mClSnackLayout, getContext().getString(R.string.text_collect_success));
        } else {
            UIUtils.showSuccessSnackBar(mClSnackLayout, getContext().getString(R.string.text_cancel_collect_success));
        }
    }

    /**
     * Clears collecting so the collect icon returns in place of the loader, and shows the server's
     * message.
     */
    @Override
    public void onCollectFailed(String message) {
        UIUtils.showSuccessSnackBar(mClSnackLayout, message);
        this.collecting = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Locks clicks and opens the valuation web page; onSupportVisible releases the lock after the
     * user returns.
     */
    @OnClick(R.id.fac_ask_price)
    public void onEvaluateCarClick(View view) {
        if (clickLocked) {
            return;
        }
        TrackUtilKt.trackAppClick("postlist_B_gujia");
        clickLocked = true;
        WebPathsKt.toTitleWebView(getContext(), "https://a.carforum.example/used/pinggu/?fromType=app&sourceType=1", "卖车估价");
    }

    /**
     * Hides the banner and sets the shared close flag, so updateEvaluateVisibility keeps it hidden
     * for as long as that flag stays set.
     */
    @OnClick(R.id.iv_evaluate_close)
    public void onEvaluateClose(View view) {
        TrackUtilKt.trackAppClick("postlist_gujia_close");
        mRlEvaluateLayout.setVisibility(View.GONE);
        AppUtil.IS_EVALUATE_CLOSE = true;
    }

    /**
     * Retry from the failure view: returns to the loading state and asks for the header again.
     */
    @OnClick(com.dorrorel.bbs.R.id.tv_press_tips)
    public void onRefreshClick(View view) {
        mMsl.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().loadHeader();
    }

    @OnClick(com.dorrorel.bbs.R.id.rl_card)
    public void onForumDetailsClick(View view) {
        TrackUtilKt.trackAppClick("postlist_bbsCard");
        ForumDetailsFragment.open(this, getPresenter().getForumId(), getPresenter().getForumName());
    }

    /**
     * Each tap flips between expanded and collapsed. Expanding shows the presenter's top-post
     * count; collapsing scrolls back to the top and shows 2 posts.
     */
    @OnClick(R.id.rl_more)
    public void onTopPostMore(View view) {
        expandedTopPosts = !expandedTopPosts;
        if (expandedTopPosts) {
            tvHasMore.setText(getResources().getString(R.string.text_collapse));
            ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_arrow_up_grey));
        } else {
            TrackUtilKt.trackAppClick("bbs_list_zkqb_B");
            if (mScrollView != null)
                mScrollView.scrollTo(0, 0);
            tvHasMore.setText(getResources().getString(R.string.text_expand));
            ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_arrow_down_grey));
        }
        topPostAdapter.setShowAmount(expandedTopPosts ? getPresenter().getTopPostNum() : 2);
    }

    /**
     * Scrolls the header fully open, tells the pages to scroll to top, and turns off their
     * pull-to-refresh while the header is showing; collapsing the header again turns it back on.
     */
    @OnClick(R.id.rl_post)
    public void onOpenForumInfo(View view) {
        if (mScrollView != null) {
            TrackUtilKt.trackAppClick("postlist_bbsname");
            setTitleVisible(false);
            mScrollView.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
            mScrollView.scrollTo(0, 0);
            postListAdapter.notifyFragmentScrollTop();
            postListAdapter.notifyFragmentPullRefreshEnable(false);
        }
    }

    /**
     * Toggles the sort popup each time it is tapped.
     */
    @OnClick(R.id.pv_sortby)
    void onOpenSortTypeMenu(View view) {
        if (mPvSortBy != null) {
            if (mPvSortBy.isShowing()) {
                mPvSortBy.dismiss();
            } else {
                mPvSortBy.show();
            }
        }
    }

    @OnClick(R.id.tv_sort_type_reply)
    public void sortByReply(View view) {
        TrackUtilKt.trackAppClick("bbsList_newestReply");
        mTvSortBy.setText(getString(R.string.text_post_list_new_reply));
        postListAdapter.updateSortBy(1);
        refreshAfterSort();
    }

    @OnClick(R.id.tv_sort_type_publish)
    public void sortByPublish(View view) {
        TrackUtilKt.trackAppClick("bbsList_newestPost");
        mTvSortBy.setText(getString(R.string.text_post_list_new_publish));
        postListAdapter.updateSortBy(2);
        refreshAfterSort();
    }

    /**
     * Only the current page reloads here through onSupportVisible; the other pages reload when
     * selected, because onPageSelected makes the same call.
     */
    private void refreshAfterSort() {
        if (mPvSortBy != null) {
            if (mPvSortBy.isShowing()) {
                mPvSortBy.dismiss();
            }
        }
        NewPostListPagerFragment fragment = postListAdapter.getItemFragment(mVp.getCurrentItem());
        if (null != fragment) {
            fragment.onSupportVisible();
        }
    }

    /**
     * Reads the forum id and name straight from the arguments, so it needs the arguments the
     * builders set.
     */
    @OnClick(R.id.fac)
    public void publish(View view) {
        mPublishView.setForumData((long) getArguments().getInt(KEY_ID), getArguments().getString(KEY_NAME));
        mPublishView.showOrHide();
    }

    /**
     * Code 1 is the login opened by the collect action; success retries the collect. Code 1014
     * returns the permission result to the publish view, which either continues or resets its
     * click state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                onShowCollectProgressBar();
                getPresenter().collect();
            }
        } else if (requestCode == 1014) {
            if (resultCode == Activity.RESULT_OK) {
                mPublishView.onAuthorityGranted(this);
            } else {
                mPublishView.resetClick();
            }
        }
    }

    /**
     * Feed ads of type 8 do nothing and release the lock. Other ads lock clicks, open the detail,
     * redraw the row when the footprint is newly recorded, send the click-exposure URLs and track
     * the click. Pinned posts record a footprint of type 2 and do not take the lock.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object obj) {
        if (obj instanceof PostAds) {
            if (clickLocked) {
                return;
            }
            PostAds ads = (PostAds) obj;
            if (ads.getType() == 8) {
                clickLocked = false;
                return;
            }
            clickLocked = true;
            FeedExtensionKt.toFeedDetail(this, ads);
            if (FootprintManager.INSTANCE.put(ads.getType(), ads.getId())) {
                adapter.notifyItemChanged(position);
            }
            ExposeExtension.INSTANCE.exposeClickUrls(ads.getClickExposureUrl());
            trackPostClick(view, String.valueOf(ads.getId()));
        } else if (obj instanceof TopPostItem) {
            TrackUtilKt.trackAppClick("postlist_top");
            TopPostItem item = (TopPostItem) obj;
            if (getArguments() != null) {
                PostDetailPathsKt.toPostDetail(getContext(), item.getPostId(), getArguments().getLong(KEY_ID));
                if (FootprintManager.INSTANCE.put(2, item.getPostId())) {
                    adapter.notifyItemChanged(position);
                }
            }
            trackPostClick(view, String.valueOf(item.getPostId()));
        }
    }

    /**
     * Sets the FAB, the menu items and the collected flag from the event, then redraws the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(NewPostListFragment.UIVisibleEvent event) {
        if (event.showUI) {
            showFab();
        } else {
            hideFab();
        }

        if (event.showMenuUI) {
            showMenuUi();
        } else {
            hideMenuUi();
        }

        getPresenter().setCollected(event.collected);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public HeaderScrollView getHeaderScrollView() {
        return mScrollView;
    }


    /**
     * The target hash must be this fragment's. The source must be the selected page, or no page
     * has been selected yet (currentPage -1). In the second case currentPage becomes -2 after the
     * first message, so later messages need a matching page hash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMsg(NewPostListFragment.ShowMessageEvent event) {
        if (event.targetHash != hashCode()) {
            return;
        }
        if (event.sourceHash == currentFragmentHash || currentPage == -1) {
            currentPage = -2;
            UIUtils.showSuccessSnackBar(mClSnackLayout, event.msg);
        }
    }

    /**
     * On success, the snackbar's action opens the new post by its id, and a completed mission also
     * shows the award window. On failure, only the message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(PublishService.PublishEvent event) {
        if (event.isSuccess) {
            Snackbar.make(mClSnackLayout, event.message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.text_click_to_view_post_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostDetailPathsKt.toPostDetail(getContext(), event.id);
                        }
                    }).show();
            if (event.isMissionCompleted) {
                if (null == missionWindow) {
                    missionWindow = new MissionCompleteWindow(getContext());
                }
                missionWindow.show(getContentView(), event.award, event.description);
            }
        } else {
            UIUtils.showFailSnackBar(mClSnackLayout, event.message);
        }
    }

    /**
     * Returns early while isVisible is true; the draft message is shown only otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftEvent(PublishService.SaveDraftEvent event) {
        if (isVisible) {
            return;
        }
        UIUtils.showFailSnackBar(mClSnackLayout, event.getMsg());
    }

    /**
     * Shown only when the destination forum id is 559.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEventSuccess(PostMoveEvent.MoveSuccessEvent event) {
        if (event.getToFid() == 559) {
            String message = event.getMoveSuccess();
            UIUtils.showSuccessSnackBar(mClSnackLayout, message);
        }
    }

    /**
     * The bar appears with the first progress update and stays through intermediate results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProgress(PublishService.PublishProgress event) {
        if (mProgress.getVisibility() != View.VISIBLE) {
            mProgress.setVisibility(View.VISIBLE);
        }
        mProgress.setProgress(event.getProgress());
        // 1: success, -1: failure
        if (1 == event.getResult()
                || -1 == event.getResult()) {
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted by renderCollectStatus and received by onUIEvent; it sets the FAB, the menu and the
     * collected state together.
     */
    public static class UIVisibleEvent {
        public boolean showUI;
        public boolean showMenuUI;
        public boolean collected;
        public int hashCode;

        public static void post(boolean showUI, boolean showMenuUI, boolean collected, int hashCode) {
            UIVisibleEvent event = new UIVisibleEvent();
            event.showUI = showUI;
            event.showMenuUI = showMenuUI;
            event.collected = collected;
            event.hashCode = hashCode;
            EventBus.getDefault().post(event);
        }

        public int getHashCode() {
            return hashCode;
        }

        public boolean isShowUI() {
            return showUI;
        }
    }

    /**
     * targetHash and sourceHash are package-private and read only by onShowMsg, which matches them
     * against this fragment and its selected page.
     */
    public static class ShowMessageEvent {
        int targetHash;
        int sourceHash;
        public String msg;

        public static void post(String msg, int targetHash, int sourceHash) {
            ShowMessageEvent event = new ShowMessageEvent();
            event.msg = msg;
            event.targetHash = targetHash;
            event.sourceHash = sourceHash;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Carries a forum id and name on the default EventBus.
     */
    public static class ShowForumNameEvent {
        String forumName;
        long forumId;

        public static void post(long id, String name) {
            ShowForumNameEvent event = new ShowForumNameEvent();
            event.forumName = name;
            event.forumId = id;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Pages that implement this supply the RecyclerView that the header scroll view uses as its
     * scrollable container.
     */
    public interface UserCarListener {
        RecyclerView getContainer();
    }

    /**
     * Empty or null messages show nothing; others show as a long toast.
     */
    public void onToast(String msg) {
        if (!TextUtils.isEmpty(msg))
            UIUtils.toast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Stores the flag that makes inspectionWhetherShowDialog close the screen directly from then
     * on.
     */
    private void markTipsShown() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(KEY_FORUM_TIPS, true).apply();
        }
    }

    private boolean isTipsShown() {
        return sharedPreferences != null && sharedPreferences.getBoolean(KEY_FORUM_TIPS, false);
    }

    /**
     * Attaches the content type and the clicked post id to the tracked view.
     */
    private void trackPostClick(View view, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("content_type", "bbs_post");
        map.put("clickId", id);
        Tracker.INSTANCE.trackView(view, map);
    }

    /**
     * Any earlier save is disposed first. The insert runs on the io scheduler with the forum id,
     * the name, the current time as a formatted string, and false; insertOrReplace replaces a row
     * with the same key. ForumChangeEvent is then posted on the main thread.
     */
    private void saveForumToDb(long forumId, String forumName) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        disposable = Observable
                .create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Long> emitter) throws Exception {
                        CommonForumDao dao = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext())
                                .getWritableDatabase()).newSession().getCommonForumDao();
                        String time = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        emitter.onNext(dao.insertOrReplace(new CommonForum(forumId, forumName, time, false)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long rowId) throws Exception {
                        EventBus.getDefault().post(new CommunityForumFragment.ForumChangeEvent());
                    }
                });
    }


    /**
     * Pages post UpdatePostTabEvent to refresh the tab titles from their digest items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePostTabEvent(NewPostListFragment.UpdatePostTabEvent event) {
        renderPostTitle(event.list);
    }

    /**
     * Wraps a digest list for renderPostTitle; every registered instance of this fragment receives
     * it.
     */
    public static class UpdatePostTabEvent {
        public List<DigestItem> list;

        public static void post(List<DigestItem> list) {
            NewPostListFragment.UpdatePostTabEvent event = new NewPostListFragment.UpdatePostTabEvent();
            event.list = list;
            EventBus.getDefault().post(event);
        }
    }
}

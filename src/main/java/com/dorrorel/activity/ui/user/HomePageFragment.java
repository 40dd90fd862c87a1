/*
 * Shows one user's profile page. The page has a header with avatar, blurred background, counts and
 * badges, plus follow, message, blacklist and share actions, a post-forwarding editor, and two
 * child tabs. Launch arguments fill the header at once. initView then asks the presenter for the
 * cached profile and then a fresh one, and both results go through bindPersonalInfo, which
 * re-derives owner state, followStatus and the follow button. Follow and blacklist actions pass
 * the login gate before reaching the presenter, and its result callbacks restore the button or
 * show a snackbar. EventBus, registered in onCreateView and unregistered in onDestroyView, carries
 * login, name, follow and tab-selection changes into this page.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.foolchen.lib.tracker.Tracker;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.Cache;
import com.dorrorel.activity.ui.base.util.Refresh;
import com.dorrorel.activity.ui.pub.view.SnackLayoutSupplier;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.user.Event.AddFriendEvent;
import com.dorrorel.activity.ui.user.Event.ChangeNameEvent;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.ui.user.Event.HomePageEvent;
import com.dorrorel.activity.ui.user.Event.RecommendUserEvent;
import com.dorrorel.activity.ui.user.homepage.dynamic.HomePageDynamicListFragment;
import com.dorrorel.activity.ui.user.homepage.origina.HomePageOriginalIndex;
import com.dorrorel.activity.ui.user.homepage.origina.HomePageOriginalIndexFragmentKt;
import com.dorrorel.activity.ui.user.presenter.HomePagePresenter;
import com.dorrorel.activity.ui.user.util.AttentionSensorUtil;
import com.dorrorel.activity.ui.user.util.PersonalShareSensorUtil;
import com.dorrorel.activity.ui.xbb.view.ForwardView;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareParamListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherActionViewSupplier;
import com.dorrorel.comp.views.internal.FurtherBlacklistListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PersonalInfo;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.refresh.AppBarRefreshLayout;
import com.dorrorel.lib.widgets.view.refresh.CompatCoordinatorLayout;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心主页
 */

@RequiresPresenter(HomePagePresenter.class)
public class HomePageFragment extends BaseFragment<HomePagePresenter> implements AppBarLayout.OnOffsetChangedListener, Cache<PersonalInfo>, Refresh<PersonalInfo>, SnackLayoutSupplier, HomePageListFragment.RetryListener,
        ForwardView.Listener, ForwardView.StateChangeListener, ShareParamListener, FurtherActionViewSupplier, FurtherShareActionListener {
    /**
     * Argument keys read back in onCreate. Every open variant sets KEY_UID and KEY_NAME; only the
     * long openForResult variant sets the rest, so onCreate supplies defaults for them.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_NAME = "name";
    public static final String KEY_FORUM_POSITION = "position";
    public static final String KEY_SPEAKING_AUTHOR = "speaking_author";
    public static final String KEY_FANS = "fans";
    public static final String KEY_FOLLOW = "follow";
    public static final String KEY_ICON = "icon";
    /**
     * ButterKnife view bindings. onCreateView uses rlOriginal right after setContentView, so they
     * must be bound by the time that call returns.
     */
    @BindView(R.id.app_bar)
    AppBarLayout mAl;
    @BindView(R.id.ccl)
    CompatCoordinatorLayout mCcl;
    @BindView(R.id.prl)
    AppBarRefreshLayout mPrl;
    @BindView(R.id.iv_v)
    ImageView mIvFlagV;
    @BindView(R.id.iv_bg)
    SimpleDraweeView mSdvPortraitBg;
    @BindView(R.id.iv_bg_mask)
    SimpleDraweeView mSdvPortraitBgMask;
    @BindView(R.id.iv_ford)
    SimpleDraweeView mIvFord;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdv;
    @BindView(R.id.iv_tan_xiang)
    SimpleDraweeView mIvTanX;
    @BindView(R.id.fdv_xbb)
    ForwardView mFdvXbb;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(R.id.tv_fans_count)
    TextView mTvFansCount;
    @BindView(R.id.tv_focus)
    TextView mTvFocus;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.rl_focus)
    RelativeLayout mRlFocus;
    @BindView(R.id.view_bottom_rl)
    View mVBottom;
    @BindView(R.id.fav)
    FurtherActionView mFavMenu;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.pb_focus)
    ProgressBar mPb;
    @BindView(R.id.fav_share)
    FurtherActionView mFavShare;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.rl_original)
    RelativeLayout rlOriginal;
    @BindView(R.id.iv_original_arrow)
    ImageView mIvOriginalArrow;
    @BindView(R.id.tv_original)
    TextView tvOriginal;
    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    /**
     * Header values seeded from the arguments so the page shows something before any data arrives;
     * bindMediaLevel and bindPosition overwrite speakingAuthor and position when they get
     * non-empty values.
     */
    private String speakingAuthor;
    private String followNum;
    private String fansNum;
    private String iconUrl;
    private String position;
    /**
     * Profile owner's id as a string. It is compared with the logged-in uid to decide between
     * own-profile and other-user behaviour in the menu, the bottom bar and the follow button.
     */
    private String uid;
    private String userName;
    /**
     * Set only by refreshOwnerState; onOffsetChanged reads it to keep the action menu off on the
     * user's own page.
     */
    private boolean isSelf;
    /**
     * Obtained lazily in refreshOwnerState, which initView calls. onCreateOptionsMenu dereferences
     * it, so the menu must not be built before the view is initialised.
     */
    private LoginUtil loginUtil;
    /**
     * True only after a cache or refresh success has bound personalInfo. Pull-to-refresh, refresh
     * failure and onDestroyView clear it, and onPrepareOptionsMenu uses it to enable the share
     * item.
     */
    private boolean infoLoaded;
    private boolean actionMenuEnabled;
    /**
     * cacheLoaded records a cache hit. statusLoaded becomes true on the first refresh success
     * while attached, after which the cache no longer overwrites initialFollowStatus.
     */
    private boolean cacheLoaded;
    private boolean statusLoaded;
    /**
     * unfollowDialog is built once and reused for later taps; blacklistDialog is rebuilt on every
     * blacklist action. Both are dismissed in onDestroyView.
     */
    private Dialog unfollowDialog;
    private Dialog blacklistDialog;
    /**
     * Follow state codes as handled here: 0 and 2 show the follow label and a tap sends method 1.
     * 1 and 3 use the grey style with their own labels, and a tap asks to confirm before sending
     * method 2.
     */
    private int followStatus;
    private String focusText;
    /**
     * Full editor text after the previous change, so textWatcher can tell whether the editor held
     * just a single "#".
     */
    private String lastTypedText = "";
    /**
     * Offset in the forward editor where text returned from topic search is inserted. onTopic sets
     * it to the selection end; textWatcher sets it to just after a typed "#".
     */
    private int cursorPosition = 0;
    /**
     * Numeric form of uid used for child tabs, friend lists and events; it is 0 when uid does not
     * parse.
     */
    private int userId;
    /**
     * Latest profile from cache or refresh; null until the first success. The share getters and
     * onSdvClick fall back to defaults while it is null.
     */
    private PersonalInfo personalInfo;
    /**
     * Only bindMediaLevel writes this, and only for levels 1 or 2, so once set it does not drop
     * back to 0. requestFollow derives isForumAuthor from it.
     */
    private int mediaLevel;
    /**
     * Tag of the child fragment currently shown. It starts empty, which no tab uses as a tag, so
     * the first switchTab finds nothing to hide.
     */
    private String currentTab = "";

    /**
     * Shows the loading spinner and hands the forwarded item, the logged-in uid, the typed text
     * and the type to the presenter; onSendQuoteSuccess and onSendQuoteFail hide the spinner
     * again.
     */
    @Override
    public void onSend(CharSequence sb, XbbItemInfo xbbItem, int xbbType) {
        mLoading.setVisibility(View.VISIBLE);
        getPresenter().getUids(xbbItem, LoginUtil.getInstance(getContext()).getUid(), sb.toString(), xbbType);
    }

    @Override
    public void onTopic(View v) {
        // The caret is captured before topic search opens, because onActivityResult splices the
        // chosen topic in at this offset.
        cursorPosition = mFdvXbb.getSelectionEnd();
        TopicSearchFragment.open(this);
    }

    /**
     * Ends a forward: hides the spinner, shows the message and tracks the forward with the item's
     * xid as text and success set to true; onSendQuoteFail does the same with false.
     */
    public void onSendQuoteSuccess(XbbItemInfo xbbItemInfo, String message) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showSuccessSnackBar(mCl, message);
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(xbbItemInfo.getType()), xbbItemInfo.getXid() + "", true, "personalpage");
    }

    public void onSendQuoteFail(XbbItemInfo xbbItemInfo, String message) {
        mLoading.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, message);
        TrackUtilKt.trackForwardEvent(TrackUtilKt.getType(xbbItemInfo.getType()), xbbItemInfo.getXid() + "", false, "personalpage");
    }

    @Override
    public void onStateChangedQuote(int XbbTextSize) {
    }

    /**
     * Opens topic search when the user types a single "#". Example: in an empty editor typing "#"
     * gives start 0 and lastTypedText "", so search opens with cursorPosition 1. If the editor
     * held only "#", a "#" typed at offset 0 is ignored, but one typed at offset 1 opens search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count == 1 limits this to single-character inserts; a paste that contains "#" has
            // count above 1 and never opens search.
            if (count == 1 && TextUtils.equals(s.subSequence(start, start + 1), "#")) {
                if (!TextUtils.equals(lastTypedText, "#")) {
                    cursorPosition = start + count;
                    TopicSearchFragment.open_edit(HomePageFragment.this);
                } else if (start != 0) {            //不是第一个字符,需要判断前面是否输入#
                    cursorPosition = start + count;
                    TopicSearchFragment.open_edit(HomePageFragment.this);
                }
            }
            // Updated after every change, pastes and deletions included, so the next call compares
            // against the current text.
            lastTypedText = s.toString();
        }
    };

    /**
     * Opens the page without a result using only uid and name; counts fall back to "0" and the
     * other header fields to "" in onCreate.
     */
    public static void open(ContextHelper helper, String uid, String name) {
        Bundle args = new Bundle();
        args.putString(KEY_UID, uid);
        args.putString(KEY_NAME, name);
        FragmentContainerActivity.open(helper, HomePageFragment.class.getName(), args, 1);
    }

    /**
     * Same arguments as open, but the host is started for a result under requestCode.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String uid, String name) {
        Bundle args = new Bundle();
        args.putString(KEY_UID, uid);
        args.putString(KEY_NAME, name);
        FragmentContainerActivity.openForResult(helper, requestCode, HomePageFragment.class.getName(), args, 1);
    }

    /**
     * Passes every header value, so the avatar, counts and position show before the network
     * answers.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String uid, String name, String iconUrl, String position, String speakingAuthor, String followNum, String fansNum) {
        Bundle args = new Bundle();
        args.putString(KEY_UID, uid);
        args.putString(KEY_NAME, name);
        args.putString(KEY_FORUM_POSITION, position);
        args.putString(KEY_SPEAKING_AUTHOR, speakingAuthor);
        args.putString(KEY_FANS, fansNum);
        args.putString(KEY_ICON, iconUrl);
        args.putString(KEY_FOLLOW, followNum);
        FragmentContainerActivity.openForResult(helper, requestCode, HomePageFragment.class.getName(), args, 1);
    }

    /**
     * The presenter is injected before the arguments are read. Bundle.getString with a default
     * also returns the default when the stored value is null, so missing counts become "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        if (this.getArguments() != null) {
            this.uid = this.getArguments().getString(KEY_UID);
            this.userName = this.getArguments().getString(KEY_NAME);
            this.position = this.getArguments().getString(KEY_FORUM_POSITION, "");
            this.speakingAuthor = this.getArguments().getString(KEY_SPEAKING_AUTHOR, "");
            this.followNum = this.getArguments().getString(KEY_FOLLOW, "0");
            this.fansNum = this.getArguments().getString(KEY_FANS, "0");
            this.iconUrl = this.getArguments().getString(KEY_ICON, "");
        }
        setupLayout();
        // Turns uid into userId. Example: "123" gives 123, while "abc" or a null uid throws and is
        // caught, leaving userId 0.
        try {
            userId = Integer.parseInt(uid);
        } catch (Exception e) {
            userId = 0;
        }
    }


    /**
     * Inflates the layout and then selects the first tab by clicking rlOriginal, before initView
     * runs, so that tab is created while personalInfo is still null. Registering with EventBus
     * here delivers any pending sticky SelectedEvent right away; the forward editor gets its
     * listeners and starts closed.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_homepage, inflater, container);
        rlOriginal.performClick();
        initView();
        EventBus.getDefault().register(this);
        mFdvXbb.setListener(this);
        mFdvXbb.setStateChangeListener(this);
        mFdvXbb.setTextWatcher(textWatcher);
        mFdvXbb.close(false);
        return view;
    }

    /**
     * Forwards start and stop to the coordinator layout so its own lifecycle work follows the
     * fragment's.
     */
    @Override
    public void onStart() {
        super.onStart();
        mCcl.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCcl.onStop();
    }

    /**
     * Dismisses any open dialog before the view goes away, unregisters from EventBus to pair with
     * onCreateView, and clears infoLoaded so the share item stays disabled until data is bound
     * again.
     */
    @Override
    public void onDestroyView() {
        if (unfollowDialog != null && unfollowDialog.isShowing()) {
            unfollowDialog.dismiss();
        }
        if (blacklistDialog != null && blacklistDialog.isShowing()) {
            blacklistDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        infoLoaded = false;
        super.onDestroyView();
    }

    /**
     * Chooses the menu by ownership: another user's page gets menu_homepage_other, the user's own
     * page gets menu_homepage. listenerSwitchAccount invalidates the menu so this re-runs after a
     * login change.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!uid.equals(loginUtil.getUid())) {
            inflater.inflate(R.menu.menu_homepage_other, menu);
        } else {
            inflater.inflate(R.menu.menu_homepage, menu);
        }
    }

    /**
     * The share item toggles the share panel: a second tap closes it. It opens only when share
     * info is loaded, with delete, download, favourite and report turned off and blacklist offered
     * only on another user's page.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_share) {
            if (mFavShare != null) {
                if (mFavShare.isShowing()) {
                    mFavShare.close();
                } else if (personalInfo != null && personalInfo.getShareInfo() != null) {
                    mFavShare.setDeleteEnable(false);
                    mFavShare.setDownloadEnable(false);
                    mFavShare.setFavoriteEnable(false);
                    mFavShare.setReportEnable(false);
                    if (!uid.equals(loginUtil.getUid())) {
                        mFavShare.setBlacklistEnable(true);
                    } else {
                        mFavShare.setBlacklistEnable(false);
                    }
                    mFavShare.setBlacklistListener(new FurtherBlacklistListener() {
                        @Override
                        public void onBlacklistClicked(View v) {
                            mFavShare.close();
                            UIRunnable action = new UIRunnableImpl() {
                                @Override
                                public void uiRun() {
                                    // The action runs only if checkOrLogin5 returns true, and
                                    // isLoggedIn is checked again inside. The cancel-attention
                                    // tracking fires when the dialog opens, before the user
                                    // answers it.
                                    if (isLoggedIn()) {
                                        AttentionSensorUtil.cancelAttentionTrack(uid, "personalpage");
                                        trackAttention(uid, "cancel_attention");
                                        blacklistDialog = new AlertDialog.Builder(getActivity()).setMessage(getBlacklistText())
                                                .setPositiveButton(getResources().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        toggleBlacklist();
                                                    }
                                                }).setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), null).show();
                                        blacklistDialog.show();
                                    }
                                }
                            };
                            if (checkOrLogin5()) action.run();
                        }

                        // Called by the share panel to show the current state; personalInfo was
                        // checked non-null before this listener was attached.
                        @Override
                        public boolean isBlacklist() {
                            return personalInfo.isBlack();
                        }
                    });
                    mFavShare.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Picks the confirmation text from the current state: the add text when the user is not yet
     * blacklisted, the remove text otherwise. personalInfo must be non-null.
     */
    private String getBlacklistText() {
        String msg = "";
        if (!personalInfo.isBlack()) {
            msg = getResources().getString(R.string.text_add_blank);
        } else {
            msg = getResources().getString(R.string.text_remove_blank);
        }
        return msg;
    }

    /**
     * Flips the local flag first, passing 1 when it was not set and 0 when it was. The request
     * code is then read from the flipped value: 1 when isBlack() now reports true, 2 when it
     * reports false.
     */
    private void toggleBlacklist() {
        personalInfo.setBlack(!personalInfo.isBlack() ? 1 : 0);
        getPresenter().blacklist(uid, !personalInfo.isBlack() ? 2 : 1);
    }

    /**
     * Runs after every invalidateOptionsMenu call. The share item is enabled only when data is
     * loaded and carries share info, and a menu without the item is left as it is.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem shareMenu = menu.findItem(R.id.menu_share);
        if (shareMenu == null) return;
        boolean enable = infoLoaded && personalInfo != null && personalInfo.getShareInfo() != null;
        shareMenu.setEnabled(enable);
    }

    /**
     * Posted to the UI queue. It recomputes ownership, fetches the follow status only when the
     * viewer is not the profile owner, and rebuilds the menu for the new account. The event
     * argument is never read, which is why the login handlers below pass null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerSwitchAccount(LoginUtil.SwitchAccountEvent event) {
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                refreshOwnerState();
                if (loginUtil != null && !loginUtil.getUid().equals(uid)) {
                    getPresenter().getFollowStatus(uid);
                }
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginOut(LoginUtil.LoginOutEvent event) {
        listenerSwitchAccount(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLoginIn(LoginUtil.LoginInEvent event) {
        listenerSwitchAccount(null);
    }

    /**
     * After a successful rename, starts the pull-refresh layout's automatic refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNameSuccessEvent(ChangeNameEvent.onChangeSuccess event) {
        mPrl.autoRefresh();
    }

    /**
     * A follow change made anywhere reloads this profile, so counts and the follow button stay
     * current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followChangedEvent(FollowEvent.FollowChangedEvent event) {
        getPresenter().refresh(uid);
    }

    /**
     * Seeds the header from the arguments, wires the header listeners, and then asks the presenter
     * for the cache first and a refresh second. Passing level 0 and a null description to
     * bindMediaLevel hides the introduction and shows the VIP flag only when speakingAuthor is
     * non-empty.
     */
    private void initView() {
        mPb.bringToFront();
        refreshOwnerState();
        mTvFansCount.setText(String.valueOf(fansNum));
        mTvFollowCount.setText(String.valueOf(followNum));
        bindMediaLevel(speakingAuthor, 0, null);
        bindPosition(position);
        loadPortrait();
        mTvName.setText(userName);
        setTitle(userName);
        allowBack(true, getResourcesId(getContext(), R.drawable.ic_back_selector, R.drawable.ic_back_selector));
        mFavShare.setShareActionListener(this);
        // Swaps the back icon and title visibility as the header expands or collapses.
        mCcl.setCollapsingListener(new CompatCoordinatorLayout.CollapsingListener() {
            @Override
            public void onExpand() {
                allowBack(true, getResourcesId(getContext(), R.drawable.ic_back_car_series, R.drawable.ic_back_car_series));
                allowTitle(false);
            }

            @Override
            public void onCollapse() {
                allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
                allowTitle(true);
            }
        });
        // Pull-to-refresh marks the refresh as user-started, so onRefreshFailure shows a snackbar
        // only in that case; the refreshes from initView and elsewhere fail silently.
        mPrl.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                getPresenter().refresh(uid);
                infoLoaded = false;
            }
        });
        infoLoaded = false;
        // Registered here so onOffsetChanged can recompute actionMenuEnabled while the app bar
        // scrolls.
        mAl.addOnOffsetChangedListener(this);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        getPresenter().loadCache(uid);
        getPresenter().refresh(uid);
    }

    /**
     * With an icon URL, sets the avatar and loads a blurred copy into the background. The mask
     * layer gets the blurred placeholder; it is hidden once the real image is set and shown again
     * if loading fails. Without a URL, the avatar shows the placeholder and only the mask is
     * loaded, with its visibility left as it was.
     */
    private void loadPortrait() {
        if (!TextUtils.isEmpty(iconUrl)) {
            mSdv.setImageURI(iconUrl);
            loadBlurImage(mSdvPortraitBg, Uri.parse(iconUrl), new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    onImageSet(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    mSdvPortraitBgMask.setVisibility(View.VISIBLE);
                }

                // The image callback can arrive after the view is gone, so the bound mask view is
                // checked for null first.
                public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (mSdvPortraitBgMask != null) {
                        mSdvPortraitBgMask.setVisibility(View.GONE);
                    }
                }
            });
            loadBlurImage(mSdvPortraitBgMask, FrescoUtil.uri(R.drawable.ic_place_holder_portrait), null);
        } else {
            mSdv.setImageURI(FrescoUtil.uri(R.drawable.ic_place_holder_portrait));
            loadBlurImage(mSdvPortraitBgMask, FrescoUtil.uri(R.drawable.ic_place_holder_portrait), null);
        }
    }

    /**
     * Builds a request that blurs the source with radius 75. Passing the view's old controller
     * lets Fresco reuse it, and a null listener is allowed. Nothing happens when the fragment is
     * detached.
     */
    private void loadBlurImage(SimpleDraweeView simpleDraweeView, Uri uri, BaseControllerListener<ImageInfo> controllerListener) {
        if (getContext() == null) return;
        ImageRequest requestBackground = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BlurPostprocessor(getContext(), 75))
                .build();
        DraweeController controllerBackground = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBackground)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(controllerListener)
                .build();
        simpleDraweeView.setController(controllerBackground);
    }

    /**
     * Behind the login gate, tracks the click and opens a message thread with userId, which is 0
     * when uid did not parse.
     */
    @OnClick(R.id.tv_message)
    public void onMessageClick(View view) {
        click(view);
        UIRunnable action = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    TrackUtilKt.trackAppClick("personalPage_message");
                    MessageDetailFragment.open(HomePageFragment.this, userId, 0, userName);
                }
            }
        };
        if (checkOrLogin5()) action.run();
    }

    /**
     * Marks a follow tap that may be waiting for status. setFollowStatus sends the follow and
     * clears the flag when status 0 or 2 arrives; any other status leaves it set.
     */
    private boolean followPending = false;

    @OnClick(R.id.tv_focus)
    public void onFocusClick(View view) {
        followPending = true;
        toggleFollow();
    }

    /**
     * Behind the login gate. Statuses 0 and 2 follow at once with method 1. Any other status shows
     * the shared confirmation dialog, whose positive button unfollows with method 2; tracking
     * fires before the user confirms.
     */
    private void toggleFollow() {
        UIRunnable action = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (isLoggedIn()) {
                    if (followStatus == 0 || followStatus == 2) {
                        AttentionSensorUtil.attentionTrack(uid, "personalpage");
                        trackAttention(uid, "attention");
                        requestFollow(1);
                    } else {
                        AttentionSensorUtil.cancelAttentionTrack(uid, "personalpage");
                        trackAttention(uid, "cancel_attention");
                        if (unfollowDialog == null && getActivity() != null) {
                            unfollowDialog = new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.text_cancel_follow))
                                    .setPositiveButton(getResources().getString(R.string.text_alertdialog_comfirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestFollow(2);
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.text_alertdialog_cancel), null).show();
                        }
                        unfollowDialog.show();
                    }
                }
            }
        };
        if (checkOrLogin5()) action.run();
    }

    /**
     * Hides the label and shows the spinner until onFollowSuccess or onFollowFailed restores them.
     * Media levels 1 and 2 count as forum author; for example mediaLevel 2 gives true and 0 gives
     * false.
     */
    private void requestFollow(int method) {
        mTvFocus.setVisibility(View.INVISIBLE);
        mPb.setVisibility(View.VISIBLE);
        boolean isForumAuthor = mediaLevel == 1 || mediaLevel == 2;
        getPresenter().follow(method, uid, isForumAuthor);
    }

    /**
     * Opens the friend list for this user with type 1 from the fans handler; the follow handler
     * below passes 2.
     */
    @OnClick(R.id.tv_fans)
    public void fans(View v) {
        click(v);
        MyFriendFragmentKt.myFriendFragmentOpen(this, userId, 1);
    }

    @OnClick(R.id.tv_follow)
    public void follow(View v) {
        click(v);
        MyFriendFragmentKt.myFriendFragmentOpen(this, userId, 2);
    }

    /**
     * Opens the information page. Without loaded data it passes nulls and defaults except uid.
     * Otherwise it joins province and city with a space, so "A" and "B" become "A B", and passes
     * the register time as text.
     */
    @OnClick(R.id.sdv_image)
    public void onSdvClick(View v) {
        click(v);
        if (personalInfo == null)
            InformationFragment.openForResult(this, null, null, null, 0, null
                    , null, null, null, null, "", uid, false, "", 0, "");
        else
            InformationFragment.openForResult(this, personalInfo.getIcon(), personalInfo.getMarkLevel(), personalInfo.getUserName(), personalInfo.getGender(), personalInfo.getProvince() + " " + personalInfo.getCity()
                    , String.valueOf(personalInfo.getRegisterTime()), personalInfo.getTitle(), personalInfo.getReadme(), personalInfo.getSummary(), personalInfo.getXbbLevel(), uid, personalInfo.isChangeNameFree(), personalInfo.getChaneNameTitle()
                    , personalInfo.getMediaLevel(), personalInfo.getMediaIntroduction());
    }

    /**
     * Adjusts the shown fans count by the new state: 0 subtracts one and 1 adds one, so "12" with
     * state 1 becomes "13", while other states leave it. A non-numeric count is caught and left
     * unchanged. A follow that lands in state 1 or 3 posts a sticky AddFriend event, and any
     * follow asks the recommendation list to drop this user.
     */
    public void onFollowSuccess(int method, FollowResponse response) {
        try {
            if (mTvFansCount != null) {
                int fans = Integer.valueOf(mTvFansCount.getText().toString());
                if (response.getState() == 0) {
                    mTvFansCount.setText(String.valueOf(fans - 1));
                } else if (response.getState() == 1) {
                    mTvFansCount.setText(String.valueOf(fans + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        followStatus = response.getState();
        if (method == 1 && (followStatus == 1 || followStatus == 3)) {
            EventBus.getDefault().postSticky(new AddFriendEvent.onFollowSuccessEvent());
        }
        mPb.setVisibility(View.GONE);
        mTvFocus.setVisibility(View.VISIBLE);
        updateFocusButton();
        UIUtils.showSuccessSnackBar(mCl, response.getMessage());
        if (method == 1) {
            EventBus.getDefault().post(new RecommendUserEvent.RemoveUserEvent(userId));
        }
    }

    /**
     * Restores the label from the unchanged followStatus and shows the error message.
     */
    public void onFollowFailed(String message) {
        mPb.setVisibility(View.GONE);
        mTvFocus.setVisibility(View.VISIBLE);
        updateFocusButton();
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * On the user's own page, only resets followStatus to 0 and disables the action menu; the
     * button text is not touched. Statuses 0 and 2 get the selected colour and follow label with
     * the menu on; 1 and 3 get grey with their own labels and the menu off. Any other value
     * changes nothing.
     */
    private void updateFocusButton() {
        if (LoginUtil.getInstance(getContext()).getUid().equals(uid)) {
            actionMenuEnabled = false;
            followStatus = 0;
        } else if (followStatus == 0) {
            mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.color.color_tab_text_selected));
            mTvFocus.setText(getString(R.string.text_home_page_focus));
            setCompoundDrawables();
            focusText = getString(R.string.text_home_page_focus);
            actionMenuEnabled = true;
            updateProgressTint();
        } else if (followStatus == 1) {
            mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.color.color_7A848D));
            mTvFocus.setText(getString(R.string.text_already_followed));
            setCompoundDrawables();
            actionMenuEnabled = false;
            focusText = getString(R.string.text_already_followed);
            updateProgressTint();
        } else if (followStatus == 2) {
            mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.color.color_tab_text_selected));
            mTvFocus.setText(getString(R.string.text_home_page_focus));
            setCompoundDrawables();
            mTvFocus.invalidate();
            focusText = getString(R.string.text_home_page_focus);
            actionMenuEnabled = true;
            updateProgressTint();
        } else if (followStatus == 3) {
            mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), R.color.color_7A848D));
            mTvFocus.setText(getString(R.string.text_follow_each_other));
            setCompoundDrawables();
            focusText = getString(R.string.text_follow_each_other);
            actionMenuEnabled = false;
            updateProgressTint();
        }
    }

    /**
     * Tints the follow spinner to match the button style, night white for statuses 1 and 3 and
     * plain white otherwise. Tint lists apply only on Lollipop and above; older devices keep the
     * default tint.
     */
    private void updateProgressTint() {
        ColorStateList colorStateList;
        if (getContext() == null) return;
        if (followStatus == 1 || followStatus == 3) {
            colorStateList = ContextCompat.getColorStateList(getContext(), R.color.color_text_white_night);
        } else {
            colorStateList = ContextCompat.getColorStateList(getContext(), R.color.color_text_white);
        }
        if (colorStateList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPb.setIndeterminateTintList(colorStateList);
        }
    }

    /**
     * Resolves the left icon from a theme attribute by status, falling back to the follow icon
     * outside 0 to 3. setCompoundDrawables draws with the drawable's own bounds, so the bounds are
     * set to its minimum size first.
     */
    protected void setCompoundDrawables() {
        Drawable focusDrawable;
        if (followStatus == 0) {
            focusDrawable = getDrawable(getContext(), R.attr.ic_person_follow);
        } else if (followStatus == 1) {
            focusDrawable = getDrawable(getContext(), R.attr.ic_person_followed);
        } else if (followStatus == 2) {
            focusDrawable = getDrawable(getContext(), R.attr.ic_person_follow);
        } else if (followStatus == 3) {
            focusDrawable = getDrawable(getContext(), R.attr.ic_person_each_followed);
        } else {
            focusDrawable = getDrawable(getContext(), R.attr.ic_person_follow);
        }
        if (focusDrawable != null) {
            focusDrawable.setBounds(0, 0, focusDrawable.getMinimumWidth(), focusDrawable.getMinimumHeight());
        }
        if (mTvFocus != null) {
            mTvFocus.setCompoundDrawables(focusDrawable, null, null, null);
        }
    }

    /**
     * Makes every child list fragment showing a different uid retry its load, then tells the
     * forward editor it is visible; onPause sends the matching hidden call.
     */
    @Override
    public void onResume() {
        super.onResume();
        initListeners();
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof HomePageListFragment) {
                    HomePageListFragment fragment1 = (HomePageListFragment) fragment;
                    if (fragment1.getUid() != Integer.parseInt(uid)) {
                        fragment1.retry();
                    }
                }
            }
        }
        mFdvXbb.onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFavMenu.onPause();
        mFdvXbb.onInVisible();
    }

    /**
     * Empty hooks called from onCreate and onResume.
     */
    private void setupLayout() {
    }

    private void initListeners() {
    }

    /**
     * Starts from the base class's properties and then overwrites title, content_type, viewId and
     * action_type, so these four always come from this page.
     */
    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> properties = new HashMap<>();
        Map<String, ?> superProperties = super.getTrackProperties(context);
        if (superProperties != null) {
            properties.putAll(superProperties);
        }
        properties.put("title", context.getString(R.string.text_sensor_user));
        properties.put("content_type", "user");
        properties.put("viewId", uid);
        properties.put("action_type", "8");
        return properties;
    }

    /**
     * Cache results seed initialFollowStatus only until a refresh has set it. The cached profile
     * also stops the refresh indicator, tells the original tab whether the user is a media user,
     * and enables sharing.
     */
    @Override
    public void onCacheSuccess(PersonalInfo data) {
        cacheLoaded = true;
        if (!statusLoaded) {
            initialFollowStatus = data.getFollowStatus();
        }
        mPrl.stopRefresh();
        HomePageOriginalIndex.TabStatusEvent.post(userId, data.isMediaUser());
        mIvOriginalArrow.setVisibility(data.isMediaUser() ? View.VISIBLE : View.GONE);
        bindPersonalInfo(data);
        personalInfo = data;
        infoLoaded = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The first successful refresh while attached takes initialFollowStatus from the server and
     * locks it through statusLoaded. The agent and fold badges are set only here, never from the
     * cache, and every bind rebuilds the menu.
     */
    @Override
    public void onRefreshSuccess(PersonalInfo data) {
        mPrl.stopRefresh();
        HomePageOriginalIndex.TabStatusEvent.post(userId, data.isMediaUser());
        EventBus.getDefault().post(new HomePageEvent.HomePageRefreshComplete(userId));
        refreshing = false;
        mIvOriginalArrow.setVisibility(data.isMediaUser() ? View.VISIBLE : View.GONE);
        if (!statusLoaded && getActivity() != null) {
            statusLoaded = true;
            initialFollowStatus = data.getFollowStatus();
            getActivity().invalidateOptionsMenu();
        }
        if (data.getIsAgent()) {
            mIvTanX.setVisibility(View.VISIBLE);
            mIvTanX.setImageURI(data.getAgentImg());
        }else mIvTanX.setVisibility(View.GONE);
        if (data.isFold()) {
            mIvFord.setVisibility(View.VISIBLE);
            mIvFord.setImageURI(data.getFordImg());
        }else mIvFord.setVisibility(View.GONE);
        bindPersonalInfo(data);
        personalInfo = data;
        infoLoaded = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * -100 means the initial state is still unknown. onOffsetChanged acts only on 0 or 2, so
     * scrolling changes nothing until a cache hit, a refresh or a failure sets it; a failure with
     * nothing loaded sets 0.
     */
    private int initialFollowStatus = -100;

    /**
     * Stops the indicator and tells listeners the refresh failed. The snackbar appears only for a
     * pull-to-refresh, and infoLoaded is cleared, disabling share even if cached data is shown.
     */
    @Override
    public void onRefreshFailure(String message) {
        mPrl.stopRefresh();
        if (!cacheLoaded && !statusLoaded) {
            initialFollowStatus = 0;
        }
        EventBus.getDefault().post(new HomePageEvent.HomePageRefreshFailure());
        if (refreshing) {
            UIUtils.showFailSnackBar(mCl, message);
            refreshing = false;
        }
        infoLoaded = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * A child list's retry reloads the whole profile.
     */
    @Override
    public void onRetry() {
        getPresenter().refresh(uid);
    }

    /**
     * Expands the app bar with animation when a child asks for the header.
     */
    @Override
    public void onOpenToolbar() {
        if (mAl != null) {
            mAl.setExpanded(true, true);
        }
    }

    /**
     * Back first closes an open forward editor; otherwise the more-actions view decides whether it
     * consumes the press.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mFdvXbb != null && mFdvXbb.isOpened()) {
            mFdvXbb.close();
            return true;
        } else {
            return mFavMenu.onBackPressed();
        }
    }

    /**
     * Assigns followStatus before updateFocusButton and iconUrl before loadPortrait, because both
     * read these fields. Child list fragments are told the user is self-media for media levels 1
     * and 2.
     */
    private void bindPersonalInfo(PersonalInfo data) {
        refreshOwnerState();
        iconUrl = data.getIcon();
        followStatus = data.getFollowStatus();
        mTvFansCount.setText(data.getFansNum());
        mTvFollowCount.setText(data.getFolowNum());
        mTvName.setText(data.getUserName());
        setTitle(data.getUserName());
        mSdv.setImageURI(data.getIcon());
        loadPortrait();
        bindPosition(data.getTitle());
        bindMediaLevel(data.getXbbLevel(), data.getMediaLevel(), data.getMediaIntroduction());
        updateFocusButton();
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof HomePageListFragment) {
                    HomePageListFragment fragment1 = (HomePageListFragment) fragment;
                    fragment1.setIsSelfMedia(data.getMediaLevel() == 1 || data.getMediaLevel() == 2);
                }
            }
        }
    }

    /**
     * The flag is chosen in order: level 1 person icon, level 2 corporation icon, a non-empty name
     * VIP icon, otherwise hidden. Example: name "X" with level 0 shows the VIP flag and the author
     * line; with level 2 it shows the corporation flag and no author line. Formatting text needs
     * an attached context.
     */
    private void bindMediaLevel(String name, int level, String description) {
        mIvFlagV.setVisibility(View.VISIBLE);
        if (level == 1) {
            mIvFlagV.setImageResource(R.drawable.ic_media_level_person);
            mediaLevel = level;
        } else if (level == 2) {
            mIvFlagV.setImageResource(R.drawable.ic_media_level_corporation);
            mediaLevel = level;
        } else if (!TextUtils.isEmpty(name)) {
            mIvFlagV.setImageResource(R.drawable.ic_vip_user);
            speakingAuthor = name;
        } else {
            mIvFlagV.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(description)) {
            mTvIntroduction.setVisibility(View.GONE);
        } else {
            mTvIntroduction.setText(getContext().getString(R.string.text_information_media_pre, description));
            mTvIntroduction.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(name) || level == 1 || level == 2) {
            mTvAuthor.setVisibility(View.GONE);
        } else {
            mTvAuthor.setText(getContext().getString(R.string.text_information_xbblevel_pre, name));
            mTvAuthor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the line for an empty title; a non-empty title is shown and also kept in position.
     */
    private void bindPosition(String title) {
        if (TextExtensionKt.isEmpty(title)) {
            mTvPosition.setVisibility(View.GONE);
        } else {
            mTvPosition.setVisibility(View.VISIBLE);
            mTvPosition.setText(title);
            position = title;
        }
    }

    /**
     * True only between a pull-to-refresh and its success or failure callback.
     */
    private boolean refreshing = false;

    @Override
    public void onRefreshStart() {

    }

    /**
     * An OK result from the information page reloads the profile, and when no result intent came
     * back it passes RESULT_OK on to the host. A topic result is spliced in at cursorPosition:
     * "abc" with cursor 1 and "#t#" becomes "a#t#bc" with the caret at 4. Focus and keyboard
     * follow 500 ms later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.HOME_INFORMATION_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                getPresenter().refresh(uid);
                if (data == null && getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        }
        if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
            CharSequence message = TopicSearchFragment.getMessage(data);
            if (message == null)
                return;
            String oldMsg = mFdvXbb.getText().toString();
            String newMsg = oldMsg.substring(0, cursorPosition) + message + oldMsg.substring(cursorPosition);
            int selectionEnd = cursorPosition + message.length();
            mFdvXbb.setText(String.valueOf(newMsg));
            mFdvXbb.setSelection(selectionEnd);
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mFdvXbb.getFocus();
                    mFdvXbb.showKeyboard();
                }
            }, 500);
        }
    }

    /**
     * Login gate used before user actions; the guarded action runs only when LoginUtil's
     * checkOrLogin, called with this fragment, returns true.
     */
    private boolean checkOrLogin5() {
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkOrLogin(this);
    }

    private boolean isLoggedIn() {
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkLogin();
    }

    /**
     * Supplies the shared more-actions view, which the original tab also receives when it is
     * created.
     */
    @Override
    public FurtherActionView get() {
        return mFavMenu;
    }

    /**
     * Acts only when the first known follow state is 0 or 2. The action menu is on for other users
     * once the bar has scrolled at least offsetThreshold pixels, and the menu is rebuilt on every
     * offset change.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (initialFollowStatus == 0 || initialFollowStatus == 2) {
            actionMenuEnabled = !isSelf && Math.abs(verticalOffset) >= offsetThreshold;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public CoordinatorLayout getSnackLayout() {
        return mCl;
    }

    /**
     * One dp converted to pixels, the scroll distance that counts as the header having moved.
     */
    final int offsetThreshold = UIUtils.dip2px(getContext(), 1);

    /**
     * Blacklist results from the presenter are shown as snackbars; the local flag flipped in
     * toggleBlacklist is left as it is.
     */
    public void onBlacklistFail(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    public void onBlacklistSuccess(String msg) {
        UIUtils.showSuccessSnackBar(mCl, msg);
    }

    /**
     * Sticky, so a selection posted before registration is still seen. It is removed at once so it
     * is not delivered again on the next register. A refresh in progress is stopped and the
     * presenter's requests are cancelled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotifyTypeChanged(HomePageTypeFragment.SelectedEvent event) {
        Logger.d("SelectItemClick>>>");
        EventBus.getDefault().removeStickyEvent(HomePageTypeFragment.SelectedEvent.class);
        if (mPrl.isRefresh()) {
            Logger.d("RefreshStop>>>");
            mPrl.stopRefresh();
            getPresenter().cancelAll();
        }
    }

    /**
     * Tracks the share and reports the result through snackbars, sending each channel label to the
     * sensor utility. The moment channel passes the content as both title and text, and the weibo
     * channel formats content and link into one string. Unknown types only close the panel.
     */
    @Override
    public void onShareCalled(@ShareType int type) {
        trackShare(uid, "personalpage");
        ShareActionListener shareActionListener = new ShareActionListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) UIUtils.showSuccessSnackBar(mCl, msg);
                else UIUtils.showFailSnackBar(mCl, msg);
            }

            @Override
            public void onCancel() {
                UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel));
            }
        };
        if (type == ShareType.WECHAT) {
            PersonalShareSensorUtil.homePageShare("wechat", uid);
            ShareUtil.shareWeChat(1, getTitle(), getContent(), getLinkUrl(), getImageUrl(), shareActionListener);
        } else if (type == ShareType.MOMENT) {
            PersonalShareSensorUtil.homePageShare("moments", uid);
            ShareUtil.shareMoment(1, getContent(), getContent(), getLinkUrl(), getImageUrl(), shareActionListener);
        } else if (type == ShareType.QQ) {
            PersonalShareSensorUtil.homePageShare("qq", uid);
            ShareUtil.shareQQ(1, getTitle(), getContent(), getLinkUrl(), getImageUrl(), shareActionListener);
        } else if (type == ShareType.QQ_ZONE) {
            PersonalShareSensorUtil.homePageShare("qqzone", uid);
            ShareUtil.shareQZone(1, getTitle(), getContent(), getLinkUrl(), getImageUrl(), shareActionListener);
        } else if (type == ShareType.WEIBO) {
            PersonalShareSensorUtil.homePageShare("webo", uid);
            ShareUtil.shareWeibo(1, getString(R.string.text_https_share_weibo_mask, getContent(), getLinkUrl()), getImageUrl(), shareActionListener);
        } else if (type == ShareType.LINK) {
            PersonalShareSensorUtil.homePageShare("copy", uid);
            ShareUtil.shareLink(getLinkUrl(), shareActionListener);
        }
        mFavShare.close();
    }

    /**
     * Share fields come from the loaded share info. Without it the title falls back to the app
     * name, content and link to null, and the image to the default logo string.
     */
    @Override
    public String getTitle() {
        if (personalInfo != null && personalInfo.getShareInfo() != null) {
            return personalInfo.getShareInfo().getTitle();
        } else return getString(R.string.app_name);
    }

    @Override
    public String getContent() {
        if (personalInfo != null && personalInfo.getShareInfo() != null) {
            return personalInfo.getShareInfo().getContent();
        } else return null;
    }

    @Override
    public String getLinkUrl() {
        if (personalInfo != null && personalInfo.getShareInfo() != null) {
            return personalInfo.getShareInfo().getWebLink();
        } else return null;
    }

    @Override
    public String getImageUrl() {
        if (personalInfo != null && personalInfo.getShareInfo() != null) {
            return personalInfo.getShareInfo().getImageUrl();
        } else
            return XcarKt.sGetApplicationContext().getResources().getString(R.string.text_https_share_logo);
    }

    /**
     * Gets the LoginUtil instance on first use. On the user's own page it hides the bottom bar and
     * sets isSelf; on another user's page it shows the bar.
     */
    private void refreshOwnerState() {
        if (loginUtil == null) {
            loginUtil = LoginUtil.getInstance(getContext());
        }
        if (loginUtil.getUid().equals(uid)) {
            mVBottom.setVisibility(View.GONE);
            isSelf = true;
        } else {
            mVBottom.setVisibility(View.VISIBLE);
            isSelf = false;
        }
    }

    /**
     * Applies a status delivered from outside and restyles the button. A pending tap with status 0
     * or 2 now sends the follow; statuses other than 0 and 2 turn the action menu off when
     * attached.
     */
    public void setFollowStatus(int status) {
        followStatus = status;
        updateFocusButton();
        if (status == 0 || status == 2) {
            if (followPending) {
                requestFollow(1);
                followPending = false;
            }
        } else if (getActivity() != null) {
            actionMenuEnabled = false;
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The event name is the action passed in, "attention" or "cancel_attention", with a fixed
     * reason and source page.
     */
    private void trackAttention(String UID, String action) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("attention_UID", UID);
        properties.put("attention_reason", "normal");
        properties.put("source_url", "personalpage");
        Tracker.INSTANCE.trackEvent(action, properties);
    }

    /**
     * Records a share event with a fixed class and the given id and source.
     */
    private void trackShare(String shareId, String sourceUrl) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("share_class", "bbs_post");
        properties.put("shareId", shareId);
        properties.put("source_url", sourceUrl);
        Tracker.INSTANCE.trackEvent("share", properties);
    }

    /**
     * Each tab click recolours the headers and then shows or creates that tab's fragment under the
     * same tag.
     */
    @OnClick(R.id.rl_original)
    public void onOriginalClick() {
        updateTabColors("原创");
        switchTab("原创");
    }

    @OnClick(R.id.tv_dynamic)
    public void onDynamicClick() {
        updateTabColors("动态");
        switchTab("动态");
    }

    /**
     * Highlights the chosen tab and greys the other, swapping the arrow's colour with them; an
     * unknown tag leaves the colours unchanged.
     */
    private void updateTabColors(String tab) {
        switch (tab) {
            case "原创":
                tvOriginal.setTextColor(getResources().getColor(R.color.color_tab_text_selected));
                tvDynamic.setTextColor(getResources().getColor(R.color.color_text_secondary_dark));
                mIvOriginalArrow.setImageResource(R.drawable.ic_personal_arrows_blue);
                break;
            case "动态":
                tvOriginal.setTextColor(getResources().getColor(R.color.color_text_secondary_dark));
                tvDynamic.setTextColor(getResources().getColor(R.color.color_tab_text_selected));
                mIvOriginalArrow.setImageResource(R.drawable.ic_personal_arrows_gray);
                break;
        }
    }

    /**
     * Looks both fragments up by tag. A tab seen for the first time is created and added to
     * R.id.fl while the old one is hidden; a known tab is shown and the old one hidden. currentTab
     * then names the visible tab.
     */
    private void switchTab(String tab) {
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(currentTab);
        Fragment newFragment = getChildFragmentManager().findFragmentByTag(tab);
        if (newFragment == null) {
            newFragment = createTabFragment(tab);
            ActivityUtils.addFragmentAndHideOldToActivity(getChildFragmentManager(), newFragment, R.id.fl, tab, currentFragment);
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(getChildFragmentManager(), newFragment, currentFragment);
        }
        currentTab = tab;
    }

    /**
     * The original tab gets the media-user flag and the more-actions view at creation. The first
     * call comes from onCreateView, before any data exists, so it starts with false; the real
     * value later arrives through TabStatusEvent. An unknown tag returns null.
     */
    private Fragment createTabFragment(String tab) {
        Fragment fragment = null;
        switch (tab) {
            case "原创":
                fragment = HomePageOriginalIndexFragmentKt.HomePageOriginalIndexNewInstance(userId,
                        personalInfo != null && personalInfo.isMediaUser(),
                        mFavMenu);
                break;
            case "动态":
                fragment = HomePageDynamicListFragment.newInstance(userId);
                break;
        }
        return fragment;
    }
}

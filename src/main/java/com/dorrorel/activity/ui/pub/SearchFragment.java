/*
 * Runs a search screen: a query field, history and hot-word tags, an autocomplete child fragment,
 * brand and spelling-correction cards, and a tabbed pager of result pages. Typing queues a
 * suggestion lookup that runs 500 ms after the last change, while an empty field sends the screen
 * back to its start state. Searches from the keyboard, a tag or the correction notice all go
 * through doSearch: it fills the field, shows the results pager, stores a history entry through
 * the presenter, cancels suggestions and asks for brand info, which returns through the brand
 * callbacks. The fields searchType, resultType, isHistory, isRecommend and changeInfoClosed are
 * shared by these paths. onCreate must read the arguments before onCreateView runs initViews,
 * because initViews uses searchType and forumId.
 */
package com.dorrorel.activity.ui.pub;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.Tracker;
import com.google.android.flexbox.FlexboxLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.tracker.TrackerConstants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.cars.util.CarConditionUtil;
import com.dorrorel.activity.ui.motorcycle.MotoBrandInfoFragmentKt;
import com.dorrorel.activity.ui.pub.adapter.SearchResultAdapter;
import com.dorrorel.activity.ui.pub.event.EventMultiResultChange;
import com.dorrorel.activity.ui.pub.interactor.SearchInteractor;
import com.dorrorel.activity.ui.pub.presenter.SearchPresenter;
import com.dorrorel.activity.ui.pub.search.adapter.CarBrandInfoAdapter;
import com.dorrorel.activity.ui.pub.view.inter.SearchChangeInfoInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchResultInterface;
import com.dorrorel.activity.ui.pub.view.inter.SearchTrackerProxy;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.comp.db.data.SearchHistory;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.data.entity.HotSearch;
import com.dorrorel.data.entity.SearchChangeInfo;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the autocomplete listener, the presenter-facing interactor, the correction-info
 * callback and the tracking proxy, so the presenter, the autocomplete fragment and the result
 * pages all report back to this one object.
 */
@RequiresPresenter(SearchPresenter.class)
public class SearchFragment extends BaseFragment<SearchPresenter> implements
        SearchAutoCompleteFragment.OnAssociativeResultListener, SearchInteractor,
        SearchChangeInfoInterface, SearchTrackerProxy {
    /**
     * Argument keys are read in onCreate; the open methods write the city id under the literal
     * "cityId", which matches CITY_ID.
     */
    public static final String CITY_ID = "cityId";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_FORUM_ID = "key_forum_id";
    public static final String KEY_FORUM_NAME = "key_forum_name";
    public static final int TYPE_FORUM = 1;
    public static final int TYPE_NOT_FORUM = 2;

    /**
     * Value given to resultType when a history or hot-word tag is tapped; the keyboard search also
     * uses 1, and continuing with the original word from the correction notice uses 2.
     */
    public static final int TYPE_RIGHT_WORD = 1;

    /**
     * Tab positions in the results pager; updateSearchTypeFromPage maps each to a searchType code,
     * for example TAG_INDEX_VIDEO (4) gives searchType 5, and showResultPage maps some searchType
     * codes back to a starting tab.
     */
    public static final int TAG_INDEX_MULTI = 0;
    public static final int TAG_INDEX_COMMUNITY = 1;
    public static final int TAG_INDEX_ARTICLE = 2;
    public static final int TAG_INDEX_SELF_MEDIA = 3;
    public static final int TAG_INDEX_VIDEO = 4;
    public static final int TAG_INDEX_CAR_SERIES = 5;
    public static final int TAG_INDEX_MOTO = 6;
    public static final int TAG_INDEX_USER = 7;

    /**
     * History entries received from the presenter; after clearHistory deletes stored history, this
     * list is emptied and used to hide the history section.
     */
    private final List<SearchHistory> historyList = new ArrayList<>();
    @BindView(R.id.fbl_history)
    FlexboxLayout mFblHistory;
    @BindView(R.id.fbl_hot)
    FlexboxLayout mFblHot;
    @BindView(R.id.ll_search_des)
    LinearLayout mLLSearchDes;
    @BindView(R.id.rl_hot_tittle)
    RelativeLayout mRlHot;
    @BindView(R.id.rl_error_content)
    RelativeLayout mRlErrorContent;
    @BindView(R.id.tv_link_right_content)
    TextView mTvRightContent;
    @BindView(R.id.tv_link_wrong_content)
    TextView mTvWrongContent;
    @BindView(R.id.layout_search)
    RelativeLayout mRlSearch;
    @BindView(com.dorrorel.bbs.R.id.et_sv_search)
    EditText mEtSvContent;
    @BindView(R.id.iv_sv_search)
    ImageView mIvSearch;
    @BindView(com.dorrorel.bbs.R.id.iv_clear)
    ImageView mIvClear;
    @BindView(com.dorrorel.bbs.R.id.fragment_container_result_info)
    FrameLayout mFlLayout;
    @BindView(R.id.ll_content_brand)
    LinearLayout mLlContentBrand;
    @BindView(R.id.rl_brand_card)
    RelativeLayout mRlBrandInfo;
    @BindView(R.id.rl_brand_list_card)
    RelativeLayout mRlBrandListCard;
    @BindView(R.id.rl_history)
    RelativeLayout mRlHistorySection;
    @BindView(com.dorrorel.bbs.R.id.tv_brand_name)
    TextView mTvBrandName;
    @BindView(com.dorrorel.bbs.R.id.iv_brand_card)
    SimpleDraweeView mIvBrand;
    @BindView(R.id.tv_brand_des)
    TextView mTvBrandDes;
    @BindView(R.id.rv_brand_list)
    RecyclerView mRvBrandList;
    @BindView(com.dorrorel.bbs.R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.view_brand_divider)
    View mBrandDivider;
    @BindView(R.id.ll_search_result)
    LinearLayout mLlResult;
    @BindView(com.dorrorel.bbs.R.id.vp)
    ViewPager mVp;
    @BindView(com.dorrorel.bbs.R.id.stl)
    SmartTabLayout mStl;
    /**
     * City id from the arguments; it is passed to the result adapter and to every suggestion
     * lookup.
     */
    private long cityId;
    private SearchResultAdapter resultAdapter;
    /**
     * Search scope code: it starts from the KEY_FROM argument and then follows the selected tab;
     * it picks the hint, decides which scopes get suggestions and is the scope sent to the
     * presenter for history, hot words and inserts.
     */
    private int searchType;
    private CarBrandInfo brandInfo = null;
    /**
     * One reused lookup task: each text change removes the pending copy and reposts it, so a
     * lookup runs only after 500 ms without further changes.
     */
    private UIRunnableImpl associativeRunnable;
    /**
     * Tracking flags set just before each search path and read by doSearch and trackerSearchEvent;
     * isHistory is "1" for a history-tag search and "0" otherwise.
     */
    public String isHistory = "";
    public Boolean isRecommend = false;
    /**
     * Index of the selected tab, kept by the page listener; showResultPage calls onSearchClicked
     * only on the page at this index.
     */
    private int currentPage = 0;
    /**
     * Mode given to the result adapter: 1 when opened from origin 2 with a forum id, otherwise 2;
     * it is set once in initViews and only used when the adapter is built.
     */
    private int resultMode = 0;
    private int forumId = 0;
    private String forumName;
    private int associativeType = 0;
    /**
     * 1 for a normal search, 2 after the user continues with the original word; it is sent to the
     * result pages and to the brand request.
     */
    private int resultType = 1;
    /**
     * Set once getTrackProperties has run; isIgnored returns it.
     */
    private boolean ignored = false;
    /**
     * Once the user closes the correction notice, setChangeInfo keeps it hidden until a keyboard
     * or tag search sets this back to false.
     */
    private boolean changeInfoClosed = false;

    /**
     * Packs the city id and origin into arguments and starts SearchActivity with mode value 1;
     * openWithNotAnim below differs only by passing 4.
     */
    public static void open(ContextHelper helper, long cityId, int fromWhere) {
        Bundle args = new Bundle();
        args.putLong("cityId", cityId);
        args.putInt(KEY_FROM, fromWhere);
        SearchActivity.open(helper, args, 1);
    }

    public static void openWithNotAnim(ContextHelper helper, long cityId, int fromWhere) {
        Bundle args = new Bundle();
        args.putLong("cityId", cityId);
        args.putInt(KEY_FROM, fromWhere);
        SearchActivity.open(helper, args, 4);
    }

    /**
     * Forum variant: it also passes the forum id and name, and initViews switches resultMode to 1
     * only when the origin is 2 and the forum id is not 0.
     */
    public static void open(ContextHelper helper, long cityId, int fromWhere, int forumId,
                            String forumName) {
        Bundle args = new Bundle();
        args.putLong("cityId", cityId);
        args.putInt(KEY_FROM, fromWhere);
        args.putInt(KEY_FORUM_ID, forumId);
        args.putString(KEY_FORUM_NAME, forumName);
        SearchActivity.open(helper, args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is injected and the EventBus subscription made before the arguments are
        // read; the matching unregister is in onDestroy.
        injectorPresenter();
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            cityId = args.getLong(CITY_ID);
            // When an argument is missing: searchType falls back to 0 (the multi-scope hint),
            // forumId to 0 and forumName to "".
            searchType = args.getInt(KEY_FROM, 0);
            forumId = args.getInt(KEY_FORUM_ID, 0);
            forumName = args.getString(KEY_FORUM_NAME, "");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setContentView binds the annotated views, so initViews can use them right after.
        View content = setContentView(R.layout.fragment_search, inflater, container);
        initViews();
        return content;
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // Asking for tracking properties permanently sets ignored to true for this instance, and
        // isIgnored then reports true.
        ignored = true;
        return super.getTrackProperties(context);
    }

    @Override
    public boolean ignoreExposure() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is only brought back on the start screen, that is, when neither the
        // suggestion container nor the results are visible; focus is posted with a 100 ms delay
        // instead of running at once.
        if (mFlLayout.getVisibility() != View.VISIBLE && mLlResult.getVisibility() != View.VISIBLE) {
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    mEtSvContent.requestFocus();
                    ViewExtensionKt.showSoftInput(mEtSvContent);
                }
            }, 100);
        }
    }

    private void initViews() {
        // Start state: the history header is INVISIBLE, so it keeps its space until
        // loadHistorySuccess; hot words, suggestions, the clear icon and the results stay GONE
        // until data or input arrives.
        mRlHistorySection.setVisibility(View.INVISIBLE);
        mFblHistory.setVisibility(View.INVISIBLE);
        mFlLayout.setVisibility(View.GONE);
        mIvClear.setVisibility(View.GONE);
        // A clickable suggestion container takes touches itself, so the history and hot-word tags
        // under it do not get them.
        mFlLayout.setClickable(true);
        mFblHot.setVisibility(View.GONE);
        mRlHot.setVisibility(View.GONE);
        mLlResult.setVisibility(View.GONE);
        // Keeps pages within six positions of the current one alive; with eight tab indices,
        // starting from tab 0 every tab but tab 7 stays loaded, which the page update loops rely
        // on to reach them.
        mVp.setOffscreenPageLimit(6);
        // Example: KEY_FROM 2 with forum id 12 gives resultMode 1; KEY_FROM 2 with forum id 0, or
        // any other origin, gives 2.
        if (searchType == 2 && forumId != 0) {
            resultMode = 1;
        } else {
            resultMode = 2;
        }
        updateHint();
        FragmentManager fm = getChildFragmentManager();
        // If the container already holds a fragment, for example one the fragment manager
        // restored, that fragment is kept and the new instance with its listener goes unused;
        // scheduleAssociative sets the listener again before each lookup, so the restored fragment
        // still reports here.
        Fragment fragment = fm.findFragmentById(com.dorrorel.bbs.R.id.fragment_container_result_info);

        SearchAutoCompleteFragment searchFragment = SearchAutoCompleteFragment.newInstance();
        searchFragment.setListener(this);
        if (fragment == null) {
            fragment = searchFragment;
        }
        ActivityUtils.addFragmentToActivity(fm, fragment, com.dorrorel.bbs.R.id.fragment_container_result_info);
        // The first history and hot-word loads use the starting searchType; resetSearchState
        // repeats both when the field is emptied.
        getPresenter().loadHistory(this, searchType);
        getPresenter().requestHotSearch(searchType);
        // On a tab change the index is stored, a self-media selection is tracked, and searchType
        // and the hint are rewritten, so later inserts, hot-word refreshes and lookups use the new
        // scope.
        mStl.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (position == TAG_INDEX_SELF_MEDIA) {
                    TrackUtilKt.trackAppClick("searchMedia");
                }
                updateSearchTypeFromPage();
                updateHint();
            }

        });
        // Consume clicks so they do not reach the views underneath
        mLlContentBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // Maps the selected result tab to its search type code
    private void updateSearchTypeFromPage() {
        // The mapping is not the identity: article gives 1, community 2, user 3, car series 4,
        // video 5. Example: moving to TAG_INDEX_CAR_SERIES (5) sets searchType 4; an index outside
        // 0..7 leaves searchType unchanged.
        if (currentPage == TAG_INDEX_MULTI) {
            searchType = 0;
        } else if (currentPage == TAG_INDEX_COMMUNITY) {
            searchType = 2;
        } else if (currentPage == TAG_INDEX_ARTICLE) {
            searchType = 1;
        } else if (currentPage == TAG_INDEX_CAR_SERIES) {
            searchType = 4;
        } else if (currentPage == TAG_INDEX_VIDEO) {
            searchType = 5;
        } else if (currentPage == TAG_INDEX_USER) {
            searchType = 3;
        } else if (currentPage == TAG_INDEX_SELF_MEDIA) {
            searchType = 6;
        } else if (currentPage == TAG_INDEX_MOTO) {
            searchType = 7;
        }
    }

    private void updateHint() {
        // searchType 4 and 7 share the car hint; any value outside 0..7 keeps whatever hint was
        // set before.
        if (searchType == 0) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_multi));
        } else if (searchType == 2) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_forum));
        } else if (searchType == 4) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_car));
        } else if (searchType == 5) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_video));
        } else if (searchType == 1) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_news));
        } else if (searchType == 3) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_user));
        } else if (searchType == 6) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_self_media));
        } else if (searchType == 7) {
            mEtSvContent.setHint(getString(R.string.text_search_hint_car));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, focus moves to the search container so the field loses it; onResume gives it
        // back only on the start screen.
        mRlSearch.setFocusable(true);
        mRlSearch.setFocusableInTouchMode(true);
        mRlSearch.requestFocus();
    }

    @OnClick(R.id.layout_search)
    public void onSearchClick() {
        mEtSvContent.setFocusable(true);
    }

    @OnClick(com.dorrorel.bbs.R.id.iv_brand_card)
    public void onBrandCardClick(View v) {
        // The click only acts when ClickUtilsKt.click returns non-null for the view; the brand
        // card is only shown after onBrandInfoSuccess has stored brandInfo.
        if (ClickUtilsKt.click(v) != null) {
            TrackUtilKt.trackAppClick("searchResult_carbrand");
            openBrandInfo(brandInfo);
        }
    }

    @OnTextChanged(value = com.dorrorel.bbs.R.id.et_sv_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // On each change the clear icon is refreshed and any pending lookup is cancelled before
        // deciding whether to queue a new one.
        updateClearIcon();

        if (associativeRunnable != null) {
            removeUIRunnable(associativeRunnable);
        }
        if (!isInputEmpty()) {
            // Suggestions exist only for scopes 0, 1, 2, 4 and 7; for user (3), video (5) and
            // self-media (6) no lookup is queued, because the pending one was just removed.
            if (searchType == 0
                    || searchType == 4
                    || searchType == 2
                    || searchType == 1
                    || searchType == 7) {
                scheduleAssociative();
            }
        } else {
            // Emptiness is judged after getKeyword's trimming and slash replacement, so "  / "
            // counts as empty; the screen then hides suggestions and results, reloads history and
            // hot words, and drops the brand cards.
            clearAssociative();
            resetSearchState();
            clearBrandCard();
        }
    }

    @OnEditorAction(com.dorrorel.bbs.R.id.et_sv_search)
    public boolean onEditorAction(int actionId) {
        // A keyboard search is tracked as typed, non-history and non-recommended, brings back the
        // correction notice and uses result type 1; search() does nothing when the cleaned keyword
        // is empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isHistory = "0";
            isRecommend = TrackerConstants.UN_RECOMMEND_WORD;
            changeInfoClosed = false;
            resultType = 1;
            search();
            return true;
        }
        return false;
    }

    @OnClick(com.dorrorel.bbs.R.id.iv_clear)
    public void clearEditInput(View view) {
        // Setting "" fires afterTextChanged, which does the reset to the start screen; the
        // keyboard is then shown again on the field.
        mEtSvContent.setText("");
        ViewExtensionKt.showSoftInput(mEtSvContent);
        mEtSvContent.requestFocus();
    }

    @OnClick(R.id.ll_search_des)
    public void changeHot(View view) {
        // Refreshes the hot words for the current scope; the response comes back through
        // onRequestSuccess.
        if (ClickUtilsKt.click(view) != null) {
            TrackCommonUtilsKt.trackAppClick("hotword_refresh", view);
            getPresenter().requestHotSearch(searchType);
        }

    }

    @OnClick(R.id.iv_info_close)
    public void closeChangeInfo() {
        // The guard makes closing act once per search; the flag is reset by the next keyboard or
        // tag search, and then the cards are recomputed without the notice.
        if (!changeInfoClosed) {
            changeInfoClosed = true;
            TrackUtilKt.trackAppClick("errorOff");
            mRlErrorContent.setVisibility(View.GONE);
            updateBrandCardVisibility();
        }
    }

    @Override
    public void onRequestSuccess(HotSearch result) {
        // A null response or an empty list leaves the old tags in place; otherwise the tags are
        // rebuilt, blank words are skipped, and each word becomes a clickable tag.
        if (result != null) {
            final List<String> hotSearch = result.getHotSearch();
            if (hotSearch != null && !hotSearch.isEmpty()) {
                mFblHot.removeAllViews();
                mFblHot.setVisibility(View.VISIBLE);
                mRlHot.setVisibility(View.VISIBLE);

                for (String item : hotSearch) {
                    if (TextExtensionKt.isEmpty(item)) {
                        continue;
                    }
                    mFblHot.addView(createTagView(getActivity(), item));
                }
            }
        }
    }

    @Override
    public void onRequestFailure() {

    }

    @Override
    public void loadHistorySuccess(List<SearchHistory> result) {
        // The tag views are rebuilt from this result with null entries skipped, and the section's
        // visibility is based on the size of the result list itself.
        mFblHistory.removeAllViews();
        if (result != null) {
            historyList.addAll(result);
            final int size = result.size();
            for (int i = 0; i < size; i++) {
                SearchHistory item = result.get(i);
                if (item != null) {
                    final TextView view = createTagView(getActivity(), item);
                    mFblHistory.addView(view);
                }
            }
        }
        updateHistoryVisibility(result);
    }

    @Override
    public void onBrandInfoSuccess(CarBrandInfo result) {
        // A result counts as a brand only with a positive id and a non-empty image URL; otherwise
        // both cards are hidden and brandInfo keeps any earlier value.
        if (result == null || result.getId() <= 0 || TextUtils.isEmpty(result.getImageUrl())) {
            mRlBrandInfo.setVisibility(View.GONE);
            mRlBrandListCard.setVisibility(View.GONE);
        } else {
            // A single brand replaces the list card; its description is trimmed and then run
            // through convertFullWidth before it is shown.
            mRlBrandListCard.setVisibility(View.GONE);
            brandInfo = result;
            this.mIvBrand.setImageURI(result.getImageUrl());
            mTvBrandName.setText(result.getName());
            String description = result.getDescription() == null ? null : convertFullWidth(result.getDescription().trim());
            mTvBrandDes.setText(description);
            mLlContentBrand.setVisibility(View.VISIBLE);
            mRlBrandInfo.setVisibility(View.VISIBLE);
            TrackUtilKt.trackBrandShow();
        }
        // Runs after every brand callback, so the container and divider also reflect the
        // correction notice.
        updateBrandCardVisibility();
    }

    @Override
    public void onBrandInfoFailure() {
        mRlBrandInfo.setVisibility(View.GONE);
        mRlBrandListCard.setVisibility(View.GONE);
        updateBrandCardVisibility();
    }

    @Override
    public void onBrandInfoListSuccess(List<CarBrandInfo> results) {
        // A non-empty list hides the single card and shows a horizontal list with a new adapter
        // each time; tapping an item opens that brand through openBrandInfo.
        if (results == null || results.size() <= 0) {
            mRlBrandInfo.setVisibility(View.GONE);
            mRlBrandListCard.setVisibility(View.GONE);
        } else {
            mRlBrandInfo.setVisibility(View.GONE);
            mRvBrandList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            CarBrandInfoAdapter carBrandInfoAdapter = new CarBrandInfoAdapter(results);
            mRvBrandList.setAdapter(carBrandInfoAdapter);
            mLlContentBrand.setVisibility(View.VISIBLE);
            mRlBrandListCard.setVisibility(View.VISIBLE);
            carBrandInfoAdapter.setOnItemClick(new OnItemClickListener() {
                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View view,
                                        int position, Object carBrandInfo) {
                    if (carBrandInfo instanceof CarBrandInfo) {
                        openBrandInfo((CarBrandInfo) carBrandInfo);
                    }
                }
            });
        }
        updateBrandCardVisibility();
    }

    private void openBrandInfo(final CarBrandInfo item) {
        // Type 0 opens the car brand page with the whole item; any other type opens the motorcycle
        // brand page by id.
        if (item.getType() == 0) {
            CarBrandInfoFragmentKt.brandInfoOpen(SearchFragment.this, item);
        } else {
            MotoBrandInfoFragmentKt.motoBrandInfoOpen(SearchFragment.this, item.getId());
        }
    }

    /**
     * Checks that the notice view is bound before hiding it, then recomputes the container and
     * divider.
     */
    public void hideChangeInfo() {
        if (mRlErrorContent != null) {
            mRlErrorContent.setVisibility(View.GONE);
        }
        updateBrandCardVisibility();
    }

    @Override
    public void setChangeInfo(SearchChangeInfo changeInfo) {
        // After the user has closed the notice, later correction results stay hidden until
        // changeInfoClosed is reset by a new search.
        if (changeInfoClosed) {
            mRlErrorContent.setVisibility(View.GONE);
            updateBrandCardVisibility();
            return;
        }

        if (changeInfo != null) {
            final String oldWord = changeInfo.getOldWord();
            String changeWord = changeInfo.getChangeWord();
            if (!TextExtensionKt.isEmpty(changeWord)) {
                mLlContentBrand.setVisibility(View.VISIBLE);
                mRlErrorContent.setVisibility(View.VISIBLE);
                // A corrected word longer than 15 characters is cut: a 20-character word shows its
                // first 15 plus "...". The original word is not shortened.
                if (changeWord.length() > 15) {
                    changeWord = changeWord.substring(0, 15) + "...";
                }
                // Both words are wrapped in colour markup, put into string resources and parsed
                // with Html.fromHtml, so the colours show inside the sentence.
                String colorWord = UIUtils.addColorToTextByHtml(changeWord, getColor(getContext(), R.color.color_red));
                mTvRightContent.setText(Html.fromHtml(getString(R.string.text_search_right_change_info, colorWord)));
                colorWord = UIUtils.addColorToTextByHtml(oldWord, getColor(getContext(), R.color
                        .color_blue_topic_normal));
                mTvWrongContent.setText(Html.fromHtml(getString(R.string.text_search_wrong_change_info, colorWord)));
                // Tapping the original word writes it back into the field, which fires
                // afterTextChanged and may queue a lookup; it then hides the notice, sets
                // resultType 2 and calls search(), whose doSearch removes that lookup and hides
                // suggestions.
                mTvWrongContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtSvContent.setText(oldWord);
                        TrackUtilKt.trackAppClick("errorContinue");
                        mRlErrorContent.setVisibility(View.GONE);
                        resultType = 2;
                        search();
                    }
                });
            } else {
                mRlErrorContent.setVisibility(View.GONE);
            }
        } else {
            mRlErrorContent.setVisibility(View.GONE);
        }
        updateBrandCardVisibility();
    }

    private void updateBrandCardVisibility() {
        // The container shows when any of the notice, single card or list card is visible. The
        // divider shows only when the notice and the single card are visible and the list card is
        // not: notice plus list card gives no divider.
        if (mRlErrorContent.getVisibility() == View.VISIBLE
                || mRlBrandInfo.getVisibility() == View.VISIBLE
                || mRlBrandListCard.getVisibility() == View.VISIBLE) {
            mLlContentBrand.setVisibility(View.VISIBLE);
        } else {
            mLlContentBrand.setVisibility(View.GONE);
        }
        if (mRlErrorContent.getVisibility() == View.VISIBLE
                && mRlBrandInfo.getVisibility() == View.VISIBLE
                && mRlBrandListCard.getVisibility() != View.VISIBLE) {
            mBrandDivider.setVisibility(View.VISIBLE);
        } else {
            mBrandDivider.setVisibility(View.GONE);
        }
    }

    private void clearBrandCard() {
        this.mIvBrand.setImageURI("");
        mRlBrandInfo.setVisibility(View.GONE);
        mRlBrandListCard.setVisibility(View.GONE);
        updateBrandCardVisibility();
    }

    private void updateHistoryVisibility(List<SearchHistory> historyList) {
        // With no history the header is INVISIBLE, keeping its layout space, while the tag area is
        // GONE.
        if (historyList == null || historyList.size() == 0) {
            mRlHistorySection.setVisibility(View.INVISIBLE);
            mFblHistory.setVisibility(View.GONE);
        } else {
            mRlHistorySection.setVisibility(View.VISIBLE);
            mFblHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one tag for either a history entry or a hot-word string; any other type gives a tag
     * with null text. The tag's style comes from theme attributes, with fallback colours.
     */
    private TextView createTagView(Context context, final Object item) {
        TextView fgb = new TextView(context);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dv12 = DimenExtensionKt.dp2px(12);
        int dv5 = DimenExtensionKt.dp2px(5);
        lp.rightMargin = dv12;
        lp.bottomMargin = dv12;
        fgb.setLayoutParams(lp);
        fgb.setGravity(Gravity.CENTER);
        fgb.setPadding(dv12, dv5, dv12, dv5);
        fgb.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
                .text_size_secondary));
        fgb.setSingleLine();
        fgb.setEllipsize(TextUtils.TruncateAt.END);
        fgb.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_search, R.color.color_text_search));
        fgb.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_tab_navigation, R.color.color_tab_navigation_day));

        String text = null;
        if (item instanceof SearchHistory) {
            SearchHistory history = (SearchHistory) item;
            fgb.setText(history.getValue());
            text = history.getValue();
        } else if (item instanceof String) {
            text = (String) item;
        }
        // Only the shown text is shortened: a 14-character word shows its first 10 characters plus
        // "…", while a tap still searches the full value.
        if (text != null && text.length() > 10) {
            text = text.substring(0, 10) + "…";
        }
        fgb.setText(text);

        fgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap resets resultType and the notice flag. A history tag searches only when
                // both its seriesId and resultType are non-null, and does nothing otherwise; a hot
                // word searches with seriesId 0, not a series, and result type 0.
                resultType = TYPE_RIGHT_WORD;
                changeInfoClosed = false;
                if (item instanceof SearchHistory) {
                    SearchHistory history = (SearchHistory) item;
                    isHistory = "1";
                    isRecommend = TrackerConstants.UN_RECOMMEND_WORD;
                    if (history.getSeriesId() != null && history.getResultType() != null) {
                        doSearch(history.getValue(), history.getSeriesId(), history.isSeries(), history.getResultType());
                    }
                } else if (item instanceof String) {
                    isHistory = "0";
                    isRecommend = TrackerConstants.UN_RECOMMEND_WORD;
                    doSearch((String) item, 0, false, 0);
                }
            }
        });
        return fgb;
    }

    /**
     * Returns the raw field text, without the trimming and slash replacement that getKeyword
     * applies.
     */
    public String getUserWord() {
        return mEtSvContent.getText().toString();
    }


    /**
     * Searches the cleaned keyword as a plain, non-series query.
     */
    public void search() {
        if (!isInputEmpty()) {
            doSearch(getKeyword(), 0, false, 0);
        }
    }

    /**
     * Order matters: the keyboard is hidden and the word written into the field, which fires
     * afterTextChanged and may queue a lookup; results are shown and history stored; then
     * suggestions are hidden, the queued lookup removed and the autocomplete fragment cleared, so
     * suggestions cannot show over the results; last, brand info is requested.
     */
    private void doSearch(String result, long seriesId, boolean isSeries, long resultType) {
        ViewExtensionKt.hideSoftInput(mEtSvContent);
        mEtSvContent.setText(result);
        mEtSvContent.setSelection(result.length());
        // For series entries a search event is tracked as having results, and every loaded result
        // page is given the word with the field resultType.
        if (isSeries) {
            TrackUtilKt.trackSearchEvent("all", result, TrackerConstants.HAS_RESULT,
                    isRecommend, isHistory, "");
            showResultPage(result);
            if (resultAdapter != null) {
                int count = resultAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    final Fragment page = resultAdapter.getPage(i);
                    if (page != null && page instanceof SearchResultInterface) {
                        ((SearchResultInterface) page).updateContent(result, this.resultType);
                    }
                }
            }
        } else {
            showResultPage(result);
        }
        // Two result types are in play: the parameter, the stored history entry's type, goes to
        // insert, while the field this.resultType goes to the pages and the brand request.
        getPresenter().insert(searchType, result, seriesId, isSeries, resultType);

        hideAssociative();
        if (associativeRunnable != null) {
            removeUIRunnable(associativeRunnable);
        }
        SearchAutoCompleteFragment fragment = getAssociativeFragment();
        if (fragment != null) {
            fragment.clearRequest();
            fragment.clear();
        }
        updateClearIcon();
        getPresenter().requestCarBrand(result, this.resultType);
    }

    /**
     * The first call builds the adapter with the word and the fixed city, mode and forum settings,
     * then picks a start tab from searchType: 4 gives car series, 2 community, 3 user, 7
     * motorcycle, and 0, 1, 5 or 6 stay on tab 0. Later calls reuse the adapter, giving every
     * loaded page the new word and telling only the current page that a search was clicked.
     */
    private void showResultPage(String s) {
        mLlResult.setVisibility(View.VISIBLE);
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(getChildFragmentManager(), s, cityId, resultMode, forumId, forumName, resultType);
            mVp.setAdapter(resultAdapter);
            mStl.setViewPager(mVp);
            if (searchType == 4) {
                mVp.setCurrentItem(TAG_INDEX_CAR_SERIES);
            } else if (searchType == 2) {
                mVp.setCurrentItem(TAG_INDEX_COMMUNITY);
            } else if (searchType == 3) {
                mVp.setCurrentItem(TAG_INDEX_USER);
            } else if (searchType == 7) {
                mVp.setCurrentItem(TAG_INDEX_MOTO);
            }
        } else {
            int count = resultAdapter.getCount();
            for (int i = 0; i < count; i++) {
                final Fragment page = resultAdapter.getPage(i);
                if (page != null && page instanceof SearchResultInterface) {
                    SearchResultInterface sri = ((SearchResultInterface) page);
                    sri.updateContent(s, resultType);
                    if (i == currentPage) {
                        sri.onSearchClicked();
                    }
                }
            }
        }
    }

    private void resetSearchState() {
        // Hides the results and reloads history and hot words for the current scope; the
        // presenter's answers rebuild the tags.
        mLlResult.setVisibility(View.GONE);

        getPresenter().loadHistory(this, searchType);
        getPresenter().requestHotSearch(searchType);
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(View view) {
        // The keyboard is hidden first and the activity finished 100 ms later; nothing is finished
        // if the fragment is no longer attached by then.
        ViewExtensionKt.hideSoftInput(mEtSvContent);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (getActivity() != null) {
                    ActivityCompat.finishAfterTransition(getActivity());
                }
            }
        }, 100);
    }

    @OnClick(R.id.tv_search_clear_history)
    public void clearHistory(View view) {
        // With no context no dialog is built; the history is only deleted after the user confirms.
        if (getContext() == null) {
            return;
        }
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setMessage(R.string.text_message_clear_search_history).
                setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the presenter deletes stored history for the current scope,
                        // the local list is emptied and the section hidden; the old tag views stay
                        // in mFblHistory but are not visible.
                        getPresenter().deleteHistory(searchType);
                        historyList.clear();
                        updateHistoryVisibility(historyList);
                    }
                }).
                setNegativeButton(R.string.text_cancel, null);
        alertBuilder.create();
        alertBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 10001 sets the shared search-source value to 3 and closes the
        // screen; request 10002 clears the car condition data whatever the result code.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            TrackerConstants.TYPE_SEARCH_SOURCE_URL = 3;
            if (getActivity() != null) {
                ActivityCompat.finishAfterTransition(getActivity());
            }
        }
        if (requestCode == 10002) {
            CarConditionUtil.getInstance().clearAllData();

        }
    }

    private void updateClearIcon() {
        // The icon follows the cleaned keyword, so a field holding only spaces or slashes shows no
        // clear icon.
        if (isInputEmpty()) {
            mIvClear.setVisibility(View.GONE);
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInputEmpty() {
        final String keyword = getKeyword();
        return TextExtensionKt.isEmpty(keyword);
    }

    private void clearAssociative() {
        hideAssociative();
        SearchAutoCompleteFragment fragment = getAssociativeFragment();
        if (fragment != null) {
            fragment.clear();
        }
    }

    private void scheduleAssociative() {
        // The task is created once and reused; it reads the keyword when it runs, so it uses the
        // text from after the 500 ms pause. The word is URL-encoded, the listener set again, and
        // associativeType is 1 for the community scope (2) and 0 otherwise.
        if (associativeRunnable == null) {
            associativeRunnable = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    String keyword = getKeyword();
                    String encodedWord = Uri.encode(keyword);
                    SearchAutoCompleteFragment fragment = getAssociativeFragment();
                    if (fragment != null) {
                        fragment.setListener(SearchFragment.this);
                        if (searchType == 2) {
                            associativeType = 1;
                        } else {
                            associativeType = 0;
                        }
                        fragment.loadAssociavite(encodedWord, cityId, associativeType);
                    }
                }
            };
        }
        // The task's expired flag is cleared before each repost, since the same instance is
        // removed and posted again on every change.
        associativeRunnable.setExpired(false);
        postDelay(associativeRunnable, 500);
    }

    private String getKeyword() {
        String searchWord = mEtSvContent.getText().toString();
        String trimResult = searchWord.trim();
        // Trims, replaces each backslash and each slash with a space, then trims again: " a/b\ "
        // becomes "a/b\", then "a/b ", then "a b ", then "a b".
        return trimResult.replaceAll("\\\\", " ").replaceAll("/", " ").trim();
    }

    @Override
    public void showAssociative() {
        // Acts only when visibility actually changes, and then tells the Tracker that the
        // autocomplete fragment is visible; hideAssociative mirrors this and also allows an
        // unbound container.
        if (mFlLayout.getVisibility() != View.VISIBLE) {
            mFlLayout.setVisibility(View.VISIBLE);
            if (getAssociativeFragment() != null) {
                Tracker.INSTANCE.setUserVisibleHint(getAssociativeFragment(), true);
            }
        }
    }

    @Override
    public void hideAssociative() {
        if (mFlLayout != null && mFlLayout.getVisibility() == View.VISIBLE) {
            mFlLayout.setVisibility(View.GONE);
            if (getAssociativeFragment() != null) {
                Tracker.INSTANCE.setUserVisibleHint(getAssociativeFragment(), false);
            }
        }
    }

    @Override
    public void insertHistory(String result, long seriesId, long resultType) {
        getPresenter().insert(searchType, result, seriesId, true, resultType);
        TrackUtilKt.trackSearchEvent("all", result, TrackerConstants.HAS_RESULT,
                TrackerConstants.RECOMMEND_WORD, "0", "");
    }

    @Override
    public void showSearchResult(String result) {
        ViewExtensionKt.hideSoftInput(mEtSvContent);
        mEtSvContent.setText(result);
        mEtSvContent.setSelection(result.length());

        showResultPage(result);

        hideAssociative();
        if (associativeRunnable != null) {
            removeUIRunnable(associativeRunnable);
        }
        SearchAutoCompleteFragment fragment = getAssociativeFragment();
        if (fragment != null) {
            fragment.clearRequest();
            fragment.clear();
        }
        updateClearIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending lookup reads mEtSvContent, so it is removed once the view is destroyed.
        if (associativeRunnable != null) {
            removeUIRunnable(associativeRunnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTabSelect(EventMultiResultChange event) {
        // A result page asks for another tab through EventBus; the animated page change triggers
        // the page listener, which updates searchType and the hint.
        mVp.setCurrentItem(event.getmType(), true);
    }

    /**
     * Returns whatever the container holds, cast to the autocomplete fragment, or null when the
     * container is empty.
     */
    private SearchAutoCompleteFragment getAssociativeFragment() {
        FragmentManager fm = getChildFragmentManager();
        Fragment associativeFragment = fm.findFragmentById(com.dorrorel.bbs.R.id.fragment_container_result_info);

        if (associativeFragment != null) {
            return ((SearchAutoCompleteFragment) associativeFragment);
        }
        return null;
    }

    @Override
    public void trackerSearchEvent(String mAction, String result, Boolean isHasSouResult, String limitMoreResult) {
        // The event is tracked only when both the page's result flag and isRecommend are non-null;
        // isHistory is taken from the last search path.
        if (isHasSouResult != null && isRecommend != null) {
            TrackUtilKt.trackSearchEvent(mAction, result, isHasSouResult, isRecommend, isHistory, limitMoreResult);
        }

    }

    @Override
    public boolean isIgnored() {
        return ignored;
    }

    //全角转半角
    private String convertFullWidth(String input) {
        // The ideographic space 12288 becomes an ASCII space, and characters 65281 to 65374 are
        // shifted down by 65248 onto ASCII 33 to 126, for example 'Ａ' 65313 becomes 65 'A';
        // everything else is unchanged, and a tab is added at the end.
        String output = "";
        char[] arr = input.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == 12288) {
                arr[i] = 32;
            } else if (arr[i] > 65280 && arr[i] < 65375) {
                arr[i] = (char) (arr[i] - 65248);
            }
        }
        output = new String(arr);
        output += "\t";
        return output;
    }

    /**
     * Returns the pager's measured height, which is 0 before the first layout pass.
     */
    public int getVpHeight() {
        return mVp.getHeight();
    }
}

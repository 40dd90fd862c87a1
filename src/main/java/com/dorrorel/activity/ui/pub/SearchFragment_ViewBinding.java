/*
 * Binds a SearchFragment's view fields and event handlers to views found under a root view, and
 * later undoes that binding. The constructor looks up each required view by id, casts it to the
 * field's type, stores it in the fragment, and attaches listeners that forward clicks, editor
 * actions and text changes to the fragment's methods. Each view that gets a listener is also kept
 * in a field of this binding, so unbind can detach the listener after the fragment's own fields
 * are cleared. unbind works once per binding; a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is how unbind tells that the
     * bindings are already gone.
     */
    private SearchFragment target;

    /**
     * These fields hold the views that received listeners, because some of those views, such as
     * the hot-change and cancel views, have no field in the fragment at all.
     */
    private View viewIvClear;
    private View viewEtSvSearch;
    /**
     * Kept as the exact instance that was added, since removeTextChangedListener finds the watcher
     * by reference and a new instance would leave the first one attached.
     */
    private TextWatcher viewEtSvSearchTextWatcher;
    private View viewRlBrandCard;
    private View viewLayoutSearch;
    private View viewIvHotChange;
    private View viewIvChangeInfoClose;
    private View viewTextCancel;
    private View viewIvHistoryClear;

    /**
     * Runs on the UI thread because it reads and changes views; if any required id is missing or
     * has the wrong type, the ButterKnife lookup throws, using the description string in its
     * message.
     */
    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        // Ids come from both com.dorrorel.bbs.R, which is imported, and the fully qualified
        // com.dorrorel.activity.R, so each id's class must match where it is declared.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field '" + "mIvClear" + "' and method 'clearEditInput'");
        // The same found view serves both the field and the click listener, so the lookup happens
        // once and castView only checks and converts its type.
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        viewIvClear = view;
        // The debouncing listener suppresses rapid repeated clicks before they reach
        // clearEditInput, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clearEditInput(clicked);
            }
        });
        // Fields with no listener are not kept in this binding, since unbind only needs to null
        // the fragment's field.
        target.mIvSearch = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_sv_search, "field '" + "mIvSearch" + "'", ImageView.class);
        // One EditText carries two handlers here, an editor-action listener and a text watcher, so
        // both must be removed in unbind.
        view = Utils.findRequiredView(source, R.id.et_sv_search, "field '" + "mEtSvContent" + "', method 'onEditorAction', and method 'afterTextChanged'");
        target.mEtSvContent = Utils.castView(view, R.id.et_sv_search, "field 'mEtSvContent'", EditText.class);
        viewEtSvSearch = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only actionId is passed on; the TextView and KeyEvent are dropped, and the
                // fragment's return value tells the framework whether the action was handled.
                return target.onEditorAction(actionId);
            }
        });
        // Only afterTextChanged forwards to the fragment; the other two callbacks are required by
        // the TextWatcher interface and do nothing.
        viewEtSvSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtSvSearchTextWatcher);
        target.mLLSearchDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_search_des, "field '" + "mLLSearchDes" + "'", LinearLayout.class);
        target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container_result_info, "field '" + "mFlLayout" + "'", FrameLayout.class);
        target.mRlHistorySection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_history, "field '" + "mRlHistorySection" + "'", RelativeLayout.class);
        target.mRlHot = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_hot_tittle, "field '" + "mRlHot" + "'", RelativeLayout.class);
        target.mFblHot = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fbl_hot, "field '" + "mFblHot" + "'", FlexboxLayout.class);
        target.mFblHistory = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fbl_history, "field '" + "mFblHistory" + "'", FlexboxLayout.class);
        target.mLlResult = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_search_result, "field '" + "mLlResult" + "'", LinearLayout.class);
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field '" + "mStl" + "'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field '" + "mVp" + "'", ViewPager.class);
        // Same pattern as the clear icon: the search layout view becomes both the mRlSearch field
        // and the source of onSearchClick, which takes no arguments.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.layout_search, "field '" + "mRlSearch" + "' and method 'onSearchClick'");
        target.mRlSearch = Utils.castView(view, com.dorrorel.activity.R.id.layout_search, "field 'mRlSearch'", RelativeLayout.class);
        viewLayoutSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearchClick();
            }
        });
        // The brand card view is stored as mRlBrandInfo and forwards its clicks, with the clicked
        // view, to onBrandCardClick.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_brand_card, "field '" + "mRlBrandInfo" + "' and method 'onBrandCardClick'");
        target.mRlBrandInfo = Utils.castView(view, com.dorrorel.activity.R.id.rl_brand_card, "field 'mRlBrandInfo'", RelativeLayout.class);
        viewRlBrandCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBrandCardClick(clicked);
            }
        });
        target.mIvBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand_card, "field '" + "mIvBrand" + "'", SimpleDraweeView.class);
        target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field '" + "mTvBrandName" + "'", TextView.class);
        target.mTvBrandDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_brand_des, "field '" + "mTvBrandDes" + "'", TextView.class);
        target.mRlErrorContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_error_content, "field '" + "mRlErrorContent" + "'", RelativeLayout.class);
        target.mTvRightContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_link_right_content, "field '" + "mTvRightContent" + "'", TextView.class);
        target.mTvWrongContent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_link_wrong_content, "field '" + "mTvWrongContent" + "'", TextView.class);
        target.mLlContentBrand = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_content_brand, "field '" + "mLlContentBrand" + "'", LinearLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field '" + "mTvEmpty" + "'", TextView.class);
        // Bound as a plain View with no type cast, so any view type under this id is accepted.
        target.mBrandDivider = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_brand_divider, "field '" + "mBrandDivider" + "'");
        target.mRlBrandListCard = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_brand_list_card, "field '" + "mRlBrandListCard" + "'", RelativeLayout.class);
        target.mRvBrandList = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rv_brand_list, "field '" + "mRvBrandList" + "'", RecyclerView.class);
        // This and the next three bindings are method-only: the view is found and kept here just
        // to carry a click listener.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_hot_change, "method 'changeHot'");
        viewIvHotChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeHot(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_change_info_close, "method 'closeChangeInfo'");
        viewIvChangeInfoClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Unlike the other click handlers, closeChangeInfo is called without the clicked
                // view.
                target.closeChangeInfo();
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.text_cancel, "method 'cancel'");
        viewTextCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancel(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_history_clear, "method 'clearHistory'");
        viewIvHistoryClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clearHistory(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be cleared at once while the fragment's fields are still
        // reachable for nulling below.
        SearchFragment target = this.target;
        // A second unbind, or one after the first has started, fails here because target was set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a later call always hits the check above.
        this.target = null;

        // Nulling these fields drops the fragment's references to views of the bound hierarchy.
        target.mIvClear = null;
        target.mIvSearch = null;
        target.mEtSvContent = null;
        target.mLLSearchDes = null;
        target.mFlLayout = null;
        target.mRlHistorySection = null;
        target.mRlHot = null;
        target.mFblHot = null;
        target.mFblHistory = null;
        target.mLlResult = null;
        target.mStl = null;
        target.mVp = null;
        target.mRlSearch = null;
        target.mRlBrandInfo = null;
        target.mIvBrand = null;
        target.mTvBrandName = null;
        target.mTvBrandDes = null;
        target.mRlErrorContent = null;
        target.mTvRightContent = null;
        target.mTvWrongContent = null;
        target.mLlContentBrand = null;
        target.mTvEmpty = null;
        target.mBrandDivider = null;
        target.mRlBrandListCard = null;
        target.mRvBrandList = null;

        // Each listener captures the fragment, so it is detached from its view before the view
        // reference is dropped; otherwise the view would keep the fragment reachable.
        viewIvClear.setOnClickListener(null);
        viewIvClear = null;
        ((TextView) viewEtSvSearch).setOnEditorActionListener(null);
        ((TextView) viewEtSvSearch).removeTextChangedListener(viewEtSvSearchTextWatcher);
        viewEtSvSearchTextWatcher = null;
        viewEtSvSearch = null;
        viewLayoutSearch.setOnClickListener(null);
        viewLayoutSearch = null;
        viewRlBrandCard.setOnClickListener(null);
        viewRlBrandCard = null;
        viewIvHotChange.setOnClickListener(null);
        viewIvHotChange = null;
        viewIvChangeInfoClose.setOnClickListener(null);
        viewIvChangeInfoClose = null;
        viewTextCancel.setOnClickListener(null);
        viewTextCancel = null;
        // The history-clear listener is detached last; every listener the constructor added has
        // been removed by this point.
        viewIvHistoryClear.setOnClickListener(null);
        viewIvHistoryClear = null;
    }
}

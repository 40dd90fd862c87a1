/*
 * Looks up the views of a location-search screen under a given root view, stores them on the
 * fragment's fields, and routes their clicks and text edits to fragment methods. unbind later
 * reverses every one of those steps. The constructor must run on the UI thread after the layout is
 * inflated, and unbind may run only once. Afterwards the fragment's view fields are null and no
 * listener set here still reaches the fragment. The binding keeps its own references to each
 * listened-to view and to the text watcher, because unbind needs those same instances after the
 * fragment's fields are cleared.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class XbbSearchLocationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that the bindings
   * were already released.
   */
  private XbbSearchLocationFragment fragment;

  private View clearView;

  private View searchView;

  /**
   * Kept so unbind can pass the exact same instance to removeTextChangedListener, since a new
   * watcher object would not match the attached one.
   */
  private TextWatcher textWatcher;

  private View locationView;

  private View cancelView;

  private View failureView;

  /**
   * Every required lookup throws if the id is missing from source or the view has the wrong type,
   * and the quoted text names the field or method in that error. A layout change therefore fails
   * here at bind time. Ids come from both com.dorrorel.bbs.R and com.dorrorel.activity.R, so a moved view
   * must keep the matching R class.
   */
  @UiThread
  public XbbSearchLocationFragment_ViewBinding(final XbbSearchLocationFragment target,
      View source) {
    fragment = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container_result_info, "field 'mFlLayout'", FrameLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_sv_search, "field 'mIvSearch'", ImageView.class);
    // The view is fetched once as a plain View and then cast, so one object both fills the field
    // and receives the listener; the description string names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'clearEdit'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    clearView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the main thread
    // re-enables clicking, so a fast double tap reaches clearEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearEdit();
      }
    });
    // One lookup serves three bindings on the search field: the mEtSvContent field, a click
    // listener calling setFocus, and the text watcher built below; unbind removes both listeners.
    view = Utils.findRequiredView(source, R.id.et_sv_search, "field 'mEtSvContent', method 'setFocus', and method 'afterTextChanged'");
    target.mEtSvContent = Utils.castView(view, R.id.et_sv_search, "field 'mEtSvContent'", EditText.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFocus();
      }
    });
    // Only afterTextChanged forwards to the fragment, and it runs after every change to the
    // field's text, including changes made in code; the fragment method receives no argument, not
    // the Editable.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mLlPermission = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.lnl_permission, "field 'mLlPermission'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_location, "field 'mBtnLocation' and method 'toSetting'");
    target.mBtnLocation = Utils.castView(view, com.dorrorel.activity.R.id.btn_location, "field 'mBtnLocation'", Button.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetting();
      }
    });
    // Bound only for its click: the fragment has no field for this view, so the binding's
    // cancelView is the reference unbind uses to detach it.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.text_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field first means a repeated unbind finds null and
    // throws, instead of detaching listeners a second time.
    XbbSearchLocationFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mRv = null;
    target.mMultiStateView = null;
    target.mFlLayout = null;
    target.mCl = null;
    target.mIvSearch = null;
    target.mIvClear = null;
    target.mEtSvContent = null;
    target.mRefreshLayout = null;
    target.mLlPermission = null;
    target.mBtnLocation = null;

    // Listeners are removed through the binding's own view fields, which still hold the views even
    // though the fragment's fields were nulled just above.
    clearView.setOnClickListener(null);
    clearView = null;
    // The search field carries both a click listener and the text watcher, so both are removed
    // before its reference is dropped.
    searchView.setOnClickListener(null);
    ((TextView) searchView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    searchView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    failureView.setOnClickListener(null);
    failureView = null;
  }
}

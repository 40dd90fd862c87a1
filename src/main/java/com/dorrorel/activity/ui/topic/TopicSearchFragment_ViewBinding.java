/*
 * Wires TopicSearchFragment's fields and handlers to its layout. The constructor looks up each
 * required view, assigns the fields, and attaches a text watcher to the search box plus debounced
 * click listeners to the cancel text and the failure layout. It keeps references to those views
 * and the watcher so that unbind can detach them. After unbind the fragment's view fields are null
 * and a second call throws.
 */
package com.dorrorel.activity.ui.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class TopicSearchFragment_ViewBinding implements Unbinder {
  private TopicSearchFragment target;

  private View viewLayoutFailure;

  private View viewEtSvSearch;

  private TextWatcher viewEtSvSearchTextWatcher;

  private View viewTextCancel;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, so the
   * fragment layout must contain every id listed here.
   */
  @UiThread
  public TopicSearchFragment_ViewBinding(final TopicSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateView.class);
    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container_result_info, "field 'mFlLayout'", FrameLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_sv_search, "field 'mIvSearch'", ImageView.class);
    // Found once and kept in viewEtSvSearch so that unbind can remove the same watcher instance it
    // added here.
    view = Utils.findRequiredView(source, R.id.et_sv_search, "field 'mEtSvContent' and method 'afterTextChanged'");
    target.mEtSvContent = Utils.castView(view, R.id.et_sv_search, "field 'mEtSvContent'", EditText.class);
    viewEtSvSearch = view;
    // Only the after-change callback is forwarded; the other two callbacks do nothing.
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
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.text_cancel, "method 'cancel'");
    viewTextCancel = view;
    // The debouncing listener drops repeated clicks that arrive before the current one has been
    // handled, so a double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retry(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind fails at the null check instead of touching
    // views that were already released.
    TopicSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mMultiStateView = null;
    target.mFlLayout = null;
    target.mCl = null;
    target.mIvSearch = null;
    target.mEtSvContent = null;
    target.mRefreshLayout = null;

    ((TextView) viewEtSvSearch).removeTextChangedListener(viewEtSvSearchTextWatcher);
    viewEtSvSearchTextWatcher = null;
    viewEtSvSearch = null;

    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;
  }
}

/*
 * Wires the fragment to its layout by finding each required view by id and storing it in the
 * fragment's fields. Finding a view throws if it is missing or of the wrong type. All three
 * container rows get debounced click listeners that forward to onViewClicked. unbind later
 * detaches those listeners and nulls every field. It may be called only once per binding.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class AccountAndSecurityFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private AccountAndSecurityFragment target;

  /**
   * The container views are kept so unbind can remove the listeners set on them.
   */
  private View item1View;

  private View item2View;

  private View item3View;

  @UiThread
  public AccountAndSecurityFragment_ViewBinding(final AccountAndSecurityFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately if the layout lacks the id or holds another view type, naming
    // the field in the message.
    target.mItemPhone = Utils.findRequiredViewAsType(source, R.id.item_content_1, "field 'mItemPhone'", TextView.class);
    target.mItemPassword = Utils.findRequiredViewAsType(source, R.id.item_content_2, "field 'mItemPassword'", TextView.class);
    target.mItemEmail = Utils.findRequiredViewAsType(source, R.id.item_content_3, "field 'mItemEmail'", TextView.class);
    target.mItemDescribe = Utils.findRequiredViewAsType(source, R.id.item_describe, "field 'mItemDescribe'", LinksClickableTextView.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    // The same view is both stored in a field and given a click handler, so one lookup serves both
    // uses.
    view = Utils.findRequiredView(source, R.id.item_container_1, "field 'itemContainer1' and method 'onViewClicked'");
    target.itemContainer1 = Utils.castView(view, R.id.item_container_1, "field 'itemContainer1'", RelativeLayout.class);
    item1View = view;
    // Debounced so a rapid second tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_container_2, "field 'itemContainer2' and method 'onViewClicked'");
    target.itemContainer2 = Utils.castView(view, R.id.item_container_2, "field 'itemContainer2'", RelativeLayout.class);
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_container_3, "field 'itemContainer3' and method 'onViewClicked'");
    target.itemContainer3 = Utils.castView(view, R.id.item_container_3, "field 'itemContainer3'", RelativeLayout.class);
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSecurityFragment target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPhone = null;
    target.mItemPassword = null;
    target.mItemEmail = null;
    target.mItemDescribe = null;
    target.mCl = null;
    target.itemContainer1 = null;
    target.itemContainer2 = null;
    target.itemContainer3 = null;

    // Listeners are removed because they capture the target fragment and would otherwise keep it
    // reachable from the views.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
  }
}

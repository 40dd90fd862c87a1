/*
 * Binds the favorites content fragment's failure layout so that a debounced click calls
 * retryClick, on top of the base fragment binding built first in the constructor. unbind throws if
 * called twice, detaches that listener and drops the view reference before calling the base
 * unbind, so the view stops calling into the fragment.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class MyFavoriteContentFragment_ViewBinding extends FavoriteBaseFragment_ViewBinding {
  private MyFavoriteContentFragment target;

  private View viewLayoutFailure;

  @UiThread
  public MyFavoriteContentFragment_ViewBinding(final MyFavoriteContentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retryClick'");
    viewLayoutFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFavoriteContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewLayoutFailure.setOnClickListener(null);
    viewLayoutFailure = null;

    super.unbind();
  }
}

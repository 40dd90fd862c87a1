/*
 * Assigns the fragment's RecyclerView field from the source layout and clears it on unbind, which
 * throws if called a second time.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class DealerCarBrandFragment_ViewBinding implements Unbinder {
  private DealerCarBrandFragment target;

  @UiThread
  public DealerCarBrandFragment_ViewBinding(DealerCarBrandFragment target, View source) {
    this.target = target;

    // Throws when rv is absent from source or is not a RecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerCarBrandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}

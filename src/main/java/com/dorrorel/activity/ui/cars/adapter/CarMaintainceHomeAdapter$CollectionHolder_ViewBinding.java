/*
 * Looks up the four collection-row views of a CollectionHolder by id and releases them in unbind.
 * The constructor must run once before the fields are read, and unbind may run only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

/**
 * Unqualified R in this file is com.dorrorel.bbs.R, while the other ids are taken from
 * com.dorrorel.activity.R, matching the annotations on CollectionHolder.
 */
public class CarMaintainceHomeAdapter$CollectionHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private CarMaintainceHomeAdapter.CollectionHolder target;

  @UiThread
  public CarMaintainceHomeAdapter$CollectionHolder_ViewBinding(
      CarMaintainceHomeAdapter.CollectionHolder target, View source) {
    this.target = target;

    // Every lookup throws if the id is missing from source or the view has another class. The
    // quoted field name appears in the message.
    target.mCollectionContainer = Utils.findRequiredViewAsType(source, R.id.rl_collection_container, "field 'mCollectionContainer'", RelativeLayout.class);
    target.mCollection = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_collection, "field 'mCollection'", RelativeLayout.class);
    target.mCollectionName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.collection_name, "field 'mCollectionName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintainceHomeAdapter.CollectionHolder target = this.target;
    // Clearing this.target first means a second unbind call throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectionContainer = null;
    target.mCollection = null;
    target.mCollectionName = null;
    target.mProgressBar = null;
  }
}

/*
 * Finds the fragment's player, coordinator layout and check view in a source view by id and
 * assigns them to its fields, failing with the named field if a view is missing or of the wrong
 * type. unbind clears those fields again.
 */
package com.dorrorel.activity.ui.pub.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.SimpleNorraRelPlayer;
import com.dorrorel.activity.R;

public class MediaBoxPreviewVideoWithChangeFragment_ViewBinding implements Unbinder {
  private MediaBoxPreviewVideoWithChangeFragment target;

  @UiThread
  public MediaBoxPreviewVideoWithChangeFragment_ViewBinding(
      MediaBoxPreviewVideoWithChangeFragment target, View source) {
    this.target = target;

    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", SimpleNorraRelPlayer.class);
    // This id comes from the com.dorrorel.bbs R class, unlike the other two.
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'mCheckView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaBoxPreviewVideoWithChangeFragment target = this.target;
    // Unbinding works once; the target reference is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayer = null;
    target.mCl = null;
    target.mCheckView = null;
  }
}

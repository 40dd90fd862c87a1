/*
 * ButterKnife binding for CommonVideoPlayFragment. The constructor finds the required player view
 * in the given root and assigns it to mPlayer, and unbind clears that field again.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.ArticleDetailMediaPlayer;
import com.dorrorel.activity.R;

public class CommonVideoPlayFragment_ViewBinding implements Unbinder {
  private CommonVideoPlayFragment target;

  @UiThread
  public CommonVideoPlayFragment_ViewBinding(CommonVideoPlayFragment target, View source) {
    this.target = target;

    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.common_player, "field 'mPlayer'", ArticleDetailMediaPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonVideoPlayFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayer = null;
  }
}

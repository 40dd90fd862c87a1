/*
 * Looks up the player and mask views in the source view and stores them in the fragment's fields,
 * failing at once if either id is missing or the view has the wrong type. unbind sets both fields
 * back to null.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.video.IVideoPlayer;
import com.dorrorel.activity.view.video.IVideoPlayerMaskUIImpl;

public class YoukuVideoPlayFragment_ViewBinding implements Unbinder {
  private YoukuVideoPlayFragment target;

  @UiThread
  public YoukuVideoPlayFragment_ViewBinding(YoukuVideoPlayFragment target, View source) {
    this.target = target;

    target.mYoukuPlayer = Utils.findRequiredViewAsType(source, R.id.youku_player, "field 'mYoukuPlayer'", IVideoPlayer.class);
    target.mPlayerMaskUI = Utils.findRequiredViewAsType(source, R.id.player_mask_ui, "field 'mPlayerMaskUI'", IVideoPlayerMaskUIImpl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoukuVideoPlayFragment target = this.target;
    // A second unbind throws because target was already cleared; after the first, the fragment's
    // player field is null, which its network receiver checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYoukuPlayer = null;
    target.mPlayerMaskUI = null;
  }
}

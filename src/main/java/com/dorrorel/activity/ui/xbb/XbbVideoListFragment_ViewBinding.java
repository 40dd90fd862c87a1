/*
 * Extends the base fragment binding with three more views. The base constructor binds its own
 * views first, and then this constructor adds an action view, a clickable fullscreen cover frame
 * and a participate view. unbind releases these three views and the cover's listener before
 * handing over to the base class's unbind.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.ui.base.PreFragment_ViewBinding;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.reply.ParticipateView;

public class XbbVideoListFragment_ViewBinding extends PreFragment_ViewBinding {

	/**
	 * A separate, more specifically typed reference to the same target the base binding receives;
	 * this is the field checked for a repeated unbind.
	 */
	private XbbVideoListFragment fragment;

	private View fullscreenCoverView;

	@UiThread
	public XbbVideoListFragment_ViewBinding(final XbbVideoListFragment target, View source) {
		super(target, source);
		fragment = target;

		View view;
		target.mFurtherActionView =
				Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFurtherActionView'", FurtherActionView.class);
		view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_fullscreen_cover,
				"field 'mIvFullscreenCover' and method 'onImageClick'");
		target.mIvFullscreenCover = Utils.castView(view, com.dorrorel.activity.R.id.iv_fullscreen_cover, "field 'mIvFullscreenCover'",
				FrameLayout.class);
		fullscreenCoverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onImageClick(v);
			}
		});
		target.mPtv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pv_xbb, "field 'mPtv'", ParticipateView.class);
	}

	@Override
	public void unbind() {
		XbbVideoListFragment target = fragment;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		fragment = null;

		target.mFurtherActionView = null;
		target.mIvFullscreenCover = null;
		target.mPtv = null;

		fullscreenCoverView.setOnClickListener(null);
		fullscreenCoverView = null;

		// Runs last, after this class's own fields and listener are cleared, so the base class
		// releases its views only once the subclass cleanup is done.
		super.unbind();
	}
}

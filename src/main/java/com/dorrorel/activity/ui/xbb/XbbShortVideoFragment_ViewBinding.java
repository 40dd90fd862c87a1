/*
 * Binds the short-video editing screen. The constructor looks up each view under source, assigns
 * it to a field of the fragment, and attaches debounced click listeners that call fragment
 * methods; unbind detaches those listeners and nulls the same fields. The nine clickable views are
 * also kept in this binding's own fields, because unbind reaches them after the fragment's fields
 * are cleared. The three arrow icons share one handler, clear(View), which receives the tapped
 * view as its argument. Construction must happen on the UI thread, and unbind may be called only
 * once.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.view.XBBToolLayout;
import com.dorrorel.activity.ui.xbb.view.XbbCircleProgressBar;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

public class XbbShortVideoFragment_ViewBinding implements Unbinder {

	/**
	 * Set by the constructor and cleared first in unbind; a null here means the bindings were
	 * already released.
	 */
	private XbbShortVideoFragment fragment;

	private View tvContentView;

	private View changeVideoView;

	private View flVideoView;

	private View topicArrowView;

	private View seriesArrowView;

	private View forumArrowView;

	private View selectForumView;

	private View selectTopicView;

	private View selectSeriesView;

	/**
	 * A required lookup throws if the id is absent from source or the view is not the expected
	 * type, and the quoted text names the field and method in the error. Ids mix com.dorrorel.bbs.R
	 * and com.dorrorel.activity.R. If a view moves to another layout, its reference must switch to the
	 * matching R class.
	 */
	@UiThread
	public XbbShortVideoFragment_ViewBinding(final XbbShortVideoFragment target, View source) {
		fragment = target;

		View view;
		// Unqualified R here is com.dorrorel.activity.R, the reverse of the search-location
		// binding, so every id written with a full package prefix comes from com.dorrorel.bbs.R.
		target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", ExpressionEditText.class);
		// Unlike the search-location binding, these click handlers pass the clicked view on to the
		// fragment method.
		view =
				Utils.findRequiredView(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent' and method 'onContentClick'");
		target.mTvContent = Utils.castView(view, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'",
				ExpressionTextView.class);
		tvContentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onContentClick(v);
			}
		});
		target.mIvVideo =
				Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", SimpleDraweeView.class);
		view = Utils.findRequiredView(source, R.id.change_video,
				"field 'mChangeVideo' and method 'onChangeVideo'");
		target.mChangeVideo = Utils.castView(view, R.id.change_video, "field 'mChangeVideo'", TextView.class);
		changeVideoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onChangeVideo(v);
			}
		});
		target.mVideoTime =
				Utils.findRequiredViewAsType(source, R.id.video_time, "field 'mVideoTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.fl_video, "field 'mFlVideo' and method 'onVideoPreview'");
		target.mFlVideo = Utils.castView(view, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
		flVideoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onVideoPreview(v);
			}
		});
		target.mXbbToolbar =
				Utils.findRequiredViewAsType(source, R.id.xbb_toolbar, "field 'mXbbToolbar'", XBBToolLayout.class);
		target.mScrollView =
				Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
		target.mEk = Utils.findRequiredViewAsType(source, R.id.ek, "field 'mEk'", ExpressionKeyboard.class);
		target.mIvPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'mIvPlayIcon'",
				ImageView.class);
		target.mTvVideoDeleted = Utils.findRequiredViewAsType(source, R.id.tv_video_deleted, "field 'mTvVideoDeleted'",
				TextView.class);
		target.mPb = Utils.findRequiredViewAsType(source, R.id.xbb_up_progress_bar, "field 'mPb'", XbbCircleProgressBar.class);
		target.mFrameChange =
				Utils.findRequiredViewAsType(source, R.id.frame_change_video, "field 'mFrameChange'", FrameLayout.class);
		target.mLinearCompress =
				Utils.findRequiredViewAsType(source, R.id.linear_compress, "field 'mLinearCompress'", LinearLayout.class);
		target.mTvForum =
				Utils.findRequiredViewAsType(source, R.id.tv_forum, "field 'mTvForum'", TextView.class);
		target.mTvTopic =
				Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
		target.mTvSeries =
				Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'mTvSeries'", TextView.class);
		target.mFlProgress =
				Utils.findRequiredViewAsType(source, R.id.fl_verify_progress, "field 'mFlProgress'", FrameLayout.class);
		target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
		// The three arrow icons below all route to target.clear(v), yet each gets its own listener
		// and its own binding field, so each one is detached separately in unbind.
		view =
				Utils.findRequiredView(source, R.id.iv_topic_arrow, "field 'mIvTopicArrow' and method 'clear'");
		target.mIvTopicArrow = Utils.castView(view, R.id.iv_topic_arrow, "field 'mIvTopicArrow'",
				ImageView.class);
		topicArrowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clear(v);
			}
		});
		view =
				Utils.findRequiredView(source, R.id.iv_series_arrow, "field 'mIvSeriesArrow' and method 'clear'");
		target.mIvSeriesArrow = Utils.castView(view, R.id.iv_series_arrow, "field 'mIvSeriesArrow'",
				ImageView.class);
		seriesArrowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clear(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_forum_arrow, "field 'mIvForumArrow' and method 'clear'");
		target.mIvForumArrow = Utils.castView(view, R.id.iv_forum_arrow, "field 'mIvForumArrow'",
				ImageView.class);
		forumArrowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clear(v);
			}
		});
		// The three selection rows are bound only for clicks and have no field on the fragment, so
		// these binding fields are the only references this class keeps to them.
		view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.rl_select_forum, "method 'selectForum'");
		selectForumView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.selectForum(v);
			}
		});
		view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.rl_select_topic, "method 'selectTopic'");
		selectTopicView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.selectTopic(v);
			}
		});
		view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.rl_select_series, "method 'selectSeries'");
		selectSeriesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.selectSeries(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		XbbShortVideoFragment target = fragment;
		// A second call throws here, before any field is touched, because the first call already
		// set fragment to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		fragment = null;

		// Nulling these fields means the fragment no longer holds references to views from a
		// layout that has been released.
		target.mEdit = null;
		target.mTvContent = null;
		target.mIvVideo = null;
		target.mChangeVideo = null;
		target.mVideoTime = null;
		target.mFlVideo = null;
		target.mXbbToolbar = null;
		target.mScrollView = null;
		target.mEk = null;
		target.mIvPlayIcon = null;
		target.mTvVideoDeleted = null;
		target.mPb = null;
		target.mFrameChange = null;
		target.mLinearCompress = null;
		target.mTvForum = null;
		target.mTvTopic = null;
		target.mTvSeries = null;
		target.mFlProgress = null;
		target.mCl = null;
		target.mIvTopicArrow = null;
		target.mIvSeriesArrow = null;
		target.mIvForumArrow = null;

		// Each listener is cleared through the binding's own field rather than the fragment's,
		// because the fragment's fields were set to null above.
		tvContentView.setOnClickListener(null);
		tvContentView = null;
		changeVideoView.setOnClickListener(null);
		changeVideoView = null;
		flVideoView.setOnClickListener(null);
		flVideoView = null;
		// The arrows share the clear handler but have separate listeners, so each needs its own
		// removal.
		topicArrowView.setOnClickListener(null);
		topicArrowView = null;
		seriesArrowView.setOnClickListener(null);
		seriesArrowView = null;
		forumArrowView.setOnClickListener(null);
		forumArrowView = null;
		// These selection rows are reachable only through the binding's fields, so this is the
		// only place their listeners are removed.
		selectForumView.setOnClickListener(null);
		selectForumView = null;
		selectTopicView.setOnClickListener(null);
		selectTopicView = null;
		selectSeriesView.setOnClickListener(null);
		selectSeriesView = null;
	}
}

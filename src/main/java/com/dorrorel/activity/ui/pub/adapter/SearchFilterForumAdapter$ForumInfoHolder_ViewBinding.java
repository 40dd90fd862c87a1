/*
 * Connects a ForumInfoHolder to the views of one row: the constructor finds the indicator view and
 * the name TextView inside the source view and stores them on the holder, and unbind clears those
 * fields again. unbind works once per binding.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SearchFilterForumAdapter$ForumInfoHolder_ViewBinding implements Unbinder {
	private SearchFilterForumAdapter.ForumInfoHolder target;

	@UiThread
	public SearchFilterForumAdapter$ForumInfoHolder_ViewBinding(SearchFilterForumAdapter.ForumInfoHolder target,
			View source) {
		this.target = target;

		// findRequiredView throws if the id is absent, naming the quoted field in its message, so
		// a row layout without either view fails at bind time instead of leaving a null field for
		// bindData.
		target.mIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mIndicator'");
		target.mTvName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_name, "field 'mTvName'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchFilterForumAdapter.ForumInfoHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target before the fields makes any second unbind call reach the check above
		// and throw.
		this.target = null;

		target.mIndicator = null;
		target.mTvName = null;
	}
}

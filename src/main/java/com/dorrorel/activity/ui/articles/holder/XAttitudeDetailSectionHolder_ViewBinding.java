/*
 * Fills in the two view fields of the section header holder by id and clears them on unbind. A
 * missing or wrongly typed view makes the constructor throw.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class XAttitudeDetailSectionHolder_ViewBinding implements Unbinder {
	private XAttitudeDetailSectionHolder target;

	@UiThread
	public XAttitudeDetailSectionHolder_ViewBinding(XAttitudeDetailSectionHolder target, View source) {
		this.target = target;

		// Both ids come from com.dorrorel.bbs.R, as in the holder's @BindView annotations.
		target.mIvHot = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIvHot'", ImageView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		XAttitudeDetailSectionHolder target = this.target;
		// Calling unbind twice throws, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvHot = null;
		target.mTvTitle = null;
	}
}

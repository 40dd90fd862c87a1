/*
 * Finds each view that XbbVideoHolder uses in the inflated item_xbb_video row, casts it to the
 * field's type and stores it on the holder, then nulls the same thirteen fields when unbind is
 * called. Clearing target first makes a second unbind throw IllegalStateException instead of
 * running twice. The custom classes named here, such as XbbHeaderLayout, XbbBottomLayout and
 * ExpandableTextView, must be the actual types of the views in the layout. The holder fields that
 * hold the listener, item, context and listPosition are not touched here.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrarel.library.IListNorraRelPlayer;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.view.XbbPraiseAnimView;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XbbVideoHolder_ViewBinding implements Unbinder {
    private XbbVideoHolder target;

    @UiThread
    public XbbVideoHolder_ViewBinding(XbbVideoHolder target, View source) {
        this.target = target;

        target.mHeader = Utils.findRequiredViewAsType(source, R.id.headera, "field 'mHeader'", XbbHeaderLayout.class);
        // Some ids come from com.dorrorel.bbs.R, so the inflated layout must contain views with those
        // ids.
        target.mTvContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mTvContent'", ExpandableTextView.class);
        target.mTvWhole = Utils.findRequiredViewAsType(source, R.id.tv_whole, "field 'mTvWhole'", TextView.class);
        target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", XbbBottomLayout.class);
        target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
        target.mViewPraiseAnim = Utils.findRequiredViewAsType(source, R.id.view_praise_anim, "field 'mViewPraiseAnim'", XbbPraiseAnimView.class);
        // The player view is cast to IListNorraRelPlayer, so the view in the layout must implement
        // it.
        target.mVideoJc = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.video_jc, "field 'mVideoJc'", IListNorraRelPlayer.class);
        target.mTvCommentVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_comment_video_title, "field 'mTvCommentVideoTitle'", TextView.class);
        target.mRelayOriginContent = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.relay_origin_content, "field 'mRelayOriginContent'", LinksClickableTextView.class);
        target.mLinearRelayOrigin = Utils.findRequiredViewAsType(source, R.id.linear_relay_origin, "field 'mLinearRelayOrigin'", LinearLayout.class);
        // mRelayDivider is looked up without a cast, so any View type fits.
        target.mRelayDivider = Utils.findRequiredView(source, R.id.relay_divider, "field 'mRelayDivider'");
        target.mTvDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Keeping target in a local lets this binding drop its reference before the holder's
        // fields are cleared.
        XbbVideoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the holder's view fields are null, so no bind or click code that reads them
        // should run on this holder afterwards.
        target.mHeader = null;
        target.mTvContent = null;
        target.mTvWhole = null;
        target.mFlVideo = null;
        target.mBottom = null;
        target.mLlItem = null;
        target.mViewPraiseAnim = null;
        target.mVideoJc = null;
        target.mTvCommentVideoTitle = null;
        target.mRelayOriginContent = null;
        target.mLinearRelayOrigin = null;
        target.mRelayDivider = null;
        target.mTvDelete = null;
    }
}

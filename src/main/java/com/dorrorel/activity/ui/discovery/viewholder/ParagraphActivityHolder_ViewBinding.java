/*
 * Copies each view of the activity row, found by id in source, into the matching field of
 * ParagraphActivityHolder when constructed, and drops those references on unbind.
 * findRequiredViewAsType fails at construction if an id is missing from source or the view there
 * has a different type. The layout and these ids must therefore change together.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class ParagraphActivityHolder_ViewBinding implements Unbinder {
    private ParagraphActivityHolder holder;

    @UiThread
    public ParagraphActivityHolder_ViewBinding(ParagraphActivityHolder holder, View source) {
        // The holder is kept only so that unbind can clear its fields later.
        this.holder = holder;
        holder.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'mTvType'", TextView.class);
        holder.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_activity_address, "field 'mTvAddress'", TextView.class);
        holder.mEtDetailAddress = Utils.findRequiredViewAsType(source, R.id.eet_activity_detail_address, "field 'mEtDetailAddress'", ExpressionEditText.class);
        holder.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.activity_start_time, "field 'mTvStartTime'", TextView.class);
        holder.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.activity_end_time, "field 'mTvEndTime'", TextView.class);
        holder.mTvEnrollEndTime = Utils.findRequiredViewAsType(source, R.id.activity_enroll_end_time, "field 'mTvEnrollEndTime'", TextView.class);
        holder.mEtCost = Utils.findRequiredViewAsType(source, R.id.eet_activity_cost, "field 'mEtCost'", ExpressionEditText.class);
        holder.mEtCount = Utils.findRequiredViewAsType(source, R.id.eet_activity_count, "field 'mEtCount'", ExpressionEditText.class);
        holder.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'mDeleteButton'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind works once. The holder reference is cleared before the fields are nulled, so a
        // second call finds null and throws instead of repeating the work.
        ParagraphActivityHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.mTvType = null;
        holder.mTvAddress = null;
        holder.mEtDetailAddress = null;
        holder.mTvStartTime = null;
        holder.mTvEndTime = null;
        holder.mTvEnrollEndTime = null;
        holder.mEtCost = null;
        holder.mEtCount = null;
        holder.mDeleteButton = null;
    }
}

/*
 * Copies the answer row's type, reward and delete views into ParagraphAnswerHolder's fields by id
 * when constructed, and fails at once if any id is missing or has another view type. unbind clears
 * those fields again.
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

public class ParagraphAnswerHolder_ViewBinding implements Unbinder {
    private ParagraphAnswerHolder holder;

    @UiThread
    public ParagraphAnswerHolder_ViewBinding(ParagraphAnswerHolder holder, View source) {
        this.holder = holder;
        holder.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_answer_type, "field 'mTvType'", TextView.class);
        holder.mTvReward = Utils.findRequiredViewAsType(source, R.id.tv_answer_reward, "field 'mTvReward'", TextView.class);
        holder.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'mDeleteButton'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, because the holder reference is cleared before the fields are
        // nulled.
        ParagraphAnswerHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.mTvType = null;
        holder.mTvReward = null;
        holder.mDeleteButton = null;
    }
}

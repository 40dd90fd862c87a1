/*
 * Wires the vote holder's view fields to views inside its inflated item layout. The constructor
 * looks up each field's view by resource id under the given root and casts it to the field's
 * declared type. unbind sets every one of those fields, and the stored target, back to null. Each
 * binding instance can be unbound only once, and the holder's view fields must not be used after
 * unbind.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ParagraphVoteHolder_ViewBinding implements Unbinder {
    private ParagraphVoteHolder target;

    @UiThread
    public ParagraphVoteHolder_ViewBinding(ParagraphVoteHolder target, View source) {
        // Keeps the holder so that unbind can clear the same fields later.
        this.target = target;

        // Every lookup is required: a missing id or a view of another type makes the library
        // throw, with the quoted field description in its message.
        target.mVoteRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_vote, "field 'mVoteRecycleView'", RecyclerView.class);
        target.mRgVoteType = Utils.findRequiredViewAsType(source, R.id.rg_vote_type, "field 'mRgVoteType'", RadioGroup.class);
        target.mRbSingle = Utils.findRequiredViewAsType(source, R.id.rb_vote_type_single, "field 'mRbSingle'", RadioButton.class);
        target.mRbDouble = Utils.findRequiredViewAsType(source, R.id.rb_vote_type_double, "field 'mRbDouble'", RadioButton.class);
        target.mRgVoteResult = Utils.findRequiredViewAsType(source, R.id.rg_vote_result, "field 'mRgVoteResult'", RadioGroup.class);
        target.mRbResultYes = Utils.findRequiredViewAsType(source, R.id.rb_vote_result_yes, "field 'mRbResultYes'", RadioButton.class);
        target.mRbResultNo = Utils.findRequiredViewAsType(source, R.id.rb_vote_result_no, "field 'mRbResultNo'", RadioButton.class);
        target.mRgVoteValid = Utils.findRequiredViewAsType(source, R.id.rg_vote_valid, "field 'mRgVoteValid'", RadioGroup.class);
        target.mRbValidSet = Utils.findRequiredViewAsType(source, R.id.rb_vote_valid_set, "field 'mRbValidSet'", RadioButton.class);
        target.mRbValibNoLimit = Utils.findRequiredViewAsType(source, R.id.rb_vote_valid_no_limit, "field 'mRbValibNoLimit'", RadioButton.class);
        target.mAddMore = Utils.findRequiredViewAsType(source, R.id.rl_add_more, "field 'mAddMore'", RelativeLayout.class);
        target.mLayoutVoteChoicesPop = Utils.findRequiredViewAsType(source, R.id.ll_vote_choices_popup, "field 'mLayoutVoteChoicesPop'", LinearLayout.class);
        target.mVoteChoices = Utils.findRequiredViewAsType(source, R.id.tv_vote_choices_popup, "field 'mVoteChoices'", TextView.class);
        target.mLayoutVoteValidPop = Utils.findRequiredViewAsType(source, R.id.ll_vote_valid_popup, "field 'mLayoutVoteValidPop'", LinearLayout.class);
        target.mVoteValid = Utils.findRequiredViewAsType(source, R.id.tv_vote_valid_popup, "field 'mVoteValid'", TextView.class);
        target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'mDeleteButton'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the stored target be cleared before the fields are, so a second call
        // sees null and throws IllegalStateException.
        ParagraphVoteHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This mirrors the constructor, one null per bound view, releasing every view reference
        // the holder held.
        target.mVoteRecycleView = null;
        target.mRgVoteType = null;
        target.mRbSingle = null;
        target.mRbDouble = null;
        target.mRgVoteResult = null;
        target.mRbResultYes = null;
        target.mRbResultNo = null;
        target.mRgVoteValid = null;
        target.mRbValidSet = null;
        target.mRbValibNoLimit = null;
        target.mAddMore = null;
        target.mLayoutVoteChoicesPop = null;
        target.mVoteChoices = null;
        target.mLayoutVoteValidPop = null;
        target.mVoteValid = null;
        target.mDeleteButton = null;
    }
}

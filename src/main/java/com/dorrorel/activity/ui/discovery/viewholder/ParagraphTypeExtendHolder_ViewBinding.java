/*
 * Binds the three type-choice views of ParagraphTypeExtendHolder, each both as a field and as a
 * click target whose debounced listener calls the matching selection method; unbind clears the
 * fields, detaches the listeners and throws on a second call.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class ParagraphTypeExtendHolder_ViewBinding implements Unbinder {
    private ParagraphTypeExtendHolder target;

    private View typeVoteView;
    private View typeActivityView;
    private View typeAnswerView;

    @UiThread
    public ParagraphTypeExtendHolder_ViewBinding(final ParagraphTypeExtendHolder target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener; castView then checks that the view is
        // a LinearLayout and throws, naming the quoted field, if it is not.
        view = Utils.findRequiredView(source, R.id.view_type_vote, "field 'mTypeVote' and method 'typeVoteSelected'");
        target.mTypeVote = Utils.castView(view, R.id.view_type_vote, "field 'mTypeVote'", LinearLayout.class);
        typeVoteView = view;
        // Debouncing stops rapid repeat taps here, and the holder's clickEnabled flag separately
        // limits accepted taps to one per enable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.typeVoteSelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_type_activity, "field 'mTypeGame' and method 'typeActivitySelected'");
        // The view_type_activity view fills the field named mTypeGame and fires
        // typeActivitySelected.
        target.mTypeGame = Utils.castView(view, R.id.view_type_activity, "field 'mTypeGame'", LinearLayout.class);
        typeActivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.typeActivitySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_type_answer, "field 'mTypeAnswer' and method 'typeAnswerSelected'");
        target.mTypeAnswer = Utils.castView(view, R.id.view_type_answer, "field 'mTypeAnswer'", LinearLayout.class);
        typeAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.typeAnswerSelected();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ParagraphTypeExtendHolder target = this.target;
        // A second unbind throws here before anything else is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTypeVote = null;
        target.mTypeGame = null;
        target.mTypeAnswer = null;

        // Detaching the listeners releases the captured target, so the views no longer keep the
        // holder reachable.
        typeVoteView.setOnClickListener(null);
        typeVoteView = null;
        typeActivityView.setOnClickListener(null);
        typeActivityView = null;
        typeAnswerView.setOnClickListener(null);
        typeAnswerView = null;
    }
}

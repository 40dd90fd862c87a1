/*
 * Connects the fragment's annotated view fields and its two tap handlers to the views of the
 * inflated layout, and can undo that connection. The constructor looks up each required view in
 * source, where a missing id fails with the given description. It stores each view in the target's
 * fields and installs listeners that forward taps to onSubFormClick and onSubForm1Click. The two
 * clickable views are also kept here, so unbind can detach their listeners after it clears the
 * target's fields. unbind can run only once per binding.
 */
package com.dorrorel.activity.ui.cars.seriesforum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;

public class SeriesSubForumFragment_ViewBinding implements Unbinder {
    private SeriesSubForumFragment target;

    private View subFormView;
    private View subForm1View;

    @UiThread
    public SeriesSubForumFragment_ViewBinding(final SeriesSubForumFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_sub_form, "field 'rlSubForm' and method 'onSubFormClick'");
        target.rlSubForm = Utils.castView(view, R.id.rl_sub_form, "field 'rlSubForm'", RelativeLayout.class);
        // This view is kept here so unbind can still remove the listener after target.rlSubForm
        // has been nulled.
        subFormView = view;
        // ButterKnife's debouncing listener filters out repeated taps in quick succession before
        // it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubFormClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sub_form1, "field 'rlSubForm1' and method 'onSubForm1Click'");
        target.rlSubForm1 = Utils.castView(view, R.id.rl_sub_form1, "field 'rlSubForm1'", RelativeLayout.class);
        subForm1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubForm1Click(p0);
            }
        });
        target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", SimpleDraweeView.class);
        target.ivCar1 = Utils.findRequiredViewAsType(source, R.id.iv_car1, "field 'ivCar1'", SimpleDraweeView.class);
        // This id comes from the com.dorrorel.bbs R class, which matches the @BindView annotation
        // on tvForumName in the fragment.
        target.tvForumName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_forum_name, "field 'tvForumName'", TextView.class);
        target.tvForumName1 = Utils.findRequiredViewAsType(source, R.id.tv_forum_name1, "field 'tvForumName1'", TextView.class);
        target.tvPostNum = Utils.findRequiredViewAsType(source, R.id.tv_post_num, "field 'tvPostNum'", TextView.class);
        target.tvPostNum1 = Utils.findRequiredViewAsType(source, R.id.tv_post_num1, "field 'tvPostNum1'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SeriesSubForumFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSubForm = null;
        target.rlSubForm1 = null;
        target.ivCar = null;
        target.ivCar1 = null;
        target.tvForumName = null;
        target.tvForumName1 = null;
        target.tvPostNum = null;
        target.tvPostNum1 = null;
        target.line = null;

        // Removing the listeners drops the anonymous classes that capture target, so the clicked
        // views no longer reach the fragment after unbind.
        subFormView.setOnClickListener(null);
        subFormView = null;
        subForm1View.setOnClickListener(null);
        subForm1View = null;
    }
}

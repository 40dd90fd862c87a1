/*
 * Binds the views of a PersonalNoLoginHeader to its fields and sends clicks on four image views to
 * the header's onClick. The constructor looks up each required view in source by id and casts it
 * where a typed field needs one. It also keeps the four clickable views in its own fields so that
 * unbind can detach their listeners. unbind clears everything and may run only once per binding.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class PersonalNoLoginHeader_ViewBinding implements Unbinder {
    private PersonalNoLoginHeader target;

    /**
     * These four fields hold the clickable views apart from the target's fields because unbind
     * nulls the target's fields first and still needs these views to remove the listeners.
     */
    private View viewXcar;

    private View viewWeiXin;

    private View viewWeiBo;

    private View viewQQ;

    @UiThread
    public PersonalNoLoginHeader_ViewBinding(final PersonalNoLoginHeader target, View source) {
        this.target = target;

        // A single local is reused for each clickable view, so each lookup must be stored into its
        // own field before the next one overwrites it.
        View view;
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'",
                TextView.class);
        target.lineRight = Utils.findRequiredView(source, com.dorrorel.activity.R.id.v_line_right, "field 'lineRight'");
        target.lineLeft = Utils.findRequiredView(source, com.dorrorel.activity.R.id.v_line_left, "field 'lineLeft'");
        // The description string only names the field and method in the error ButterKnife raises
        // when the id is missing from the layout.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_xcar, "field 'ivXcar' and method 'onClick'");
        target.ivXcar = Utils.castView(view, com.dorrorel.activity.R.id.iv_xcar, "field 'ivXcar'", ImageView.class);
        viewXcar = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives too soon after an
        // earlier one, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four icons call the same target.onClick, so that method must tell them apart
                // by the view it receives.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_weixin, "field 'ivWeiXin' and method 'onClick'");
        target.ivWeiXin = Utils.castView(view, com.dorrorel.activity.R.id.iv_weixin, "field 'ivWeiXin'", ImageView.class);
        viewWeiXin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_weibo, "field 'ivWeiBo' and method 'onClick'");
        target.ivWeiBo = Utils.castView(view, com.dorrorel.activity.R.id.iv_weibo, "field 'ivWeiBo'", ImageView.class);
        viewWeiBo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_qq, "field 'ivQQ' and method 'onClick'");
        target.ivQQ = Utils.castView(view, com.dorrorel.activity.R.id.iv_qq, "field 'ivQQ'", ImageView.class);
        viewQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBg = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_bg, "field 'ivBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalNoLoginHeader target = this.target;
        // A second unbind hits this guard and throws instead of working on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the work so the binding counts as released even if a later
        // step fails.
        this.target = null;

        target.textView = null;
        target.lineRight = null;
        target.lineLeft = null;
        target.ivXcar = null;
        target.ivWeiXin = null;
        target.ivWeiBo = null;
        target.ivQQ = null;
        target.ivBg = null;

        // The listener is removed before the reference is dropped, because the view may outlive
        // this binding and the anonymous listener still holds the target.
        viewXcar.setOnClickListener(null);
        viewXcar = null;
        viewWeiXin.setOnClickListener(null);
        viewWeiXin = null;
        viewWeiBo.setOnClickListener(null);
        viewWeiBo = null;
        viewQQ.setOnClickListener(null);
        viewQQ = null;
    }
}

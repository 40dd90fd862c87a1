/*
 * Binds the three included section roots of the sign-in explanation layout into the fragment's
 * fields and clears them again on unbind. A missing id throws during construction. Calling unbind
 * a second time throws, because the first call sets target to null.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class SignInExplainFragment_ViewBinding implements Unbinder {
    private SignInExplainFragment target;

    @UiThread
    public SignInExplainFragment_ViewBinding(SignInExplainFragment target, View source) {
        this.target = target;

        target.mVSection1 = Utils.findRequiredView(source, R.id.il_section1, "field 'mVSection1'");
        target.mVSection2 = Utils.findRequiredView(source, R.id.il_section2, "field 'mVSection2'");
        target.mVSection3 = Utils.findRequiredView(source, R.id.il_section3, "field 'mVSection3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInExplainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVSection1 = null;
        target.mVSection2 = null;
        target.mVSection3 = null;
    }
}

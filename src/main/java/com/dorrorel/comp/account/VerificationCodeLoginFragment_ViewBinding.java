/*
 * Binds VerificationCodeLoginFragment to its inflated layout. The constructor looks up each view
 * by id, assigns the fragment's fields, and forwards clicks on the code button to onRetryClick and
 * on the close icon to close. The two clickable views are kept so that unbind can detach their
 * listeners and clear every bound field, which it allows only once.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.comp.account.view.VerificationCodeView;
import com.dorrorel.lib.widgets.view.CountDownButton;

public class VerificationCodeLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as an earlier unbind.
     */
    private VerificationCodeLoginFragment target;

    private View closeView;
    private View getCodeView;

    @UiThread
    public VerificationCodeLoginFragment_ViewBinding(final VerificationCodeLoginFragment target, View source) {
        this.target = target;

        View view;
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        // This view serves both as a field and as a click target. A missing view makes the lookup
        // fail with the given description.
        view = Utils.findRequiredView(source, R.id.cdb_code, "field 'mCdbGetCode' and method 'onRetryClick'");
        target.mCdbGetCode = Utils.castView(view, R.id.cdb_code, "field 'mCdbGetCode'", CountDownButton.class);
        getCodeView = view;
        // The debouncing listener suppresses rapid repeated clicks before calling onRetryClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryClick(clicked);
            }
        });

        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mInputCodeView = Utils.findRequiredViewAsType(source, R.id.ver_code, "field 'mInputCodeView'", VerificationCodeView.class);
        target.mClipboardView = Utils.findRequiredViewAsType(source, R.id.clipboard_view, "field 'mClipboardView'", LinearLayout.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", TextView.class);
        // The close icon has no field and gets only a listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close(clicked);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationCodeLoginFragment target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields become null here, which checkClipboard's null checks rely on.
        target.mTvPhone = null;
        target.mCdbGetCode = null;
        target.mCl = null;
        target.mInputCodeView = null;
        target.mClipboardView = null;
        target.mVerifyCodeView = null;

        // Detaching the listeners releases the views' references to the fragment.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

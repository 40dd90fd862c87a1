/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout. It routes
 * taps on seven views to onViewClicked and tears all of this down in unbind. The constructor must
 * run after the layout is inflated, and unbind may be called once per binding.
 */
package com.dorrorel.comp.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment, plus a separate reference to each clickable view, so unbind can remove the
 * listeners after the fragment's fields are already null.
 */
public class AccountResetPhoneFragment_ViewBinding implements Unbinder {
    private AccountResetPhoneFragment fragment;
    private View itemNewView;
    private View itemNewStatusView;
    private View itemCleanNewView;
    private View itemConfirmView;
    private View itemConfirmStatusView;
    private View itemCleanConfirmView;
    private View btnOkView;

    @UiThread
    public AccountResetPhoneFragment_ViewBinding(final AccountResetPhoneFragment target, View source) {
        this.fragment = target;

        View view;
        // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time
        // rather than later in the fragment. The description string only appears in that error
        // message.
        view = Utils.findRequiredView(source, R.id.item_new, "field 'mItemNew' and method 'onViewClicked'");
        target.mItemNew = Utils.castView(view, R.id.item_new, "field 'mItemNew'", EditText.class);
        itemNewView = view;
        // The debouncing listener drops a click that arrives before an earlier one has been
        // released. A quick double tap on OK therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same pattern follows for each of the remaining clickable views: find, cast into the
        // field, keep the view, and attach a debounced forwarder to onViewClicked.
        view = Utils.findRequiredView(source, R.id.item_new_status, "field 'mItemNewStatus' and method 'onViewClicked'");
        target.mItemNewStatus = Utils.castView(view, R.id.item_new_status, "field 'mItemNewStatus'", ImageView.class);
        itemNewStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_clean_new, "field 'mItemCleanNew' and method 'onViewClicked'");
        target.mItemCleanNew = Utils.castView(view, R.id.item_clean_new, "field 'mItemCleanNew'", ImageView.class);
        itemCleanNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_confirm, "field 'mItemConfirm' and method 'onViewClicked'");
        target.mItemConfirm = Utils.castView(view, R.id.item_confirm, "field 'mItemConfirm'", EditText.class);
        itemConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_confirm_status, "field 'mItemConfirmStatus' and method 'onViewClicked'");
        target.mItemConfirmStatus = Utils.castView(view, R.id.item_confirm_status, "field 'mItemConfirmStatus'", ImageView.class);
        itemConfirmStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_clean_confirm, "field 'mItemCleanConfirm' and method 'onViewClicked'");
        target.mItemCleanConfirm = Utils.castView(view, R.id.item_clean_confirm, "field 'mItemCleanConfirm'", ImageView.class);
        itemCleanConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The coordinator layout only gets a field, with no listener. It is the parent that
        // snackbars are shown in.
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind a second time throws, because fragment is set to null on the first call.
        AccountResetPhoneFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Field references are cleared first. After this the fragment's view fields are null, so
        // its methods that touch views must not run after unbind.
        target.mItemNew = null;
        target.mItemNewStatus = null;
        target.mItemCleanNew = null;
        target.mItemConfirm = null;
        target.mItemConfirmStatus = null;
        target.mItemCleanConfirm = null;
        target.mBtnOk = null;
        target.mCl = null;


        // Listeners are removed so the views no longer hold anonymous objects that point back to
        // the fragment.
        itemNewView.setOnClickListener(null);
        itemNewView = null;
        itemNewStatusView.setOnClickListener(null);
        itemNewStatusView = null;
        itemCleanNewView.setOnClickListener(null);
        itemCleanNewView = null;
        itemConfirmView.setOnClickListener(null);
        itemConfirmView = null;
        itemConfirmStatusView.setOnClickListener(null);
        itemConfirmStatusView = null;
        itemCleanConfirmView.setOnClickListener(null);
        itemCleanConfirmView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}

/*
 * Connects EditPersonalInformationFragment to its layout by finding the editor, counter and
 * snackbar container by id. It also forwards each completed edit in the editor to the fragment's
 * afterTextChanged. Both the watcher and the editor view are kept so that unbind can detach the
 * exact listener it added. A call to unbind also nulls the fragment's fields and throws if it is
 * called a second time.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

public class EditPersonalInformationFragment_ViewBinding implements Unbinder {
    private EditPersonalInformationFragment target;

    /**
     * Kept so that unbind can remove the watcher from the same view it was added to.
     */
    private View editTextView;
    private TextWatcher textWatcher;

    @UiThread
    public EditPersonalInformationFragment_ViewBinding(final EditPersonalInformationFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.et, "field 'mEt' and method 'afterTextChanged'");
        target.mEt = Utils.castView(view, R.id.et, "field 'mEt'", EditText.class);
        editTextView = view;
        // Only the after-change callback is forwarded; the other two callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.mWntv = Utils.findRequiredViewAsType(source, R.id.wntv, "field 'mWntv'", WordNumberTextView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl_snack_layout, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPersonalInformationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEt = null;
        target.mWntv = null;
        target.mCl = null;

        ((TextView) editTextView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        editTextView = null;
    }
}

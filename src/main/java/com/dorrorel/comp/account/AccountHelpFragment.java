/*
 * Help screen with a back-enabled toolbar and a phone row; tapping the row opens a phone dialog
 * for the number shown in the dial text view. Its views and click handler are bound by
 * AccountHelpFragment_ViewBinding.
 */
package com.dorrorel.comp.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.utils.PhoneUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsFragment;

@NBSInstrumented
public class AccountHelpFragment extends AbsFragment {

    public static void open(ContextHelper contextHelper) {
        AccountContainerActivityKt.open(contextHelper, AccountHelpFragment.class.getName(), null, 1);
    }

    /**
     * Despite its name, this only sets up the options menu, title and back icon; the help layout
     * has no list.
     */
    private void findRecyclerView() {
        setHasOptionsMenu(true);
        setTitle(R.string.account_text_setting_account_help_name);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_account_help, inflater, container);
        findRecyclerView();
        return view;
    }

    @BindView(R.id.item_phone)
    RelativeLayout mItemPhone;

    @BindView(R.id.tv_dial)
    TextView tv_dial;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home item finishes the hosting activity and returns true. All other items go
        // to the superclass, and the instrumentation enter and exit calls surround both paths.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @OnClick(R.id.item_phone)
    public void onViewClicked(View view) {
        // The text is read at click time and trimmed, so a number in the layout with surrounding
        // spaces is still passed on without them.
        PhoneUtil.showPhoneDialog(getContext(), tv_dial.getText().toString().trim());
    }
}

/*
 * Shows a fixed page explaining the sign-in rules. Three included sections each get a title string
 * and have their delete icon hidden, and the screen offers a back action that closes the hosting
 * activity. open starts the container activity for this class, and onCreateView fills the sections
 * only after the layout has been set.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;

@NBSInstrumented
public class SignInExplainFragment extends BaseFragment {
    @BindView(R.id.il_section1)
    View mVSection1;
    @BindView(R.id.il_section2)
    View mVSection2;
    @BindView(R.id.il_section3)
    View mVSection3;

    /**
     * Passes the class name so FragmentContainerActivity can create this fragment; no arguments
     * bundle is supplied.
     */
    public static void open(ActivityHelper helper) {
        FragmentContainerActivity.open(helper, SignInExplainFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_rule, container, false);
        // mVSection1 to mVSection3 are dereferenced right after this call, so they must already be
        // bound by the time it returns.
        setContentView(rootView);

        TextView tv1 = (TextView) mVSection1.findViewById(com.dorrorel.bbs.R.id.tv_section);
        TextView tv2 = (TextView) mVSection2.findViewById(com.dorrorel.bbs.R.id.tv_section);
        TextView tv3 = (TextView) mVSection3.findViewById(com.dorrorel.bbs.R.id.tv_section);
        // INVISIBLE rather than GONE keeps each delete icon's space, so the section rows keep the
        // same layout.
        mVSection1.findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
        mVSection2.findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
        mVSection3.findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
        tv1.setText(R.string.text_sign_rule_section1);
        tv2.setText(R.string.text_sign_rule_section2);
        tv3.setText(R.string.text_sign_rule_section3);

        // Without this the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setTitle(R.string.text_sign_rule_title);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path calls the matching exit after this enter, so both the home branch and
        // the fall-through close the instrumentation call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }
}

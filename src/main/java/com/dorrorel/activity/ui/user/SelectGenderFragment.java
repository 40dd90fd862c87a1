/*
 * Lets the user pick a gender on a slide-in screen and hands the choice back to the caller as an
 * activity result. openForResult packs the current gender into the fragment arguments, and
 * onCreate reads it back into selectedGender. onCreateView then highlights the matching row by
 * colouring its label blue and showing its image. Tapping either row puts the localized gender
 * string under the GENDER key in a result Intent, sets result code 1004 on the host activity and
 * finishes. The close menu item instead closes the whole slide stack without setting a result
 * here.
 */
package com.dorrorel.activity.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.comp.theme.ThemeUtil;

@NBSInstrumented
public class SelectGenderFragment extends BaseFragment {

    /**
     * The same key names the argument in the Bundle and the extra in the result Intent, so callers
     * read the reply under the name they passed in.
     */
    public static final String GENDER = "gender";//性别
    @BindView(R.id.tv_male) TextView mTvMale;//男
    @BindView(R.id.tv_female) TextView mTvFemale;//女
    @BindView(R.id.iv_male) ImageView mIvMale;
    @BindView(R.id.iv_female) ImageView mIvFemale;

    /**
     * Holds a localized label, not a code; it is compared against the male and female string
     * resources.
     */
    private String selectedGender;

    /**
     * Goes through SlideActivity with Constants.SELECT_GENDER__REQUESTCODE, so the caller's
     * onActivityResult gets the choice under that request code.
     */
    public static void openForResult(ActivityHelper activityHelper, String gender) {
        Bundle args = new Bundle();
        args.putString(GENDER, gender);
        SlideActivity.openForResult(activityHelper, SelectGenderFragment.class.getName(), Constants.SELECT_GENDER__REQUESTCODE, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment only gets onCreateOptionsMenu and onOptionsItemSelected after this call, so
        // the close item depends on it.
        setHasOptionsMenu(true);
        selectedGender = getArguments().getString(GENDER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_select_gender, inflater, container);
        super.setContentView(view);
        setTitle(R.string.text_information_select_gender);
        // If the argument matches neither string, for example a label in another language, neither
        // branch runs and both rows keep their layout defaults.
        if (selectedGender.equals(getString(R.string.text_information_male))) {
            mTvMale.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
            mTvFemale.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R.color.color_text_primary));
            mIvMale.setVisibility(View.VISIBLE);
            mIvFemale.setVisibility(View.GONE);
        } else if (selectedGender.equals(getString(R.string.text_information_female))) {
            mTvMale.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R.color.color_text_primary));
            mTvFemale.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_blue_normal, R.color.color_blue_normal));
            mIvMale.setVisibility(View.GONE);
            mIvFemale.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The close item ends every slide page through closeAll, not just this one. The item is
        // consumed with true even when the host is not a SlideActivity and nothing closes.
        if (item.getItemId() == R.id.menu_navigation_close) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity) activity).closeAll();
            }
            // The exit call is repeated before each return so every enter call gets a matching
            // exit.
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @OnClick(R.id.rl_male)
    public void onMaleClick(View view) {
        Intent intent = new Intent();
        // The display string is sent rather than an id, so the caller gets the same text it passed
        // in for this gender.
        intent.putExtra(GENDER, getString(R.string.text_information_male));
        // onFemaleClick sets the same code 1004, so the caller can tell the two choices apart only
        // by the GENDER extra. The result is set before finish() so it is in place when the host
        // closes.
        getActivity().setResult(1004, intent);
        finish();
    }

    @OnClick(R.id.rl_female)
    public void onFemaleClick(View view) {
        Intent intent = new Intent();
        intent.putExtra(GENDER, getString(R.string.text_information_female));
        getActivity().setResult(1004, intent);
        finish();
    }
}

/*
 * Shows the About screen with a version label and the current year, plus entries that open
 * GuidanceMapFragment, QualificationFragment and a titled web page. A debug panel can be unlocked
 * in steps. First, a long press on the logo attaches versionClickListener to the version text.
 * Then ten taps, each within 3000 ms of the one before, reveal a hidden panel. Finally, a long
 * press on its password field hides the panel, turns on JS debugging, refreshes the menu and shows
 * the tracker-mode dialog. clickCount and resetClickCountTask hold the tap state between these
 * listeners.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.navigation.GuidanceMapFragment;
import com.dorrorel.activity.ui.pub.TitledWebViewFragment;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.UIUtils;

@NBSInstrumented
public class AboutFragment extends BaseFragment {
    @BindView(R.id.ll_about_version)
    LinearLayout mLlVersion;
    @BindView(R.id.ll_about_right)
    LinearLayout mLlRight;
    @BindView(R.id.ll_about_xcar)
    LinearLayout mLlXcar;
    @BindView(R.id.about_tv_version)
    TextView mTvVersion;
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.ll_about_version_parent)
    LinearLayout mLlVerParent;
    @BindView(R.id.ll_test)
    LinearLayout mLlTest;
    @BindView(com.dorrorel.bbs.R.id.tv_year)
    TextView mTvYear;

    /**
     * Hosts this fragment in FragmentContainerActivity with no arguments.
     */
    public static void open(ActivityHelper activityHelper) {
        FragmentContainerActivity.open(activityHelper, AboutFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = setContentView(R.layout.fragment_about, inflater, container);
        setupViews();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void setupViews() {
        // Enabling the options menu is what delivers the home (back) item to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        setTitle(R.string.text_setting_about);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        mLlTest.setVisibility(View.GONE);
        mTvVersion.setText(getResources().getString(R.string.text_setting_version) + " 9.6.1");
        mLlVerParent.setVisibility(View.VISIBLE);
        // The current year from TimeUtils is formatted into the text_about_comment2 string
        // resource.
        mTvYear.setText(getString(R.string.text_about_comment2, TimeUtils.getCurrentYear()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the whole host activity instead of returning to a previous
        // fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.ll_about_version)
    public void onVersionClicked(View v) {
        // Calls BaseFragment's click handling before opening the next screen, here and in the two
        // handlers below.
        click(v);
        GuidanceMapFragment.open(this, true);
    }

    @OnClick(R.id.ll_about_right)
    public void onQualificationClicked(View v) {
        click(v);
        QualificationFragment.open(this);
    }

    @OnClick(R.id.ll_about_xcar)
    public void onXcarClicked(View v) {
        click(v);
        TitledWebViewFragment.open(this, getString(R.string.text_xcar_url), getString(R.string.app_name));
    }

    @OnLongClick(R.id.iv_logo)
    public boolean enableJsFirst(View v) {
        // Until this long press happens, the version text has no tap counter. Returning false
        // leaves the long click unconsumed.
        View viewById = findViewById(R.id.about_tv_version);
        viewById.setOnClickListener(versionClickListener);
        return false;
    }

    // ten taps within three seconds of each other reveal the hidden debug entry
    private View.OnClickListener versionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.about_tv_version) {
                ++clickCount;
                // Removing the pending reset before posting a new one keeps only one reset
                // scheduled. For example, nine quick taps followed by a 4 s pause bring clickCount
                // back to 0, while a tenth quick tap reaches the else branch.
                removeUIRunnable(resetClickCountTask);
                if (clickCount < 10) {
                    postDelay(resetClickCountTask, 3000);
                } else {
                    // Nothing resets clickCount after it reaches ten, so every later tap goes
                    // through this branch again.
                    findViewById(R.id.view_invisible).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_input_password).setOnLongClickListener(passwordLongClickListener);
                }
            }
        }
    };

    private View.OnLongClickListener passwordLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == R.id.tv_input_password) {
                findViewById(R.id.view_invisible).setVisibility(View.GONE);
                // The order matters: the debug flag is set before invalidateOptionsMenu, so the
                // rebuilt menu can see it.
                DebugUtil.setJsDebug(true);
                getActivity().invalidateOptionsMenu();
                DebugUtil.showTrackerModeDialog(getContext());
            }
            return false;
        }
    };

    @OnClick(R.id.btn_confirm)
    public void confirm(View v) {
        // Every press shows the sixteen-character password prompt as a failure snackbar; no input
        // is read.
        String string = getString(R.string.text_please_input_sixteen_bits_password);
        UIUtils.showFailSnackBar(mCl, string);
    }


    private int clickCount;
    /**
     * Zeroes clickCount when 3000 ms pass without a tap, and isExpired always returns false.
     */
    private UIRunnable resetClickCountTask = new UIRunnableImpl() {

        @Override
        public void uiRun() {
            clickCount = 0;
        }

        @Override
        public boolean isExpired() {
            return false;
        }
    };

    @OnClick(R.id.ll_test)
    public void onTestClick(View v) {

    }
}

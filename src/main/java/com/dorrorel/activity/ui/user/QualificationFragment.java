package com.dorrorel.activity.ui.user;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;

import java.util.ArrayList;

@NBSInstrumented
public class QualificationFragment extends BaseFragment {
    /**
     * Indexes 0 to 2 follow the order of the add calls below; the click handlers pick entries by
     * these indexes.
     */
    private ArrayList<String> certificationImages;
    /**
     * Starts unlocked. A click handler sets it and onSupportVisible clears it.
     */
    private boolean clickLocked = false;

    public static void open(ActivityHelper helper) {
        FragmentContainerActivity.open(helper, QualificationFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_right, inflater, container);
        setupViews();
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        clickLocked = false;
    }

    private void setupViews() {
        setHasOptionsMenu(true);
        setTitle(R.string.text_about_right);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        // drawable resources addressed by id
        certificationImages = new ArrayList<>();
        // String.valueOf on the parsed Uri gives back the URI's string form.
        certificationImages.add(String.valueOf(Uri.parse("res://" + getContext().getPackageName() + "/2131232218")));
        certificationImages.add(String.valueOf(Uri.parse("res://" + getContext().getPackageName() + "/2131232219")));
        certificationImages.add(String.valueOf(Uri.parse("res://" + getContext().getPackageName() + "/2131232217")));
    }

    /**
     * The home (up) item finishes the host activity, and each return path closes the
     * instrumentation call opened at entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        //getItemId()是获取Android为我们分配的ID
        int id = item.getItemId();

        if (id == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * iv_certification1 shows entry 2, iv_certification2 shows entry 0 and iv_certification3 shows
     * entry 1, so view order and list order differ. Change the view order and the list order
     * together.
     */
    @OnClick(R.id.iv_certification1)
    void onCertificationBClick(View view) {
        if (clickLocked) {
            return;
        }

        // Locked before opening, so a second tap cannot open a second viewer.
        clickLocked = true;

        AuthorImagesFragment.open(this, certificationImages, certificationImages.get(2));
    }

    @OnClick(R.id.iv_certification2)
    void onCertificationAClick(View view) {
        if (clickLocked) {
            return;
        }

        clickLocked = true;

        AuthorImagesFragment.open(this, certificationImages, certificationImages.get(0));
    }

    @OnClick(R.id.iv_certification3)
    void onCertificationCClick(View view) {
        if (clickLocked) {
            return;
        }

        clickLocked = true;

        AuthorImagesFragment.open(this, certificationImages, certificationImages.get(1));
    }
}

/*
 * Shows up to two sub-forums from its argument list as tappable cards and opens the tapped forum's
 * post list. newInstance stores the list in the fragment arguments, and onCreateView reads it back
 * and fills the cards. The click handlers open a forum through PostListActivity and record a click
 * event. A clickLocked flag ignores taps until the fragment has resumed, and again after each open
 * until it resumes once more.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;

import java.util.ArrayList;
import java.util.List;

public class SubForumFragment extends BaseFragment {
    @BindView(R.id.rl_sub_form)
    RelativeLayout rlSubForm;
    @BindView(R.id.rl_sub_form1)
    RelativeLayout rlSubForm1;
    @BindView(R.id.iv_car)
    SimpleDraweeView ivCar;
    @BindView(R.id.iv_car1)
    SimpleDraweeView ivCar1;
    @BindView(R.id.tv_forum_name1)
    TextView tvForumName1;
    @BindView(com.dorrorel.bbs.R.id.tv_forum_name)
    TextView tvForumName;
    @BindView(R.id.tv_post_num1)
    TextView tvPostNum1;
    @BindView(R.id.tv_post_num)
    TextView tvPostNum;
    @BindView(R.id.line)
    View line;

    private List<SubForum> subForums;
    /**
     * Starts true so that taps arriving before the first onResume are ignored.
     */
    private boolean clickLocked = true;

    public static Fragment newInstance(List<SubForum> subForum) {
        Bundle reportData = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation fails
        // here with a ClassCastException.
        reportData.putParcelableArrayList("sub", (ArrayList<? extends Parcelable>) subForum);
        SubForumFragment subFormItemFragment = new SubForumFragment();
        subFormItemFragment.setArguments(reportData);
        return subFormItemFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = setContentView(R.layout.fragment_sub_form_item, inflater, container);
        if (getArguments() != null) {
            subForums = getArguments().getParcelableArrayList("sub");
        } else {
            finish();
        }
        renderSubForums();
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        clickLocked = false;
    }

    private void renderSubForums() {
        // The divider shows only when both cards are filled.
        line.setVisibility(subForums.size() == 2 ? View.VISIBLE : View.GONE);
        // Only indices 0 and 1 are drawn; any further entries are ignored.
        for (int i = 0; i < subForums.size(); i++) {
            if (i == 0) {
                 // An empty image URL leaves the image view unchanged, while the name and post
                 // count are still set.
                 if(!TextUtils.isEmpty(subForums.get(i).getForumImage())) {
                     ivCar.setImageURI(subForums.get(i).getForumImage());
                 }
                rlSubForm.setVisibility(View.VISIBLE);
                tvForumName.setText(subForums.get(i).getForumName());
                tvPostNum.setText(getResources().getString(R.string.text_sub_forum_post, subForums.get(i).getForumPostCount()));
            }
            if (i == 1) {
                if(!TextUtils.isEmpty(subForums.get(i).getForumImage()))
                ivCar1.setImageURI(subForums.get(i).getForumImage());
                rlSubForm1.setVisibility(View.VISIBLE);
                tvForumName1.setText(subForums.get(i).getForumName());
                tvPostNum1.setText(getResources().getString(R.string.text_sub_forum_post, subForums.get(i).getForumPostCount()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.rl_sub_form)
    public void onSubFormClick(View view) {
        // Card 0 needs at least one entry; the second card's handler needs at least two.
        if (subForums == null || subForums.size() <= 0) {
            return;
        }

        // Blocks a second open until onResume clears the lock, for example a repeat tap while the
        // new screen is starting.
        if (clickLocked) {
            return;
        }
        openForum(subForums.get(0).getForumId(), subForums.get(0).getForumName());
        clickLocked = true;
    }

    @OnClick(R.id.rl_sub_form1)
    public void onSubForm1Click(View view) {
        if (subForums == null || subForums.size() <= 1) {
            return;
        }
        if (clickLocked) {
            return;
        }
        openForum(subForums.get(1).getForumId(), subForums.get(1).getForumName());
        clickLocked = true;
    }

    private void openForum(int forumId, String forumName) {
        // Opens the forum with this fragment as the caller, then records the click under a fixed
        // event name.
        PostListActivity.open(SubForumFragment.this, forumId, forumName, true);
        TrackUtilKt.trackAppClick("postlist_branchbbs");
    }
}

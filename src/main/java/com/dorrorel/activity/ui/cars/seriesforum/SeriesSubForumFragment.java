/*
 * Shows up to two sub-forum entries for one pager page, each with an icon, a name and a post-count
 * line, and opens that forum's post list when an entry is tapped. newInstance packs the list into
 * the arguments under "sub". onCreateView reads it back and fills the slots through
 * bindForumViews, and both click handlers read the same list. A clickable flag shared by both
 * handlers gates taps. It starts true, onResume sets it false, and a handled tap sets it true
 * again, so at most one tap is acted on per resume.
 */
package com.dorrorel.activity.ui.cars.seriesforum;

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
import com.dorrorel.data.entity.SubForum;

import java.util.ArrayList;
import java.util.List;

public class SeriesSubForumFragment extends BaseFragment {
    @BindView(R.id.rl_sub_form)
    RelativeLayout rlSubForm;
    @BindView(R.id.rl_sub_form1)
    RelativeLayout rlSubForm1;
    @BindView(R.id.iv_car)
    SimpleDraweeView ivCar;
    @BindView(R.id.iv_car1)
    SimpleDraweeView ivCar1;
    @BindView(com.dorrorel.bbs.R.id.tv_forum_name)
    TextView tvForumName;
    @BindView(R.id.tv_forum_name1)
    TextView tvForumName1;
    @BindView(R.id.tv_post_num)
    TextView tvPostNum;
    @BindView(R.id.tv_post_num1)
    TextView tvPostNum1;
    @BindView(R.id.line)
    View line;

    private boolean clickable = true;

    private List<SubForum> subForums;

    public static Fragment newInstance(List<SubForum> subList) {

        Bundle args = new Bundle();

        // The cast needs the caller to pass an ArrayList of Parcelable elements; any other List
        // implementation fails here with ClassCastException.
        args.putParcelableArrayList("sub", (ArrayList<? extends Parcelable>) subList);

        SeriesSubForumFragment fragment = new SeriesSubForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is created before bindForumViews runs, because that method writes into the
        // bound view fields.
        View view = setContentView(R.layout.fragment_sub_form_item, inflater, container);

        if (getArguments() != null) {
            subForums = getArguments().getParcelableArrayList("sub");
        } else {
            finish();
        }
        bindForumViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        clickable = false;
    }

    private void bindForumViews() {

        // The divider shows only when a second slot is filled: a page of two entries gives
        // VISIBLE, a page of one gives GONE.
        line.setVisibility(subForums.size() >= 2 ? View.VISIBLE : View.GONE);
        // Only indexes 0 and 1 are mapped to views, so entries past the second are looped over but
        // never shown; a slot becomes VISIBLE only when its entry exists.
        for (int i = 0; i < subForums.size(); i++) {
            if (i == 0) {
                // TextUtils.isEmpty is also true for null, so a missing icon leaves the image view
                // as it was.
                if (!TextUtils.isEmpty(subForums.get(i).getForumIcon()))
                    ivCar.setImageURI(subForums.get(i).getForumIcon());
                rlSubForm.setVisibility(View.VISIBLE);
                tvForumName.setText(subForums.get(i).getForumName());
                // The post count is formatted into the text_sub_forum_post string resource as its
                // argument.
                tvPostNum.setText(getResources().getString(R.string.text_sub_forum_post, subForums.get(i).getForumNum()));
            }
            if (i == 1) {
                if (!TextUtils.isEmpty(subForums.get(i).getForumIcon()))
                    ivCar1.setImageURI(subForums.get(i).getForumIcon());
                rlSubForm1.setVisibility(View.VISIBLE);
                tvForumName1.setText(subForums.get(i).getForumName());
                tvPostNum1.setText(getResources().getString(R.string.text_sub_forum_post, subForums.get(i).getForumNum()));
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
        // The size check makes sure index 0 exists before it is read; a tap that passes the gate
        // is tracked, opens the list and then closes the gate again.
        if (subForums != null && subForums.size() > 0) {
            if (clickable)
                return;
            TrackUtilKt.trackAppClick("carPostList_branchbbs");
            openPostList(subForums.get(0).getForumId(), subForums.get(0).getForumName());
            clickable = true;
        }
    }

    @OnClick(R.id.rl_sub_form1)
    public void onSubForm1Click(View view) {
        // This works like the first handler but needs at least two entries, because it reads index
        // 1.
        if (subForums != null && subForums.size() > 1) {
            if (clickable)
                return;
            TrackUtilKt.trackAppClick("carPostList_branchbbs");
            openPostList(subForums.get(1).getForumId(), subForums.get(1).getForumName());
            clickable = true;
        }
    }

    /**
     * The post list is opened from this fragment with the id and name of the tapped slot.
     */
    private void openPostList(int forumId, String forumName) {
        PostListActivity.open(this, forumId, forumName, true);
    }
}

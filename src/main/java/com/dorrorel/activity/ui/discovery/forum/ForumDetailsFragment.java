/*
 * Shows a forum's details screen, with the forum header, its sub-forums and its related forums as
 * rows of one RecyclerView. The arguments carry the forum id and name, and onCreate hands them to
 * the presenter. The presenter calls back through the interactor methods to switch the multi-state
 * layout between loading, content, empty and failure. Row clicks come back through the listener
 * methods, which open the post list or a user's home page, guarded by a flag so that only one
 * screen opens until this one is visible again.
 */
package com.dorrorel.activity.ui.discovery.forum;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.discovery.PostListActivity;
import com.dorrorel.activity.ui.discovery.forum.adapter.ForumDetailsAdapter;
import com.dorrorel.activity.ui.discovery.forum.entity.ForumBaseData;
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(ForumDetailsPresenter.class)
@NBSInstrumented
public class ForumDetailsFragment extends BaseFragment<ForumDetailsPresenter> implements ForumDetailsInteractor, ForumDetailsListener {
    /**
     * Argument keys written by open and read back in getDataFromIntent; both sides must use the
     * same constants.
     */
    public static final String KEY_FORUM_ID = "forumId";
    public static final String KEY_FORUM_NAME = "forumName";
    @BindView(com.dorrorel.bbs.R.id.rv) RecyclerView      mRv;
    @BindView(R.id.cl_snack_layout) CoordinatorLayout mClSnackLayout;
    @BindView(com.dorrorel.bbs.R.id.msv) MultiStateLayout mMsl;
    private ForumDetailsAdapter adapter;

    /**
     * Packs the id and name into the argument bundle and starts the container activity with this
     * class's name, so the container builds the fragment with those arguments.
     */
    public static void open(ContextHelper contextHelper, int forumId, String forumName) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FORUM_ID, forumId);
        bundle.putString(KEY_FORUM_NAME, forumName);
        FragmentContainerActivity.open(contextHelper, ForumDetailsFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The forum is requested here in onCreate, before any view exists, so loading starts as
        // early as the fragment does.
        injectorPresenter();
        getDataFromIntent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_forum_details, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts in the loading state, and only the presenter's callbacks move it to content,
        // empty or failure; without arguments it stays loading.
        mMsl.setState(MultiStateLayout.STATE_LOADING);
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Clearing the flag on each return to visibility re-enables the navigation that toPostList
        // and toHomePage blocked.
        navigating = false;
    }

    private void setupToolbar() {
        setHasOptionsMenu(true);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar's home button finishes the whole hosting activity, and every return path
        // closes the instrumentation bracket opened above.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private void setupRecyclerView() {
        adapter = new ForumDetailsAdapter(this);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void getDataFromIntent() {
        // Missing arguments skip loading entirely, while a bundle without the id key gives
        // getInt's default of 0.
        if (getArguments() != null) {
            int forumId = getArguments().getInt(KEY_FORUM_ID);
            String forumName = getArguments().getString(KEY_FORUM_NAME);
            getPresenter().load(forumId, forumName);
        }
    }

    @Override
    public void onRefreshSuccess(List<ForumBaseData> items) {
        mMsl.setState(MultiStateLayout.STATE_CONTENT);
        // replaceAll rather than an append, so a second header delivery redraws the list instead
        // of duplicating rows.
        adapter.replaceAll(items);
    }

    @Override
    public void renderCollectStatus(boolean isCollect) {
        // The collect flag is broadcast rather than drawn here; hashCode identifies this fragment
        // instance as the sender, and the two leading flags are always true.
        NewPostListFragment.UIVisibleEvent.post(true, true, isCollect, hashCode());
    }

    @Override
    public void showEmpty() {
        mMsl.setState(MultiStateLayout.STATE_EMPTY);
    }

    @Override
    public void showFailure(String message) {
        mMsl.setState(MultiStateLayout.STATE_FAILURE);
        UIUtils.showFailSnackBar(mClSnackLayout, message);
    }

    /**
     * Set once a navigation starts and cleared in onSupportVisible; while it is set, repeated taps
     * open nothing more.
     */
    private boolean navigating = false;

    @Override
    public void toPostList(int forumId, String forumName, boolean isFavored) {
        if (navigating) {
            return;
        }
        PostListActivity.open(this, forumId, forumName, isFavored);
        navigating = true;
    }

    @Override
    public void toHomePage(int uid, String userName) {
        if (navigating) {
            return;
        }
        HomePageFragment.open(this, String.valueOf(uid), userName);
        navigating = true;
    }
}

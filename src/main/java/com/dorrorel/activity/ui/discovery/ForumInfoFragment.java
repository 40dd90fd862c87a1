/*
 * Shows details of one forum, identified by the id under "key_forumId", as a typed list of text
 * rows and moderator rows. When the view is created, the presenter is asked for cached info; the
 * first lazy show requests it from the network. Both answers fully refresh the adapter. Progress
 * and failure are only shown while the adapter is empty, so once cached rows are displayed, a slow
 * or failed network load leaves them in place. Tapping a linked text row opens that forum's posts,
 * and tapping a moderator opens the moderator's home page.
 */
package com.dorrorel.activity.ui.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.ui.base.LazyFragment;
import com.dorrorel.activity.ui.discovery.adapter.ForumInfoAdapter;
import com.dorrorel.activity.ui.discovery.presenter.ForumInfoPresenter;
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration;
import com.dorrorel.activity.ui.discovery.viewholder.ForumInfoTextHolder;
import com.dorrorel.activity.ui.user.HomePageFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Forum;
import com.dorrorel.data.entity.ForumInfoEntity;
import com.dorrorel.data.entity.Moderator;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(ForumInfoPresenter.class)
public class ForumInfoFragment extends LazyFragment<ForumInfoPresenter> implements OnItemClickListener<Pair<Integer,
        Object>> {

    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.multi_state_view) MultiStateView mStateView;
    @BindView(com.dorrorel.activity.R.id.cl_snack_layout) CoordinatorLayout mSnackLayout;

    /**
     * Set in onAttach only when the parent fragment implements SnackBarProxy, and cleared in
     * onDetach. While it is null, failures show on mSnackLayout.
     */
    private SnackBarProxy snackBarProxy;

    private ForumInfoAdapter adapter;
    /**
     * Kept so onThemeChanged can recolor its divider.
     */
    private SpacingDecoration decoration;

    public static ForumInfoFragment newInstance(long forumId) {
        Bundle args = new Bundle();
        args.putLong("key_forumId", forumId);
        ForumInfoFragment fragment = new ForumInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_forum_info, container, false);
        setContentView(view);

        // The adapter starts with no data. Rows only arrive through refresh in onCacheSuccess or
        // onRefreshSuccess.
        adapter = new ForumInfoAdapter(getContext(),null);

        // The layout manager comes from the adapter itself.
        mRv.setLayoutManager(adapter.createLayoutManager(getContext()));
        // 28 is passed through UIUtils.dip2px, and the result becomes the spacing for
        // SpacingDecoration, along with the normal background color for its divider.
        int dimensionPixelSize = UIUtils.dip2px(getContext(),28);
        decoration = new SpacingDecoration(dimensionPixelSize,true, ThemeUtil.getColor(getActivity(),
                com.dorrorel.activity.R.attr.color_background_normal,
                com.dorrorel.activity.R.color.color_background_normal));
        mRv.addItemDecoration(decoration);
        mRv.setAdapter(adapter);
        adapter.setOnItemClick(this);

        // The cache is requested each time the view is created, before lazyLoad asks for the
        // network copy.
        getPresenter().loadCache(getArguments().getLong("key_forumId"));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment instanceof SnackBarProxy) {
            snackBarProxy = (SnackBarProxy) fragment;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        snackBarProxy = null;
    }

    /**
     * The first lazy show fetches fresh data for the same forum id.
     */
    @Override protected void lazyLoad() {
        getPresenter().loadNet(getArguments().getLong("key_forumId"));
    }

    @OnClick (R.id.layout_failure)
    public void onReload(View v){
        // Progress is forced here, unlike onShowProgressBar, which keeps existing rows visible.
        mStateView.setState(MultiStateView.STATE_PROGRESS);
        getPresenter().loadNet(getArguments().getLong("key_forumId"));
    }

    public void onShowProgressBar(){
        // Progress only replaces the screen when no rows are shown yet; otherwise the current rows
        // stay visible.
        if(adapter.getItemCount() == 0){
            mStateView.setState(MultiStateView.STATE_PROGRESS);
        }
    }

    public void onCacheSuccess(ForumInfoEntity entity){
        adapter.refresh(getContext(),entity);
        mStateView.setState(MultiStateView.STATE_CONTENT);
    }

    /**
     * Unlike the cache path, a network result also calls setInitialized on the base class.
     */
    public void onRefreshSuccess(ForumInfoEntity entity){
        adapter.refresh(getContext(),entity);
        mStateView.setState(MultiStateView.STATE_CONTENT);
        setInitialized();
    }

    public void onRefreshFail(String msg){
        // A failure with rows already on screen is silent. Otherwise the failure layout appears,
        // and the message goes to the parent proxy or to a snackbar on mSnackLayout.
        if(adapter.getItemCount() == 0){
            mStateView.setState(MultiStateView.STATE_FAILURE);
            if (snackBarProxy != null) {
                snackBarProxy.onFailureSnack(msg);
            } else {
                UIUtils.showFailSnackBar(mSnackLayout, msg);
            }
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Pair<Integer,Object> item) {
        if (!click()) {
            return;
        }

        // The row is read from the adapter by position rather than from the item argument. View
        // type 1 is a text row whose DataHolder tag is cast to a Forum when it shows a right
        // arrow; type 2 is a moderator row.
        int itemViewType = adapter.getItemViewType(position);
        Pair<Integer,Object> pair = (Pair<Integer, Object>) adapter.getItem(position);
        if (itemViewType == 1) {
            ForumInfoTextHolder.DataHolder dataHolder = (ForumInfoTextHolder.DataHolder) pair.second;
            if (dataHolder.isShowRightArrow()) {
                Forum forum = (Forum) dataHolder.getTag();
                PostListActivity.open(this, forum.getId(), forum.getName());
            }
        } else if(itemViewType == 2){
            Moderator moderator = (Moderator) pair.second;
            // The moderator uid is passed as a string.
            HomePageFragment.open(this, String.valueOf(moderator.getModeratorUid()), moderator.getModeratorName());
        }
    }

    @Override public void onThemeChanged() {
        // The content view and the state views take the secondary background, while the
        // RecyclerView and the decoration divider take the normal background. The state views also
        // get themed icons and text color, but only when already inflated.
        int col = getColor(getContext(), com.dorrorel.activity.R.attr.color_background_secondary_normal,
                com.dorrorel.activity.R.color.color_background_secondary_normal);
        getContentView().setBackgroundColor(col);
        if (null != mStateView) {
            View emptyView = mStateView.getEmptyView();
            if (null != emptyView) {
                emptyView.setBackgroundColor(col);
                ((ImageView) emptyView.findViewById(R.id.iv)).setImageResource(getResourcesId(getActivity(),
                        com.dorrorel.activity.R.attr.ic_empty, com.dorrorel.activity.R.drawable.ic_empty));
                ((TextView) emptyView.findViewById(R.id.tv)).setTextColor(getColor(getActivity(),
                        com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary));
            }
            View failureView = mStateView.getFailureView();
            if (null != failureView) {
                failureView.setBackgroundColor(col);
                ((ImageView) failureView.findViewById(R.id.iv)).setImageResource(getResourcesId
                        (getActivity(), com.dorrorel.activity.R.attr.ic_failure,
                        com.dorrorel.activity.R.drawable.ic_failure));
                ((TextView) failureView.findViewById(R.id.tv)).setTextColor(getColor(getActivity(),
                        com.dorrorel.activity.R.attr.color_text_secondary,
                        com.dorrorel.activity.R.color.color_text_secondary));
            }
        }

        if(null != decoration){
            int color = ThemeUtil.getColor(getActivity(), com.dorrorel.activity.R.attr.color_background_normal,
                    com.dorrorel.activity.R.color.color_background_normal);
            decoration.updateDividerColor(color);
        }

        mRv.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_background_normal,
                com.dorrorel.activity.R.color.color_background_normal));

        // This local adapter shadows the field. Rebinding all rows applies the new theme to them.
        RecyclerView.Adapter<?> adapter = mRv.getAdapter();
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

}

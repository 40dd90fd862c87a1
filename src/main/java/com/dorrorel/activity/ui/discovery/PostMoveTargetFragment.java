/*
 * Runs the screen where the user picks the target forum for a moved post, inside a SlideActivity.
 * initViews sets the title, gives the list a sectioned layout manager and starts the load. The
 * presenter calls back through the same PostMoveDataInteractor methods as the reason screen, but
 * only the forum list of PostMoveList is used here. A letter indexer scrolls the list to the
 * matching section header, and tapping a forum posts a MoveTargetSelectEvent and closes every
 * slide screen.
 */
package com.dorrorel.activity.ui.discovery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.discovery.adapter.PostMoveTargetAdapter;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.ui.discovery.interactor.PostMoveDataInteractor;
import com.dorrorel.activity.ui.discovery.presenter.PostMoveTargetPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.PostMoveForumInfos;
import com.dorrorel.data.entity.PostMoveForumList;
import com.dorrorel.data.entity.PostMoveList;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
@RequiresPresenter(PostMoveTargetPresenter.class)
public class PostMoveTargetFragment extends BaseFragment<PostMoveTargetPresenter> implements PostMoveDataInteractor, OnItemClickListener<Object> {

    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.msv)
    MultiStateLayout mMsv;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(com.dorrorel.activity.R.id.tool_bar_layout)
    View mToolBarLayout;
    @BindView(R.id.content)
    ViewGroup mContent;
    @BindView(R.id.fi_indexer)
    FancyIndexer mIndexer;

    private PostMoveTargetAdapter adapter;

    /**
     * This screen takes no arguments; everything it shows comes from the presenter.
     */
    public static void open(ContextHelper helper) {
        SlideActivity.open(helper, PostMoveTargetFragment.class.getName(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == com.dorrorel.activity.R.id.menu_navigation_close) {
            closeSlideActivity();
            return true;

        } else if (i == android.R.id.home) {
            closeSlideActivity();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_post_move_target, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        setTitle(XcarKt.sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_forum_move_target));

        // The superslim LayoutManager lays out the list in sections, which the header lookup in
        // the indexer listener relies on.
        mRv.setLayoutManager(new LayoutManager(getContext()));

        loadReasons();
    }

    /**
     * Despite the name, the loaded data is used here only for its forum list.
     */
    private void loadReasons() {
        // loading
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().loadReasonData();
    }

    @Override
    public void onLoadReasonSuccess(PostMoveList moveList) {
        // With a null or empty forum list the adapter is left unchanged, and the method still goes
        // on to set the indexer listener and show content.
        if (moveList != null && moveList.getForumList() != null && !moveList.getForumList().isEmpty()) {
            List<PostMoveForumList> postMoveForumLists = moveList.getForumList();

            // The first success builds the adapter, registers this fragment for item taps and
            // attaches it; later successes only update its data.
            if (adapter == null) {
                adapter = new PostMoveTargetAdapter(postMoveForumLists);
                adapter.setOnItemClick(this);
                mRv.setAdapter(adapter);
            } else {
                adapter.update(postMoveForumLists);
            }

        }

        //索引
        mIndexer.setOnTouchLetterChangedListener(new FancyIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String letter) {
                // Until the adapter exists and has headers, touching a letter does nothing.
                if (adapter == null || adapter.getHeaders() == null || adapter.getHeaders().isEmpty()) {
                    return;
                }
                // Linear search for the first header whose text equals the touched letter; with
                // headers [A, B, C] and "B", the list jumps to B's section position, and with no
                // match it does not move.
                for (int i = 0; i < adapter.getHeaders().size(); i++) {
                    SectionHeader header = adapter.getHeaders().get(i);

                    if (header != null && header.text().equals(letter)) {
                        mRv.scrollToPosition(header.getSectionPosition());
                        break;
                    }
                }
            }
        });

        // content
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    @Override
    public void onLoadReasonFailure(String msg) {
        // failure
        mMsv.setState(MultiStateLayout.STATE_FAILURE);
        // On failure a snackbar with the network-error text is also shown in the coordinator
        // layout.
        UIUtils.showFailSnackBar(mCl, XcarKt.sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_net_error));

    }

    /**
     * Bound to the failure layout; it runs the same load again.
     */
    @OnClick(R.id.layout_failure) void retry() {
        loadReasons();
    }

    /**
     * Closes the slide stack only while the fragment is attached to a SlideActivity.
     */
    private void closeSlideActivity() {
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideActivity) {
                ((SlideActivity)activity).closeAll();
            }
        }
    }

    /**
     * When click() returns false the tap is ignored. Otherwise the tapped item must be a
     * PostMoveForumInfos, or the cast throws.
     */
    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int viewType, Object o) {
        if (!click())
            return;
        PostMoveForumInfos info = (PostMoveForumInfos) o;
        EventBus.getDefault().post(new PostMoveEvent.MoveTargetSelectEvent(info));
        closeSlideActivity();
    }
}

/*
 * Shows the items of a ReadPictureModel, together with the path of the picture they came from, in
 * a vertical list, or an empty state whose button closes the screen. open packs both values into a
 * Bundle and starts FragmentContainerActivity with this fragment's class name. onCreate reads them
 * back before onCreateView calls setupContent, which chooses the state. Taps on an item and on the
 * rephotograph action share the clickLocked flag, which ignores repeat taps until onResume clears
 * it.
 */
package com.dorrorel.activity.ui.articles;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.articles.adapter.ArticleReadPictureResultAdatper;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.images.ImagePathsKt;
import com.dorrorel.data.entity.ReadPictureItem;
import com.dorrorel.data.entity.ReadPictureModel;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import io.reactivex.functions.Consumer;

@NBSInstrumented
public class ArticleReadPictureResultFragment extends BaseFragment implements ArticleReadPictureResultAdatper.OnArticleItemClickListener {

    /**
     * These keys are written by open and read by onCreate, so a renamed key must change in both
     * places.
     */
    public static final String KEY_PICTURE_PATH = "picture_path";
    public static final String KEY_RESULT_DATA = "result_data";

    @BindView(R.id.msl) MultiStateLayout mMultiStateLayout;
    @BindView(com.dorrorel.activity.R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * Stays null when the fragment has no arguments; setupContent then shows the empty state.
     */
    private ReadPictureModel resultModel;
    private ArticleReadPictureResultAdatper adapter;
    private String picturePath;
    /**
     * Set by a click that leaves this screen, and cleared in onResume, so a second tap before the
     * screen changes does nothing.
     */
    private boolean clickLocked;

    public static void open(ContextHelper contextHelper, @NonNull ReadPictureModel model, @NonNull String picturePath){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PICTURE_PATH, picturePath);
        bundle.putParcelable(KEY_RESULT_DATA, model);

        // The bundle reaches this fragment as its arguments in the container activity.
        FragmentContainerActivity.open(contextHelper,
                ArticleReadPictureResultFragment.class.getName(), bundle, 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and setupContent takes the empty branch instead
        // of failing.
        if (getArguments() != null){
            picturePath = getArguments().getString(KEY_PICTURE_PATH);
            resultModel = getArguments().getParcelable(KEY_RESULT_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_article_read_result_picture, inflater, container);
        // setupContent runs only after setContentView, because it uses mMultiStateLayout and
        // mRecyclerView.
        setupContent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the series page, makes the list accept
        // clicks again.
        clickLocked = false;
    }

    private void setupContent() {

        // Needed so that onOptionsItemSelected receives the home button press.
        setHasOptionsMenu(true);
        setTitle(com.dorrorel.activity.R.string.text_read_picture_title);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector,
                com.dorrorel.activity.R.drawable.ic_back_selector));

        // A null model, a null list and a list of size 0 all take this branch; adapter then stays
        // null.
        if (resultModel == null || resultModel.getList() == null || resultModel.getList().size() <= 0){
            // 3: empty state
            mMultiStateLayout.setState(MultiStateLayout.STATE_EMPTY);

            View emptyView = mMultiStateLayout.getEmptyView();
            if (emptyView != null){

                // The subscription is handed to addDisposable rather than kept here, and a tap on
                // the button finishes the screen.
                addDisposable(
                        AppUtil.clicks(emptyView.findViewById(com.dorrorel.activity.R.id.btn), new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                finish();
                            }
                        })
                );
            }
        }else{
            // 0: content state
            mMultiStateLayout.setState(MultiStateLayout.STATE_CONTENT);

            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The adapter gets the same list the check above found non-empty, plus the picture
            // path.
            adapter = new ArticleReadPictureResultAdatper(resultModel.getList(), picturePath);
            adapter.setOnArticleItemClickListener(this);
            mRecyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, @NonNull ReadPictureItem item) {

        // Drops the tap while an earlier click is still leaving the screen.
        if (clickLocked){
            return;
        }

        // For example, an item with series id 0 does nothing and leaves the lock unset, so other
        // items stay clickable.
        int seriesTid = item.getSeriesId();
        String seriesTitle = item.getSeriesName();
        // Only a positive series id opens the series page, and only then is the lock taken, as
        // onResume clears it on the way back.
        if (seriesTid > 0){
            clickLocked = true;
            ImagePathsKt.toCarSeriesInfo(getContext(), seriesTid, seriesTitle, item.getGiftUrl());
        }
    }

    @Override
    public void onItemRephotographClick() {
        // The first tap locks and finishes; a second tap before the screen closes is ignored.
        if (clickLocked){
            return;
        }
        clickLocked = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit after this enter call, so the pair
        // stays balanced.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        if (id == android.R.id.home){
            // The home button finishes the host activity and returns true, so super never sees
            // this item.
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }
}

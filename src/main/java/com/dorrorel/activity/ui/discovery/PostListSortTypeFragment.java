/*
 * A picker screen, shown inside a slide activity, that lets the user choose one of four post-list
 * sort codes and returns it to the caller. openForResult passes the current code in as an
 * argument. onCreateView reads it, builds three index-aligned arrays of rows, check icons and
 * labels, and calls setSortResult, so the incoming code is highlighted and already set as the
 * activity result before any click. Each row's click handler stores its code, rewrites the result
 * Intent with that code and the row's label text, and closes the slide activity.
 */
package com.dorrorel.activity.ui.discovery;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.discovery.util.CodeContract;

@NBSInstrumented
public class PostListSortTypeFragment extends BaseFragment {

    /**
     * Result Intent keys the caller reads back: the int sort code here, and the selected row's
     * label text under the name key.
     */
    public static final String KEY_RESULT_SORT_CODE = "key_post_list_sort_type_fragment_result";
    public static final String KEY_RESULT_SORT_NAME = "key_post_list_sort_type_fragment_result_name";

    @BindView(R.id.rl_activity)
    RelativeLayout mRlActivity;
    @BindView(R.id.rl_vote)
    RelativeLayout mRlVote;
    @BindView(R.id.rl_essence)
    RelativeLayout mRlEssence;
    @BindView(R.id.rl_all)
    RelativeLayout mRlAll;

    @BindView(R.id.iv_activity_selected)
    ImageView mIvActivity;
    @BindView(R.id.iv_vote_selected)
    ImageView mIvVote;
    @BindView(R.id.iv_essence_selected)
    ImageView mIvEssence;
    @BindView(R.id.iv_all_selected)
    ImageView mIvAll;

    @BindView(R.id.tv_activity)
    TextView mTvActivity;
    @BindView(R.id.tv_vote)
    TextView mTvVote;
    @BindView(R.id.tv_essence)
    TextView mTvEssence;
    @BindView(com.dorrorel.bbs.R.id.tv_all)
    TextView mTvAll;

    /**
     * Parallel arrays: index i of each refers to the same row, so selectRow can find a row and
     * reach its icon and label by one index. Order is activity, vote, essence, all.
     */
    private View[] rowViews;
    private View[] iconViews;
    private TextView[] textViews;

    /**
     * Current sort code: 1, 2, 4 or 5 once a row is clicked; before that, whatever the opener
     * passed.
     */
    private int sortType;

    /**
     * Only the code travels in the arguments; requestCode is handed to SlideActivity, which hosts
     * this fragment by class name.
     */
    public static void openForResult(ActivityHelper helper, @CodeContract.SortType int sortType, int requestCode) {
        Bundle args = new Bundle();
        args.putInt("key_sort_type", sortType);

        SlideActivity.openForResult(helper, PostListSortTypeFragment.class.getName(), requestCode, args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_post_list_sort_type, container, false);
        setContentView(contentView);

        // A missing "key_sort_type" reads as 0, which matches no branch in setSortResult, so no
        // row is highlighted and the label comes back empty.
        sortType = getArguments().getInt("key_sort_type");

        // Built after setContentView so the bound fields are already filled; building them earlier
        // would store nulls.
        rowViews = new View[]{mRlActivity, mRlVote, mRlEssence, mRlAll};
        iconViews = new View[]{mIvActivity, mIvVote, mIvEssence, mIvAll};
        textViews = new TextView[]{mTvActivity, mTvVote, mTvEssence, mTvAll};

        setHasOptionsMenu(true);
        replaceActionBar(getToolBar());
        setTitle(R.string.text_forum_sort_title);

        // Setting RESULT_OK here means closing through the menu still returns the unchanged
        // incoming code rather than a cancelled result.
        setSortResult();

        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter call is matched by an exit call on both return paths.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.menu_navigation_close) {
            closeSlideActivity();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Each row handler follows the same order: store the code, write the result, then close, so
     * the result is set before the activity finishes. The all row maps to code 1.
     */
    @OnClick(R.id.rl_all)
    void onAllClick(View view) {
        sortType = 1;

        setSortResult();

        closeSlideActivity();
    }

    @OnClick(R.id.rl_essence)
    void onEssenceClick(View view) {
        sortType = 2;

        setSortResult();

        closeSlideActivity();
    }

    @OnClick(R.id.rl_vote)
    void onVoteClick(View view) {
        sortType = 4;

        setSortResult();

        closeSlideActivity();
    }

    @OnClick(R.id.rl_activity)
    void onActivityClick(View view) {
        sortType = 5;

        setSortResult();

        closeSlideActivity();
    }

    /**
     * Maps the code to its row. For example, code 4 selects mRlVote and the Intent carries 4 plus
     * the vote label. An unmatched code still produces RESULT_OK with an empty name.
     */
    private void setSortResult() {
        String typeName = "";

        if (sortType == 1) {
            typeName = selectRow(mRlAll);
        } else if (sortType == 5) {
            typeName = selectRow(mRlActivity);
        } else if (sortType == 2) {
            typeName = selectRow(mRlEssence);
        } else if (sortType == 4) {
            typeName = selectRow(mRlVote);
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT_SORT_CODE, sortType);
        intent.putExtra(KEY_RESULT_SORT_NAME, typeName);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Rows are matched by reference, not by id. The matched row is marked selected with its icon
     * visible. Every other row is deselected with its icon set INVISIBLE, which keeps its space in
     * the layout.
     */
    private String selectRow(View view) {
        String typeName = "";

        for (int i = 0; i < rowViews.length; i++) {
            View _row = rowViews[i];
            View _icon = iconViews[i];
            TextView _textView = textViews[i];
            if (_row == view) {
                _row.setSelected(true);
                _icon.setVisibility(View.VISIBLE);

                typeName = _textView.getText().toString();
            } else {
                _row.setSelected(false);
                _icon.setVisibility(View.INVISIBLE);
            }
        }

        return typeName;
    }

    /**
     * Does nothing if the host is not a SlideActivity. The result set earlier then stays on the
     * host without closing it.
     */
    private void closeSlideActivity() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).close();
        }
    }
}

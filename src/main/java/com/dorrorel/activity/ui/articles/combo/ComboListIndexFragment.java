/*
 * Shows a row of tabs over a non-swipeable pager, one page per Article label passed in the
 * arguments. It preselects the tab whose label id matches the requested one. Tapping a
 * CATEGORY_XBB tab opens the topic home screen for a result instead of recording the tab. When
 * that result comes back, the pager is moved to the last recorded tab and that page is told it is
 * visible again. The fragment also keeps per-tag saved state for its tabs and shows snackbars on
 * its coordinator layout.
 */
package com.dorrorel.activity.ui.articles.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.Article;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class ComboListIndexFragment extends BaseFragment implements SnackBarProxy, TabsRestoreHelper {
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    NoneSwipeViewPager mVp;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * In-memory store for TabsRestoreHelper, keyed by tag. Saving under an existing tag overwrites
     * the old bundle, and an unknown tag restores as null.
     */
    private final Map<String, Bundle> savedStates = new HashMap<>();

    private ComboPagerAdapter pagerAdapter;

    public static final int CATEGORY_NEWS = 1; // 资讯

    public static final int CATEGORY_VIDEO = 2; // 视频

    /**
     * Marks labels whose tab leads to the topic screen and whose pager page is a
     * ComboEmptyFragment, not an article list.
     */
    public static final int CATEGORY_XBB = 3;


    private String title = "";
    /**
     * Index of the last non-XBB tab chosen. XBB taps leave it unchanged, so it can be restored
     * after the topic screen returns.
     */
    private int selectedIndex = 0;
    private List<Article> labels = new ArrayList<>();

    /**
     * Packs the label id, title and label list under the keys that onCreate reads back, then opens
     * this fragment in a container activity.
     */
    public static void open(ContextHelper contextHelper, String id, String title, ArrayList<Article> list) {
        Bundle bundle = new Bundle();
        bundle.putString("key_label_id", id);
        bundle.putString("key_title", title);
        bundle.putParcelableArrayList("key_label_list", list);
        FragmentContainerActivity.open(contextHelper, ComboListIndexFragment.class.getName(), bundle, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the topic request code is handled, and the result code and data are ignored. The
        // previously recorded tab is reselected and its ComboFragment is re-notified as visible,
        // so the list is shown again after the XBB detour.
        if (requestCode == Constants.COMBO_XBB_TOPIC && selectedIndex >= 0 && pagerAdapter != null && pagerAdapter.getCount() >= selectedIndex) {
            mVp.setCurrentItem(selectedIndex);

            Fragment fragment = pagerAdapter.getPage(selectedIndex);
            if (fragment instanceof ComboFragment) {
                ((ComboFragment) fragment).onSupportVisible();
            }
        }

        // The superclass is called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            title = getArguments().getString("key_title");
            labels = getArguments().getParcelableArrayList("key_label_list");
            String id = getArguments().getString("key_label_id");

            // The scan does not stop at the first match, so the last matching index wins. For
            // example, with ids [5, 7, 5] and id "5", selectedIndex becomes 2. With no match it
            // stays 0.
            for (int i = 0; i < labels.size(); i++) {
                if (labels.get(i).getLabelId().equals(id)) {
                    selectedIndex = i;
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.layout_combo_list_index, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(title);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        // The adapter must exist before the tab layout is attached, because setViewPager builds
        // its tabs from the adapter's count and titles.
        pagerAdapter = new ComboPagerAdapter(getChildFragmentManager(), labels);
        mVp.setAdapter(pagerAdapter);
        mStl.setViewPager(mVp);
        mVp.setCurrentItem(selectedIndex);

        mStl.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // XBB tabs launch the topic screen for the result handled in onActivityResult.
                // Other tabs update selectedIndex so that screen can later return to them.
                if (labels.get(position).getCategory() == CATEGORY_XBB) {
                    TopicHomeFragment.openForResult(ComboListIndexFragment.this, Constants.COMBO_XBB_TOPIC, labels.get(position).getLabelId());
                } else {
                    selectedIndex = position;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path pairs the instrumentation enter call with an exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home button closes the screen, matching the back icon enabled in
        // onViewCreated.
        if (item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    @Override
    public void onISaveInstanceState(String tag, Bundle bundle) {
        savedStates.put(tag, bundle);
    }

    @Override
    public Bundle onIViewStateRestored(String tag) {
        return savedStates.get(tag);
    }

    @Override
    public void onSuccessSnack(String text) {
        UIUtils.showSuccessSnackBar(mCl, text);
    }

    @Override
    public void onFailureSnack(String text) {
        UIUtils.showFailSnackBar(mCl, text);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    /**
     * Builds the pages from its own copy of the label list, so later changes to the fragment's
     * list do not alter the page count.
     */
    class ComboPagerAdapter extends NavAdapter {

        private List<Article> labels = new ArrayList<>();

        ComboPagerAdapter(FragmentManager fm, List<Article> labels) {
            super(fm);
            this.labels.clear();
            this.labels.addAll(labels);
        }

        @Override
        public Fragment getItem(int position) {
            Article article = labels.get(position);
            // Chooses the page by category: XBB labels get an empty fragment, and all others get a
            // ComboFragment for that label.
            if (article.getCategory() == CATEGORY_XBB) {
                return ComboEmptyFragment.newInstance();
            } else {
                // The label id must be a decimal integer string; otherwise parseInt throws
                // NumberFormatException when the page is created.
                return ComboFragment.newInstance(article.getLabelName(), Integer.parseInt(article.getLabelId()));
            }
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @android.support.annotation.Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return labels.get(position).getLabelName();
        }
    }

}

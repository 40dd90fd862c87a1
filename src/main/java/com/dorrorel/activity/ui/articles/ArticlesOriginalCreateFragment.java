/*
 * Shows a tab strip over a non-swiping pager with one page per label, for creating an original
 * article. open() packs the chosen article and label list into arguments and starts a container
 * activity; onCreate reads them back into fields. onCreateView inflates the layout and runs
 * initViews, which sets up the toolbar and custom tab views, then builds the pager. If the
 * article's name matches a label other than the first, the pager jumps to that tab after a 100 ms
 * delay. Child pages can save tab state in an in-memory map keyed by string, and snack bar
 * messages show on the coordinator layout.
 */
package com.dorrorel.activity.ui.articles;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.articles.adapter.ArticlesOriginalCreateAdapter;
import com.dorrorel.activity.ui.articles.presenter.ArticlesOriginalCreatePresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.OriginalLabel;
import com.dorrorel.lib.widgets.utils.SnackBarProxy;
import com.dorrorel.lib.widgets.utils.TabsRestoreHelper;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(ArticlesOriginalCreatePresenter.class)
public class ArticlesOriginalCreateFragment extends BaseFragment<ArticlesOriginalCreatePresenter>
        implements SnackBarProxy, TabsRestoreHelper {

    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    NoneSwipeViewPager mVp;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    private OriginalLabel article;
    private List<OriginalLabel> labelList;
    public final static int TAB_DEFAULT = 0;

    /**
     * Request code 1 goes to the container. The label list is stored only when it is non-empty, so
     * a null or empty list reaches onCreate as null and no pager adapter is ever set.
     */
    public static void open(ContextHelper helper, OriginalLabel article, ArrayList<OriginalLabel> labelList) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("article", article);
        if (labelList != null && !labelList.isEmpty())
            arguments.putParcelableArrayList("labelList", labelList);
        FragmentContainerActivity.open(helper, ArticlesOriginalCreateFragment.class.getName(),
                arguments, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);

        Bundle passedArguments = getArguments();
        if (passedArguments != null) {
            // Both fields stay null when no arguments were passed; later code checks each of them
            // before use.
            article = passedArguments.getParcelable("article");
            labelList = passedArguments.getParcelableArrayList("labelList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initViews has to run after this inflation because it uses mStl and mVp straight away.
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_articles_original_create, inflater, container);
        initViews();
        return view;
    }

    /**
     * Lives only as long as this fragment instance. Saving again under the same key replaces the
     * earlier bundle, and an unknown key gives null.
     */
    private final Map<String, Bundle> savedStates = new HashMap<>();

    @Override
    public void onISaveInstanceState(String key, Bundle savedState) {
        savedStates.put(key, savedState);
    }

    @Override
    public Bundle onIViewStateRestored(String key) {
        return savedStates.get(key);
    }

    @Override
    public void onDestroyView() {
        // Disposes held work before the view hierarchy is torn down, so nothing keeps working
        // against views that are being destroyed.
        disposeAll();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the whole hosting activity instead of popping a back stack.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null)
                getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // Without this the fragment would not take part in the options menu, and the home item
        // would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        setTitle(getString(com.dorrorel.activity.R.string.text_origin_create_title));
        allowBack(true, getResourcesId(getContext(),
                com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = inflater.inflate(com.dorrorel.activity.R.layout.layout_articles_original_create_tab,
                        container, false);

                TextView tv = (TextView) view.findViewById(R.id.tv);
                if (tv != null) {
                    tv.setTextColor(getColorStateList(getContext(),
                            com.dorrorel.activity.R.attr.color_text_original_create));
                    CharSequence pageTitle = adapter.getPageTitle(position);
                    if (pageTitle != null)
                        tv.setText(pageTitle.toString());
                }
                ViewExtensionKt.measureSelf(view);
                // Widens each tab by 10 px beyond its measured content; a measured width of 80
                // gives 90. The params exist because the tab was inflated against its container.
                int width = 10 + view.getMeasuredWidth();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = width;
                view.setLayoutParams(lp);
                return view;
            }
        });
        setupVpOfArticleToChannel();
    }

    protected void setupVpOfArticleToChannel() {
        if (labelList != null && !labelList.isEmpty())
            setupViewPager(labelList);
    }

    private void setupViewPager(List<OriginalLabel> labelList) {
        // The child fragment manager keeps the page fragments nested under this fragment's
        // lifecycle.
        ArticlesOriginalCreateAdapter adapter = new ArticlesOriginalCreateAdapter(getChildFragmentManager(), labelList);
        mVp.setAdapter(adapter);
        // Reads the field rather than the parameter; both hold the same list when the call comes
        // from setupVpOfArticleToChannel.
        if (article != null && this.labelList != null) {
            final int position = obtainCurrentArticlePosition(article, this.labelList);
            // Index 0 is skipped because the pager already starts there. The 100 ms delay lets the
            // freshly set adapter settle before switching pages.
            if (position != TAB_DEFAULT)
                postDelay(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        setCurrentItem(position);
                    }
                }, 100);
        }
        // Attached after the adapter is set, because the tab strip builds one tab per page through
        // createTabView using the adapter's titles.
        mStl.setViewPager(mVp);
    }

    @Override
    public void onSuccessSnack(String msg) {
        UIUtils.showSuccessSnackBar(mCl, msg);
    }

    @Override
    public void onFailureSnack(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    public void setCurrentItem(int position) {
        // Negative positions become 0. The null check covers calls made after the views have been
        // cleared.
        if (position < 0)
            position = 0;
        if (mVp != null)
            mVp.setCurrentItem(position, false);
    }

    /**
     * Linear scan comparing the article's name with each non-null label's name, where the first
     * match wins among duplicates. With labels [A, B, C] and article name "B", it returns 1. A
     * null article, an empty list or no match all give TAB_DEFAULT.
     */
    public static int obtainCurrentArticlePosition(OriginalLabel article, List<OriginalLabel> labelList) {
        if (article != null) {
            String tagName = article.getName();
            if (labelList != null && !labelList.isEmpty()) {
                int size = labelList.size();
                for (int position = 0; position < size; position++) {
                    OriginalLabel label = labelList.get(position);
                    if (label != null)
                        if (tagName.equals(label.getName()))
                            return position;
                }
            }
        }
        return TAB_DEFAULT;
    }

    @Override
    public boolean isIgnored() {
        return true;
    }
}

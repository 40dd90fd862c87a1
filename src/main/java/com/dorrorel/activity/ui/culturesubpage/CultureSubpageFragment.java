/*
 * Shows one culture entry as a screen of tabs, one per label column, each tab holding a
 * CultureSubpageListFragment. open packs the entry into the arguments, onCreate unpacks the
 * channel id, name and column list, and onViewCreated then sets the toolbar and builds the pager
 * from that list. Each shown column is reported to Tracker as an AppClick event whose source_url
 * joins the culture name and the column name, and the same joined string is handed to each page
 * fragment.
 */
package com.dorrorel.activity.ui.culturesubpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.foolchen.lib.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.CultureLabelColumnEntity;
import com.dorrorel.data.entity.CultureLabelEntityCulture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CultureSubpagePresenter.class)
@NBSInstrumented
public class CultureSubpageFragment extends BaseFragment<CultureSubpagePresenter> {
    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    ViewPager mVp;
    private long channelId;
    private String cultureName;
    private LocalAdapter adapter;
    private List<CultureLabelColumnEntity> columnList;

    /**
     * Stores the entity under key_entity, the key onCreate reads back, and starts the container
     * activity with this fragment's class name.
     */
    public static void open(ContextHelper contextHelper, CultureLabelEntityCulture culture) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_entity", culture);
        FragmentContainerActivity.open(contextHelper, CultureSubpageFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        // Without arguments the fields keep their defaults: channelId 0, name and columnList null,
        // and the pager then shows no tabs.
        if (getArguments() != null){
            CultureLabelEntityCulture culture = (CultureLabelEntityCulture) getArguments().get("key_entity");
            channelId = culture.getChannelId();
            cultureName = culture.getName();
            columnList = culture.getColumnList();
        }
        // onPageSelected is not fired for the page shown first, so column 0 is tracked once here;
        // a null or empty list skips this, because trackCategory indexes the list.
        if (columnList != null && !columnList.isEmpty()) {
            trackCategory(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(com.dorrorel.activity.R.layout.fragment_culture_subpage, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initViewPager();
    }

    private void initViewPager() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Keeps up to two pages on each side of the current one alive, so neighbouring list
        // fragments are not recreated on every swipe.
        mVp.setOffscreenPageLimit(2);
        adapter = new LocalAdapter(getChildFragmentManager(), columnList);
        // The tab provider must be set before setViewPager below, which builds the tabs from it;
        // each tab is a TextView whose title comes from the adapter.
        mStl.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tab = (TextView) inflater.inflate(com.dorrorel.activity.R.layout.layout_tab_news, container, false);
                tab.setTextColor(getColorStateList(getContext(), com.dorrorel.activity.R.attr.color_tab_blue_selector));
                tab.setText(adapter.getPageTitle(position));
                return tab;
            }
        });
        mVp.setAdapter(adapter);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                trackCategory(position);
                // Rebuilds the options menu for the newly selected page.
                getActivity().invalidateOptionsMenu();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mStl.setViewPager(mVp);
    }

    /**
     * Example: culture name Tea and column History give source_url Tea-History. position must be a
     * valid index into columnList.
     */
    private void trackCategory(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("source_url",cultureName+"-"+columnList.get(position).getLabelCategoryName());
        Tracker.INSTANCE.trackEvent("AppClick",map);

    }

    private void initToolbar() {
        setTitle(cultureName);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar's home button closes the host activity; both return paths call the Exit hook
        // that pairs with the Enter call above.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;

    }

    /**
     * Non-static so getItem can read channelId and cultureName from the fragment; getItem builds a
     * new list fragment for the column at the given position.
     */
    public class LocalAdapter extends NavAdapter {

        private List<CultureLabelColumnEntity> columns;

        LocalAdapter(FragmentManager fm, List<CultureLabelColumnEntity> columns) {
            super(fm);
            this.columns = columns;
        }

        @Override
        public Fragment getItem(int position) {
            return CultureSubpageListFragment.newInstance(channelId,columns.get(position).getLabelCategoryId(),cultureName+"-"+columns.get(position).getLabelCategoryName());
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so getItem and getPageTitle, which index the list
            // directly, are not reached.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getLabelCategoryName();
        }
    }
}

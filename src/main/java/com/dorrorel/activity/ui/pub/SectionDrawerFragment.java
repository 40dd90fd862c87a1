/*
 * Shows a list of section headers in a slide-in screen and reports the header the user taps.
 * open() packs the headers and the current selection into arguments for SlideActivity, and
 * onCreate reads them back only in portrait, ending the screen otherwise. The inner adapter reads
 * the fragment's sections and selectedHeader directly and marks the selected row with a coloured
 * name and a checked box. A tap publishes the header through SectionResult.post and then closes
 * the activity, while the close menu item closes it without a choice.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.SlideActivity;
import com.dorrorel.activity.ui.pub.util.SectionResult;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.view.CompatCheckBox;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SectionDrawerFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;

    private List<SectionHeader> sections;
    private SectionHeader selectedHeader;

    /**
     * The list is copied into an ArrayList to fit putParcelableArrayList. The selection is stored
     * separately and later matched against the list with equals.
     */
    public static void open(ContextHelper helper, @NonNull List<SectionHeader> sectionHeaders, @NonNull SectionHeader header) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("data", new ArrayList<>(sectionHeaders));
        data.putParcelable("selected", header);
        SlideActivity.open(helper, SectionDrawerFragment.class.getName(), data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only in portrait does this enable the menu and read the arguments. Otherwise finish is
        // called and sections stay unset.
        if (UIExtensionKt.isPortrait()) {
            setHasOptionsMenu(true);
            Bundle bundle = getArguments();
            if (getArguments() != null) {
                sections = bundle.getParcelableArrayList("data");
                selectedHeader = bundle.getParcelable("selected");
            }
        } else {
            finish(4);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_section_drawer, inflater, container);

        setupList();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.dorrorel.activity.R.menu.menu_slide, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit after the Enter call, so the
        // instrumentation sees one exit for each enter.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == com.dorrorel.activity.R.id.menu_navigation_close) {
            closeDrawer();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            // Items other than the close item go to the base class, which decides whether they are
            // handled.
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    private void setupList() {
        setTitle(com.dorrorel.activity.R.string.text_index);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        SectionAdapter adapter = new SectionAdapter();
        // The raw listener receives Object items and casts them to SectionHeader. The cast holds
        // because this adapter's getItem returns headers.
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
                onSectionClick(adapter, view, position, (SectionHeader) item);
            }

            public void onSectionClick(SmartRecyclerAdapter adapter, View view, int position, SectionHeader section) {
                // The choice is published before the screen closes.
                SectionResult.post(section);
                closeDrawer();
            }
        });
        mRv.setAdapter(adapter);

        // On opening, the list scrolls to the selected header, found with equals. An index of -1
        // means the header is not in the list, and the list stays at the top.
        if (selectedHeader != null) {
            int index = sections.indexOf(selectedHeader);
            if (index != -1) {
                mRv.scrollToPosition(index);
            }
        }
    }

    private void closeDrawer() {
        FragmentActivity activity = getActivity();
        // Closing works only when the host is a SlideActivity; in any other host this does
        // nothing.
        if (activity instanceof SlideActivity) {
            ((SlideActivity) activity).close();
        }
    }

    /**
     * The adapter reads the outer fragment's sections and selectedHeader directly, so both are set
     * in onCreate before setupList binds it.
     */
    class SectionAdapter extends SmartRecyclerAdapter {

        private SectionAdapter() {}

        /**
         * getItem returns the header, so the click listener receives a SectionHeader for the
         * tapped row.
         */
        @Override
        public Object getItem(int position) {
            return getHeader(position);
        }

        @Override
        protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int index) {
            bindSection(context, (SectionViewHolder) holder, index);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            return createSectionViewHolder(inflater, parent, type);
        }

        protected SectionViewHolder createSectionViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
            return new SectionViewHolder(inflater.inflate(com.dorrorel.activity.R.layout.item_section_drawer, parent, false));
        }

        protected void bindSection(Context context, SectionViewHolder holder, int index) {
            SectionHeader header = getHeader(index);
            holder.name.setText(header.text());

            // With no selection, only the first row counts as selected; for example, three headers
            // and a null selectedHeader mark index 0 alone. With a selection, every row equal to
            // selectedHeader is marked.
            boolean selected;
            if (selectedHeader == null) {
                selected = index == 0;
            } else {
                selected = header.equals(selectedHeader);
            }
            if (selected) {
                holder.name.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_blue_selector, com.dorrorel.activity.R.color.color_text_blue_selector));
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
                holder.checkBox.setChecked(false);
                // INVISIBLE rather than GONE keeps the checkbox's space, so names line up across
                // selected and unselected rows.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }

        public SectionHeader getHeader(int position) {
            return sections.get(position);
        }

        @Override
        public int getCount() {
            return sections.size();
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CompatCheckBox checkBox;

        SectionViewHolder(View itemView) {
            super(itemView);
            // The name id comes from com.dorrorel.bbs.R and the checkbox id from
            // com.dorrorel.activity.R.
            name = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CompatCheckBox) itemView.findViewById(com.dorrorel.activity.R.id.ccb);
        }
    }
}

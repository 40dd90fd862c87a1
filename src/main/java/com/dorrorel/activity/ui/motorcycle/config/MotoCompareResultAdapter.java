/*
 * Lays out a comparison table of motorcycle configurations for a sectioned RecyclerView. Each
 * constructor or update call copies the incoming sections into source and flattens them twice:
 * once into every row and once into only the rows whose column values differ, each list with its
 * own section headers. The diff flag picks which pair getItem, getCount and getHeaders serve, so
 * setDiff swaps the whole table without rebuilding. While flattening, each row also records its
 * longest text as maxValue.
 */
package com.dorrorel.activity.ui.motorcycle.config;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.foolchen.lib.multiitemtextview.MultiItemTextView;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.MotoCompareResult;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MotoCompareResultAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
    /**
     * Both flat lists hold, per section, a header Config followed by its Value rows; diffItems
     * keeps only rows whose entries differ across columns.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<Object> diffItems = new ArrayList<>();
    /**
     * Headers of the two flat lists, in section order, each carrying its own flat index as section
     * position.
     */
    private final List<SectionHeader> headers2 = new ArrayList<>();
    private final List<SectionHeader> diffHeaders = new ArrayList<>();
    /**
     * Protected so the header-only subclass works on the same configs; it is replaced only by a
     * non-empty list.
     */
    protected final List<MotoCompareResult.Config> source = new ArrayList<>();

    private int columnCount;
    private int headerWidth;
    private int columnWidth;
    /**
     * When true, the adapter serves diffItems and diffHeaders instead of the full lists.
     */
    private boolean diff;

    public MotoCompareResultAdapter(List<MotoCompareResult.Config> source, int columnCount, int columnWidth, boolean differ) {
        bindSource(source);
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
        Resources resources = XcarKt.sGetApplicationContext().getResources();
        this.headerWidth = resources.getDimensionPixelSize(R.dimen.table_header_width_contrast);
        this.diff = differ;
    }

    public void update(List<MotoCompareResult.Config> source, int count, int width, boolean differ) {
        bindSource(source);
        this.columnCount = count;
        this.columnWidth = width;
        Resources resources = XcarKt.sGetApplicationContext().getResources();
        this.headerWidth = resources.getDimensionPixelSize(R.dimen.table_header_width_contrast);
        this.diff = differ;
        notifyDataSetChanged();
    }

    public void setDiff(final boolean differ) {
        this.diff = differ;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input keeps the earlier configs, yet the sections are still rebuilt from them.
     */
    private void bindSource(List<MotoCompareResult.Config> source) {
        if (source != null && !source.isEmpty()) {
            this.source.clear();
            this.source.addAll(source);
        }
        rebuildSections();
    }

    /**
     * Section A with three rows, one differing, and section B with two equal rows yields items [A,
     * a1, a2, a3, B, b1, b2] with A at 0 and B at 4, while diffItems is [A', a1'] and B gets no
     * diff header. All four lists are cleared first so repeated calls do not pile up rows.
     */
    private void rebuildSections() {
        items.clear();
        diffItems.clear();
        headers2.clear();
        diffHeaders.clear();
        int size = source.size();
        int positionCount = 0;
        int totalSizeDiff = 0;
        for (int i = 0; i < size; i++) {
            MotoCompareResult.Config data = source.get(i);
            MotoCompareResult.Config sectionData = new MotoCompareResult.Config(data.text(), new ArrayList<MotoCompareResult.Value>());
            MotoCompareResult.Config sectionDataDiffer = new MotoCompareResult.Config(data.text(), new ArrayList<MotoCompareResult.Value>());
            // The source config gets its full-list index even when none of its rows end up shown.
            data.setSectionPosition(positionCount);
            List<MotoCompareResult.Value> values = data.getChildren();
            // Both offsets are passed before this section's header is counted, so they equal the
            // header's flat index and every child copy points back to its header.
            fillChildren(sectionData.getChildren(), sectionDataDiffer.getChildren(), values, positionCount, totalSizeDiff);
            List<MotoCompareResult.Value> childList = sectionData.getChildren();
            if (childList != null && !childList.isEmpty()) {
                sectionData.setSectionPosition(positionCount);
                items.add(sectionData);
                headers2.add(sectionData);
                positionCount++;
                items.addAll(childList);
                positionCount += childList.size();
            }
            List<MotoCompareResult.Value> childListDiffer = sectionDataDiffer.getChildren();
            if (childListDiffer != null && !childListDiffer.isEmpty()) {
                sectionDataDiffer.setSectionPosition(totalSizeDiff);
                diffItems.add(sectionDataDiffer);
                diffHeaders.add(sectionDataDiffer);
                totalSizeDiff++;
                diffItems.addAll(childListDiffer);
                totalSizeDiff += childListDiffer.size();
            }
        }
    }

    /**
     * Builds fresh Value copies for both lists rather than adding the source values, so each copy
     * can carry the section position of its own list.
     */
    private void fillChildren(List<MotoCompareResult.Value> target, List<MotoCompareResult.Value> differTarget, List<MotoCompareResult.Value> values, int offset, int offsetDiff) {
        if (values != null && !values.isEmpty()) {
            int childrenSize = values.size();
            for (int i = 0; i < childrenSize; i++) {
                MotoCompareResult.Value value = values.get(i);
                // Runs on the source value first so its maxValue is set before being copied into
                // either row.
                boolean differ = updateMaxValueIfDiffer(value);
                if (differ) {
                    MotoCompareResult.Value valueDiffer = new MotoCompareResult.Value();
                    valueDiffer.setValues(value.getValues());
                    valueDiffer.setSectionPosition(offsetDiff);
                    valueDiffer.setName(value.getName());
                    valueDiffer.setMaxValue(value.getMaxValue());
                    differTarget.add(valueDiffer);
                }
                MotoCompareResult.Value valueTemp = new MotoCompareResult.Value();
                valueTemp.setValues(value.getValues());
                valueTemp.setName(value.getName());
                valueTemp.setMaxValue(value.getMaxValue());
                valueTemp.setSectionPosition(offset);
                target.add(valueTemp);
            }
        }
    }

    /**
     * Sets maxValue to the longest of the row name and its entries and reports whether any two
     * neighbouring entries differ, ignoring case. With name "ABS" and entries "yes", "Yes", "no",
     * the first pair matches and the second differs, so it returns true; no entry is longer than
     * three characters, and the strict comparison keeps the name on ties.
     */
    private boolean updateMaxValueIfDiffer(MotoCompareResult.Value value) {
        boolean differ = false;
        if (value != null) {
            List<String> data = value.getValues();
            if (data != null && !data.isEmpty()) {
                String last = null;
                String maxValueTemp = value.getName();
                // The name is read only when the entries list is non-empty, so it must be non-null
                // in that case.
                int maxLength = maxValueTemp.length();
                for (String temp : data) {
                    if (!differ && last != null && !last.equalsIgnoreCase(temp)) {
                        differ = true;
                    }
                    last = temp;

                    int tempLength = temp.length();
                    if (tempLength > maxLength) {
                        maxLength = tempLength;
                        maxValueTemp = temp;
                    }
                }
                value.setMaxValue(maxValueTemp);
            }
        }
        return differ;
    }

    /**
     * Casts the row at position to SectionPosition and scans the current headers in order for the
     * same section position, returning null if none matches. In the example above, position 6 (b2)
     * carries 4 and so returns header B.
     */
    public SectionHeader getSectionForPosition(int position) {
        SectionPosition target = ((SectionPosition) getItem(position));
        for (SectionHeader data : getHeaders()) {
            if (data.getSectionPosition() == target.getSectionPosition()) {
                return data;
            }
        }
        return null;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public List<SectionHeader> getHeaders() {
        return diff ? diffHeaders : headers2;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MotoCompareResultHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public Object getItem(int position) {
        return (diff ? diffItems : items).get(position);
    }

    @Override
    public int getCount() {
        return (diff ? diffItems : items).size();
    }

    /**
     * Same neighbour comparison as updateMaxValueIfDiffer without touching maxValue; a row with
     * zero or one entry counts as not differing. The holder uses it to choose the highlighted
     * background.
     */
    private boolean isDiffer(MotoCompareResult.Value value) {
        if (value != null && value.getValues() != null) {
            List<String> data = value.getValues();
            String last = null;
            int length = data.size();
            for (int i = 0; i < length; i++) {
                String temp = data.get(i);
                if (last != null && !last.equalsIgnoreCase(temp)) {
                    return true;
                }
                last = temp;
            }
        }
        return false;
    }

    /**
     * Swaps the entries at the two column indexes in every row under each header of the full list,
     * keeping rows in step with a moved column; Collections.swap throws if either index is outside
     * a row's entries.
     */
    public void onItemDragged(int fromPosition, int toPosition) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof MotoCompareResult.Config) {
                List<MotoCompareResult.Value> values = ((MotoCompareResult.Config) item).getChildren();
                for (MotoCompareResult.Value value : values) {
                    Collections.swap(value.getValues(), fromPosition, toPosition);
                }
            }
        }
    }

    class MotoCompareResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.mitv)
        MultiItemTextView mMitv;
        @BindView(R.id.container)
        View mContainer;
        /**
         * Set to true by the header-only subclass before each bind; in this adapter it stays
         * false.
         */
        private boolean header = false;

        @Override
        public void onBindView(Context context, Object data) {
            bindValue(context, (MotoCompareResult.Value) data);
        }

        MotoCompareResultHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_moto_compare_result, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void bindValue(Context context, MotoCompareResult.Value value) {
            boolean differ = isDiffer(value);
            List<String> values = value.getValues();
            // A header row shows one cell; a normal row shows one cell per entry, so three
            // compared bikes give three cells.
            int itemCount = header ? 1 : (values == null ? 0 : values.size());
            // With columnWidth 300 px and a 1 px divider each cell gets 299 px, leaving room for
            // the divider line.
            float itemWidth = columnWidth - context.getResources().getDimension(R.dimen.divider_size);
            mMitv.setItemWidth(header ? headerWidth : itemWidth);
            mMitv.setItemCount(itemCount);
            // Width is set in both branches so a recycled holder never keeps a width from an
            // earlier bind.
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            if (header) {
                layoutParams.width = headerWidth;
                mContainer.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mContainer.setLayoutParams(layoutParams);
            }
            if (header) {
                if (!TextExtensionKt.isEmpty(value.getName())) {
                    mMitv.setTexts(value.getName());
                }
            } else {
                if (values != null && values.size() > 0) {
                    mMitv.setTexts(values);
                }
            }
            // Header rows resolve the shape_rect_right attribute; other rows use
            // shape_rect_differ_right only when isDiffer is true, else shape_rect_right.
            if (header) {
                mMitv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.shape_rect_right, R.drawable.shape_rect_differ_right));
            } else if (differ) {
                mMitv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.shape_rect_differ_right, R.drawable.shape_rect_differ_right));
            } else {
                mMitv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.shape_rect_right, R.drawable.shape_rect_right));
            }
        }

        void setHeader(boolean header) {
            this.header = header;
        }
    }

    /**
     * These two ids tell the base adapter which layout to inflate for section titles and which
     * TextView in it takes the title.
     */
    @Override
    public int getSectionLayoutId() {
        return R.layout.layout_section_contrast;
    }

    @Override
    public int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }
}

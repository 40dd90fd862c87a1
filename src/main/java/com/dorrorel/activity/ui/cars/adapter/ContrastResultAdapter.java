/*
 * Feeds a sectioned RecyclerView table that compares parameter values across columns, and can
 * switch between showing every row and only rows whose values differ. rebuildSections flattens the
 * source sections into two parallel flat lists, plain and diff, each holding a section object
 * followed by its rows, plus matching header lists; getItem, getCount and getHeaders pick one pair
 * by diffMode. The flat lists are rebuilt only through setSections and remove, so source changes
 * must go through update or remove to show up. Each holder draws one row as a horizontal run of
 * column views and grows or shrinks its container to fit.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.ContrastResult;
import com.dorrorel.data.entity.ContrastResultRow;
import com.dorrorel.data.entity.ContrastSection;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数对比适配器
 */
public class ContrastResultAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
    // 原始数据
    protected final List<ContrastSection> source = new ArrayList<>();
    // 正常显示模式下的子项数据
    private final List<Object> plainItems = new ArrayList<>();
    // 差异显示模式下的子项数据
    private final List<Object> diffItems = new ArrayList<>();
    // 正常显示模式下的Sections
    private final List<SectionHeader> plainHeaders = new ArrayList<>();
    // 差异显示模式下的Sections
    private final List<SectionHeader> diffHeaders = new ArrayList<>();

    /**
     * columnCount is lowered by remove; headerWidth is read once from resources and used for the
     * key column; columnWidth is the pixel width given to every value column on each bind.
     */
    private int columnCount, headerWidth, columnWidth;
    private boolean diffMode;

    public ContrastResultAdapter(List<ContrastSection> data, int columnCount, int columnWidth, boolean diffMode) {
        setSections(data);
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
        headerWidth = XcarKt.sGetApplicationContext().getResources().getDimensionPixelSize(R.dimen.table_header_width_contrast);
        this.diffMode = diffMode;
    }

    private void setSections(List<ContrastSection> data) {
        // Null or empty data leaves source empty, so the rebuild clears every derived list and
        // getCount returns 0.
        if (data != null && data.size() != 0) source.addAll(data);
        rebuildSections();
    }

    public void update(List<ContrastSection> newData) {
        source.clear();
        setSections(newData);
        // Both modes are rebuilt, so a later setDiff needs no rebuild.
        notifyDataSetChanged();
    }

    public void setColumnWidth(int columnWidth) {
        // The new width reaches the columns only through the layout params set in bindRow, hence
        // the full redraw, skipped when the width is unchanged.
        if (this.columnWidth != columnWidth) {
            this.columnWidth = columnWidth;
            notifyDataSetChanged();
        }
    }

    public void setDiff(boolean diff) {
        this.diffMode = diff;
        // Positions refer to different lists in each mode, so the whole list is redrawn even if
        // the mode did not change.
        notifyDataSetChanged();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public SectionHeader getSectionForPosition(int position) {
        // Each row stores the flat position of its section header, so a matching header is found
        // by comparing positions; for example with plain items [A at 0, three rows, B at 4, two
        // rows], position 5 has section position 4 and returns B; null if nothing matches.
        SectionPosition sectionPosition = (SectionPosition) getItem(position);
        for (SectionHeader header : getHeaders())
            if (header.getSectionPosition() == sectionPosition.getSectionPosition())
                return header;
        return null;
    }

    /**
     * Positions count slots in each flat list, one for a header plus one per row; e.g. section A
     * with three rows (one differing) and B with two equal rows gives plain A at 0, B at 4, total
     * 7, and diff A at 0 with one row, total 2, B being skipped.
     */
    private void rebuildSections() {
        plainItems.clear();
        diffItems.clear();
        plainHeaders.clear();
        diffHeaders.clear();
        int size = source.size();
        // 正常模式与差异模式下的当前位置
        int plainPosition = 0;
        int diffPosition = 0;
        for (int i = 0; i < size; ++i) {
            ContrastSection section = source.get(i);
            ContrastSection plainSection = new ContrastSection(section.text(), new ArrayList<ContrastResultRow>());
            ContrastSection diffSection = new ContrastSection(section.text(), new ArrayList<ContrastResultRow>());

            // 在分组信息中，记录当前的分组位置
            section.setSectionPosition(plainPosition);

            // 获取当前组下的子项
            List<ContrastResultRow> rows = section.getChildren();

            // 将每一行参数分别转换为两个子项
            splitRows(plainSection.getChildren(), diffSection.getChildren(), rows, plainPosition, diffPosition);

            // 获取正常的参数子项
            rows = plainSection.getChildren();
            // A section with no rows in a mode gets no header there either, so empty sections
            // vanish instead of showing a bare title.
            if (rows != null && !rows.isEmpty()) {
                // section在正常模式下的位置
                plainSection.setSectionPosition(plainPosition);
                plainItems.add(plainSection);
                plainHeaders.add(plainSection);
                ++plainPosition;
                // 子项
                plainItems.addAll(rows);
                plainPosition += rows.size();
            }

            // 获取差异参数子项
            rows = diffSection.getChildren();
            if (rows != null && !rows.isEmpty()) {
                // section在差异模式下的位置
                diffSection.setSectionPosition(diffPosition);
                diffItems.add(diffSection);
                diffHeaders.add(diffSection);
                ++diffPosition;
                // 子项
                diffItems.addAll(rows);
                diffPosition += rows.size();
            }
        }
    }

    /**
     * Every row is copied into the plain list, and only rows whose values differ are also copied
     * into the diff list; each copy is tagged with its own mode's header position.
     */
    private void splitRows(List<ContrastResultRow> plainRows, List<ContrastResultRow> diffRows, List<ContrastResultRow> rows, int plainIndex, int diffIndex) {
        if (rows == null || rows.isEmpty()) return;
        for (int j = 0, jSize = rows.size(); j < jSize; ++j) {
            ContrastResultRow row = rows.get(j);
            // 如果参数的value有差异，则加入到差异项中
            if (alignValuesAndCheckDiff(row)) {
                ContrastResultRow diffRow = new ContrastResultRow();
                diffRow.setKeyAndValues(row.getKeyAndValues());
                diffRow.setSectionPosition(diffIndex);
                diffRows.add(diffRow);
            }
            ContrastResultRow plainRow = new ContrastResultRow();
            plainRow.setKeyAndValues(row.getKeyAndValues());
            plainRow.setSectionPosition(plainIndex);
            plainRows.add(plainRow);
        }
    }

    /**
     * Returns true when any value differs from the one before it, ignoring case, and sets on every
     * entry the longest string among the first key and all values; e.g. key "Engine" with "1.5T"
     * and "2.0T turbo" gives true and basis "2.0T turbo", while "Yes" and "yes" give false with
     * basis "Engine".
     */
    private boolean alignValuesAndCheckDiff(ContrastResultRow row) {
        if (row == null) return false;

        List<ContrastResult.KeyAndValue> keyAndValues = row.getKeyAndValues();
        if (keyAndValues == null || keyAndValues.isEmpty()) return false;
        // 使用字段名长度最为初始对其基准
        String basis = keyAndValues.get(0).getKey();
        // 记录上一个value的值
        String lastValue = null;
        // value是否有不同
        boolean diff = false;

        for (ContrastResult.KeyAndValue keyAndValue : keyAndValues) {
            String value = keyAndValue.getValue();
            if (!diff && lastValue != null && !lastValue.equalsIgnoreCase(value)) {
                // 如果value没有不同，并且值不相等，则有差异
                diff = true;
            }
            // 比较value的长度，一直记录最长的字符串
            if (value.length() > basis.length()) basis = value;
            lastValue = value;
        }
        // 对其所有value
        for (ContrastResult.KeyAndValue keyAndValue : keyAndValues) {
            keyAndValue.setMaxValue(basis);
        }
        return diff;
    }

    /**
     * Drops the value at index position from every row of every source section, so one compared
     * column goes away; rows with no such index are left as they are.
     */
    public void remove(int position) {
        for (ContrastSection section : source)
            for (ContrastResultRow row : section.getChildren()) {
                // 删除value项
                List<ContrastResult.KeyAndValue> keyAndValues = row.getKeyAndValues();
                if (keyAndValues.size() > position)
                    keyAndValues.remove(position);
            }
        --columnCount;
        // The rebuild reruns the diff check and alignment, so a row can leave the diff list and
        // maxValue can shrink when the removed value was the longest.
        rebuildSections();
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_contrast;
    }

    @Override
    protected int getSectionTextId() {
        // The text view id comes from the com.dorrorel.bbs R class, not this module's R.
        return com.dorrorel.bbs.R.id.tv_section;
    }

    @Override
    public List<SectionHeader> getHeaders() {
        return diffMode ? diffHeaders : plainHeaders;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ContrastResultHolder(inflater, parent);
    }

    @Override
    public Object getItem(int position) {
        // position indexes whichever list diffMode selects, so an index taken in one mode is not
        // valid after setDiff.
        return diffMode ? diffItems.get(position) : plainItems.get(position);
    }

    @Override
    public int getCount() {
        return diffMode ? diffItems.size() : plainItems.size();
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Only holders implementing RecyclerHolderBinder receive their item here.
        if (holder instanceof RecyclerHolderBinder)
            ((RecyclerHolderBinder) holder).onBindView(context, this.getItem(position));
    }

    /**
     * Keeps its column views between binds and adds or removes only as many as the new row needs.
     */
    class ContrastResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.container)
        LinearLayout mContainer;

        private LayoutInflater inflater;
        /**
         * When true, the row shows one column holding the first entry's key, in the secondary
         * color and at headerWidth.
         */
        private boolean showKeys = false;

        ContrastResultHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_contrast_result, parent, false));
            ButterKnife.bind(this, itemView);
            // 存下当前inflater在需要时创建新的View
            this.inflater = inflater;
        }

        @Override
        public void onBindView(Context context, Object data) {
            bindRow(context, (ContrastResultRow) data);
        }

        public void bindRow(Context context, ContrastResultRow row) {
            // The difference is recomputed from the row's values, so a differing row is drawn red
            // in both modes.
            boolean diff = hasDifferentValues(row);
            List<ContrastResult.KeyAndValue> keyAndValues = row.getKeyAndValues();
            // 获取数量，如果是顶部的那行属性名，只需要一个
            int showColumnCount = showKeys ? 1 : (keyAndValues == null ? 0 : keyAndValues.size());
            // 获取当前显示的View数量
            int containerColumnCount = mContainer.getChildCount();

            // e.g. five existing columns and a three-value row give count 2 with willAdd false,
            // removing two; two columns and four values add two.
            int maxColumn = Math.max(showColumnCount, containerColumnCount);
            int minColumn = Math.min(showColumnCount, containerColumnCount);
            // 需要根据原数量和所需数量的差值，来进行调整View添加或释放操作
            adjustColumnCount(showColumnCount, containerColumnCount, maxColumn - minColumn);

            // 给每一列赋值
            for (int i = 0; i < showColumnCount; ++i) {
                // After the adjustment the container holds exactly showColumnCount children, so
                // each index here exists.
                View column = mContainer.getChildAt(i);
                TextView tvValue = (TextView) column.findViewById(R.id.tv_value);
                TextView tvInvisible = (TextView) column.findViewById(R.id.tv_invisible);

                ContrastResult.KeyAndValue keyAndValue = keyAndValues.get(i);
                String value = showKeys ? keyAndValue.getKey() : keyAndValue.getValue();

                tvValue.setText(value);
                // Every cell in the row gets the same longest string in its invisible view,
                // whatever its own value.
                tvInvisible.setText(keyAndValue.getMaxValue());

                if (showKeys)
                    tvValue.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                else
                    if (diff)
                        tvValue.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
                    else
                        tvValue.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));

                // The width is set again on every bind, so recycled columns pick up the current
                // headerWidth or columnWidth.
                ViewGroup.LayoutParams layoutParams = column.getLayoutParams();

                if (showKeys) {
                    layoutParams.width = headerWidth;
                    column.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = columnWidth;
                    column.setLayoutParams(layoutParams);
                }
            }
        }

        void setShowKeys(boolean show) {
            showKeys = show;
        }

        private void adjustColumnCount(int countToUpdate, int countInContainer, int count) {
            boolean willAdd = countInContainer < countToUpdate;
            for (int i = 0; i < count; ++i) {
                if (willAdd) addColumn();
                else removeColumn();
            }
        }

        private void addColumn() {
            View view = inflater.inflate(R.layout.item_contrast_result_column, mContainer, false);
            // New columns start at columnWidth; bindRow then overwrites the width for key columns.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(columnWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
            mContainer.addView(view, lp);
        }

        private void removeColumn() {
            // Removing from the end keeps the remaining columns, and their views, in order.
            mContainer.removeViewAt(mContainer.getChildCount() - 1);
        }
    }

    /**
     * Same case-insensitive neighbour comparison as alignValuesAndCheckDiff, but leaves maxValue
     * alone and stops at the first mismatch; e.g. "A", "a", "B" returns true at "B", and a list of
     * zero or one value returns false.
     */
    private boolean hasDifferentValues(ContrastResultRow row) {
        if (row == null || row.getKeyAndValues() == null) return false;

        List<ContrastResult.KeyAndValue> keyAndValues = row.getKeyAndValues();
        String lastValue = null;
        for (int i = 0, size = keyAndValues.size(); i < size; ++i) {
            ContrastResult.KeyAndValue keyAndValue = keyAndValues.get(i);
            if (lastValue != null && !lastValue.equalsIgnoreCase(keyAndValue.getValue()))
                return true;
            lastValue = keyAndValue.getValue();
        }
        return false;
    }
}

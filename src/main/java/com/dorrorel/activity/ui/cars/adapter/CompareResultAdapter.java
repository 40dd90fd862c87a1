/*
 * Feeds a car comparison table to a RecyclerView as sectioned rows: each configuration group
 * becomes a header item followed by one item per parameter, and each parameter holds one string
 * per compared car. rebuildSections flattens the source into two parallel lists, one with every
 * parameter and one with only the parameters whose values differ between cars. showDiff picks
 * which of the two lists getItem, getCount and getHeaders read, so toggling needs no rebuild.
 * CompareResultHolder draws a row either as a name cell (header mode) or as a strip of value
 * cells, shades rows that differ, and calls OnWikiClickListener for name cells linked to a picture
 * or a video.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.foolchen.lib.multiitemtextview.MultiItemTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.ClickUtilsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CompareResult;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompareResultAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
    /**
     * Flattened rows of the full table: each section's Config followed by copies of its Values, in
     * source order.
     */
    private final List<Object> normalItems = new ArrayList<>();
    /**
     * Same layout as normalItems but holding only sections and values whose per-car strings
     * differ; positions in this list restart at 0.
     */
    private final List<Object> diffItems = new ArrayList<>();
    /**
     * Section headers of the matching item list; each header's sectionPosition equals its own
     * index in that list.
     */
    private final List<SectionHeader> normalHeaders = new ArrayList<>();
    private final List<SectionHeader> diffHeaders = new ArrayList<>();

    private boolean showDiff;
    /**
     * Last non-empty configuration list given; rebuildSections reads it and also writes each
     * entry's sectionPosition.
     */
    protected final List<CompareResult.Config> source = new ArrayList<>();
    /**
     * Only stored and returned by getColumnCount; nothing in this adapter lays rows out with it.
     */
    private int columnCount;
    /**
     * Width in pixels of one value cell; the divider dimension is subtracted from it when a row is
     * bound.
     */
    private int itemWidth;
    private int headerWidth;
    private OnWikiClickListener wikiClickListener;
    /**
     * Indexed in step with each Value's string list by appendSavingTag; it is null when built
     * through the header subclass.
     */
    private List<Car> cars; //比较车款

    public CompareResultAdapter(List<Car> cars, List<CompareResult.Config> source, int columnCount,
                                int itemWidth, boolean showDiff) {

        this.cars = cars;
        // Both item lists are always built, whatever showDiff is, so assigning showDiff after the
        // rebuild is enough.
        this.updateSource(source);
        this.columnCount = columnCount;
        this.itemWidth = itemWidth;
        headerWidth = XcarKt.sGetApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.table_header_width_contrast);
        this.showDiff = showDiff;
    }

    public void refresh(List<Car> cars, List<CompareResult.Config> source, int columnCount, int itemWidth,
                        boolean showDiff) {
        this.cars = cars;
        this.updateSource(source);
        this.columnCount = columnCount;
        this.itemWidth = itemWidth;
        headerWidth = XcarKt.sGetApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.table_header_width_contrast);
        this.showDiff = showDiff;
        // A full change notification is needed because the flattened lists were refilled in place,
        // so old positions no longer map to the same rows.
        notifyDataSetChanged();
    }


    public void setOnWikiClickListener(CompareResultAdapter.OnWikiClickListener listener) {
        this.wikiClickListener = listener;
    }

    /**
     * Only switches which prebuilt list is exposed; the sections are not rebuilt.
     */
    public void setDiff(boolean isDiff) {
        this.showDiff = isDiff;
        notifyDataSetChanged();
    }

    private void updateSource(List<CompareResult.Config> source) {
        // A null or empty list keeps the previous source, yet the sections are still rebuilt from
        // it; for example, refresh with an empty list redraws the old rows with the new widths.
        if (null != source && !source.isEmpty()) {
            this.source.clear();
            this.source.addAll(source);
        }
        rebuildSections();
    }

    /**
     * Sections left with no values are dropped from a list entirely, so a group appears in the
     * difference list only if at least one of its parameters differs. Example: group A with 2
     * values (1 differing) and group B with 3 values (none differing) give normal positions A=0,
     * its values 1-2, B=3, its values 4-6, while the difference list holds only A at 0 and its
     * differing value at 1.
     */
    private void rebuildSections() {
        normalItems.clear();
        diffItems.clear();
        normalHeaders.clear();
        diffHeaders.clear();

        int normalPosition = 0;
        int diffPosition = 0;

        for (int i = 0, size = source.size(); i < size; i++) {
            CompareResult.Config config = source.get(i);

            // 创建新config, children为空列表
            CompareResult.Config normalSourceConfig =
                    new CompareResult.Config(config.text(), new ArrayList<>());
            CompareResult.Config diffSourceConfig =
                    new CompareResult.Config(config.text(), new ArrayList<>());
            // 设置配置的sectionPosition
            config.setSectionPosition(normalPosition);

            List<CompareResult.Value> values = config.getChildren();
            // 遍历config下的children
            // normalSourceValues 里面放所有的value
            // diffSourceValues 里面只放有差异的value
            collectValues(normalSourceConfig.getChildren(), diffSourceConfig.getChildren(), values,
                    normalPosition, diffPosition);
            // collectValues got the positions before this section's header was counted, so every
            // child carries the same sectionPosition as its header, which is how
            // getSectionForPosition pairs them.
            List<CompareResult.Value> normalSourceValues = normalSourceConfig.getChildren();
            List<CompareResult.Value> diffSourceValues = diffSourceConfig.getChildren();

            if (null != normalSourceValues && !normalSourceValues.isEmpty()) {
                // 如果正常的数据大于0， position++,并创建标题
                normalSourceConfig.setSectionPosition(normalPosition);
                normalItems.add(normalSourceConfig);
                normalHeaders.add(normalSourceConfig);
                // 标题占一个位置
                normalPosition++;

                normalItems.addAll(normalSourceValues);
                // 子项占的位置
                normalPosition += normalSourceValues.size();
            }

            if (null != diffSourceValues && !diffSourceValues.isEmpty()) {
                // 如果差异的数据大于0， position++,并创建标题
                diffSourceConfig.setSectionPosition(diffPosition);
                diffItems.add(diffSourceConfig);
                diffHeaders.add(diffSourceConfig);
                // 标题占一个位置
                diffPosition++;

                diffItems.addAll(diffSourceValues);
                // 子项占的位置
                diffPosition += diffSourceValues.size();
            }
        }
    }

    /**
     * Copies every source value into normalTargetValues and only the differing ones into
     * diffTargetValues, stamping each copy with its section's header position rather than its own
     * row index.
     */
    private void collectValues(List<CompareResult.Value> normalTargetValues,
                               List<CompareResult.Value> diffTargetValues, List<CompareResult.Value> sourceValues,
                               int normalPosition, int diffPosition) {
        if (null != sourceValues && !sourceValues.isEmpty()) {
            final int valueSize = sourceValues.size();

            for (int j = 0; j < valueSize; j++) {
                CompareResult.Value value = sourceValues.get(j);
                // resolveMaxValue must run before the copies are made: it writes maxValue onto the
                // source value, and both copies read it back through getMaxValue.
                if (resolveMaxValue(value)) {
                    CompareResult.Value diffValue = new CompareResult.Value();
                    diffValue.setValues(value.getValues());
                    diffValue.setSectionPosition(diffPosition);
                    diffValue.setName(value.getName());
                    diffValue.setMaxValue(value.getMaxValue());
                    diffValue.setType(value.getType());
                    diffValue.setUrl(value.getUrl());
                    diffTargetValues.add(diffValue);
                }

                CompareResult.Value normalValue = new CompareResult.Value();
                normalValue.setValues(value.getValues());
                normalValue.setName(value.getName());
                normalValue.setMaxValue(value.getMaxValue());
                normalValue.setType(value.getType());
                normalValue.setUrl(value.getUrl());
                normalValue.setSectionPosition(normalPosition);
                normalTargetValues.add(normalValue);
            }
        }
    }

    /**
     * Returns true when any two neighbouring strings differ ignoring case. maxValue becomes the
     * longest of the name and the strings, and the name wins ties because only a strictly longer
     * string replaces it. Example: name "Seats" with ["5", "5", "7"] gives true and maxValue
     * "Seats". A null value or a null or empty list returns false and leaves maxValue untouched.
     */
    private boolean resolveMaxValue(@Nullable CompareResult.Value value) {
        if (null != value) {
            List<String> values = value.getValues();
            if (null != values && !values.isEmpty()) {
                boolean isDiff = false;
                String max = value.getName(); // 设置一个保底值
                String beforeValue = null;

                for (String s : values) {
                    // 判断是否有差异,只要满足一个不一样即可
                    if (!isDiff && beforeValue != null && !beforeValue.equalsIgnoreCase(s)) {
                        isDiff = true;
                    }

                    // 判断是否需要更新max值
                    if (s.length() > max.length()) {
                        max = s;
                    }

                    beforeValue = s;
                }

                value.setMaxValue(max);

                return isDiff;
            }
        }

        return false;
    }

    /**
     * Casts the row at position to SectionPosition and scans the visible headers linearly for a
     * matching sectionPosition, returning null if none matches. It also works on header rows,
     * since a header's sectionPosition is its own index.
     */
    @Nullable
    public SectionHeader getSectionForPosition(int position) {
        SectionPosition sectionPosition = (SectionPosition) getItem(position);

        List<SectionHeader> headers = getHeaders();
        for (SectionHeader header : headers) {
            if (header.getSectionPosition() == sectionPosition.getSectionPosition()) {
                return header;
            }
        }
        return null;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Must stay in step with getItem: both read showDiff, so headers and rows come from the same
     * flattened list.
     */
    @NonNull
    @Override
    public List<SectionHeader> getHeaders() {
        return showDiff ? diffHeaders : normalHeaders;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CompareResultHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder)
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
    }

    /**
     * A position outside the list selected by showDiff throws IndexOutOfBoundsException.
     */
    @Nullable
    @Override
    public Object getItem(int position) {
        return (showDiff ? diffItems : normalItems).get(position);
    }

    @Override
    public int getCount() {
        return (showDiff ? diffItems : normalItems).size();
    }

    /**
     * The header flag persists across recycling and changes only through setHeader, so in this
     * adapter it stays false and every row draws as value cells.
     */
    class CompareResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.container) View mContainer;
        @BindView(R.id.mitv) MultiItemTextView mMitv;
        @BindView(R.id.iv_play) ImageView mIvPlay;

        private boolean header = false;

        CompareResultHolder(LayoutInflater inflater, @Nullable ViewGroup parent) {
            super(inflater.inflate(R.layout.item_compare_result, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object object) {
            bindValue(context, (CompareResult.Value) object);
        }

        public void bindValue(Context context, CompareResult.Value value) {
            boolean hasDiff = hasDifference(value);
            List<String> values = value.getValues();

            // 配置message个数
            int messageCount = header ? 1 : ((values == null) ? 0 : values.size());
            // Each value cell is one column width less the divider size; in header mode a single
            // cell of headerWidth is drawn instead, since messageCount is then 1.
            float width = itemWidth - context.getResources().getDimension(R.dimen.divider_size);
            mMitv.setItemWidth(header ? headerWidth : width);
            mMitv.setItemCount(messageCount);

            // 配置param的宽度
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            // Width is set in both branches because holders are recycled, and the previous row's
            // width would otherwise remain.
            if (header) {
                layoutParams.width = headerWidth;
                mContainer.setLayoutParams(layoutParams);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mContainer.setLayoutParams(layoutParams);
            }

            // Only header-mode rows react to the row type: 1 marks a picture link, 2 a video link,
            // and any other type clears the click listener left by an earlier binding.
            if (header) {
                final int type = value.getType();
                final String url = value.getUrl();
                if (type == 1) {
                    // 图鉴类型不显示播放图标
                    mIvPlay.setVisibility(View.GONE);
                    mMitv.setUnderlineTextEnable(true);
                    mContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The listener is called only when ClickUtilsKt.click returns non-null
                            // and a listener is set; url is the value captured when this row was
                            // bound.
                            if (ClickUtilsKt.click(v) != null && null != wikiClickListener)
                                wikiClickListener.onPictureWikiClick(url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (type == 2) {
                    mMitv.setUnderlineTextEnable(false);
                    mIvPlay.setVisibility(View.VISIBLE);
                    mContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (ClickUtilsKt.click(v) != null && null != wikiClickListener)
                                wikiClickListener.onVideoWikiClick(url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    mMitv.setUnderlineTextEnable(false);
                    mIvPlay.setVisibility(View.GONE);
                    mContainer.setOnClickListener(null);
                }

                final String name = value.getName();
                if (!TextExtensionKt.isEmpty(name)) {
                    mMitv.setTexts(name);
                }
            } else if (values != null && values.size() > 0) {
                List<String> temp;
                // The guide price row is recognised by comparing its name with the localized
                // string, so only that row gets saving tags.
                if (context.getResources().getString(R.string.text_car_guide_price).equals(
                        value.getName())) {
                    temp = appendSavingTag(context, values);
                } else {
                    temp = values;
                }
                mMitv.setTexts(temp);
            }

            // Header cells take the plain right-edge theme shape; value rows whose strings differ
            // take the differ shape, so differences stand out in the table.
            if (header) {
                mMitv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.shape_rect_right,
                        R.drawable.shape_rect_differ_right));
            } else if (hasDiff) {
                mMitv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.shape_rect_differ_right,
                        R.drawable.shape_rect_differ_right));
            } else {
                mMitv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        R.attr.shape_rect_right,
                        R.drawable.shape_rect_right));
            }
        }

        /**
         * Called by CompareResultTableHeaderAdapter before each bind; this adapter never calls it.
         */
        void setHeader(boolean header) {
            this.header = header;
        }
    }

    /**
     * Same neighbour comparison as resolveMaxValue but without touching maxValue; a list of zero
     * or one string has no difference. Example: ["Auto", "AUTO"] is not a difference because the
     * comparison ignores case.
     */
    private boolean hasDifference(CompareResult.Value value) {
        if (value == null || value.getValues() == null) {
            return false;
        }

        List<String> values = value.getValues();
        final int size = values.size();
        String temp = null;
        for (int i = 0; i < size; i++) {
            String current = values.get(i);
            if (temp != null && !temp.equalsIgnoreCase(current)) return true;
            temp = current;
        }

        return false;
    }

    /**
     * Pairs each price string with the car at the same index, so tags are added only when the list
     * and cars have the same non-zero length; otherwise the returned list is empty. Example: car A
     * (saving, sale type 1) and car B (not saving) with ["10.5", "12.0"] give A's price followed
     * by a space and the saving string, and "12.0" unchanged.
     */
    private List<String> appendSavingTag(Context context, List<String> list) {
        List<String> temp = new ArrayList<>();
        if (list != null && list.size() > 0 && cars.size() > 0 && list.size() == cars.size()) {
            for (int i = 0; i < list.size(); i++) {
                Car car = cars.get(i);
                String value = list.get(i);
                // 有优惠且销售类型不为3、4时追加优惠标记
                if (car.isSaving() && car.getSaleType() != 3 && car.getSaleType() != 4) {
                    String ss = value +
                            " " + context.getResources().getString(R.string.text_car_price_saving);
                    temp.add(ss);
                } else {
                    temp.add(value);
                }
            }
        }
        return temp;
    }

    /**
     * Swaps the strings at fromPosition and toPosition, the two car columns, in the value list of
     * every Value under each section of the full list, so a column move reaches every row. It
     * neither reorders cars nor notifies the adapter, and out-of-range positions make
     * Collections.swap throw IndexOutOfBoundsException.
     */
    public void onItemDragged(int fromPosition, int toPosition) {
        for (int i = 0; i < normalItems.size(); i++) {
            Object itemAt = normalItems.get(i);
            if (itemAt instanceof CompareResult.Config) {
                CompareResult.Config config = (CompareResult.Config) itemAt;
                List<CompareResult.Value> valueList = config.getChildren();
                for (CompareResult.Value v : valueList) {
                    Collections.swap(v.getValues(), fromPosition, toPosition);
                }
            }
        }
    }

    /**
     * Section rows use this layout, and getSectionTextId names the text view inside it, taken from
     * the bbs module's resources.
     */
    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_contrast;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    /**
     * Receives the url of a header-mode row of type 1 (picture) or type 2 (video).
     */
    public interface OnWikiClickListener {
        void onPictureWikiClick(String url);
        void onVideoWikiClick(String url);
    }
}

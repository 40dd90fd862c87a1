/*
 * Flattens a list that mixes plain items and SectionHeader objects into the row list for a
 * SuperSLiM layout. It records each header and gives every SectionPosition item the row index
 * where its section starts. It also sets each row view's SuperSLiM layout params: linear or grid
 * section, first position and header display. It makes every footer state change refresh the whole
 * list. The headers list is reused across build calls and returned live by getHeaders.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperSlimAdapter<T, VH extends RecyclerView.ViewHolder> extends SmartRecyclerAdapter<T, VH> {

    /**
     * Bit flags given to SuperSLiM as the header display of header rows; subclasses may change
     * them.
     */
    protected int headerDisplay = 0x10 | 0x1;

    private final List<SectionHeader> headers = new ArrayList<>();

    /**
     * Refills this adapter's own headers list, so getHeaders reflects the latest call.
     */
    @NonNull
    public List<Object> build(List<?> items) {
        headers.clear();
        return build(items, headers);
    }

    /**
     * The caller's headers list is cleared and refilled with every SectionHeader in the input
     * order.
     */
    @NonNull
    public List<Object> build(List<?> items, List<SectionHeader> headers) {

        List<Object> objects = new ArrayList<>();

        headers.clear();

        // Null input gives an empty row list and empty headers.
        if (items == null) {
            return objects;
        }
        // Counts rows added so far, so it is always the index the next row will get.
        int position = 0;

        for (int i = 0, size = items.size(); i < size; i++) {
            Object item = items.get(i);
            boolean isHeader = false;
            // The item's section position is its own row index; for a header, that is where its
            // section starts.
            if (item instanceof SectionPosition) {
                ((SectionPosition) item).setSectionPosition(position);
            }
            objects.add(item);
            position++;

            if (item instanceof SectionHeader) {
                SectionHeader header = (SectionHeader) item;
                isHeader = header.isHeader();
                // A SectionHeader whose isHeader() is false gets no row of its own, but its
                // recorded position still equals the row where its children begin.
                if (!isHeader) {
                    objects.remove(item);
                    position--;
                }
                headers.add(header);
                List<?> children = header.getChildren();
                int childSize = children == null ? 0 : children.size();
                if (childSize != 0) {
                    // Children take the header's position; for example, [A, H with c1 and c2, B]
                    // gives rows A=0, H=1, c1=2, c2=3, B=4, with c1 and c2 marked 1.
                    for (int j = 0; j < childSize; j++) {
                        Object section = children.get(j);
                        if (section instanceof SectionPosition) {
                            ((SectionPosition) section).setSectionPosition(header.getSectionPosition());
                        }
                        objects.add(section);
                        position++;
                    }
                } else if (isHeader) {
                    objects.remove(objects.size() - 1);
                    position--;
                }
            }

        }
        return objects;
    }

    public List<SectionHeader> getHeaders() {
        return headers;
    }

    /**
     * The index counts headers in build order, not adapter rows; past the end it returns null.
     */
    public SectionHeader getHeader(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        return null;
    }

    /**
     * isFooterEnable and state are inherited; each setter here refreshes the whole list, not just
     * the footer row.
     */
    @Override
    public void setFooterEnable(boolean isFooterEnable) {
        this.isFooterEnable = isFooterEnable;
        notifyDataSetChanged();
    }

    @Override
    public void setLoading() {
        state = Footer.STATE_LOADING;
        if (isFooterEnable)
            notifyDataSetChanged();
    }

    @Override
    public void setFailure() {
        state = Footer.STATE_FAILURE;
        if (isFooterEnable)
            notifyDataSetChanged();
    }

    @Override
    public void setIdle() {
        state = Footer.STATE_IDLE;
        if (isFooterEnable)
            notifyDataSetChanged();
    }

    /**
     * onStateChanged runs before the field changes, so it can still read the old state.
     */
    @Override
    public void setState(int state) {
        onStateChanged(state);
        this.state = state;
        if (isFooterEnable)
            notifyDataSetChanged();
    }

    /**
     * Linear section params; sectionFirstPosition must be the adapter row where the section
     * starts.
     */
    protected void setParams(View view, int sectionFirstPosition, boolean isHeader) {
        GridSLM.LayoutParams lp = createParams(view, sectionFirstPosition, isHeader);
        lp.setSlm(LinearSLM.ID);
        view.setLayoutParams(lp);
    }

    /**
     * Grid section params with the given column count; header rows are forced to full width.
     */
    protected void setGridParams(View view, int sectionFirstPosition, boolean isHeader, int numColumns) {

        GridSLM.LayoutParams lp = createParams(view, sectionFirstPosition, isHeader);

        lp.setSlm(GridSLM.ID);
        lp.setNumColumns(numColumns);

        if (isHeader) {
            lp.width = GridSLM.LayoutParams.MATCH_PARENT;
        }

        view.setLayoutParams(lp);
    }

    /**
     * Converts the view's current params, and only header rows get headerDisplay.
     */
    private GridSLM.LayoutParams createParams(View view, int sectionFirstPosition, boolean isHeader) {
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());

        if (isHeader) {
            lp.headerDisplay = headerDisplay;
        }
        lp.setFirstPosition(sectionFirstPosition);
        return lp;
    }
}

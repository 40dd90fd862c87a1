/*
 * Feeds a RecyclerView of search suggestions and appends one shared footer entry after any
 * non-empty result list. The row type comes from an identity check against that footer object: the
 * footer gets type 0 and the footer layout, and every other entry gets type 1 and the suggestion
 * layout. Both holders are bound through RecyclerHolderBinder. Suggestion rows show a name, an
 * optional coloured price and a divider on the last suggestion only, while a tap on the footer row
 * goes to the listener's clearData.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Associative;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoCompleteAdapter extends SmartRecyclerAdapter<Associative, RecyclerView.ViewHolder> {
    /**
     * Holds the suggestions followed by footerItem, or nothing at all; it never holds a lone
     * footer.
     */
    private List<Associative> items = new ArrayList<>();
    /**
     * A single instance is reused across updates, and getViewType compares references, so an
     * Associative from the data is never taken for the footer even if its fields match.
     */
    private Associative footerItem = new Associative();

    public SearchAutoCompleteAdapter(List<Associative> items) {
        updateItems(items);
    }

    /**
     * Rebuilds the list in place; null or empty input leaves it empty with no footer. For example,
     * 3 results give a size of 4 with the footer at position 3.
     */
    public void updateItems(List<Associative> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
            items.add(footerItem);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new FooterHolder(inflater.inflate(R.layout.item_fragment_search_associative_footer, parent, false));
        }
        return new AssociativeHolder(inflater.inflate(R.layout.item_fragment_search_associative, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public Associative getItem(int position) {
        // Null is returned only when the list is empty; any out-of-range position on a non-empty
        // list throws from List.get.
        if (items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        if (getItem(position) == footerItem) {
            return 0;
        }
        return 1;
    }

    class AssociativeHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.view_left)
        View mViewLeft;
        @BindView(com.dorrorel.bbs.R.id.view_divider)
        View mViewDivider;

        AssociativeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object item) {
            bind(context, (Associative) item);
        }

        public void bind(Context context, Associative item) {
            mTvName.setText(item.getName());
            int resultType = item.getType();
            // Only result types 1 and 4 show a price. Other types hide it with INVISIBLE, which
            // keeps its space in the row so the name does not shift.
            if (resultType == 1 || resultType == 4) {
                mTvPrice.setVisibility(View.VISIBLE);
                mTvPrice.setText(item.getLocalPrice());
                // A price colour of 1 selects red, and any other value selects the neutral colour.
                if (1 == item.getPriceColor()) {
                    mTvPrice.setTextColor(context.getResources().getColor(R.color.color_red));
                } else {
                    mTvPrice.setTextColor(context.getResources().getColor(R.color.color_45494D));
                }
            } else {
                mTvPrice.setVisibility(View.INVISIBLE);
            }
            // The footer is always last, so size - 2 is the last real suggestion: 3 results plus
            // the footer give a size of 4, and only position 2 shows the full divider instead of
            // the left spacer.
            if (getAdapterPosition() == items.size() - 2)/*倒数第二个item显示分割线*/ {
                mViewDivider.setVisibility(View.VISIBLE);
                mViewLeft.setVisibility(View.INVISIBLE);
            } else {
                mViewDivider.setVisibility(View.INVISIBLE);
                mViewLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds a clearData callback for the footer tap on top of the normal item click callbacks.
     */
    public interface OnFooterClickListener<Associative> extends OnItemClickListener<Associative> {
        void clearData(View view);
    }

    class FooterHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @Override
        public void onBindView(Context context, Object item) {
            bindFooter(context, (Associative) item);
        }

        FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindFooter(Context context, Associative item) {
            // The listener is fetched at click time, so one registered after binding still
            // receives the tap. The registered listener must implement OnFooterClickListener,
            // because the cast runs before the null check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit instrumentation calls bracket the whole handler body, so
                    // exit runs whether or not a listener is set.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    OnFooterClickListener<Associative> itemClickListener =
                            ((OnFooterClickListener<Associative>) getItemClickListener());
                    if (itemClickListener != null) {
                        itemClickListener.clearData(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}

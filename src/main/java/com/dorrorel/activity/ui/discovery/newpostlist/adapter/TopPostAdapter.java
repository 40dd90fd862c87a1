/*
 * Lists top-list rows, each showing a tag label and a title. Rows holding a PostAds get ad
 * styling, and every other row is read as a TopPostItem whose title color depends on whether
 * FootprintManager has recorded that post id. The row count comes from showAmount, not from the
 * list size, so a caller can show only part of the loaded items. replaceAll sets both the list and
 * the count, and setShowAmount changes only the count.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostAds;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostBaseData;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.TopPostItem;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopPostAdapter extends SmartRecyclerAdapter<PostBaseData, TopPostAdapter.TopPostHolder> {

    /**
     * Row count reported by getCount, kept apart from the list size; it must not exceed the size
     * of items, or binding reads past the end.
     */
    private int showAmount;

    /**
     * Changes only how many rows show, for example from five loaded items down to two, and redraws
     * all rows.
     */
    public void setShowAmount(int showAmount) {
        this.showAmount = showAmount;
        notifyDataSetChanged();
    }

    @Override
    protected TopPostHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the supplied inflater; attachToRoot is
        // false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_top_post, parent, false);
        return new TopPostHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(Context context, TopPostHolder holder, int position) {
        // Any item that is not a PostAds is cast to TopPostItem, so the list may hold only these
        // two kinds.
        if (getItem(position) instanceof PostAds) {
            holder.tvTag.setText(context.getResources().getString(R.string.text_post_ads_tag));
            holder.tvTag.setTextColor(context.getResources().getColor(R.color.color_text_secondary_dark));
            holder.tvTag.setBackgroundResource(R.drawable.bg_top_ads_label);
            holder.tvTitle.setText(((PostAds) getItem(position)).getTitle());
            holder.tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        } else {
            holder.tvTag.setText(context.getString(R.string.text_post_top_post_tag));
            holder.tvTag.setTextColor(context.getResources().getColor(R.color.color_blue_normal));
            holder.tvTag.setBackgroundResource(R.drawable.bg_top_label_primary);
            holder.tvTitle.setText(((TopPostItem) getItem(position)).getPostTitle());
            applyTitleColor(context, holder, ((TopPostItem) getItem(position)).getPostId());
        }
    }

    private void applyTitleColor(Context context, TopPostHolder holder, int postId) {
        // Already visited posts are shown in the secondary text color
        if (FootprintManager.INSTANCE.contains(2, postId)) {
            holder.tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            holder.tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    @Override
    public int getCount() {
        // With five items and showAmount 3, only positions 0 to 2 are bound.
        return showAmount;
    }

    /**
     * Stays null until replaceAll runs.
     */
    private List<PostBaseData> items;

    public void replaceAll(List<PostBaseData> items, int showAmount) {
        // This empties the previously held copy; the caller's list is copied and never modified.
        if (this.items != null) {
            this.items.clear();
        }
        this.showAmount = showAmount;
        // A null list works only with showAmount 0; otherwise getItem dereferences null.
        this.items = items == null ? null : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public PostBaseData getItem(int position) {
        return items.get(position);
    }

    public class TopPostHolder extends RecyclerView.ViewHolder {

        /**
         * The title and tag ids come from com.dorrorel.bbs.R, while the line id comes from the app's
         * R.
         */
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView tvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.v_line)
        View line;

        public TopPostHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields for this holder from the row view.
            ButterKnife.bind(this, itemView);
        }
    }
}

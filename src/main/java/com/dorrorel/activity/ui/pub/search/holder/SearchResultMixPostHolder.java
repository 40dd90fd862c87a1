/*
 * Shows one post row of mixed search results. The constructor inflates the post layout and binds
 * its views, and onBindView fills them from a MixItem each time the row is reused. Title, date,
 * reply count, picture marker, digest marker and forum label come from the item. A click on the
 * root passes the item id and row position to the listener and records tracking events. The title
 * colour shows whether FootprintManager holds the post's id.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.MixItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.holder.utils.UiExtensionKt;

public class SearchResultMixPostHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MixItem>{

    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView        tvTitle;
    @BindView(com.dorrorel.bbs.R.id.tv_date)
    TextView        tvDate;
    @BindView(com.dorrorel.bbs.R.id.tv_label)
    TextView        tvLabel;
    @BindView(R.id.tv_reply_num)
    TextView        tvReplyNum;
    @BindView(R.id.image)
    ImageView       image;
    @BindView(R.id.iv_refined)
    ImageView       ivRefined;
    @BindView(R.id.ll_root_view)
    LinearLayout    llRootView;

    /**
     * Receiver for root clicks; when it is null a click does nothing beyond the instrumentation
     * enter and exit calls.
     */
    private SearchMultiResultListener listener;

    public SearchResultMixPostHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself;
        // ButterKnife.bind must follow super because it reads the itemView that super sets.
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_layout_post, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, MixItem item) {

        // A tab is appended before HTML parsing, so it becomes part of the displayed title.
        tvTitle.setText(Html.fromHtml(item.getTitle()+ "\t"));
        tvDate.setText(item.getPutTime());
        UiExtensionKt.setTvCount(tvReplyNum, item.getBrowseCount(), item.getCopywriter());
        image.setVisibility(item.hasPic() ? View.VISIBLE : View.GONE);
        // Only an isDigest value of exactly 1 shows the refined marker; 0 or any other value hides
        // it.
        ivRefined.setVisibility(item.getIsDigest() == 1 ? View.VISIBLE : View.GONE);
        bindForumName(item);
        // A new listener replaces the previous one on every bind, so a recycled row clicks through
        // to its current item; the adapter position is read at click time, not at bind time.
        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.toPostDetailPgae((int) item.getId(), getAdapterPosition());
                    // The event label is a fixed string, different from the one the video holder
                    // sends.
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-混排帖子");
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), item.getId(), item.type);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The footprint lookup passes the fixed first argument 2, whereas the video holder passes
        // item.type. Both branches set a colour, because a recycled row may still carry the
        // secondary colour from an earlier item.
        if (FootprintManager.INSTANCE.contains(2, item.getId())) {
            tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        } else {
            tvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }

    }

    /**
     * The label is shown only for a non-empty forum name; a null or empty name hides it, so a
     * recycled row doesn't keep an earlier forum name.
     */
    private void bindForumName(MixItem item) {
        if (!TextUtils.isEmpty(item.getForumName())) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(item.getForumName());
        } else {
            tvLabel.setVisibility(View.GONE);
        }
    }
}

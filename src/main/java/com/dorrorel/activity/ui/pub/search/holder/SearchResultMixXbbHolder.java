/*
 * Renders one mixed search result into a RecyclerView row and forwards taps on the row to the
 * search listener. The constructor inflates the row layout and binds the annotated view fields
 * before any bind call, so onBindView can use them directly. onBindView first picks the title
 * layout through bindTitle. It then fills the video marker, playback time, counts and image, and
 * installs a click listener that reads the row position at tap time. Last, it colors the title
 * texts by whether FootprintManager holds the item's id.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.net.Uri;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.pub.search.entity.MixItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.holder.utils.UiExtensionKt;

public class SearchResultMixXbbHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MixItem> {

    @BindView(butterknife.R.id.title) TextView title;
    @BindView(R.id.content) TextView content;
    @BindView(com.dorrorel.activity.R.id.sub_title) TextView subTitle;
    @BindView(com.dorrorel.activity.R.id.reply_num) TextView replyNum;
    @BindView(com.dorrorel.activity.R.id.praise_num) TextView praiseNum;
    @BindView(com.dorrorel.activity.R.id.image) SimpleDraweeView image;
    @BindView(com.dorrorel.activity.R.id.iv_video) ImageView ivVideo;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(com.dorrorel.activity.R.id.ll_root_view) LinearLayout llRootView;

    /**
     * Receives navigation requests and may be null; every click handler checks for null first, so
     * a holder without a listener ignores taps.
     */
    private SearchMultiResultListener listener;

    public SearchResultMixXbbHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_result_layout_xbb, parent, false));
        // Binding needs itemView, which super() has just set; until this runs every @BindView
        // field is null and onBindView would fail.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final MixItem item) {

        bindTitle(item);

        // Only the exact value 1 shows the video marker; 0, 2 or any other value hides it.
        ivVideo.setVisibility(item.getIsVideo() == 1 ? View.VISIBLE : View.GONE);
        // A null or empty playback length hides the time label, so a recycled row never keeps the
        // previous item's duration.
        if (!TextUtils.isEmpty(item.getPlaybackLength())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.getPlaybackLength());
        } else {
            tvTime.setVisibility(View.GONE);
        }

        // The reply view is filled from the browse count and copywriter text through the shared
        // helper, not from a reply count.
        UiExtensionKt.setTvCount(replyNum, item.getBrowseCount(), item.getCopywriter());

        // The praise count is the format argument of a string resource, so the surrounding wording
        // lives in resources.
        praiseNum.setText(context.getString(com.dorrorel.activity.R.string.text_section_result_praise, item.getPraiseCount()));

        // The else branch clears the image explicitly so a recycled row cannot keep the last
        // item's picture; the (Uri) cast selects the Uri overload for the null argument.
        if (item.getImage() != null) {
            image.setImageURI(Uri.parse(item.getImage()));
        } else {
            image.setImageURI((Uri) null);
        }

        // A new listener replaces the old one on every bind, so the captured item is always the
        // one now shown.
        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    // getAdapterPosition is read at tap time because rows can move after binding;
                    // it yields RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.toXBBDetailsPgae(item.getId(), item.getAuthorId(), getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 修改点击颜色
        if (FootprintManager.INSTANCE.contains(8, item.getId())) {
            // Both title and subTitle are colored whichever of them bindTitle made visible, so a
            // recycled row always gets the color for its current item.
            title.setTextColor(ThemeUtil.getColor(context,
                    com.dorrorel.activity.R.attr.color_text_secondary,
                    com.dorrorel.activity.R.color.color_text_secondary));
            subTitle.setTextColor(ThemeUtil.getColor(context,
                    com.dorrorel.activity.R.attr.color_text_secondary,
                    com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            title.setTextColor(ThemeUtil.getColor(context,
                    com.dorrorel.activity.R.attr.color_text_primary,
                    com.dorrorel.activity.R.color.color_text_primary));
            subTitle.setTextColor(ThemeUtil.getColor(context,
                    com.dorrorel.activity.R.attr.color_text_primary,
                    com.dorrorel.activity.R.color.color_text_primary));
        }
    }

    /**
     * Picks one of two title layouts. With content, title and content show and subTitle is hidden;
     * without it, only subTitle shows the title. Example: content "abc" shows title and content,
     * while content "" or null shows subTitle alone. Both texts are parsed as HTML, so tags render
     * as styling rather than as literal text, and the title gets a trailing tab in both branches.
     */
    private void bindTitle(MixItem item){
        if (!TextUtils.isEmpty(item.getContent())) {
            title.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.GONE);
            content.setText(Html.fromHtml(item.getContent()));
            title.setText(Html.fromHtml(item.getTitle() + "\t"));
        } else {
            title.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(Html.fromHtml(item.getTitle() + "\t"));
        }
    }
}

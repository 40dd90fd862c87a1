/*
 * Renders one list row for a relayed post: a header, optional post text, a quoted-origin block
 * showing the item's quote description, and a delete control. onBindView stores the item, applies
 * theme colors and a background chosen from the item's audit and show status, and fills the views.
 * The delete control is shown only when the logged-in user's id matches the item's uid. Clicking
 * it passes the last bound item to the listener from setListener. The header gets that listener
 * during onBindView, so setListener has to be called before binding.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

@NBSInstrumented
public class XbbRelayOfflineHolder extends RecyclerView.ViewHolder implements View.OnClickListener, XbbRecyclerHolderBinder<XbbItemInfo> {

    @BindView(com.dorrorel.activity.R.id.headerb)
    XbbHeaderLayout mHeader;
    @BindView(R.id.tv_content)
    LinksClickableTextView mContent;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(com.dorrorel.activity.R.id.ll_item)
    View mLlItem;



    @BindView(com.dorrorel.activity.R.id.relay_divider1)
    View mRelayDivider1;
    @BindView(com.dorrorel.activity.R.id.relay_divider2)
    View mRelayDivider2;

    @BindView(com.dorrorel.activity.R.id.rl_relay_origin_delete)
    RelativeLayout mRlRelayOriginDelete;
    @BindView(com.dorrorel.activity.R.id.tv_relay_origin_delete)
    TextView mTvRelayOriginDelete;

    @BindView(com.dorrorel.activity.R.id.rl_delete)
    RelativeLayout mRlDelete;

    /**
     * The item from the most recent onBindView call. onClick passes this field to the listener; it
     * does not read the view tag.
     */
    private XbbItemInfo itemInfo;
    /**
     * May be null. onClick checks for null, but the header receives whatever value is here at bind
     * time.
     */
    private XbbListAdapter.OnItemClickListener clickListener;

    public XbbRelayOfflineHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_xbb_relay_offline, parent, false));
        ButterKnife.bind(this, itemView);

    }

    /**
     * Takes effect for the header only on the next onBindView. onClick reads the field at click
     * time, so the delete action uses the new listener right away.
     */
    public void setListener(XbbListAdapter.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindView(Context context, XbbItemInfo item) {
        // Delegates with a null adapter, so the header's setData receives null for it.
        onBindView(context, item, null);
    }

    @Override
    public void onBindView(Context context, XbbItemInfo itemInfo, PreAdapter adapter) {
        // The field is assigned before the null check, so a null item clears it and the early
        // return leaves the views showing the previous bind.
        this.itemInfo = itemInfo;
        if (this.itemInfo == null) {
            return;
        }

        //获取theme的值
        mContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));

        mTvRelayOriginDelete.setTextColor(ThemeUtil.getColor(context,com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));

        mTvDelete.setTextColor(ThemeUtil.getColorStateList(context, com.dorrorel.activity.R.attr.color_text_red_gray_selector));
        // The item is stored as the tag, although onClick uses the itemInfo field rather than this
        // tag.
        mTvDelete.setTag(itemInfo);
        mTvDelete.setOnClickListener(this);

        mRlRelayOriginDelete.setBackgroundColor(ThemeUtil.getColor(context,com.dorrorel.activity.R.attr.color_background_secondary_normal,com.dorrorel.activity.R.color.color_background_secondary_normal));

        mRelayDivider1.setBackgroundColor(ThemeUtil.getColor(context,com.dorrorel.activity.R.attr.color_divider,com.dorrorel.activity.R.color.color_divider_secondary));

        mRelayDivider2.setBackgroundColor(ThemeUtil.getColor(context,com.dorrorel.activity.R.attr.color_divider,com.dorrorel.activity.R.color.color_divider_secondary));

        //加精 加热门，背景色不一样
        int auditstate = itemInfo.getAuditstate();
        // getInfo() is dereferenced without a null check, so a bound item must carry non-null
        // info.
        int showStatus = itemInfo.getInfo().getShowStatus();

        //若加精，加热门
        if (auditstate==XbbItemInfo.AUDITSTATE_NO_PASS || showStatus ==2){
            // Uses the button-normal background when auditstate is AUDITSTATE_NO_PASS or
            // showStatus is 2. For example, a passed item with showStatus 0 falls to the else
            // branch and gets the white selector.
            mLlItem.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.attr.color_button_normal,com.dorrorel.activity.R.color.color_button_normal));
        } else {
            mLlItem.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.attr.item_white_selector,com.dorrorel.activity.R.drawable.item_white_selector));
        }

        mHeader.setListener(clickListener);
        // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while a layout is pending,
        // and that value is passed through unchanged.
        mHeader.setData(adapter, itemInfo, getAdapterPosition(), XbbListFragment.XBB_PAGE_FOCUS);

        // content
        if (!TextExtensionKt.isEmpty(itemInfo.getContent())) {
            // The span listener is empty, so link spans in the content do nothing when tapped.
            mContent.setText(itemInfo.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int position, String text) {
                }
            });
        }
        // When the content is empty, the text from an earlier bind is not cleared; it is only
        // hidden.
        mContent.setVisibility(TextExtensionKt.isEmpty(itemInfo.getContent()) ? View.GONE : View.VISIBLE);
        // This is overridden a few lines below, so the quote block is visible after every bind.
        mRlRelayOriginDelete.setVisibility(View.GONE);

        // relayContent
        int dip7 = UIUtils.dip2px(context, 12);
        mTvRelayOriginDelete.setText(itemInfo.getQuoteDesc());
        mRlRelayOriginDelete.setVisibility(View.VISIBLE);
        // The cast requires mContent's parent to be a LinearLayout; any other parent throws
        // ClassCastException here. The margin is set on every bind, so it stays fixed at 12 dp
        // after conversion.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContent.getLayoutParams();
        params.leftMargin = dip7;
        mContent.setLayoutParams(params);

        //如果信息是自己的可以删除，则显示删除按钮，否则隐藏
        if (LoginUtil.getInstance().checkLogin() && LoginUtil.getInstance().getUid().trim().equals(itemInfo.getUid()+"")){
            // Requires a logged-in session and a trimmed uid string equal to the item's uid turned
            // into a string. For example, a session uid " 42" trims to "42", which matches an item
            // uid of 42.
            mRlDelete.setVisibility(View.VISIBLE);
        }else {
            mRlDelete.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler; if the listener throws,
        // the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the delete view registers this holder as its click listener, and its id is checked
        // again before the listener is called.
        if (v.getId() == R.id.tv_delete && clickListener != null) {
            clickListener.onXbbDelete(itemInfo);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}

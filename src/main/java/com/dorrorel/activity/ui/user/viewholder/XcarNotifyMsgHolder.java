/*
 * Shows one swipeable notification row: an icon chosen by type, the sender name, the time, and
 * message text parsed from HTML with clickable links and expressions. onBindView stores the
 * notification, sets the swipe state from its pinned flag, then fills the views. Link taps call
 * the listener's onParseUri with the URL. The delete button calls onDeleteClick with the stored
 * notification and the adapter position. The swipe library moves mRlUser, the view returned by
 * getSwipeableContainerView.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.user.adapter.XcarNotifyAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XcarNotify;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

public class XcarNotifyMsgHolder extends AbstractSwipeableItemViewHolder implements RecyclerHolderBinder<XcarNotify> {

    @BindView(R.id.sdv_user)
    SimpleDraweeView sdv;
    @BindView(R.id.tv_name)
    TextView         mTvName;
    @BindView(R.id.tv_time)
    TextView         mTvTime;
    @BindView(com.dorrorel.activity.R.id.tv_msg)
    TextView         tvMsg;
    @BindView(R.id.btn_delete)
    Button           mBtnDelete;
    @BindView(com.dorrorel.activity.R.id.rl_user)
    RelativeLayout   mRlUser;

    private XcarNotifyAdapter.OnParseClickListener listener;
    /**
     * Holds the notification last bound. setupSwipeLayout and deleteMsg read it, so onBindView
     * must assign it before either one runs.
     */
    private XcarNotify           notify;

    public XcarNotifyMsgHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(com.dorrorel.activity.R.layout.item_xcar_notify_msg, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(XcarNotifyAdapter.OnParseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, XcarNotify item) {
        this.notify = item;
        setupSwipeLayout(context);

        // Types 2 to 5 each pick their own icon by passing ThemeUtil a theme attribute and a
        // drawable. Any other type, such as 0 or 6, gets the default system logo.
        final int type = item.getType();
        if (type == 2) {/*积分*/
            sdv.setImageURI(FrescoUtil.uri(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_notify_coin_mall, com.dorrorel.activity.R.drawable.ic_notify_coin_mall)));
        } else if (type == 3) {/*车友玩车评*/
            sdv.setImageURI(FrescoUtil.uri(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_notify_play_rating, com.dorrorel.activity.R.drawable.ic_notify_play_rating)));
        } else if (type == 4) {/*厂商问答*/
            sdv.setImageURI(FrescoUtil.uri(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_notify_question_answer, com.dorrorel.activity.R.drawable.ic_notify_question_answer)));
        } else if (type == 5) {/*二手车*/
            sdv.setImageURI(FrescoUtil.uri(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_notify_second_car, com.dorrorel.activity.R.drawable.ic_notify_second_car)));
        } else {
            sdv.setImageURI(FrescoUtil.uri(com.dorrorel.activity.R.drawable.ic_sys_msg_logo));
        }

        mTvTime.setText(item.getTime());
        mTvName.setText(item.getUsername());
        renderHtml(tvMsg, item.getContent());
    }

    private void renderHtml(TextView textView, String string) {
        // The content must be non-null, since replace is called on it at once. HTML parsing treats
        // a raw newline as whitespace, so newlines become <br/> to keep the line breaks.
        String realSrc = string.replace("\n", "<br/>");

        // A literal "<<" is escaped so the parser keeps it as text rather than reading it as a tag
        // start. For example, "a<<b" becomes "a&lt;&lt;b" and displays as "a<<b".
        if (!TextExtensionKt.isEmpty(realSrc))
            realSrc = realSrc.replace("<<", "&lt;&lt;");
        Spanned spanned;
        // The two-argument fromHtml overload exists only from API 24, so older devices use the
        // deprecated one-argument form.
        if (OSVersionUtilsKt.hasN()) {
            spanned = Html.fromHtml(realSrc, Html.FROM_HTML_MODE_LEGACY);
        } else {
            @SuppressWarnings("deprecation")
            Spanned temp = Html.fromHtml(realSrc);
            spanned = temp;
        }
        SpannableStringBuilder mSSBContent = new SpannableStringBuilder(spanned);
        // Each URLSpan is swapped for a ClickableSpan, so taps reach the listener instead of the
        // URLSpan default of opening the URL.
        URLSpan[] urlSpans = mSSBContent.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            replaceUrlSpan(textView.getContext(), mSSBContent, span);
        }
        CharSequence result = Expressions.parseExpressions(itemView.getContext(), mSSBContent, (int) textView.getTextSize());
        textView.setText(result);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void replaceUrlSpan(final Context context, SpannableStringBuilder mSSBContent, final URLSpan span) {
        // The new span takes the old span's exact range and flags. The old span is removed
        // afterwards, so only one handler covers the text.
        int start = mSSBContent.getSpanStart(span);
        int end = mSSBContent.getSpanEnd(span);
        int flags = mSSBContent.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                if (listener != null)
                    listener.onParseUri(widget, span.getURL());
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                ds.setUnderlineText(false);
            }
        };
        mSSBContent.setSpan(clickableSpan, start, end, flags);
        mSSBContent.removeSpan(span);
    }

    private void setupSwipeLayout(Context context) {
        boolean b = notify.isPinned();
        mBtnDelete.setClickable(b);
        // The maximum left swipe is 74dp expressed as a negative fraction of screen width. For
        // example, if 74dp is 222px on a 1080px-wide screen, value is about -0.206.
        float value = -(1.0f * UIUtils.dip2px(context, 74) / UIUtils.getScreenWidth(context));
        setMaxLeftSwipeAmount(value);
        setMaxRightSwipeAmount(0);
        // A pinned item starts slid fully open with a clickable delete button. An unpinned item
        // sits closed at 0 with the button not clickable.
        setSwipeItemHorizontalSlideAmount(!b ? 0 : value);
        ViewGroup.LayoutParams layoutParams = mBtnDelete.getLayoutParams();
        // The delete button takes the row's height at bind time.
        layoutParams.height = itemView.getHeight();
        mBtnDelete.setLayoutParams(layoutParams);
    }

    @Override
    public View getSwipeableContainerView() {
        return mRlUser;
    }

    @OnClick(R.id.btn_delete)
    void deleteMsg(View btn) {
        if (listener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION when the holder no longer has an
            // adapter position.
            listener.onDeleteClick(btn, notify, getAdapterPosition());
        }
    }
}

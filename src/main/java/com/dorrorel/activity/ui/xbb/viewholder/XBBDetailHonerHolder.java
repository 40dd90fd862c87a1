/*
 * Shows a reputation entry as a description with an optional reason, plus a coin amount.
 * onBindView accepts only a Reputation and builds the text from its description and reason. It
 * shows the spacer view when there is a reason and passes link taps to the activity helper.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.data.entity.Reputation;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.util.Locale;

public class XBBDetailHonerHolder extends XBBDetailHolder {

    @BindView(R.id.text_content)
    public LinksClickableTextView mTextContent;

    @BindView(R.id.text_currency)
    TextView mTextCurrency;

    @BindView(R.id.view_space)
    View mViewSpace;

    /**
     * Holds the last bound entry; only onBindView writes it.
     */
    private Reputation reputation;

    public XBBDetailHonerHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_honor);
    }

    @Override
    public void onBindView(Context context, Object object) {
        if (!(object instanceof Reputation)) {
            // The message is a string resource formatted with the class of the object passed in.
            throw new IllegalArgumentException(String.format(context.getResources().getString(R.string.text_xbb_honor_error),
                    object.getClass()));
        }
        reputation = (Reputation) object;
        String content = "";
        // Across the four cases, the spacer is visible exactly when the reason is non-empty. When
        // both exist, the text is the description, the reason label and the reason; with only a
        // description, it is the description alone.
        if (!TextUtils.isEmpty(reputation.getDescription())) {
            if (!TextUtils.isEmpty(reputation.getReason())) {
                content = reputation.getDescription() + context.getResources().getString(R.string.text_xbb_honor_reason) + reputation.getReason();
                mViewSpace.setVisibility(View.VISIBLE);
            } else {
                content = reputation.getDescription();
                mViewSpace.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(reputation.getReason())) {
                mViewSpace.setVisibility(View.VISIBLE);
            } else {
                mViewSpace.setVisibility(View.GONE);
            }
        }
        mTextContent.setText(content, new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View v, int url, final String text) {
                ((XBBDetailInteractor) helper).onParseUri(v, text);
            }
        });
        // Locale.CHINA sets the number formatting for the coin value inserted into the currency
        // string resource.
        mTextCurrency.setText(String.format(Locale.CHINA, context.getResources()
                .getString(R.string.text_xbb_xcar_currency), reputation.getCoin()));
    }
}

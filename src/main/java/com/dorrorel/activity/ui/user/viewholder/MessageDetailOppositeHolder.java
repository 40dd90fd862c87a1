/*
 * Opposite-side variant of the message row: it inflates item_message_detail_opposite and otherwise
 * reuses the parent's binding, click wiring and link handling. It swaps the bubble background for
 * the "other" style and limits the VIP badge to the message's own flag.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class MessageDetailOppositeHolder extends MessageDetailHolder implements RecyclerHolderBinder<Message> {

    public MessageDetailOppositeHolder(ViewGroup parent, long userId, String userName, String portraitUrl) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail_opposite, parent, false), userId, userName, portraitUrl);
    }

    @Override
    protected void adjustBackground(Context context, boolean hasMessage) {
        // Same split between text and picture-only rows as the parent, but using the
        // bg_message_detail_other attribute and ic_message_detail_other_day.
        if (hasMessage) {
            mContent.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_message_detail_other, R.drawable.ic_message_detail_other_day));
            int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
            mContent.setPadding(paddingHorizontal, paddingHorizontal, paddingHorizontal, paddingHorizontal);
        } else {
            mContent.setBackgroundColor(Color.TRANSPARENT);
            mContent.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onBindView(Context context, Message message) {
        // The full parent bind runs first and the badge is then overwritten, so the logged-in
        // user's VIP status has no effect on this row.
        super.onBindView(context, message);
        if (message.isViP()) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.INVISIBLE);
        }
    }
}

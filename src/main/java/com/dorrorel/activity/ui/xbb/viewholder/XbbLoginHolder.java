/*
 * Shows a login prompt row whose header text uses the theme's primary colour, except for its last
 * two characters, which get the theme's blue. Binding reads only the context; the info item and
 * adapter are not used.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class XbbLoginHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbItemInfo> {

    @BindView(R.id.tv_login)
    TextView mTvLogin;

    public XbbLoginHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_login, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void onBindView(Context context, XbbItemInfo info) {

    }

    @Override
    public void onBindView(Context context, XbbItemInfo info, PreAdapter adapter) {
        mTvLogin.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        String text = context.getResources().getString(R.string.text_xbb_login_header);
        // The span covers indices length-2 to length, so a 10-character string colours characters
        // 8 and 9. The string must be at least two characters long, or the start index is negative
        // and setSpan throws. With SPAN_EXCLUSIVE_INCLUSIVE, text appended at the end would also
        // be blue.
        SpannableString spannableString = new SpannableString(text);
        // highlight the last two characters of the header text
        spannableString.setSpan(new ForegroundColorSpan(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal)),
                text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvLogin.setText(spannableString);
    }
}

package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.data.entity.XBBSourceInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * The live card of a feed post that relays someone's shared live: the card as a shared live shows
 * it, with the relayed author's name and words as its text.
 */
public class XbbDetailQuoteShareLiveHolder extends XbbDetailShareLiveHolder {

    public XbbDetailQuoteShareLiveHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void onBindView(Context context, Object obj) {
        super.onBindView(context, obj);
        if (!(obj instanceof XBBSourceInfo)) return;
        XBBSourceInfo sourceInfo = (XBBSourceInfo) obj;
        String desc = sourceInfo.getQuoteDesc();
        mContent.setIText(sourceInfo.getQuoteUsername() + (desc == null || desc.isEmpty() ? "" : "：" + desc),
                new LinksClickableTextView.SpanClickListener() {
                    @Override
                    public void onClick(View v, int position, String url) {
                        if (helper instanceof XBBDetailInteractor) ((XBBDetailInteractor) helper).onParseUri(v, url);
                    }
                });
    }
}

/*
 * A row with no data that opens the comment list when tapped. The constructor attaches a click
 * consumer to the whole item view, which forwards to the helper only when it is an
 * XBBDetailInteractor.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.AppUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class XBBDetailViewCommentHolder extends XBBDetailHolder {

    public XBBDetailViewCommentHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_view_comment);


        AppUtil.clicks(itemView, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Any other helper type, or null, makes the tap a no-op.
                if (XBBDetailViewCommentHolder.this.helper instanceof XBBDetailInteractor) {
                    ((XBBDetailInteractor) XBBDetailViewCommentHolder.this.helper).navigateToCommentList();
                }
            }
        });
    }

    /**
     * Nothing to bind: the layout is fixed and does not depend on data.
     */
    @Override
    public void onBindView(Context context, Object data) {

    }

}

/*
 * Row holder for a section heading that inflates the section layout from the activity module and
 * exposes an image, a section label and a spacer view as public fields for outside code to set.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrorel.bbs.R;

public class XBBDetailSectionHolder extends XBBDetailHolder {
    @BindView(R.id.iv)
    public ImageView mIv;
    @BindView(R.id.tv_section)
    public TextView mTvSection;
    @BindView(com.dorrorel.activity.R.id.view_space)
    public View mViewSpace;

    public XBBDetailSectionHolder(ViewGroup parent) {
        super(parent, com.dorrorel.activity.R.layout.item_xbb_detail_section);
    }

    @Override
    public void onBindView(Context context, Object object) {
    }
}

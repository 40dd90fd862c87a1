/*
 * Shows the cover paragraph of a detail page: a full-width image at a 2:1 aspect and a title whose
 * links go to the activity helper. The base constructor inflates the layout and binds the views
 * before this constructor sizes the image. onBindView accepts only a cover-type
 * XBBDetailParagraph.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.data.entity.XBBDetailParagraph;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XBBDetailCoverHolder extends XBBDetailHolder {

    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;

    @BindView(com.dorrorel.activity.R.id.text_title)
    LinksClickableTextView mTextTitle;

    public XBBDetailCoverHolder(ViewGroup parent) {
        super(parent, com.dorrorel.activity.R.layout.item_xbb_detail_cover);
        // The height is half the screen width, so a 1080 px wide screen gives a 1080 x 540 image
        // area.
        int screenWidth = UIUtils.getScreenWidth(parent.getContext());
        ViewGroup.LayoutParams lp = mSdv.getLayoutParams();
        lp.width = screenWidth;
        lp.height = (int) (screenWidth / 2f);
        mSdv.setLayoutParams(lp);
    }

    @Override
    public void onBindView(Context context, Object object) {
        // Input is checked in two steps, first the object's class and then the paragraph type.
        // Each check throws IllegalArgumentException reporting the actual class or type.
        if (!(object instanceof XBBDetailParagraph))
            throw new IllegalArgumentException("需要XBBDetailParagraph类型，给出的为" + object.getClass() + "类型");
        XBBDetailParagraph cover = (XBBDetailParagraph) object;
        if (!cover.isCover())
            throw new IllegalArgumentException("需要cover类型，给出的为" + cover.getType() + "类型");
        if (!TextUtil.isEmpty(cover.getPicture()))
            mSdv.setImageURI(cover.getPicture());
        if (!TextUtil.isEmpty(cover.getText()))
            mTextTitle.setText(cover.getText(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int type, String url) {
                    ((XBBDetailInteractor) helper).onParseUri(view, url);
                }
            });
    }
}

/*
 * Binds a relayed long-article item from an XBBSourceInfo and rejects any other item type. It
 * shows the quoted author line, the relayer's own text when present, and the long article's image
 * and title. Tapping the author line, the title or the origin container opens the detail page for
 * the quote's xid and uid through XBBPathsKt.toXBBDetail. Link spans inside the texts are
 * forwarded to helper's onParseUri only when helper is an XBBDetailInteractor.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.data.entity.XBBSourceInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * 转发长文
 */

public class XBBDetailRelayLongArticleHolder extends XBBDetailHolder implements LinksClickableTextView.SpanClickListener {
    @BindView(com.dorrorel.activity.R.id.iv_long)
    SimpleDraweeView mIvLong;
    @BindView(com.dorrorel.activity.R.id.frame_content)
    FrameLayout mFrameContent;
    @BindView(R.id.content)
    LinksClickableTextView mContent;
    @BindView(com.dorrorel.activity.R.id.tv_description)
    LinksClickableTextView mTvDiscription;
    @BindView(com.dorrorel.activity.R.id.relay_divider)
    View mRelayDivider;
    @BindView(R.id.relay_origin_content)
    LinksClickableTextView mRelayOriginContent;
    @BindView(com.dorrorel.activity.R.id.linear_relay_origin)
    LinearLayout mLinearRelayOrigin;
    /**
     * Replaced on every bind with the context passed in.
     */
    private Context context;
    /**
     * The item from the latest bind. The click listeners read this field when they are tapped, not
     * when they are created.
     */
    private XBBSourceInfo sourceInfo;

    public XBBDetailRelayLongArticleHolder(ViewGroup parent) {
        super(parent, com.dorrorel.activity.R.layout.item_xbb_detail_relay_long_article);
    }

    /**
     * Binds a relayed long article. An empty source image url clears mIvLong, so a
     * recycled holder does not keep the previous picture.
     */
    @Override
    public void onBindView(Context context, Object item) {
        this.context = context;
        if (item instanceof XBBSourceInfo) {
            sourceInfo = (XBBSourceInfo) item;
            // This local refers to the same object as the field and shadows it only inside this
            // block.
            XBBSourceInfo sourceInfo = (XBBSourceInfo) item;
            //转发部分名字
            mRelayOriginContent.setText(sourceInfo.getQuoteUsername() + context.getString(com.dorrorel.activity.R.string.text_xbb_post_long_article), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int area, String url) {
                    if (helper instanceof XBBDetailInteractor) {
                        ((XBBDetailInteractor) helper).onParseUri(view, url);
                    }
                }
            });
            mRelayOriginContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified with the outer class, so it reads the field and not the local
                    // shadow.
                    XBBPathsKt.toXBBDetail(itemView.getContext(), XBBDetailRelayLongArticleHolder.this.sourceInfo.getQuoteXid(), XBBDetailRelayLongArticleHolder.this.sourceInfo.getQuoteUid());
                }
            });
            //自己输入内容部分
            if (!TextExtensionKt.isEmpty(sourceInfo.getQuoteDesc())) {
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(sourceInfo.getQuoteDesc(), new LinksClickableTextView.SpanClickListener() {
                    @Override
                    public void onClick(View view, int area, String url) {
                        if (helper instanceof XBBDetailInteractor) {
                            ((XBBDetailInteractor) helper).onParseUri(view, url);
                        }
                    }
                });
            } else {
                mContent.setVisibility(View.GONE);
            }
        } else {
            // A null item also fails here, with a NullPointerException from item.getClass().
            throw new IllegalArgumentException("需要XBBSourceInfo类型，给出的为" + item.getClass() + "类型");
        }

        //长文部分图片
        if (!TextExtensionKt.isEmpty(sourceInfo.getSourceImageUrl()))
            mIvLong.setImageURI(sourceInfo.getSourceImageUrl());
        else
            mIvLong.setImageURI((String) null);
        //长文部分标题
        mTvDiscription.setText(sourceInfo.getSourceTitle(), new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View view, int area, String url) {
                if (helper instanceof XBBDetailInteractor) {
                    ((XBBDetailInteractor) helper).onParseUri(view, url);
                }
            }
        });
        // The title and the origin container both lead to the same quoted post as the author line.
        mTvDiscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XBBPathsKt.toXBBDetail(itemView.getContext(), sourceInfo.getQuoteXid(), sourceInfo.getQuoteUid());
            }
        });
        mLinearRelayOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XBBPathsKt.toXBBDetail(itemView.getContext(), sourceInfo.getQuoteXid(), sourceInfo.getQuoteUid());
            }
        });
    }

    /**
     * Forwards span clicks the same way as the anonymous listeners above.
     */
    @Override
    public void onClick(View view, int area, String url) {
        if (helper instanceof XBBDetailInteractor) {
            ((XBBDetailInteractor) helper).onParseUri(view, url);
        }
    }


}

/*
 * Binds one favorited item that quotes another post into a swipeable row: an author header, the
 * quoting text, and a quoted block whose title, text, label and picture depend on the quoted
 * item's type and availability. The adapter calls setListener to supply the shared OnSwipeListener
 * and a line limit, then calls onBindView for each position. Bind stores the FavoriteContent as
 * the tag of each clickable view, so the click handlers read the item back from the clicked view
 * rather than from holder state. Navigation to the quoted original is suppressed when the quoted
 * item is deleted, not in state 2, or has show status 2.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter.OnSwipeListener;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteXbbInfo;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.LinksClickableTextView.SpanClickListener;

public class FavoriteXBBQuoteHolder extends AbstractSwipeableItemViewHolder implements MyFavoriteContentAdapter.SwipeHelper {
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(com.dorrorel.activity.R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.sdv_user)
    SimpleDraweeView mSdvUser;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(com.dorrorel.activity.R.id.tv_quote_desc)
    LinksClickableTextView mTvQuoteDesc;
    @BindView(com.dorrorel.activity.R.id.tv_whole)
    TextView mTvWhole;
    @BindView(com.dorrorel.activity.R.id.tv_xbb_content)
    LinksClickableTextView mTvXbbContent;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.activity.R.id.tv_type_label)
    TextView mTvTypeLabel;
    @BindView(R.id.tv_title)
    LinksClickableTextView mTvTitle;
    @BindView(R.id.rl_sdv)
    RelativeLayout mRlSdv;
    @BindView(com.dorrorel.activity.R.id.iv_play)
    ImageView mIvPlay;
    @BindView(com.dorrorel.activity.R.id.iv_local)
    ImageView mIvLocal;
    @BindView(com.dorrorel.activity.R.id.quote_divider)
    View mQuoteDivider;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.crb)
    CompatRadioButton mCrb;


    /**
     * Shared callbacks, null until setListener runs. Every handler below checks for null, so
     * clicks that arrive before injection are ignored.
     */
    private OnSwipeListener<FavoriteContent> swipeListener;
    /**
     * Line budget passed to UIUtils.calLines when deciding whether to show the tv_whole hint. It
     * stays 0 if setListener is never called.
     */
    int maxLines = 0;

    public FavoriteXBBQuoteHolder(Context context, ViewGroup parent) {
        // Inflates the quote layout without attaching it to the parent, because RecyclerView
        // attaches rows itself. The annotated fields can be used only after ButterKnife.bind has
        // returned.
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_favorite_xbb_quote, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must run before binding for maxLines to take effect, since onBindView reads the field
     * directly.
     */
    public void setListener(OnSwipeListener<FavoriteContent> listener, int maxLines) {
        this.swipeListener = listener;
        this.maxLines = maxLines;
    }

    /**
     * The swipe library moves this container when the row is swiped. The delete button returned by
     * getSwipeView is the separate target of the delete click.
     */
    @Override
    public View getSwipeableContainerView() {
        return mRlContent;
    }

    @Override
    public View getSwipeView() {
        return mBtnDelete;
    }

    /**
     * When content is null nothing in the row is updated, but the quote click listener is still
     * installed and then ignores clicks because it re-checks content. The adapter argument is used
     * only to get the rendered quote text for the line count.
     */
    public void onBindView(Context context, final FavoriteContent content, MyFavoriteContentAdapter adapter) {
        if (content != null) {
            mCrb.setVisibility(content.isEditable() ? View.VISIBLE : View.GONE);
            mCrb.setChecked(content.isSelect());

            // Each clickable view carries the item as its tag, and itemClick, onUserIconClick and
            // onTitleClick cast v.getTag() back. A view left out of this list would hand its
            // handler a null item, or a stale one from an earlier bind of this recycled row.
            mSdvUser.setTag(content);
            mTvName.setTag(content);
            mRlContainer.setTag(content);
            mTvQuoteDesc.setTag(content);
            mTvTitle.setTag(content);
            mRlContent.setTag(content);


            mSdvUser.setImageURI(content.getIcon());
            // The VIP badge appears whenever the level string is non-empty; the level's value is
            // not otherwise used.
            mIvVip.setVisibility(TextUtils.isEmpty(content.getXbbLevel()) ? View.GONE : View.VISIBLE);
            mTvName.setText(content.getUsername());
            mTvTime.setText(content.getPubTime());

            // Everything below, including the picture switch, runs only when quote info exists.
            // Without it, the quote views keep whatever text and visibility the recycled row last
            // had.
            final FavoriteXbbInfo xbbInfo = content.getXbbInfo();
            if (xbbInfo != null) {
                //评论
                mTvQuoteDesc.setText(content.getQuoteDesc(), new SpanClickListener() {
                    @Override
                    public void onClick(View v, int position, String firstUri) {

                        // Links in the quoting text open only while the quoted item is available,
                        // the same condition that selects the deleted branch below. For example,
                        // isDel false, state 2 and show status 1 let the link through, while state
                        // 3 blocks it.
                        if (!(content.isDel() || content.getState() != 2 || xbbInfo.getShowstatus() == 2) && swipeListener != null) {
                            swipeListener.onParseUri(v, firstUri);
                        }
                    }
                });

                // Measures the text as the adapter will render it, rather than the raw quote
                // description, against maxLines. When calLines returns true the tv_whole hint is
                // shown; otherwise it is removed from the layout.
                boolean lines = UIUtils.calLines(adapter.getRealContent(mTvQuoteDesc, content.getQuoteDesc()), maxLines, 5, 16);
                if (lines) {
                    mTvWhole.setVisibility(View.VISIBLE);
                } else {
                    mTvWhole.setVisibility(View.GONE);
                }

                // Unavailable quoted item: the quoted block collapses and the title shows the
                // been-deleted message instead.
                if (content.isDel() || content.getState() != 2 || xbbInfo.getShowstatus() == 2) {

                    hideQuoteViews();
                    mTvTitle.setText(context.getString(com.dorrorel.activity.R.string.text_item_been_deleted));

                } else {

                    // Restores visibilities that an earlier deleted bind may have hidden on this
                    // recycled row; the branches below then hide individual parts again.
                    showQuoteViews();

                    // The placeholder title is detected by exact comparison with the same string
                    // resource. A title that differs by any character falls through to the
                    // type-based branches.
                    if (context.getString(com.dorrorel.activity.R.string.text_favorite_no_desc).equals(xbbInfo.getTitle())){
                        mTvXbbContent.setVisibility(View.GONE);
                        // Prefixes the quoted author's name; for quoted username "u" the title
                        // reads "u:" followed by the placeholder. The empty span listener leaves
                        // link spans inert.
                        mTvTitle.setText(String.format("%s:%s", content.getQuoteUsername(), context.getString(com.dorrorel.activity.R.string.text_favorite_no_desc)), new SpanClickListener() {
                            @Override
                            public void onClick(View v, int position, String firstUri) {
                            }
                        });
                        // Types 2, 3 and 12 use the title-only layout, so their divider is hidden
                        // here just as in the branch below.
                        if (content.getXbbType() == 2 || content.getXbbType() == 3 || content.getXbbType() == 12) {
                            mQuoteDivider.setVisibility(View.GONE);
                        } else {
                            mQuoteDivider.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (content.getXbbType() == 2 || content.getXbbType() == 3 || content.getXbbType() == 12) {

                        // For types 2, 3 and 12 the quoted-text view is dropped, and the
                        // author-prefixed title stands for the quoted item.
                        mTvXbbContent.setVisibility(View.GONE);
                        mTvTitle.setText(String.format("%s:%s", content.getQuoteUsername(), xbbInfo.getTitle()), new SpanClickListener() {
                            @Override
                            public void onClick(View v, int position, String firstUri) {
                            }
                        });
                        mQuoteDivider.setVisibility(View.GONE);
                    } else {
                        // Other types show the title and the quoted text separately. The title
                        // uses the plain setText overload, so no span listener is attached.
                        mTvXbbContent.setVisibility(View.VISIBLE);
                        mTvTitle.setText(xbbInfo.getTitle());
                        mQuoteDivider.setVisibility(View.VISIBLE);
                    }

                    mTvTypeLabel.setText(xbbInfo.getTag());

                    // Builds the quoted text as the author, a full-width colon, then the body. The
                    // image explanation is appended on a new line, and the images label is
                    // appended when any image exists; for example, body "hi", explanation "cap"
                    // and one image give "u ：hi", a newline, "cap", then the label.
                    String contentStr = String.format("%s ：%s", content.getQuoteUsername(), content.getXbbContent());
                    if (!TextUtils.isEmpty(xbbInfo.getImagexplain())) {
                        contentStr = contentStr + "\n" + xbbInfo.getImagexplain();
                    }
                    if (xbbInfo.getImages() != null && xbbInfo.getImages().size() > 0) {
                        contentStr = contentStr + context.getString(com.dorrorel.activity.R.string.text_images);
                    }
                    mTvXbbContent.setText(contentStr, new SpanClickListener() {
                        @Override
                        public void onClick(View v, int position, String extra) {

                        }
                    });
                }

                // picture area depends on the quoted item's type
                int xbbType = content.getXbbType();
                // Types not listed, including 1, 8, 17 and 18, share the default branch. Every
                // branch sets mIvPlay, mSdv and mIvLocal, so a recycled row cannot keep another
                // type's picture state.
                switch (xbbType) {

                    case 12:
                        mIvPlay.setVisibility(View.GONE);
                        // With no image URL, a placeholder drawable resolved through ThemeUtil
                        // from the theme attribute is shown locally instead of loading a remote
                        // image.
                        if (TextUtils.isEmpty(content.getImgUrl())) {
                            mSdv.setVisibility(View.GONE);
                            mIvLocal.setVisibility(View.VISIBLE);
                            mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_la_place_holder, com.dorrorel.activity.R.drawable.ic_xbb_light_article_default));
                        } else {
                            mIvLocal.setVisibility(View.GONE);
                            mSdv.setVisibility(View.VISIBLE);
                            mSdv.setImageURI(content.getImgUrl());
                        }
                        break;

                    // Types 10 and 19 never load a remote image; they always show the census icon.
                    case 10:
                    case 19:
                        mIvPlay.setVisibility(View.GONE);
                        mSdv.setVisibility(View.GONE);
                        mIvLocal.setVisibility(View.VISIBLE);
                        mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_census, com.dorrorel.activity.R.drawable.ic_xbb_census));
                        break;

                    // Types 2 and 16 load the remote image even when the URL is empty, and they
                    // overlay the play icon.
                    case 2:
                    case 16:
                        mSdv.setVisibility(View.VISIBLE);
                        mSdv.setImageURI(content.getImgUrl());
                        mIvLocal.setVisibility(View.GONE);
                        mIvPlay.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                    case 8:
                    case 17:
                    case 18:
                    default:
                        mIvPlay.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(content.getImgUrl())) {
                            mSdv.setVisibility(View.GONE);
                            mIvLocal.setVisibility(View.VISIBLE);
                            mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_note, com.dorrorel.activity.R.drawable.ic_xbb_note));
                        } else {
                            mIvLocal.setVisibility(View.GONE);
                            mSdv.setVisibility(View.VISIBLE);
                            mSdv.setImageURI(content.getImgUrl());
                        }
                        break;
                }
            }
        }

        //引用
        mTvXbbContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the instrumentation agent. Both
                // run whether or not a callback fires.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Re-checks content because this listener is installed even when bind received
                // null. Clicks on the quoted text go to the listener with the quote's id and user
                // id, without the availability check that the title click applies.
                if (swipeListener != null && content != null) {
                    swipeListener.onQuoteClickListener(v, content.getQuoteXid(), content.getQuoteUid());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Shared by the container and the quote description. In edit mode a click sets the radio
     * button from the old value before flipping the model, so both end on the same value; for
     * example, isSelect false checks the button and sets select true. The listener is notified
     * only for items that have quote info.
     */
    @OnClick({com.dorrorel.activity.R.id.rl_container, com.dorrorel.activity.R.id.tv_quote_desc})
    public void itemClick(View v) {
        FavoriteContent content = (FavoriteContent) v.getTag();
        if (content != null) {
            if (content.isEditable()) {
                mCrb.setChecked(!content.isSelect());
                content.setSelect(!content.isSelect());
            }
            if (content.getXbbInfo() != null) {
                if (swipeListener != null) {
                    swipeListener.onItemClick(v, content);
                }
            }
        }
    }

    /**
     * Reports the adapter position at click time, which can be RecyclerView.NO_POSITION (-1) while
     * the row is being removed or laid out.
     */
    @OnClick(R.id.btn_delete)
    public void onDeleteClick(View v) {
        if (swipeListener != null) {
            swipeListener.onItemDeleteClicked(getAdapterPosition());
        }
    }

    /**
     * Avatar and name both open the author page, using the item from the tag set in onBindView.
     */
    @OnClick({R.id.sdv_user, R.id.tv_name})
    public void onUserIconClick(View v) {
        if (swipeListener != null) {
            FavoriteContent content = (FavoriteContent) v.getTag();
            swipeListener.toUserHomePage(v, content);
        }
    }

    /**
     * Title and content container lead to the quoted original. For an unavailable quote they do
     * nothing, using the same three-part check as onBindView.
     */
    @OnClick({R.id.tv_title, R.id.rl_content})
    public void onTitleClick(View v) {
        FavoriteContent content = (FavoriteContent) v.getTag();
        if (content != null) {
            FavoriteXbbInfo xbbInfo = content.getXbbInfo();
            if (xbbInfo != null) {
                if (content.isDel() || content.getState() != 2 || xbbInfo.getShowstatus() == 2) {
                    return;
                }
                if (swipeListener != null) {
                    swipeListener.toOriginalData(v, content);
                }
            }
        }
    }

    /**
     * Collapses the quoted block's image, label, text, image frame and divider. The title stays
     * visible to carry the deleted message.
     */
    private void hideQuoteViews() {
        mSdv.setVisibility(View.GONE);
        mTvTypeLabel.setVisibility(View.GONE);
        mTvXbbContent.setVisibility(View.GONE);
        mRlSdv.setVisibility(View.GONE);
        mQuoteDivider.setVisibility(View.GONE);
    }

    /**
     * Reverses hideQuoteViews over the same five views and runs before the per-type branches
     * narrow them down.
     */
    private void showQuoteViews() {
        mSdv.setVisibility(View.VISIBLE);
        mQuoteDivider.setVisibility(View.VISIBLE);
        mTvTypeLabel.setVisibility(View.VISIBLE);
        mTvXbbContent.setVisibility(View.VISIBLE);
        mRlSdv.setVisibility(View.VISIBLE);
    }
}

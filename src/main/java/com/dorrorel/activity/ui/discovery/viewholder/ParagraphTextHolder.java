/*
 * Renders one body-text paragraph of the editor list in either a normal layout or a compact
 * dragging layout, chosen in onBindView by asking the shared ParagraphsAdapterHelper whether this
 * holder is being dragged. The helper and an optional words-count listener are injected through
 * setters. The helper is the holder's only way to reach the item list, delete or insert items, and
 * learn the word limit. Clicks on the text report focus and length. The expandable action menu's
 * state is stored in each Paragraph's expand flag, and a cover view appears once the text passes
 * the limit.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.ExpandableActionMenu;
import com.dorrorel.activity.view.PublishExpandableActionMenu;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

public class ParagraphTextHolder extends ParagraphsViewHolder implements XBBShadowHelper
        , ParagraphsEditorAdapterHelperInjector, ExpandableActionMenu.Listener, RecyclerHolderBinder<Paragraph> {
    @BindView(com.dorrorel.activity.R.id.text_content)
    public TextView mNormalText;
    @BindView(com.dorrorel.activity.R.id.fl_delete)
    FrameLayout mDeleteContainer;
    @BindView(R.id.tv_delete)
    public TextView mAckBtnDelete;
    @BindView(com.dorrorel.activity.R.id.text_drag_handle)
    TextView mTextDragHandle;
    @BindView(com.dorrorel.activity.R.id.fl_drag_handle)
    public FrameLayout mDragHandleContainer;
    @BindView(com.dorrorel.activity.R.id.mask)
    public FrameLayout mMask;
    @BindView(R.id.tv_content)
    public TextView mDraggingText;
    @BindView(com.dorrorel.activity.R.id.dragging_layout)
    public RelativeLayout mDraggingLayout;
    @BindView(com.dorrorel.activity.R.id.normal_layout)
    public RelativeLayout mNormalLayout;
    @BindView(com.dorrorel.activity.R.id.eam)
    public PublishExpandableActionMenu mEam;
    @BindView(com.dorrorel.activity.R.id.cover)
    public View mCover;

    /**
     * Set through setDraggableEditorAdapterHelper. onBindView and setDragging use it without a
     * null check, so it must be injected before the first bind, while the click and menu handlers
     * just skip their work while it is still null.
     */
    private ParagraphsAdapterHelper adapterHelper;
    /**
     * Optional; when null, text clicks still move focus but report no length.
     */
    private DraggableWordsCountChangeListener wordsCountListener;


    public ParagraphTextHolder(ViewGroup viewGroup) {
        // The bound view fields are used right after super returns, so they must already be bound
        // by then; mEam and both click listeners are wired once here and stay in place when the
        // holder is recycled.
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(com.dorrorel.activity.R.layout.item_paragraph_editor_text, viewGroup, false));
        mEam.setListener(this);
        mNormalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                textFocus();
                if (wordsCountListener != null) {
                    CharSequence text = mNormalText.getText();
                    // A null text is reported as length 0, the same as an empty one.
                    int length = (text == null) ? 0 : text.length();
                    // The same constant 2 is what exceedsMaxWords passes to getMaximumWordsCount,
                    // so this holder's count reports and its limit check use one category.
                    wordsCountListener.onWordsCountChanged(ParagraphTextHolder.this,
                            2, length);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mDeleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Delete is ignored until a helper has been injected.
                if (adapterHelper != null) {
                    adapterHelper.delete(v, getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Looks up the item at this holder's current adapter position and hands both the position and
     * the item to the helper; does nothing without a helper.
     */
    public void textFocus() {
        if (adapterHelper != null) {
            int adapterPosition = getAdapterPosition();
            adapterHelper.onTextClicked(adapterPosition, adapterHelper.getItem(adapterPosition));
        }
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        if (adapterHelper.isDragging(this)) {
            setDragging(context, item);
        } else {
            setNormal(context, item);
        }
    }

    @Override
    public void setNormal(Context context, Paragraph item) {
        mNormalLayout.setVisibility(View.VISIBLE);
        mDraggingLayout.setVisibility(View.GONE);

        // The text is set before exceedsMaxWords runs, because that check measures what
        // mNormalText currently holds, not the raw content.
        mNormalText.setText(Expressions.parseExpressions(context, item.getContent(), (int) mNormalText
                .getTextSize(), true));

        // Restores wrap-content height after setDragging may have set a fixed one; the params are
        // only reassigned when they differ, which avoids a layout request on every bind.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }

        // Example: with a limit of 200, a 201-character text shows the cover and a 200-character
        // text hides it.
        if (exceedsMaxWords()) {
            showShadow();
        } else {
            hideShadow();
        }

        // Holders are reused for other items, so the menu is set from the item's stored flag on
        // every bind instead of keeping the previous item's state.
        if (item.isExpand()) {
            mEam.setExpand(false);
        } else {
            mEam.setCollapse(false);
        }
    }

    @Override
    public void setDragging(Context context, Paragraph item) {
        mNormalLayout.setVisibility(View.GONE);
        mDraggingLayout.setVisibility(View.VISIBLE);

        // Only the holder the helper reports as actively dragged gets the mask; INVISIBLE keeps
        // its space so the preview does not shift.
        if (adapterHelper.isDragActive(this)) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.INVISIBLE);
        }

        // The preview shows trimmed content, unlike the normal layout, which shows it untrimmed.
        mDraggingText.setText(Expressions.parseExpressions(context, TextExtensionKt.trim(item.getContent()), (int) mDraggingText
                .getTextSize(), true));

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Fixed preview height is dip2px of 79 plus padding_vertical above and below; e.g. if
        // dip2px gives 158 and the padding is 16 px, the row is 158 + 32 = 190 px tall.
        int height = UIUtils.dip2px(context, 79) + context.getResources().getDimensionPixelSize(com.dorrorel.activity.R.dimen.padding_vertical) * 2;
        if (lp.height != height) {
            lp.height = height;
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void showShadow() {
        if (mCover.getVisibility() != View.VISIBLE) {
            mCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideShadow() {
        if (mCover.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE, so hiding the cover does not change the row's layout.
            mCover.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper helper) {
        adapterHelper = helper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
        wordsCountListener = listener;
    }

    @Override
    public void onExpanded() {
        if (adapterHelper != null) {
            adapterHelper.getItem(getAdapterPosition()).setExpand(true);
        }
    }

    @Override
    public void onCollapsed() {
        if (adapterHelper != null) {
            adapterHelper.getItem(getAdapterPosition()).setExpand(false);
        }
    }

    @OnClick(com.dorrorel.activity.R.id.view_add_text)
    public void addText(View view) {
        if (adapterHelper != null) {
            adapterHelper.addText(view, getAdapterPosition());
        }
        // The menu collapses after the action even when no helper is set.
        mEam.setCollapse(false);
    }

    @OnClick(com.dorrorel.activity.R.id.view_add_photos)
    public void addPhotos(View view) {
        if (adapterHelper != null) {
            adapterHelper.addPhotos(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(com.dorrorel.activity.R.id.view_take_photo)
    public void takePhoto(View view) {
        if (adapterHelper != null) {
            adapterHelper.takePhoto(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    private boolean exceedsMaxWords() {
        // Strict greater-than, so text exactly at the limit is allowed; without a helper this is
        // always false.
        return adapterHelper != null && mNormalText.getText().length() > adapterHelper.getMaximumWordsCount(2);
    }
}

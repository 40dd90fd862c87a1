/*
 * Holds a text paragraph in the editor list and shows it in one of two modes. The normal mode
 * shows the parsed text, a cover view and an expandable action menu. The dragging mode uses a
 * fixed height. onBindView asks adapterHelper which mode applies. Menu actions forward to
 * adapterHelper with the holder's current adapter position and then collapse the menu. Expand and
 * collapse state is written back into the paragraph, so setNormal can restore it on rebind.
 * adapterHelper and wordsCountListener are injected after construction. Binding and dragging need
 * adapterHelper, while the click paths check for null.
 */
package com.dorrorel.activity.ui.articles.xbb;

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
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.ExpandableActionMenu;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

public class XBBEditorText extends XBBViewHolder
        implements XBBEditorAdapterHelperInjector, XBBShadowHelper,
        com.dorrorel.activity.view.ExpandableActionMenu.Listener,
        RecyclerHolderBinder<XBBParagraph> {

    @BindView(R.id.normal_layout)
    RelativeLayout mNormalLayout;

    @BindView(R.id.text_content)
    TextView mNormalText;

    @BindView(R.id.fl_drag_handle)
    FrameLayout mDragHandleContainer;

    @BindView(R.id.mask)
    FrameLayout mMask;

    @BindView(com.dorrorel.bbs.R.id.tv_content)
    TextView mDraggingText;

    @BindView(R.id.dragging_layout)
    RelativeLayout mDraggingLayout;

    @BindView(R.id.eam)
    ExpandableActionMenu mEam;

    @BindView(R.id.cover)
    View mCover;

    /**
     * Injected by setDraggableEditorAdapterHelper. onBindView and setDragging use it without a
     * null check, so it must be set before the first bind.
     */
    private XBBEditorAdapterHelper adapterHelper;
    private DraggableWordsCountChangeListener wordsCountListener;

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the item view
     * itself. The bound fields are used right after super(...), so they must be set by then.
     */
    public XBBEditorText(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xbb_editor_text, parent, false));
        mEam.setListener(this);

        mNormalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the click handling for NBS instrumentation. The
                // exit call is skipped if the handler throws.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (adapterHelper != null) {
                    // The position is read at click time, not at bind time, so it follows moves
                    // made since the last bind.
                    int position = getAdapterPosition();
                    adapterHelper.onTextClicked(position, adapterHelper.getItem(position));
                }
                if (wordsCountListener != null) {
                    CharSequence chars = mNormalText.getText();
                    // A null text counts as 0. The value is a character count, so "ab c" reports
                    // 4.
                    int count = chars == null ? 0 : chars.length();
                    wordsCountListener.onWordsCountChanged(XBBEditorText.this, XBBEditorType.TEXT, count);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setDraggableEditorAdapterHelper(XBBEditorAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
        this.wordsCountListener = listener;
    }

    @Override
    public void onBindView(Context context, XBBParagraph data) {
        if (adapterHelper.isDragging(this)) {
            setDragging(context, data);
        } else {
            setNormal(context, data);
        }
    }

    @Override
    public void setNormal(Context context, XBBParagraph data) {
        mNormalLayout.setVisibility(View.VISIBLE);
        mDraggingLayout.setVisibility(View.GONE);

        // The paragraph text is parsed for expressions, using the view's current text size
        // truncated to an int.
        mNormalText.setText(Expressions.parseExpressions(context, data.getText(), (int) mNormalText.getTextSize()));
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // This resets the fixed dragging height back to wrap content. The check skips a redundant
        // setLayoutParams call when the height is already correct.
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }

        // The cover is shown whenever the limits in isOverWordsLimit are exceeded. It is
        // re-evaluated on every normal bind.
        if (isOverWordsLimit()) {
            showShadow();
        } else {
            hideShadow();
        }

        // restore the menu's saved expand state without animation
        if (data.isExpand()) {
            mEam.setExpand(false);
        } else {
            mEam.setCollapse(false);
        }
    }

    @Override
    public void setDragging(Context context, XBBParagraph data) {
        mNormalLayout.setVisibility(View.GONE);
        mDraggingLayout.setVisibility(View.VISIBLE);

        // Only the holder that adapterHelper reports as the active drag shows the mask. INVISIBLE
        // keeps the mask's space in the layout.
        if (adapterHelper.isDragActive(this)) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.INVISIBLE);
        }
        mDraggingText.setText(Expressions.parseExpressions(context, data.getText(), (int) mDraggingText.getTextSize()));
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The height is 79dp converted to px plus twice padding_vertical. For example, at density
        // 2 with a 12px padding this gives 158 + 24 = 182px.
        int targetHeight = UIUtils.dip2px(context, 79.0F) + context.getResources().getDimensionPixelSize(R.dimen.padding_vertical) * 2;
        if (lp.height != targetHeight) {
            lp.height = targetHeight;
            itemView.setLayoutParams(lp);
        }
    }

    @OnClick(R.id.view_add_text)
    public void addText(View view) {
        if (adapterHelper != null) {
            adapterHelper.addText(view, getAdapterPosition());
        }
        // The menu collapses without animation even when no adapterHelper is set.
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_add_photos)
    public void addPhotos(View view) {
        if (adapterHelper != null) {
            adapterHelper.addPhotos(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_take_photo)
    public void takePhoto(View view) {
        if (adapterHelper != null) {
            adapterHelper.takePhoto(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_add_video)
    public void addVideo(View view) {
        if (adapterHelper != null) {
            adapterHelper.addVideo(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    /**
     * Unlike the add actions, delete leaves the menu state unchanged.
     */
    @OnClick(R.id.fl_delete)
    public void onConfirmClicked(View view) {
        if (adapterHelper != null) {
            adapterHelper.delete(view, getAdapterPosition());
        }
    }

    @Override
    public void onExpanded() {
        if (adapterHelper != null) {
            // The flag is stored on the paragraph at the current position, so a later setNormal
            // re-applies it through data.isExpand().
            adapterHelper.getItem(getAdapterPosition()).setExpand(true);
        }
    }

    @Override
    public void onCollapsed() {
        if (adapterHelper != null) {
            adapterHelper.getItem(getAdapterPosition()).setExpand(false);
        }
    }

    @Override
    public void showShadow() {
        // The visibility checks avoid redundant setVisibility calls.
        if (mCover.getVisibility() != View.VISIBLE) {
            mCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideShadow() {
        if (mCover.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the cover's space in the layout.
            mCover.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false without an adapterHelper. Otherwise it is true when this paragraph's length
     * exceeds the TEXT limit or the total across the editor passes 200000. For example, with a
     * limit of 5000, a 5001-character paragraph shows the cover.
     */
    private boolean isOverWordsLimit() {
        return adapterHelper != null && (
                mNormalText.getText().length() > adapterHelper.getMaximumWordsCount(XBBEditorType.TEXT)
                        || adapterHelper.calTotalTextWords() > 200000);
    }

}

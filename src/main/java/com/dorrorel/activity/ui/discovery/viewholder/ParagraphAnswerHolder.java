/*
 * Binds the answer paragraph of the post editor into a row showing a type, a reward and a delete
 * button. Type and reward are picked through editorUIHelper, and the picked values arrive through
 * updateType and updateReward. Those methods set both the label and the answer paragraph held by
 * the adapter. Delete passes removal to editorUIHelper with the answer extend type and whether the
 * paragraph has content. Both helpers must be injected before binding, because onBindView uses
 * them without checks.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.discovery.ParagraphExtendInfoItem;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;

@NBSInstrumented
@SuppressWarnings("NullableProblems")
public class ParagraphAnswerHolder extends ParagraphsViewHolder implements View.OnClickListener, ParagraphsEditorAdapterHelperInjector, RecyclerHolderBinder<Paragraph>{

    @BindView(R.id.tv_answer_type)
    TextView mTvType;
    @BindView(R.id.tv_answer_reward)
    TextView mTvReward;
    @BindView(R.id.fl_delete)
    FrameLayout mDeleteButton;

    private ParagraphsEditorUIHelper editorUIHelper;
    private DraggableWordsCountChangeListener wordsCountListener;
    /**
     * Starts false, so delete taps are ignored until setDeleteClickEnabled(true) is called.
     */
    private boolean deleteClickEnabled = false;
    private ParagraphsAdapterHelper adapterHelper;

    public ParagraphAnswerHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_editor_answer, parent, false));
    }

    @Override
    public void onBindView(Context context, Paragraph paragraph) {
        mTvType.setOnClickListener(this);
        mTvReward.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        if (!paragraph.getPbTypeName().isEmpty() ) {
            mTvType.setText(paragraph.getPbTypeName());
        }else {
            mTvType.setText("");
        }
        // Unlike the activity row's fields, a bounty of zero is shown. Only negative values leave
        // the field blank, so 0 gives "0" and -1 gives "".
        if (paragraph.getBounty() > -1) {
            mTvReward.setText(String.valueOf(paragraph.getBounty()));
        }else {
            mTvReward.setText("");
        }
        if (editorUIHelper.getDraft().getType() == 3){
            mDeleteButton.setVisibility(View.GONE);
        }
        if (adapterHelper.isDragging(this))
            setDragging(context, paragraph);
        else setNormal(context, paragraph);
    }

    @Override
    public void setNormal(Context context, Paragraph paragraph) {
        // Restores content height after a drag, calling setLayoutParams only when the height
        // actually differs.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void setDragging(Context context, Paragraph paragraph) {
        // Collapses the row to zero height while it is being dragged.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params.height != 0) {
            params.height = 0;
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    public void setParagraphsEditorUIHelper(ParagraphsEditorUIHelper editorUIHelper) {
        this.editorUIHelper = editorUIHelper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
        this.wordsCountListener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches by view id. The type picker runs only when the helper is present.
        switch (v.getId()){
            case R.id.tv_answer_type:
                if ( editorUIHelper!= null){
                    editorUIHelper.answerTypeSelect();
                }
                break;
            case R.id.tv_answer_reward:
                // For type 3 drafts the reward is fixed: a tip is shown and the method returns
                // early. It first calls the click exit hook, so every enter call still has a
                // matching exit.
                if ( editorUIHelper.getDraft().getType() == 3){
                    editorUIHelper.showToastTips("\u6b64\u9879\u4e0d\u53ef\u66f4\u6539");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if ( editorUIHelper!= null){
                    editorUIHelper.answerRewardSelect();
                }
                break;
            case R.id.fl_delete:
                if (deleteClickEnabled) {
                    removeAnswer();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Writes the chosen item's id and name into the answer paragraph as well as the label, so the
     * paragraph holds the picked type.
     */
    public void updateType(ParagraphExtendInfoItem item) {
        mTvType.setText(item.getName());
        if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
            Paragraph paragraph = editorUIHelper.getAdapter().getAnswerParagraph();
            if (paragraph != null) {
                paragraph.setPbType(item.getPtyId());
                paragraph.setPbTypeName(item.getName());
            }
        }
    }
    /**
     * The coin text is parsed as a decimal integer for the bounty. For example, "50" stores 50.
     */
    public void updateReward(String coin) {
        mTvReward.setText(coin);
        if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
            Paragraph paragraph = editorUIHelper.getAdapter().getAnswerParagraph();
            if (paragraph != null)
                paragraph.setBounty(Integer.valueOf(coin));
        }
    }


    /**
     * hasContent is false unless the answer paragraph exists and reports itself as not empty. That
     * flag and the row's adapter position go to the helper along with the answer type.
     */
    private void removeAnswer() {
        boolean hasContent = false;
        if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
            Paragraph paragraph = editorUIHelper.getAdapter().getAnswerParagraph();
            if (paragraph != null)
                hasContent = !paragraph.isAnswerEmpty();
        }
        // 4 is the answer extend type
        editorUIHelper.removePostExtendType(4, hasContent , getAdapterPosition());    }


    public void setDeleteClickEnabled(boolean enabled) {
        this.deleteClickEnabled = enabled;
    }
}

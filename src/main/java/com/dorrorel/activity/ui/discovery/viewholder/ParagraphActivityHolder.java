/*
 * Binds one activity paragraph of the post editor into a list row with a category, a region, a
 * detail address, three times, a cost and a head count. onBindView copies the Paragraph's fields
 * into the views. After that, the user's edits in the three text fields are written back into the
 * activity paragraph held by editorUIHelper's adapter, and each field's length goes to the words
 * count listener. Taps on category, region, times and delete are passed to editorUIHelper, which
 * runs the picker or the removal. Both helpers must be injected before the first bind, because
 * onBindView uses them without null checks.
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
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

@NBSInstrumented
@SuppressWarnings("NullableProblems")
public class ParagraphActivityHolder extends ParagraphsViewHolder implements View.OnClickListener, XBBShadowHelper, ParagraphsEditorAdapterHelperInjector, RecyclerHolderBinder<Paragraph>, ExpressionEditText.FocusChangeListener, ExpressionEditText.TextWatcher {

    @BindView(R.id.tv_activity_type)
    TextView mTvType;
    @BindView(R.id.tv_activity_address)
    TextView mTvAddress;
    @BindView(R.id.eet_activity_detail_address)
    ExpressionEditText mEtDetailAddress;
    @BindView(R.id.activity_start_time)
    TextView mTvStartTime;
    @BindView(R.id.activity_end_time)
    TextView mTvEndTime;
    @BindView(R.id.activity_enroll_end_time)
    TextView mTvEnrollEndTime;
    @BindView(R.id.eet_activity_cost)
    ExpressionEditText mEtCost;
    @BindView(R.id.eet_activity_count)
    ExpressionEditText mEtCount;
    @BindView(R.id.fl_delete)
    FrameLayout mDeleteButton;

    /**
     * Supplies the draft, the adapter that holds the activity paragraph, and the pickers and
     * removal that taps start.
     */
    private ParagraphsEditorUIHelper editorUIHelper;
    /**
     * Receives the text length of whichever field is focused or edited, tagged with that field's
     * id.
     */
    private DraggableWordsCountChangeListener wordsCountListener;
    /**
     * Starts false, so taps on delete do nothing until setDeleteClickEnabled(true) is called.
     */
    private boolean deleteClickEnabled = false;
    private ParagraphsAdapterHelper adapterHelper;

    /**
     * Inflates the row without attaching it to parent, since the RecyclerView attaches rows
     * itself.
     */
    public ParagraphActivityHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_editor_activity, parent, false));
    }

    @Override
    public void onBindView(Context context, Paragraph paragraph) {
        // One handler object serves every view: onClick tells them apart by view id, and the text
        // and focus callbacks tell them apart by view identity.
        mTvType.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvEnrollEndTime.setOnClickListener(this);
        mEtDetailAddress.addTextWatcher(this);
        mEtDetailAddress.addFocusChangeListener(this);
        mEtCost.addTextWatcher(this);
        mEtCost.addFocusChangeListener(this);
        mEtCount.addTextWatcher(this);
        mEtCount.addFocusChangeListener(this);
        mDeleteButton.setOnClickListener(this);
        // An empty value is written as blank text rather than skipped, so text left over from a
        // paragraph bound earlier into this recycled row is cleared.
        if (!paragraph.getCategoryName().isEmpty() ) {
            mTvType.setText(paragraph.getCategoryName());
        }else {
            mTvType.setText("");
        }
        // Shows the province and city joined together, but only one copy when they are equal. For
        // example, equal values "X" and "X" display "X", not "XX", and two empty values leave the
        // field blank.
        if (!paragraph.getProvince().isEmpty() || !paragraph.getCity().isEmpty() ) {
            if (paragraph.getProvince().equals(paragraph.getCity())){
                if (paragraph.getProvince().isEmpty()){
                    mTvAddress.setText(paragraph.getProvince());
                }else {
                    mTvAddress.setText(paragraph.getCity());
                }
            }else {
                mTvAddress.setText(paragraph.getProvince()+paragraph.getCity());
            }
        }else {
            mTvAddress.setText("");
        }
        if (!paragraph.getActivityAddress().isEmpty()) {
            mEtDetailAddress.setText(paragraph.getActivityAddress());
        }else {
            mEtDetailAddress.setText("");
        }
        // A time of zero or less counts as unset and shows blank. Any other value is formatted as
        // year-month-day hour:minute.
        if (paragraph.getStartTime() > 0){
            mTvStartTime.setText(TimeUtils.timeFormat(paragraph.getStartTime() , "yyyy-MM-dd HH:mm"));
        }else {
            mTvStartTime.setText("");
        }
        if (paragraph.getEndTime() > 0) {
            mTvEndTime.setText(TimeUtils.timeFormat(paragraph.getEndTime() , "yyyy-MM-dd HH:mm"));
        }else {
            mTvEndTime.setText("");
        }
        if (paragraph.getActExpiration() > 0) {
            mTvEnrollEndTime.setText(TimeUtils.timeFormat(paragraph.getActExpiration() , "yyyy-MM-dd HH:mm"));
        }else {
            mTvEnrollEndTime.setText("");
        }
        // A price or number of zero shows as an empty field. For example, a price of 0 gives ""
        // and a price of 25 gives "25".
        if (paragraph.getPrice()> 0) {
            mEtCost.setText(String.valueOf(paragraph.getPrice()));
        }else {
            mEtCost.setText("");
        }
        if ( paragraph.getNumber()> 0) {
            mEtCount.setText(String.valueOf(paragraph.getNumber()));
        }else {
            mEtCount.setText("");
        }
        // Drafts of type 3 get no delete button on this row.
        if (editorUIHelper.getDraft().getType() == 3){
            mDeleteButton.setVisibility(View.GONE);
        }
        // While a drag is in progress the row is collapsed. Otherwise it takes its natural height.
        if (adapterHelper.isDragging(this))
            setDragging(context, paragraph);
        else setNormal(context, paragraph);
    }

    /**
     * Both shadow callbacks are empty, so this row draws no shadow when asked to show one.
     */
    @Override
    public void hideShadow() {

    }

    @Override
    public void showShadow() {

    }

    @Override
    public void setNormal(Context context, Paragraph paragraph) {
        // Restores content height after a drag. setLayoutParams is called only when the height
        // actually changes, which avoids an extra layout request on every bind.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }
    }

    @Override
    public void setDragging(Context context, Paragraph paragraph) {
        // Collapses the row to zero height while dragging, so it takes no space in the list. As in
        // setNormal, the params are reset only when they differ.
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
        // Hands each tap to editorUIHelper by view id. Taps are dropped when the helper has not
        // been injected.
        switch (v.getId()){
           case R.id.tv_activity_type:
               if (editorUIHelper != null){
                   editorUIHelper.activityTypeSelect();
               }
               break;
           case R.id.tv_activity_address:
               if (editorUIHelper != null){
                   editorUIHelper.activityAddressSelect();
               }
               break;
           // All three time fields share one picker call. The tapped TextView is passed so the
           // helper knows which field to fill.
           case R.id.activity_start_time:
               if (editorUIHelper != null){
                   editorUIHelper.activityTimeSelect(mTvStartTime);
               }
               break;
           case R.id.activity_end_time:
               if (editorUIHelper != null){
                   editorUIHelper.activityTimeSelect(mTvEndTime);
               }
               break;
           case R.id.activity_enroll_end_time:
               if ( editorUIHelper!= null){
                   editorUIHelper.activityTimeSelect(mTvEnrollEndTime);
               }
               break;
           // Delete runs only after setDeleteClickEnabled(true) has been called.
           case R.id.fl_delete:
               if (deleteClickEnabled) {
                   removeActivity();
               }
               break;
           default:
               break;
       }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setDeleteClickEnabled(boolean enabled) {
        this.deleteClickEnabled = enabled;
    }

    private void removeActivity() {
        // hasContent stays false when the helper, its adapter or the activity paragraph is
        // missing. It becomes true only when the paragraph reports itself as not empty.
        boolean hasContent = false;
        if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
            Paragraph paragraph = editorUIHelper.getAdapter().getActivityParagraph();
            if (paragraph != null)
                hasContent = !paragraph.isActivityEmpty();
        }
        // 3 is the activity extend type
        editorUIHelper.removePostExtendType(3, hasContent , getAdapterPosition());
    }

    /**
     * Both update methods only change the label. They do not write the value into the paragraph.
     */
    public void updateAddress(String district) {
        mTvAddress.setText(district);
    }
    public void updateType(String type) {
        mTvType.setText(type);
    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText view, CharSequence s) {
        // When the text contains blank lines, this branch only strips them and restores the
        // cursor, clamped to the shorter text. For example, a selection at 10 in text that shrinks
        // to length 8 ends at 8. The paragraph is not updated in this branch.
        if (TextExtensionKt.containsBlankLines(s.toString())) {
            int start = view.getSelectionStart();
            int end = view.getSelectionEnd();
            view.setText(TextUtil.removeBlankLines(s.toString()));
            int length = view.getText().length();
            view.setSelection(Math.min(start, length), Math.min(end, length));
        }else {
            // 10020, 10006 and 10005 identify the address, cost and count fields to the words count listener
            if (view == mEtDetailAddress && mEtDetailAddress.hasFocus()) {
                // Reached only while this field has focus. Text set by onBindView on an unfocused
                // field therefore neither reports a count nor writes back to the paragraph.
                int num = s.length();
                wordsCountListener.onWordsCountChanged(this, 10020, num);
                if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
                    Paragraph paragraph = editorUIHelper.getAdapter().getActivityParagraph();
                    if (paragraph != null){
                        paragraph.setActivityAddress(s.toString());
                    }
                }
            }
            // The cost length is reported under its own id, and the text is then stored as the
            // paragraph's price.
            if (view == mEtCost && mEtCost.hasFocus()) {
                int num = s.length();
                wordsCountListener.onWordsCountChanged(this, 10006, num);
                if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
                    Paragraph paragraph = editorUIHelper.getAdapter().getActivityParagraph();
                    if (paragraph != null){
                        // An empty field stores 0, and digits are parsed as an integer. For
                        // example, "" gives 0 and "25" gives 25.
                        if (s.length() > 0){
                            paragraph.setPrice(Integer.valueOf(s.toString()));
                        }else{
                            paragraph.setPrice(0);
                        }
                    }
                }
            }
            // The count field follows the same steps as cost, but stores the paragraph's number
            // and reports under its own id.
            if (view == mEtCount && mEtCount.hasFocus()) {
                int num = s.length();
                wordsCountListener.onWordsCountChanged(this, 10005, num);
                if (editorUIHelper != null && editorUIHelper.getAdapter() != null) {
                    Paragraph paragraph = editorUIHelper.getAdapter().getActivityParagraph();
                    if (paragraph != null){
                        if (s.length() > 0){
                            paragraph.setNumber(Integer.valueOf(s.toString()));
                        }else{
                            paragraph.setNumber(0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText view, boolean hasFocus) {
        // Gaining focus reports the field's current length under the same id that text changes
        // use. This lets the listener show the count before any typing. Losing focus reports
        // nothing.
        if (view == mEtDetailAddress && hasFocus) {
            if (wordsCountListener != null)
                wordsCountListener.onWordsCountChanged(this, 10020, mEtDetailAddress.getText().length());
        }
        if (view == mEtCost && hasFocus) {
            if (wordsCountListener != null)
                wordsCountListener.onWordsCountChanged(this, 10006, mEtCost.getText().length());
        }
        if (view == mEtCount && hasFocus) {
            if (wordsCountListener != null)
                wordsCountListener.onWordsCountChanged(this, 10005, mEtCount.getText().length());
        }
    }
}

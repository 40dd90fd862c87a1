/*
 * Binds the vote block of the paragraph editor. It restores option texts, vote type, result
 * visibility and expiration from a Paragraph, then writes the user's changes back into the
 * editor's vote Paragraph, reached through uiHelper.getAdapter().getVoteParagraph(). Options live
 * in a nested ParagraphVoteItemAdapter that is built once per holder and reused across rebinds
 * until resetVoteData drops it; option rows call back through ParagraphVoteHolderHelper for
 * deletion, tips and text changes. setParagraphsEditorUIHelper and setDraggableEditorAdapterHelper
 * must run before onBindView, which dereferences both helpers. Draft type 3 is treated as edit
 * mode, where the loaded options and the vote type are locked.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.discovery.ParagraphVoteItemInfo;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：投票
 */
@NBSInstrumented
public class ParagraphVoteHolder extends ParagraphsViewHolder implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ParagraphsEditorAdapterHelperInjector, ParagraphVoteHolderHelper, RecyclerHolderBinder<Paragraph> {

    @BindView(R.id.rv_vote)
    RecyclerView mVoteRecycleView;
    @BindView(R.id.rg_vote_type)
    RadioGroup mRgVoteType;
    @BindView(R.id.rb_vote_type_single)
    RadioButton mRbSingle;
    @BindView(R.id.rb_vote_type_double)
    RadioButton mRbDouble;
    @BindView(R.id.rg_vote_result)
    RadioGroup mRgVoteResult;
    @BindView(R.id.rb_vote_result_yes)
    RadioButton mRbResultYes;
    @BindView(R.id.rb_vote_result_no)
    RadioButton mRbResultNo;
    @BindView(R.id.rg_vote_valid)
    RadioGroup mRgVoteValid;
    @BindView(R.id.rb_vote_valid_set)
    RadioButton mRbValidSet;
    @BindView(R.id.rb_vote_valid_no_limit)
    RadioButton mRbValibNoLimit;
    @BindView(R.id.rl_add_more)
    RelativeLayout mAddMore;
    @BindView(R.id.ll_vote_choices_popup)
    LinearLayout mLayoutVoteChoicesPop;
    @BindView(R.id.tv_vote_choices_popup)
    TextView mVoteChoices;
    @BindView(R.id.ll_vote_valid_popup)
    LinearLayout mLayoutVoteValidPop;
    @BindView(R.id.tv_vote_valid_popup)
    TextView mVoteValid;
    @BindView(R.id.fl_delete)
    FrameLayout mDeleteButton;

    /**
     * Delete clicks are ignored until setDeleteClickEnabled(true) is called.
     */
    private boolean deleteClickEnabled = false;
    /**
     * These two flags record whether the holder was bound as single choice and as having no
     * expiration. onCheckedChanged opens a picker only while the matching flag is still true.
     * onBindView clears each flag before checking the restoring radio button, so rebinding an
     * existing multi-choice or timed vote does not pop up a picker.
     */
    private boolean singleChoice = true;
    private boolean noValidLimit = true;
    /**
     * Number of leading options loaded from a draft in edit mode; those rows can be neither edited
     * nor deleted. It stays 0 for a new vote.
     */
    private int initialItemCount = 0;
    /**
     * Created on the first bind and kept so typed options survive a rebind; it becomes null again
     * after resetVoteData.
     */
    private ParagraphVoteItemAdapter adapter = null;
    private ParagraphsAdapterHelper adapterHelper;
    private ParagraphsEditorUIHelper uiHelper;
    private DraggableWordsCountChangeListener wordsCountListener;

    public ParagraphVoteHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_editor_vote, parent, false));
    }

    public void setParagraphsEditorUIHelper(ParagraphsEditorUIHelper paragraphsEditorUIHelper) {
        this.uiHelper = paragraphsEditorUIHelper;
    }

    /**
     * Appends a blank option, capped at 50. When 50 rows already exist, a tip is shown and nothing
     * is added.
     */
    public void addEmptyItem() {
        if (adapter.getItemCount() >= 50) {
            uiHelper.showToastTips("最多添加50个选项哦");
        } else {
            adapter.add(new ParagraphVoteItemInfo(""));
        }
    }

    @Override
    public void onBindView(Context context, Paragraph paragraph) {
        // The option adapter is built only once: the paragraph's JSON option list is parsed into
        // ParagraphVoteItemInfo objects. A null or empty result is passed on unchanged, and the
        // adapter then fills in two blank rows.
        if (adapter == null) {
            Gson gson = new Gson();
            String temp = paragraph.getOptionList();
            Type type = new TypeToken<List<ParagraphVoteItemInfo>>() {
            }.getType();
            List<ParagraphVoteItemInfo> list = NBSGsonInstrumentation.fromJson(gson, temp, type);

            // Options are locked only in edit mode (draft type 3) and only when some exist. For
            // example, a loaded vote with 3 options sets initialItemCount to 3, so rows 0 to 2
            // stay read-only.
            if (list != null && list.size() > 0 && uiHelper.getDraft().getType() == 3) {
                // 编辑状态下，投票初始选项设为不可修改状态
                initialItemCount = list.size();
            }

            adapter = new ParagraphVoteItemAdapter(list, this, initialItemCount);
            adapter.setDraggableEditorAdapterHelper(adapterHelper);
            adapter.setDraggableEditorWordsCountListener(wordsCountListener);
        }

        mVoteRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mVoteRecycleView.setAdapter(adapter);
        // Listeners are attached before the setChecked calls below, so restoring a state can run
        // onCheckedChanged and copy the value into the editor's vote paragraph.
        mRgVoteType.setOnCheckedChangeListener(this);
        mRgVoteResult.setOnCheckedChangeListener(this);
        mRgVoteValid.setOnCheckedChangeListener(this);
        mAddMore.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mLayoutVoteValidPop.setOnClickListener(this);
        mLayoutVoteChoicesPop.setOnClickListener(this);

        // multiple 1 selects single choice and 2 selects multiple choice; any other value leaves
        // the group unchecked by this code.
        if (paragraph.getMultiple() == 1) {
            mRbSingle.setChecked(true);
        }

        if (paragraph.getMultiple() == 2) {
            singleChoice = false;
            mRbDouble.setChecked(true);
        }

        // These separate click listeners let onClick show the read-only tip when a type button is
        // tapped in edit mode.
        mRbSingle.setOnClickListener(this);
        mRbDouble.setOnClickListener(this);

        // visible 2 checks the show-result yes button, and 1 checks the no button.
        if (paragraph.getVisible() == 2) {
            mRbResultYes.setChecked(true);
        }
        if (paragraph.getVisible() == 1) {
            mRbResultNo.setChecked(true);
        }

        // Expiration 0 selects no limit. Any positive value selects the set option, whose
        // onCheckedChanged branch shows that value in mVoteValid.
        if (paragraph.getExpiration() == 0) {
            mRbValibNoLimit.setChecked(true);
        }

        if (paragraph.getExpiration() > 0) {
            noValidLimit = false;
            mRbValidSet.setChecked(true);
        }

        // In edit mode the type buttons stop taking clicks, a click on the group is routed to
        // onClick for the tip, and the delete button is hidden.
        if (uiHelper.getDraft().getType() == 3) {
            // 编辑状态下，隐藏删除按钮、投票类型设为不可修改
            mDeleteButton.setVisibility(View.GONE);

            mRgVoteType.setOnClickListener(this);
            mRbSingle.setClickable(false);
            mRbDouble.setClickable(false);
        }

        // The row collapses while the adapter helper reports this holder as being dragged, and is
        // restored otherwise.
        if (adapterHelper.isDragging(this)) {
            setDragging(context, paragraph);
        } else {
            setNormal(context, paragraph);
        }
    }

    @Override
    public void setNormal(Context context, Paragraph paragraph) {
        // Restores wrap-content height. The layout params are set again only when the height
        // differs, so an unchanged row does not request a new layout.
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

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener wordsCountListener) {
        this.wordsCountListener = wordsCountListener;
    }

    /**
     * Set whether delete button click could be received.
     */
    public void setDeleteClickEnabled(boolean deleteClickEnabled) {
        this.deleteClickEnabled = deleteClickEnabled;
    }


    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handling of every click, whichever
        // branch runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_add_more:
                addEmptyItem();
                break;
            // 删除投票
            case R.id.fl_delete:
                // Deletion only goes ahead once it has been enabled through setDeleteClickEnabled.
                if (deleteClickEnabled) {
                    confirmDelete();
                }
                break;
            case R.id.ll_vote_valid_popup:
                showValidPicker();
                break;
            case R.id.ll_vote_choices_popup:
                // The max-choice picker is blocked in edit mode.
                if (uiHelper.getDraft().getType() == 3) {
                    // 编辑模式下，投票类型不可改动
                    uiHelper.showToastTips("此项不可更改");
                } else {
                    showChoicesPicker();
                }

                break;
            // Taps on the multiple-choice button or on the group only produce a tip, and only in
            // edit mode. The checked change itself is handled in onCheckedChanged.
            case R.id.rb_vote_type_double:
                if (uiHelper.getDraft().getType() == 3) {
                    // 编辑模式下，投票类型不可改动
                    uiHelper.showToastTips("此项不可更改");
                }
                break;
            case R.id.rg_vote_type:
                if (uiHelper.getDraft().getType() == 3) {
                    // 编辑模式下，投票类型不可改动
                    uiHelper.showToastTips("此项不可更改");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void showValidPicker() {
        // Opens the expiration picker preset with the vote paragraph's current expiration; nothing
        // happens without a uiHelper.
        if (uiHelper != null)
            uiHelper.selectVoteValid(uiHelper.getAdapter().getVoteParagraph().getExpiration());
    }

    /**
     * Receives the picker's result. The text is parsed with Integer.valueOf, so a non-integer
     * string throws NumberFormatException. The parsed value is stored as the expiration and the
     * text is shown as given.
     */
    public void updateVoteValid(String value) {
        if (uiHelper != null && uiHelper.getAdapter() != null) {
            uiHelper.getAdapter().getVoteParagraph().setExpiration(Integer.valueOf(value));
            mVoteValid.setText(value);
        }
    }


    private void showChoicesPicker() {
        // Passes the current option count and the stored max choices to the picker, for example 4
        // options with a max of 2.
        if (uiHelper != null)
            uiHelper.selectMaxchoices(adapter.getItemCount(), uiHelper.getAdapter().getVoteParagraph().getMaxchoices());
    }

    /**
     * Works like updateVoteValid, but stores the parsed value as max choices.
     */
    public void updateMaxchoices(String value) {
        if (uiHelper != null && uiHelper.getAdapter() != null) {
            uiHelper.getAdapter().getVoteParagraph().setMaxchoices(Integer.valueOf(value));
            mVoteChoices.setText(value);
        }

    }

    /**
     * Empties the option list and drops the adapter, so the next onBindView rebuilds it from the
     * paragraph's option JSON.
     */
    public void resetVoteData() {
        adapter.clear();
        adapter = null;
    }

    private void confirmDelete() {
        // The vote counts as having real content when any option text is non-empty; an all-blank
        // vote passes false. The removal request carries extension type 2 and this holder's
        // adapter position.
        boolean isRealContent = false;
        if (adapter.getVoteInfoList().size() > 0) {
            for (int i = 0; i < adapter.getVoteInfoList().size(); i++) {
                if (!adapter.getVoteInfoList().get(i).getOptionVal().isEmpty()) {
                    isRealContent = true;
                    break;
                }
            }
        }
        uiHelper.removePostExtendType(2, isRealContent, getAdapterPosition());
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Paragraph writes happen only when uiHelper, its adapter and the vote paragraph all
        // exist. The popup visibility and flag updates in the expiration and type branches run
        // even when they don't.
        switch (checkedId) {
            case R.id.rb_vote_result_yes:
                if (uiHelper != null && uiHelper.getAdapter() != null) {
                    Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
                    if (paragraph != null) {
                        paragraph.setVisible(2);
                    }
                }
                break;
            case R.id.rb_vote_result_no:
                if (uiHelper != null && uiHelper.getAdapter() != null) {
                    Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
                    if (paragraph != null) {
                        paragraph.setVisible(1);
                    }
                }
                break;

            case R.id.rb_vote_valid_set:
                if (uiHelper != null && uiHelper.getAdapter() != null) {
                    Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
                    if (paragraph != null) {
                        // Switching to a limit with no value yet defaults the expiration to 7; an
                        // existing value is only shown.
                        if (paragraph.getExpiration() == 0) {
                            paragraph.setExpiration(7);
                            mVoteValid.setText("7");
                        } else {
                            mVoteValid.setText(String.valueOf(paragraph.getExpiration()));
                        }
                    }
                    if (noValidLimit) {
                        showValidPicker();
                    }
                }
                mLayoutVoteValidPop.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_vote_valid_no_limit:
                if (uiHelper != null && uiHelper.getAdapter() != null) {
                    Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
                    if (paragraph != null) {
                        // No limit stores expiration 0, hides the value popup and passes -1 to
                        // selectVoteValid.
                        paragraph.setExpiration(0);
                    }
                }
                mLayoutVoteValidPop.setVisibility(View.GONE);
                noValidLimit = true;
                if (uiHelper != null)
                    uiHelper.selectVoteValid(-1);
                break;

            case R.id.rb_vote_type_single:
                if (uiHelper != null && uiHelper.getAdapter() != null) {
                    Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
                    if (paragraph != null) {
                        // Single choice forces max choices to 1, hides the max-choice popup and
                        // passes -1 and 1 to selectMaxchoices.
                        paragraph.setMultiple(1);
                        paragraph.setMaxchoices(1);
                    }
                }
                singleChoice = true;
                mLayoutVoteChoicesPop.setVisibility(View.GONE);
                if (uiHelper != null)
                    uiHelper.selectMaxchoices(-1, 1);
                break;
            case R.id.rb_vote_type_double:
                if (uiHelper != null && uiHelper.getAdapter() != null) {
                    Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
                    if (paragraph != null) {
                        paragraph.setMultiple(2);
                        // Coming from single choice (max 1), max choices defaults to the current
                        // option count, so 5 options give 5. Any other stored value is kept and
                        // shown.
                        if (paragraph.getMaxchoices() == 1) {
                            paragraph.setMaxchoices(adapter.getItemCount());
                            mVoteChoices.setText(String.valueOf(adapter.getItemCount()));
                        } else {
                            mVoteChoices.setText(String.valueOf(paragraph.getMaxchoices()));
                        }
                    }
                    if (singleChoice) {
                        showChoicesPicker();
                    }
                }
                mLayoutVoteChoicesPop.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }


    @Override
    public void onItemDelete(int position) {
        // Locked leading options cannot be removed. Otherwise at least 2 rows must remain: with 3
        // rows a delete leaves 2, and with 2 rows only a tip is shown.
        if (position < initialItemCount) {
            // 编辑状态下，该选项不可改变
            uiHelper.showToastTips("选项不可修改");
        } else {
            if (adapter.getItemCount() <= 2) {
                uiHelper.showToastTips("最少设置2个有效选项哦");
            } else {
                // 有效可删除
                adapter.remove(position);
            }
        }
    }

    @Override
    public void showToastTips(String tips) {
        uiHelper.showToastTips(tips);
    }

    @Override
    public ParagraphVoteItemInfo getItem(int position) {
        // Delegates to the adapter, so the position must lie within its option list.
        return adapter.getItem(position);
    }

    @Override
    public void voteInfoChange() {
        // Rebuilds the stored option JSON from non-empty rows only. For example, rows "A", "", "B"
        // store two entries. The Gson instance serializes only fields marked @Expose.
        List<ParagraphVoteItemInfo> items = new ArrayList<>();
        // 过滤掉空项后取值
        if (adapter.getVoteInfoList().size() > 0) {
            for (int i = 0; i < adapter.getVoteInfoList().size(); i++) {
                ParagraphVoteItemInfo oItem = adapter.getVoteInfoList().get(i);
                if (!oItem.getOptionVal().isEmpty()) {
                    items.add(oItem);
                }
            }
        }
        if (uiHelper != null && uiHelper.getAdapter() != null) {
            Paragraph paragraph = uiHelper.getAdapter().getVoteParagraph();
            if (paragraph != null) {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                paragraph.setOptionList(
                        NBSGsonInstrumentation.toJson(gson,items));
            }
        }

    }


}

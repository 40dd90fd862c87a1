/*
 * Holds the editable options of one vote and binds each one to a ParagraphVoteItemInfoHolder row.
 * The constructor copies the given options and pads the list so that at least two rows exist. The
 * first fixedCount rows are shown read-only. add, remove and clear change the list and notify the
 * RecyclerView. getVoteInfoList hands out the list itself, which the vote holder reads when saving
 * and deleting.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.discovery.ParagraphVoteItemInfo;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class ParagraphVoteItemAdapter extends RecyclerView.Adapter<ParagraphVoteItemInfoHolder> {

    /**
     * The backing list, shared with callers through getVoteInfoList.
     */
    private List<ParagraphVoteItemInfo> voteInfoList = new ArrayList<>();

    private ParagraphsAdapterHelper adapterHelper;
    private ParagraphVoteHolderHelper holderHelper;
    private DraggableWordsCountChangeListener wordsCountListener;
    /**
     * Number of leading rows that stay read-only; 0 makes every row editable.
     */
    private int fixedCount = 0;

    public ParagraphVoteItemAdapter(List<ParagraphVoteItemInfo> voteList, ParagraphVoteHolderHelper holderHelper, int fixedCount) {
        this.fixedCount = fixedCount;
        List<ParagraphVoteItemInfo> list = new ArrayList<>();
        // Padding examples: null or empty input gives two blank rows, one option gives that option
        // plus a blank, and three options stay three.
        if (voteList != null && voteList.size() > 0) {
            for (int i = 0; i < voteList.size(); i++) {
                list.add(voteList.get(i));
            }
            if (voteList.size() == 1) {
                // 仅有一项数据时，额外增加一项
                list.add(new ParagraphVoteItemInfo(""));
            }
        } else {
            // 默认添加两项空数据
            list.add(new ParagraphVoteItemInfo(""));
            list.add(new ParagraphVoteItemInfo(""));
        }

        if (list != null && list.size() > 0)
            voteInfoList.addAll(list);
        this.holderHelper = holderHelper;
    }

    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener wordsCountListener) {
        this.wordsCountListener = wordsCountListener;
    }


    public List<ParagraphVoteItemInfo> getVoteInfoList() {
        return voteInfoList;
    }

    @NonNull
    @Override
    public ParagraphVoteItemInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ParagraphVoteItemInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_editor_vote_item, parent, false), holderHelper);
    }

    @Override
    public void onBindViewHolder(@NonNull ParagraphVoteItemInfoHolder holder, final int position) {
        holder.onBindView(voteInfoList.get(position), position, this);
        holder.setDraggableEditorAdapterHelper(adapterHelper);
        holder.setDraggableEditorWordsCountListener(wordsCountListener);
        // Locked rows lose focusability and consume every touch by returning true, so their text
        // cannot be edited; a tip appears when the finger lifts.
        if (position < fixedCount) {
            // 不可编辑
            holder.optionEditText.setFocusable(false);
            holder.optionEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // 去提示不可修改
                            holderHelper.showToastTips("选项不可修改");
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return voteInfoList.size();
    }

    public void add(ParagraphVoteItemInfo item) {
        voteInfoList.add(item);
        // A new item is always appended last, so only that index is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    public void remove(int position) {
        voteInfoList.remove(position);
        // A full refresh follows a removal because rows after the removed index now hold shifted
        // positions.
        notifyDataSetChanged();
    }

    public void clear() {
        voteInfoList.clear();
        notifyDataSetChanged();
    }

    public ParagraphVoteItemInfo getItem(int position) {
        return voteInfoList.get(position);
    }
}

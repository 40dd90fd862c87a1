/*
 * A RecyclerView adapter base that keeps its items in a public list and links to its owning
 * PreFragment. addAll replaces the contents, addData appends, insertData inserts at an index with
 * a range notification and delete removes one item with a positional notification. getCount and
 * getItem both read the same list.
 */
package com.dorrorel.activity.ui.base;

import android.support.v7.widget.RecyclerView;

import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class PreAdapter<T, VH extends RecyclerView.ViewHolder> extends SmartRecyclerAdapter<T, VH> {

    public PreFragment mFragment;
    public List<T> mListData = new ArrayList<>();

    public List<T> getListData() {
        return mListData;
    }

    @SuppressWarnings("Duplicates")
    public void addAll(List<T> listData) {
        // A null list is ignored and keeps the old items, whereas an empty list clears the
        // adapter.
        if (listData == null) return;
        mListData.clear();
        mListData.addAll(listData);
        notifyDataSetChanged();
    }

    public void insertData(int index, List<T> listData) {
        // index must lie between 0 and the current size, or List.addAll throws
        // IndexOutOfBoundsException.
        mListData.addAll(index, listData);
        notifyItemRangeInserted(index, listData.size());
    }

    public void addData(List<T> listData) {
        mListData.size();
        mListData.addAll(listData);
        // This appends but refreshes the whole set, unlike insertData's range notification.
        notifyDataSetChanged();
    }

    public void clearList() {
        mListData.clear();
        notifyDataSetChanged();
    }

    public void delete(T t) {
        // The index is read before removal because notifyItemRemoved needs the old position:
        // removing the third of five items reports position 2. When several items are equal, only
        // the first is removed.
        int size = mListData.indexOf(t);
        if (mListData.remove(t)) {
            notifyItemRemoved(size);
        }
    }

    @Override
    public PreFragment getFragment() {
        return mFragment;
    }

    public void setFragment(PreFragment fragment) {
        mFragment = fragment;
    }

    public boolean isEmpty() {
        return mListData == null || mListData.size() == 0;
    }

    @Override
    public T getItem(int index) {
        return mListData.get(index);
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }
}

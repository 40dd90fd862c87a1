/*
 * Adapts a list of items to an AdapterView, building each row from one layout, or from the layout
 * a MultiItemType picks for that item, and letting the subclass fill it in convert. getView first
 * asks getAdapterHolder for a holder of the right layout, then passes that holder and the item to
 * convert, and returns the holder's view. When an item type is given, it also supplies the
 * view-type count and each row's type, so rows are recycled only among rows of the same type.
 */
package com.dorrorel.lib.widgets.view.LimitedListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that binds each item to a row of one layout (or of the layout that a
 * {@link MultiItemType} picks) through {@link #convert(BaseViewHolder, Object)}.
 */
public abstract class PowerAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final int mLayoutId;
    /**
     * The given list is held by reference, not copied, and a null list becomes a new empty one.
     */
    protected List<T> mData;
    private final MultiItemType<T> itemType;

    public PowerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public PowerAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data == null ? new ArrayList<T>() : data;
        itemType = null;
    }

    public PowerAdapter(Context context, List<T> data, MultiItemType<T> itemType) {
        mContext = context;
        // Left at 0 in this mode, because getAdapterHolder asks the item type for each row's
        // layout instead of using this field.
        mLayoutId = 0;
        mData = data == null ? new ArrayList<T>() : data;
        this.itemType = itemType;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the item moves in the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return itemType == null ? 1 : itemType.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 fits the single type that getViewTypeCount reports when there is no item type.
        return itemType == null ? 0 : itemType.getItemViewType(position, getItem(position));
    }

    /**
     * The holder of the row at position, reusing convertView when it shows the same layout.
     */
    public BaseViewHolder getAdapterHolder(int position, View convertView, ViewGroup parent) {
        int layoutId = itemType == null ? mLayoutId : itemType.getLayoutId(position, getItem(position));
        return BaseViewHolder.get(convertView, parent, layoutId, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = getAdapterHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}

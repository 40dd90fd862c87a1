/*
 * Ties one inflated row view to a cache of its child views, keyed by id. The holder is stored as
 * the row's tag. get() uses that tag to reuse a holder when the recycled view was inflated from
 * the same layout, and inflates a new row otherwise. Setters look views up through getView and
 * return the holder, so calls can be chained.
 */
package com.dorrorel.lib.widgets.view.LimitedListView;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one row of a {@link PowerAdapter}, looked up once by id, with setters for them.
 * It is kept as the row view's tag, so a reused row keeps its holder.
 */
public class BaseViewHolder {

    /**
     * Filled lazily by getView; each id is searched for in the row tree only once while it is
     * found.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    /** The layout this row was made from, which multi-type adapters switch on. */
    public final int mItemLayoutId;
    /**
     * Updated when the holder is reused for another item, so it always names the item being bound.
     */
    private int position;

    BaseViewHolder(View convertView, int layoutId, int position) {
        this.convertView = convertView;
        this.mItemLayoutId = layoutId;
        this.position = position;
        // get() finds the holder through this tag; without it every recycled row would be inflated
        // again.
        convertView.setTag(this);
    }

    /**
     * The holder of convertView when it was made for layoutId, else a new row of that layout.
     */
    static BaseViewHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
            // A recycled row from another layout is not reused; a new row is inflated, and the
            // recycled view is left unused.
            if (holder.mItemLayoutId == layoutId) {
                holder.position = position;
                return holder;
            }
        }
        // attachToRoot is false so that the caller, for example LimitedListView, adds the row
        // itself; the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view, layoutId, position);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id gives null, which is cached; the next call searches again.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: when the view at viewId is not of the type the caller assigns it to, a
        // ClassCastException occurs at the caller.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setMaxLines(int viewId, int maxLines) {
        TextView view = getView(viewId);
        view.setMaxLines(maxLines);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setImageURI(int viewId, String uri) {
        // The view at viewId must be a SimpleDraweeView.
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(uri);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** VISIBLE when visible, else GONE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space; use the int
        // overload for INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

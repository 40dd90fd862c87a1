/*
 * Lists ConditionItem choices in two row styles chosen by the item's attribute. Items whose
 * attribute is "level" or "type" get an image row, and all others get a plain text row. Both
 * holders bind themselves through RecyclerHolderBinder and share the same click rule: toggle the
 * item's selected flag, report it to the MoreConditionSelectListener and redraw only that row. The
 * image rows take their pictures from resource ids loaded once in the constructor and indexed by
 * row position.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionSelectListener;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.ConditionItem;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class CommonAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    private List<ConditionItem> items;
    /**
     * When this is null, taps on rows do nothing at all, not even toggle the selection.
     */
    private MoreConditionSelectListener selectListener;
    private int[] imageResIds;
    private TypedArray imageArray;

    public CommonAdapter(List<ConditionItem> items, MoreConditionSelectListener listener, boolean isMoto) {
        this.items = items;
        this.selectListener = listener;
        // isMoto only picks which resource array supplies the row images.
        if (isMoto) {
            imageArray = XcarKt.sGetApplicationContext().getResources().obtainTypedArray(R.array.texts_moto_condition_car_value_image);
        } else {
            imageArray = XcarKt.sGetApplicationContext().getResources().obtainTypedArray(R.array.texts_car_condition_car_value_image);
        }
        final int length = imageArray.length();
        imageResIds = new int[length];

        for (int i = 0; i < length; i++) {
            // An entry that is not a resource reference yields 0.
            imageResIds[i] = imageArray.getResourceId(i, 0);
        }
        // The typed array is recycled once its ids are copied, so imageArray must not be read
        // after the constructor.
        imageArray.recycle();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // View type 1 gets the image layout, and any other value falls back to the text layout.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_common, parent, false);
            return new Holder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_level, parent, false);
            return new LevelHolder(view);
        }
    }


    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Both holder classes implement RecyclerHolderBinder, so each row binds itself using its
        // own view's context.
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), getItem(position));
        }
    }

    @Override
    public int getViewType(int position) {
        // The attribute must not be null, since equals is called on it. Any attribute other than
        // "level" or "type" gives view type 0.
        if (getItem(position).getAttribute().equals("level")) {
            return 1;
        } else if (getItem(position).getAttribute().equals("type")) {
            return 1;
        }
        return 0;
    }

    @Override
    public ConditionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ConditionItem> {
        @BindView(com.dorrorel.bbs.R.id.name)
        TextView name;
        @BindView(R.id.layout)
        FrameLayout layout;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, final ConditionItem item) {
            name.setText(item.getName());
            // Selected rows use the pressed-button background with the snack-bar text color, and
            // other rows use the pressed background with primary text. Both branches set colors,
            // so a reused row loses its old look.
            if (item.isSelected()) {
                layout.setBackgroundColor(context.getResources().getColor(R.color.color_button_result_check_pressed));
                name.setTextColor(ThemeUtil.getColor(context, R.attr.color_snack_bar_text, R.color.color_text_white));
            } else {
                layout.setBackgroundColor(context.getResources().getColor(R.color.color_background_pressed));
                name.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (selectListener != null) {
                        // The flag is flipped before the listener runs, so the listener sees the
                        // new state.
                        item.setSelected(!item.isSelected());
                        selectListener.onSelectClick(item);
                        notifyItemChanged(getPosition());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public class LevelHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<ConditionItem> {
        @BindView(R.id.image)
        ImageView image;
        @BindView(com.dorrorel.bbs.R.id.name)
        TextView name;
        @BindView(R.id.layout)
        RelativeLayout layout;

        public LevelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void onBindView(Context context, final ConditionItem item) {
            // The image comes from imageResIds by adapter position, so that array needs at least
            // as many entries as the list.
            image.setImageResource(imageResIds[getPosition()]);
            name.setText(item.getName());
            // Selection is shown only through the image view's selected state, not by colors.
            image.setSelected(item.isSelected());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (selectListener != null) {
                        // An SUV item with sub-conditions is not toggled here. Instead, the
                        // listener gets the item and its position to show the sub-option dialog.
                        if ("SUV".equals(item.getName()) && item.getSubConditions() != null && item.getSubConditions().size() > 0) {
                            selectListener.showSuvDialog(item, getPosition());
                        } else {
                            item.setSelected(!item.isSelected());
                            selectListener.onSelectClick(item);
                            notifyItemChanged(getPosition());
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}

/*
 * Drives a RecyclerView that shows the cars picked for comparison at the top and, below a section
 * row, the cars of one source (recommended, favourite or history) that can be added. items is the
 * rendered list; it is rebuilt from contrastList plus the section list chosen by selectedSection
 * whenever that state changes. getViewType tells rows apart by identity against five sentinel
 * CarContrast objects, or by getType for any other entry. Check state lives on the CarContrast
 * objects themselves. getCheckedItems gathers it into checkedItems, and refreshCheckedItems caps
 * that list at UPPER_LIMIT through uncheckItem, reporting each dropped car to the previous-change
 * listener. Edit mode swaps items for contrastList alone and collects rows in deleteItems until
 * delete or exitEdit.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.util.CarContrastUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Car;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 对比列表Adapter.
 */
public class ContrastAdapter extends SmartRecyclerAdapter<CarContrast, RecyclerView.ViewHolder> {

    /**
     * 监听Item选中发生变化.
     */
    public interface OnItemPreviousChangeListener {
        /**
         * 对比车列表上限数量.
         */
        int UPPER_LIMIT = 10;

        /**
         * Item选中状态发生变化时会回调该方法.
         *
         * @param adapter  当前Adapter
         * @param previous 前一个选中值的实体
         */
        void onItemPreviousStatusChange(SmartRecyclerAdapter adapter, @NonNull CarContrast previous);
    }

    /**
     * 添加Item监听.
     */
    public interface OnContrastListener<CarContrast> extends OnItemClickListener<CarContrast> {

        /**
         * 添加车.
         *
         * @param carContrast 车对比
         */
        void addRecommendContrast(CarContrast carContrast);

        /**
         * 去车详情页.
         *
         * @param carContrast 车对比
         */
        void toCarInfo(CarContrast carContrast);

        /**
         * 点击推荐分类词.
         */
        void onRecommendClick();

        /**
         * 点击收藏分类.
         */
        void onFavoriteClick();

        /**
         * 点击历史分类.
         */
        void onHistoryClick();

        /**
         * 重试失败分类数据.
         */
        void onFailureClick(int selectedSection);

        /**
         * 返回添加车.
         */
        void doAdd(View view);
    }

    /**
     * Header Type 标识符.
     */
    public static final int RECOMMEND_TYPE = 1;

    /**
     * getViewType returns this value for car entries that are not recommend cards, and
     * onCreateViewHolder reaches ContrastHolder for it through its final else.
     */
    public static final int FAVORITE_TYPE = 2;

    /**
     * Returned for sectionItem, so it selects ContrastSectionHolder.
     */
    public static final int HISTORY_TYPE = 3;

    /**
     * Returned for non-sentinel entries whose getType() is 4; those rows get
     * ContrastRecommendHolder.
     */
    public static final int VIEW_TYPE_CONTRAST_ITEM = 4;

    /**
     * When true, items holds only contrastList, and contrast rows show their delete selection from
     * deleteItems instead of their checked flag.
     */
    private boolean editMode;

    /**
     * Header Item.
     */
    private final CarContrast headerItem = new CarContrast(-1L);

    /**
     * 分类Item.
     */
    private final CarContrast sectionItem = new CarContrast(-2L);

    /**
     * Item集合.
     */
    private final List<CarContrast> items = new ArrayList<>();

    /**
     * 已选中的对比.
     */
    private final List<CarContrast> contrastList = new ArrayList<>();

    /**
     * 对比车.
     */
    private final List<CarContrast> checkedItems = new ArrayList<>();


    /**
     * 要删除的车.
     */
    private final List<CarContrast> deleteItems = new ArrayList<>();

    /**
     * 推荐列表.
     */
    private final List<CarContrast> recommendItems = new ArrayList<>();

    /**
     * 收藏列表.
     */
    private final List<CarContrast> favoriteItems = new ArrayList<>();

    /**
     * 历史列表.
     */
    private final List<CarContrast> historyItems = new ArrayList<>();

    /**
     * Chooses which source list fills the lower part: 1 is recommendItems, 2 is favoriteItems, and
     * any other value is historyItems. ContrastSectionHolder uses the same mapping to highlight
     * its tab.
     */
    private int selectedSection;

    /**
     * Told about each item that uncheckItem clears while trimming checkedItems to UPPER_LIMIT; may
     * be null.
     */
    private OnItemPreviousChangeListener previousChangeListener;

    /**
     * 推荐空Item.
     */
    private final CarContrast recommendEmptyItem = new CarContrast(-3L);

    /**
     * 加载失败Item.
     */
    private final CarContrast failureItem = new CarContrast(-4L);

    /**
     * 添加车Item.
     */
    private final CarContrast emptyAddItem = new CarContrast(-5L);

    /**
     * True until getCheckedItems has reversed checkedItems once. setNeedRevert re-arms it, and
     * enforceCheckedLimit reads it to pick which end to trim.
     */
    private boolean needRevert = true;
    /**
     * When true, the lower part shows only failureItem, whatever selectedSection says.
     */
    private boolean recommendFailed = false;

    /**
     * setContrasts appends the header and car rows, or emptyAddItem, to items before the section
     * part is added here. The passed recommend list is copied into recommendItems and shown under
     * the section row; a null or empty list shows recommendEmptyItem instead. Favourite and
     * history lists start empty.
     */
    public ContrastAdapter(List<CarContrast> contrasts, int selectedSection, List<CarContrast> recommendItems, boolean isRecommendFailed) {
        setContrasts(contrasts);
        this.selectedSection = selectedSection;
        this.recommendFailed = isRecommendFailed;
        items.add(sectionItem);
        if (recommendFailed) {
            items.add(failureItem);
        } else {
            if (recommendItems == null || recommendItems.isEmpty()) {
                items.add(recommendEmptyItem);
            } else {
                this.recommendItems.clear();
                this.recommendItems.addAll(recommendItems);
                items.addAll(this.recommendItems);
            }
        }
    }

    public void update(List<CarContrast> contrasts) {
        // Clearing first is required because setContrasts only appends to items.
        items.clear();
        setContrasts(contrasts);

        items.add(sectionItem);
        if (recommendFailed) {
            items.add(failureItem);
        } else {
            if (selectedSection == 1) {
                if (recommendItems.isEmpty()) {
                    items.add(recommendEmptyItem);
                } else {
                    items.addAll(recommendItems);
                }
            } else if (selectedSection == 2) {
                if (favoriteItems.isEmpty()) {
                    items.add(recommendEmptyItem);
                } else {
                    items.addAll(favoriteItems);
                }
            } else {
                if (historyItems.isEmpty()) {
                    items.add(recommendEmptyItem);
                } else {
                    items.addAll(historyItems);
                }
            }
        }
        // Runs after items is rebuilt, so uncheckItem also unchecks matching entries in the new
        // list.
        refreshCheckedItems();
        notifyDataSetChanged();
    }

    /**
     * Puts a newly added car at the top of the picked cars. It goes to index 1 in items, right
     * under headerItem, and to index 0 in contrastList, so both keep newest-first order.
     */
    public void add(CarContrast contrast) {
        // With no cars yet, items starts with emptyAddItem, which is swapped for headerItem so the
        // first car lands at index 1. For example, [emptyAdd, section, ...] becomes [header, car,
        // section, ...].
        if (contrastList.isEmpty()) {
            items.remove(emptyAddItem);
            items.add(0, headerItem);
            items.add(1, contrast);
        } else {
            items.add(1, contrast);
        }
        contrastList.add(0, contrast);
        // The source lists may hold distinct objects that are equal to contrast, so the stored
        // instance is looked up and marked enabled; its card then shows as already compared.
        if (recommendItems.contains(contrast)) {
            int index = recommendItems.indexOf(contrast);
            if (index > -1 && index < recommendItems.size()) {
                CarContrast cc = recommendItems.get(index);
                if (cc != null) {
                    cc.setEnable(true);
                }
            }
        }
        if (favoriteItems.contains(contrast)) {
            int index = favoriteItems.indexOf(contrast);
            if (index > -1 && index < favoriteItems.size()) {
                CarContrast cc = favoriteItems.get(index);
                if (cc != null) {
                    cc.setEnable(true);
                }
            }
        }
        if (historyItems.contains(contrast)) {
            int index = historyItems.indexOf(contrast);
            if (index > -1 && index < historyItems.size()) {
                CarContrast cc = historyItems.get(index);
                if (cc != null) {
                    cc.setEnable(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores a freshly loaded source list under the given section and rebuilds items with it. Cars
     * already in contrastList are marked enabled first, so their cards render as compared. With a
     * null or empty result, only recommendEmptyItem is shown, and the stored list for that section
     * is left as it was.
     */
    public void recommendSuccess(List<CarContrast> contrasts, int selectedSection) {
        this.recommendFailed = false;
        this.selectedSection = selectedSection;
        items.clear();
        if (contrastList.isEmpty()) {
            items.add(emptyAddItem);
        } else {
            items.add(headerItem);
            items.addAll(contrastList);
        }
        items.add(sectionItem);
        if (contrasts == null || contrasts.isEmpty()) {
            items.add(recommendEmptyItem);
        } else {
            for (CarContrast cc : contrasts) {
                if (contrastList.contains(cc)) {
                    cc.setEnable(true);
                }
            }
            if (selectedSection == 1) {
                recommendItems.clear();
                recommendItems.addAll(contrasts);
            } else if (selectedSection == 2) {
                favoriteItems.clear();
                favoriteItems.addAll(contrasts);
            } else {
                historyItems.clear();
                historyItems.addAll(contrasts);
            }
            items.addAll(contrasts);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the load as failed and shows failureItem below the section row. Only recommendItems is
     * emptied, whichever section failed; the favourite and history lists keep their data.
     */
    public void recommendFailure(int selectedSection) {
        this.recommendFailed = true;
        this.selectedSection = selectedSection;
        recommendItems.clear();
        items.clear();
        if (contrastList.isEmpty()) {
            items.add(emptyAddItem);
        } else {
            items.add(headerItem);
            items.addAll(contrastList);
        }
        items.add(sectionItem);
        items.add(failureItem);
        notifyDataSetChanged();
    }

    /**
     * Switches the lower part to the stored list of the given section without loading anything,
     * and clears the failed state; an empty stored list shows recommendEmptyItem.
     */
    public void updateRecommendData(int selectedSection) {
        this.recommendFailed = false;
        this.selectedSection = selectedSection;
        items.clear();
        if (contrastList.isEmpty()) {
            items.add(emptyAddItem);
        } else {
            items.add(headerItem);
            items.addAll(contrastList);
        }
        items.add(sectionItem);
        if (selectedSection == 1) {
            if (recommendItems.isEmpty()) {
                items.add(recommendEmptyItem);
            } else {
                items.addAll(recommendItems);
            }
        } else if (selectedSection == 2) {
            if (favoriteItems.isEmpty()) {
                items.add(recommendEmptyItem);
            } else {
                items.addAll(favoriteItems);
            }
        } else {
            if (historyItems.isEmpty()) {
                items.add(recommendEmptyItem);
            } else {
                items.addAll(historyItems);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the checked flag on the row object only. checkedItems is not touched until the next
     * getCheckedItems call, and no limit is applied here.
     */
    public void checked(int position) {
        CarContrast item = getItem(position);
        item.setChecked(!item.getChecked());
        notifyItemChanged(position);
    }

    /**
     * Syncs checkedItems with the checked flags in contrastList: checked cars not yet present are
     * appended and unchecked ones removed. removeUncheckedItems then drops unchecked entries that
     * are no longer in contrastList. The list is reversed once while needRevert is true; for
     * example, contrastList [C, B, A] all checked with checkedItems empty gives [C, B, A],
     * reversed to [A, B, C]. The adapter's own list is returned, not a copy.
     */
    public List<CarContrast> getCheckedItems() {
        for (CarContrast cc : contrastList) {
            if (cc.getChecked() && !checkedItems.contains(cc)) {
                checkedItems.add(cc);
            }
            if (!cc.getChecked()) {
                checkedItems.remove(cc);
            }
        }
        removeUncheckedItems();
        if (needRevert) {
            Collections.reverse(checkedItems);
            needRevert = false;
        }
        return checkedItems;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setNeedRevert(Boolean needRevert) {
        this.needRevert = needRevert;
    }

    /**
     * Returns the live list the adapter renders; changes made through it are not followed by a
     * notify call.
     */
    public List<CarContrast> getItems() {
        return items;
    }

    /**
     * Selects every entry of items except headerItem for deletion, replacing any earlier
     * selection. In edit mode, items holds just contrastList, so this selects all picked cars.
     * With no picked cars, deleteItems is left as it is. The live deleteItems list is returned.
     */
    public List<CarContrast> getAllDeleteItems() {
        if (contrastList != null && !contrastList.isEmpty() && deleteItems != null) {
            deleteItems.clear();
            for (CarContrast cc : items) {
                if (cc == headerItem) {
                    continue;
                }
                deleteItems.add(cc);
            }
        }
        notifyDataSetChanged();
        return deleteItems;
    }

    /**
     * Empties deleteItems when there are picked cars, and redraws so every delete mark clears.
     */
    public void cancelDeleteAllItems() {
        if (contrastList != null && !contrastList.isEmpty() && deleteItems != null) {
            deleteItems.clear();
            for (CarContrast cc : items) {
                if (cc == headerItem) {
                    continue;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes entries whose flag is false, including ones whose car has left contrastList; null
     * entries are kept.
     */
    private void removeUncheckedItems() {
        if (checkedItems != null && checkedItems.size() > 0) {
            Iterator<CarContrast> iterator = checkedItems.iterator();
            while (iterator.hasNext()) {
                CarContrast item = iterator.next();
                if (item != null && !item.getChecked()) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Counts entries of checkedItems whose flag is still set, so the result can differ from
     * checkedItems.size() until getCheckedItems runs again.
     */
    public int getCheckedItemSize() {
        int item = 0;
        if (checkedItems != null && checkedItems.size() > 0) {
            for (CarContrast cc : checkedItems) {
                if (cc.getChecked()) {
                    item = item + 1;
                }
            }
        }
        return item;
    }

    /**
     * Unchecks from index 0 until at most UPPER_LIMIT entries remain; for example, 12 entries lose
     * the first two, and each is reported to the previous-change listener. Redraws only when
     * checkedItems was non-empty.
     */
    public void checkedItemsLimitStatus() {
        if (checkedItems != null && checkedItems.size() > 0) {
            while (checkedItems.size() > OnItemPreviousChangeListener.UPPER_LIMIT) {
                uncheckItem(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Trims like checkedItemsLimitStatus, but removes from the end while needRevert is still true
     * and from the front once the list has been reversed.
     */
    private void enforceCheckedLimit() {
        if (checkedItems != null && checkedItems.size() > 0) {
            // The loop ends because each uncheckItem call removes at least the chosen entry, so
            // the size drops on every pass.
            while (checkedItems.size() > OnItemPreviousChangeListener.UPPER_LIMIT) {
                if (needRevert) {
                    uncheckItem(checkedItems.size() - 1);
                } else {
                    uncheckItem(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the flag on the entry at positon and tells the listener. It then removes every
     * checkedItems entry with the same id and unchecks every row in items with that id, so entries
     * sharing an id go together. Negative positions are ignored; a position at or past the size
     * throws IndexOutOfBoundsException.
     */
    private void uncheckItem(int positon) {
        if (positon < 0) {
            return;
        }
        if (checkedItems != null && checkedItems.size() > 0) {
            CarContrast cc = checkedItems.get(positon);
            if (cc != null) {
                cc.setChecked(false);
                if (previousChangeListener != null) {
                    previousChangeListener.onItemPreviousStatusChange(this, cc);
                }

                Iterator<CarContrast> iterator = checkedItems.iterator();
                while (iterator.hasNext()) {
                    CarContrast item = iterator.next();
                    if (item.getId() == cc.getId()) {
                        iterator.remove();
                    }
                }

                for (CarContrast item : items) {
                    if (item.getId() == cc.getId()) {
                        item.setChecked(false);
                    }
                }

            }
        }
    }

    /**
     * Order matters: getCheckedItems must rebuild checkedItems from the flags before the limit is
     * applied to it.
     */
    private void refreshCheckedItems() {
        getCheckedItems();
        enforceCheckedLimit();
    }

    /**
     * Ids come out in contrastList order, newest first for cars added through add; an empty list
     * gives an empty array.
     */
    public long[] getItemIds() {
        long[] ids = new long[contrastList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = contrastList.get(i).getId();
        }
        return ids;
    }

    /**
     * Builds a CarContrast from the car and checks it against contrastList with equals.
     */
    public boolean contains(Car car) {
        return contains(CarContrastUtil.Companion.createContrast(car));
    }

    public boolean contains(CarContrast contrast) {
        return contrastList.contains(contrast);
    }

    /**
     * Shows only the picked cars, dropping the header, section and source rows; onBindViewHolder
     * then renders delete marks from deleteItems.
     */
    public void startEdit() {
        this.editMode = true;
        this.items.clear();
        this.items.addAll(contrastList);
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode discards any pending delete selection and restores the normal layout from
     * contrastList and the current section.
     */
    public void exitEdit() {
        this.editMode = false;
        this.deleteItems.clear();
        resetItems();
        notifyDataSetChanged();
    }

    /**
     * Builds the normal layout: emptyAddItem or headerItem plus contrastList, followed by the
     * section part from appendSectionItems.
     */
    private void resetItems() {
        this.items.clear();
        if (contrastList.isEmpty()) {
            this.items.add(emptyAddItem);
        } else {
            this.items.add(headerItem);
            this.items.addAll(contrastList);
        }
        appendSectionItems();
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return editMode;
    }

    /**
     * Toggles the row in deleteItems, so a second tap on the same row removes it again.
     */
    public void addOrRemoveDeleteItem(int position) {
        CarContrast item = getItem(position);
        if (deleteItems.contains(item)) {
            deleteItems.remove(item);
        } else {
            deleteItems.add(item);
        }
        notifyItemChanged(position);
    }

    public List<CarContrast> getDeleteItems() {
        return deleteItems;
    }

    /**
     * Drops every picked car. items becomes emptyAddItem plus the section part, and every source
     * entry is marked not compared so its add button returns. The checked and delete selections
     * are emptied; editMode is left unchanged.
     */
    public void deleteAll() {
        contrastList.clear();
        items.clear();
        items.add(emptyAddItem);
        for (CarContrast cc : recommendItems) {
            cc.setEnable(false);
        }
        for (CarContrast cc : favoriteItems) {
            cc.setEnable(false);
        }
        for (CarContrast cc : historyItems) {
            cc.setEnable(false);
        }
        appendSectionItems();
        checkedItems.clear();
        deleteItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the rows selected in deleteItems from both items and contrastList and takes them out
     * of checkedItems. Equal entries in the three source lists are marked not compared. If no
     * picked car remains, items is rebuilt as emptyAddItem plus the section part so the add prompt
     * shows.
     */
    public void delete() {
        items.removeAll(deleteItems);
        contrastList.removeAll(deleteItems);

        if (checkedItems != null && deleteItems.size() > 0) {
            List<CarContrast> toDeleteCheckedItems = new ArrayList<>();
            for (CarContrast cc : deleteItems) {
                if (checkedItems.contains(cc)) {
                    toDeleteCheckedItems.add(cc);
                }
                if (favoriteItems.contains(cc)) {
                    int index = favoriteItems.indexOf(cc);
                    // indexOf finds the stored instance, which may be a different object that
                    // equals cc.
                    favoriteItems.get(index).setEnable(false);
                }
                if (recommendItems.contains(cc)) {
                    int index = recommendItems.indexOf(cc);
                    recommendItems.get(index).setEnable(false);
                }
                if (historyItems.contains(cc)) {
                    int index = historyItems.indexOf(cc);
                    historyItems.get(index).setEnable(false);
                }
            }
            if (toDeleteCheckedItems.size() > 0) {
                checkedItems.removeAll(toDeleteCheckedItems);
            }
        }
        deleteItems.clear();
        if (contrastList.size() == 0) {
            items.clear();
            items.add(emptyAddItem);
            appendSectionItems();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends sectionItem, then failureItem, recommendEmptyItem or the stored list of
     * selectedSection. Callers must place the top part in items first.
     */
    private void appendSectionItems() {
        items.add(sectionItem);
        if (recommendFailed) {
            items.add(failureItem);
        } else {
            if (selectedSection == 1) {
                if (recommendItems.isEmpty()) {
                    items.add(recommendEmptyItem);
                } else {
                    items.addAll(recommendItems);
                }
            } else if (selectedSection == 2) {
                if (favoriteItems.isEmpty()) {
                    items.add(recommendEmptyItem);
                } else {
                    items.addAll(favoriteItems);
                }
            } else {
                if (historyItems.isEmpty()) {
                    items.add(recommendEmptyItem);
                } else {
                    items.addAll(historyItems);
                }
            }
        }
    }

    /**
     * True when no car is picked, even while items holds sentinel rows.
     */
    public boolean isEmpty() {
        return contrastList.isEmpty();
    }

    /**
     * Checks the rendered list, which is empty only when no row at all is shown, for example in
     * edit mode started with no picked cars.
     */
    public boolean isAllEmpty() {
        return items.isEmpty();
    }

    /**
     * Maps the values from getViewType to holders: 1 is the header, 4 a recommend card, 3 the
     * section row, 5 the empty-list placeholder, 6 the failure row and 7 the add prompt. The only
     * other value getViewType returns is FAVORITE_TYPE, which gets a contrast row.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == RECOMMEND_TYPE) {
            return new ContrastHeaderHolder(inflater.inflate(R.layout.item_contrast_header, parent, false));
        } else if (viewType == VIEW_TYPE_CONTRAST_ITEM) {
            return new ContrastRecommendHolder(inflater.inflate(R.layout.layout_contrast_recommend_car_layout, parent, false));
        } else if (viewType == HISTORY_TYPE) {
            return new ContrastSectionHolder(inflater.inflate(R.layout.layout_contrast_section_holder, parent, false));
        } else if (viewType == 5) {
            return new ContrastRecommendEmptyHolder(inflater.inflate(R.layout.layout_contrast_recommend_empty, parent, false));
        } else if (viewType == 6) {
            return new ContrastFailureHolder(inflater.inflate(R.layout.layout_contrast_recommend_failure, parent, false));
        } else if (viewType == 7) {
            return new ContrastEmptyAddHolder(inflater.inflate(R.layout.layout_contrast_empty_add_item, parent, false));
        } else {
            return new ContrastHolder(inflater.inflate(R.layout.item_new_contrast, parent, false));
        }
    }

    /**
     * Header and empty-placeholder rows need no binding. The click listener is cast to
     * OnContrastListener, so a non-null listener of another type throws ClassCastException when a
     * card, section, add or failure row is bound.
     */
    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        int viewType = getViewType(position);
        CarContrast carContrast = getItem(position);
        if (viewType == FAVORITE_TYPE) {
            ContrastHolder contrastHolder = (ContrastHolder) holder;
            // In edit mode, the red selector shows the delete selection; otherwise the normal
            // selector shows the car's own checked flag.
            if (editMode) {
                contrastHolder.mCrb.setButtonDrawable(ThemeUtil.getDrawable(context, R.attr.ic_red_radio_button_selector));
                contrastHolder.mCrb.setChecked(deleteItems.contains(carContrast));
            } else {
                contrastHolder.mCrb.setButtonDrawable(ThemeUtil.getDrawable(context, R.attr.ic_radio_button_selector));
                contrastHolder.mCrb.setChecked(carContrast.getChecked());
            }
            contrastHolder.mTvName.setText(carContrast.getFullDisplayName());
        } else if (viewType == VIEW_TYPE_CONTRAST_ITEM) {
            ((ContrastRecommendHolder) holder).bindData(carContrast, context, (OnContrastListener) getItemClickListener());
        } else if (viewType == HISTORY_TYPE) {
            ((ContrastSectionHolder) holder).bindData(selectedSection, (OnContrastListener) getItemClickListener());
        } else if (viewType == 7) {
            ((ContrastEmptyAddHolder) holder).bindListener((OnContrastListener) getItemClickListener());
        } else if (viewType == 6) {
            ((ContrastFailureHolder) holder).bindListener(selectedSection, (OnContrastListener) getItemClickListener());
        }
    }

    @Override
    public CarContrast getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Sentinels are recognised by reference, so an entry that merely equals one is still treated
     * as a car. Cars with getType() 4 become recommend cards, and all others become contrast rows.
     */
    @Override
    public int getViewType(int position) {
        CarContrast item = getItem(position);
        if (item == headerItem) {
            return RECOMMEND_TYPE;
        } else if (item == sectionItem) {
            return HISTORY_TYPE;
        } else if (item == recommendEmptyItem) {
            return 5;
        } else if (item == failureItem) {
            return 6;
        } else if (item == emptyAddItem) {
            return 7;
        } else {
            if (item.getType() == 4) {
                return VIEW_TYPE_CONTRAST_ITEM;
            } else {
                return FAVORITE_TYPE;
            }
        }
    }

    public OnItemPreviousChangeListener getOnItemPreviousChangeListener() {
        return previousChangeListener;
    }

    /**
     * Setting the listener immediately re-syncs and trims checkedItems, so the new listener is
     * called for each car dropped over UPPER_LIMIT.
     */
    public void setOnItemPreviousChangeListener(OnItemPreviousChangeListener listener) {
        this.previousChangeListener = listener;
        refreshCheckedItems();
    }

    /**
     * Replaces contrastList but only appends to items, so callers must clear items first or start
     * from an empty list. A null or empty input yields emptyAddItem.
     */
    private void setContrasts(List<CarContrast> contrasts) {
        this.contrastList.clear();
        if (contrasts != null && !contrasts.isEmpty()) {
            this.contrastList.addAll(contrasts);
            items.add(headerItem);
            items.addAll(contrasts);
        } else {
            items.add(emptyAddItem);
        }
    }

    /**
     * Fixed header row; onBindViewHolder binds nothing for it.
     */
    static class ContrastHeaderHolder extends RecyclerView.ViewHolder {

        ContrastHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    static class ContrastHolder extends RecyclerView.ViewHolder {

        @BindView(com.dorrorel.bbs.R.id.crb)
        CompatRadioButton mCrb;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        ContrastHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ContrastRecommendHolder extends RecyclerView.ViewHolder {

        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(com.dorrorel.bbs.R.id.tv_pk)
        TextView mTvPk;
        @BindView(R.id.rl_container)
        RelativeLayout mRlContainer;

        ContrastRecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Click handlers are reset on every bind, so a recycled view always acts on the car it
         * currently shows.
         */
        public void bindData(CarContrast contrast, Context context, OnContrastListener listener) {
            mSdv.setImageURI(contrast.getImageUrl());
            mTvName.setText(contrast.getFullDisplayName());
            mTvPrice.setText(contrast.getPrice());
            // isEnable marks a car already in the comparison. Its button is then disabled and
            // labelled as compared; otherwise the button stays clickable to add the car.
            mTvPk.setEnabled(!contrast.isEnable());
            if (!contrast.isEnable()) {
                mTvPk.setText("+ 对比");
                mTvPk.setTextColor(ThemeUtil.getColor(context, R.color.color_tab_text_selected));
            } else {
                mTvPk.setText("已对比");
                mTvPk.setTextColor(ThemeUtil.getColor(context, R.color.color_tab_text_normal));
            }

            mRlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket each click for NBSActionInstrumentation.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.toCarInfo(contrast);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mTvPk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // The car is marked enabled before the callback, and only when a listener
                        // exists. The view is not redrawn here, so the label changes on the next
                        // bind.
                        contrast.setEnable(true);
                        listener.addRecommendContrast(contrast);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Placeholder shown for an empty source list; nothing is bound to it.
     */
    static class ContrastRecommendEmptyHolder extends RecyclerView.ViewHolder {

        ContrastRecommendEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    static class ContrastSectionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_recommend)
        TextView mTvRecommend;
        @BindView(com.dorrorel.bbs.R.id.tv_favorite)
        TextView mTvFavorite;
        @BindView(R.id.tv_history)
        TextView mTvHistory;

        ContrastSectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The favourite tab is hidden when LoginUtil reports no login. Exactly one tab is
         * selected: 1 is recommend, 2 is favourite, and any other value is history, matching the
         * adapter's section mapping.
         */
        public void bindData(int selectedSection, OnContrastListener listener) {
            if (LoginUtil.getInstance().checkLogin()) {
                mTvFavorite.setVisibility(View.VISIBLE);
            } else {
                mTvFavorite.setVisibility(View.GONE);
            }
            if (selectedSection == 1) {
                mTvRecommend.setSelected(true);
                mTvFavorite.setSelected(false);
                mTvHistory.setSelected(false);
            } else if (selectedSection == 2) {
                mTvRecommend.setSelected(false);
                mTvFavorite.setSelected(true);
                mTvHistory.setSelected(false);
            } else {
                mTvRecommend.setSelected(false);
                mTvFavorite.setSelected(false);
                mTvHistory.setSelected(true);
            }
            mTvRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onRecommendClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mTvFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onFavoriteClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            mTvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onHistoryClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    static class ContrastFailureHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_failure)
        LinearLayout mLlFailure;

        ContrastFailureHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * selectedSection is captured at bind time, so a retry reports the section that was
         * showing when the row was bound.
         */
        public void bindListener(final int selectedSection, final OnContrastListener listener) {
            mLlFailure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onFailureClick(selectedSection);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    static class ContrastEmptyAddHolder extends RecyclerView.ViewHolder {

        @BindView(com.dorrorel.bbs.R.id.btn_add_contrast)
        Button mAddContrast;

        ContrastEmptyAddHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * doAdd receives the clicked button view.
         */
        public void bindListener(final OnContrastListener listener) {
            mAddContrast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.doAdd(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}

/*
 * Flattens one multi-part search response into a single list of (view type, payload) pairs that
 * drives a mixed RecyclerView. appendEntity lays out blocks in a fixed order: a series list, then
 * one series with its cars, then a car list, then general results under a header. Once an earlier
 * block has been added, it puts a divider row before the next one; the hasSection flag tracks
 * this. onCreateViewHolder and onBindViewHolder switch on the integer in each pair's first slot,
 * then cast the second slot to the payload type that appendEntity paired with that integer.
 * addMore appends further results later using the same classification rules as the results block,
 * and getTextSpan is a standalone helper that styles keyword matches in a string.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.holder.SearchLine10dpHolder;
import com.dorrorel.activity.ui.pub.holder.SearchMoreSectionHolder;
import com.dorrorel.activity.ui.pub.holder.SearchMultiCarHolder;
import com.dorrorel.activity.ui.pub.holder.SearchMultiSeriesHolder;
import com.dorrorel.activity.ui.pub.holder.SearchResultHolder;
import com.dorrorel.activity.ui.pub.holder.SearchResultTopicOfAllHolder;
import com.dorrorel.activity.ui.pub.holder.SearchResultTopicOfImageHolder;
import com.dorrorel.activity.ui.pub.holder.SearchResultTopicOfTitleOnlyHolder;
import com.dorrorel.activity.ui.pub.holder.SearchResultVideoHolder;
import com.dorrorel.activity.ui.pub.holder.SearchSectionHolder;
import com.dorrorel.activity.ui.pub.holder.SearchSeriesCarHolder;
import com.dorrorel.activity.ui.pub.holder.SearchSeriesInfoHolder;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchCar;
import com.dorrorel.data.entity.SearchMultiEntity;
import com.dorrorel.data.entity.SearchPicImages;
import com.dorrorel.data.entity.SearchResult;
import com.dorrorel.data.entity.SearchSection;
import com.dorrorel.data.entity.SearchSeriesInfo;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchMultiResultAdapter extends SmartRecyclerAdapter<Pair<Integer, Object>, RecyclerView.ViewHolder> {
    public static final int TYPE_XBB = 3;
    public static final int VIEW_TYPE_MULTI_SERIES = 1;
    public static final int VIEW_TYPE_SERIES = 2;
    public static final int VIEW_TYPE_SERIES_CAR = 3;
    public static final int VIEW_TYPE_CAR = 4;
    public static final int VIEW_TYPE_RESULT = 5;
    /**
     * View types 6 (section header) and 7 (divider row) have no named constant and appear as
     * literals in appendEntity and both holder switches, so any new view type needs a value
     * distinct from these two as well as from the named ones.
     */
    public static final int VIEW_TYPE_MORE = 12;
    public static final int VIEW_TYPE_RESULT_TOPIC_TITLE = 8;
    public static final int VIEW_TYPE_RESULT_TOPIC_TITLE_AND_IMAGE = 9;
    public static final int VIEW_TYPE_RESULT_TOPIC_ALL = 10;
    public static final int VIEW_TYPE_RESULT_VIDEO = 11;
    /**
     * Each pair holds a view type in first and that row's payload in second, and list order is
     * adapter position; the constructor and update fill it only through appendEntity, addMore only
     * appends.
     */
    private final List<Pair<Integer, Object>> items = new ArrayList<>();
    /**
     * Set once any block has been appended; each later block checks it to decide whether a divider
     * row (type 7) goes in front of itself, so the first block shown never gets a leading divider.
     */
    private boolean hasSection = false;

    /**
     * A null entity leaves the list empty rather than failing; no notify is issued here.
     */
    public SearchMultiResultAdapter(SearchMultiEntity data) {
        if (data != null)
            appendEntity(data);
    }

    public void update(SearchMultiEntity data) {
        // Both the list and hasSection are reset before appending; if hasSection stayed true from
        // the previous response, the first block of the new one would start with a divider.
        items.clear();
        hasSection = false;
        if (data != null)
            appendEntity(data);
        // Called even when data is null, so a null update clears the rows on screen.
        notifyDataSetChanged();
    }

    /**
     * Appends results at the end with no header or divider and skips null entries. Type 3 with
     * title, content and image gives a full topic row, type 3 with title and image gives a
     * title-and-image row, and any other type 3 gives a plain row. Type 4 gives a video row and
     * all other types a plain row. Example: a type 3 result with title and image but empty content
     * becomes VIEW_TYPE_RESULT_TOPIC_TITLE_AND_IMAGE.
     */
    public void addMore(List<SearchResult> data) {
        if (data != null && !data.isEmpty()) {
            for (int j = 0, size = data.size(); j < size; j++) {
                SearchResult result = data.get(j);
                if (result != null) {
                    if (result.getType() == 3) {
                        String title = result.getTitle();
                        String content = result.getContent();
                        String image = result.getImage();
                        if (!TextExtensionKt.isEmpty(title) && !TextExtensionKt.isEmpty(content) && !TextExtensionKt.isEmpty(image)) {
                            Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_RESULT_TOPIC_ALL, (Object) result);
                            items.add(pair);
                        } else if (!TextExtensionKt.isEmpty(title) && !TextExtensionKt.isEmpty(image)) {
                            Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_RESULT_TOPIC_TITLE_AND_IMAGE, (Object) result);
                            items.add(pair);
                        } else {
                            Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_RESULT, (Object) result);
                            items.add(pair);
                        }
                    } else if (result.getType() == 4) {
                        Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_RESULT_VIDEO, (Object) result);
                        items.add(pair);
                    } else {
                        Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_RESULT, (Object) result);
                        items.add(pair);
                    }
                }
            }
        }
        // Notifies even when nothing was added, e.g. for a null or empty page.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Maps view types to holders; 6 gives the section header, and every type not matched here,
        // including the divider type 7, falls through to SearchLine10dpHolder.
        if (viewType == VIEW_TYPE_MULTI_SERIES) {
            return new SearchMultiSeriesHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_SERIES) {
            return new SearchSeriesInfoHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_SERIES_CAR) {
            return new SearchSeriesCarHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_CAR) {
            return new SearchMultiCarHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_MORE) {
            return new SearchMoreSectionHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_RESULT) {
            return new SearchResultHolder(parent.getContext(), parent);
        } else if (viewType == 6) {
            return new SearchSectionHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_RESULT_TOPIC_ALL) {
            return new SearchResultTopicOfAllHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_RESULT_TOPIC_TITLE_AND_IMAGE) {
            return new SearchResultTopicOfImageHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_RESULT_TOPIC_TITLE) {
            return new SearchResultTopicOfTitleOnlyHolder(parent.getContext(), parent);
        } else if (viewType == VIEW_TYPE_RESULT_VIDEO) {
            return new SearchResultVideoHolder(parent.getContext(), parent);
        } else {
            return new SearchLine10dpHolder(parent.getContext(), parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The type comes from the stored pair, and each cast below relies on appendEntity and
        // addMore always pairing that type with the matching payload class. Types without their
        // own branch (results, topics, video, divider) are bound through RecyclerHolderBinder with
        // the raw payload, so their holders must implement it.
        int viewType = getViewType(position);
        if (viewType == VIEW_TYPE_MULTI_SERIES) {
            SearchMultiSeriesHolder seriesHolder = (SearchMultiSeriesHolder) holder;
            seriesHolder.onBindView(context, (SearchSeriesInfo) getItem(position).second);
            // The adapter's item click listener is cast to OnResultClickListener for the two
            // series row types and car rows; if one is set, it must implement that interface or
            // these binds throw ClassCastException.
            seriesHolder.setListener((OnResultClickListener) getItemClickListener());
        } else if (viewType == VIEW_TYPE_SERIES) {
            SearchSeriesInfoHolder seriesInfoHolder = (SearchSeriesInfoHolder) holder;
            seriesInfoHolder.onBindView(context, (SearchSeriesInfo) getItem(position).second);
            seriesInfoHolder.setListener((OnResultClickListener) getItemClickListener());
        } else if (viewType == VIEW_TYPE_SERIES_CAR) {
            ((SearchSeriesCarHolder) holder).onBindView(context, (SearchCar) getItem(position).second);
        } else if (viewType == VIEW_TYPE_CAR) {
            SearchMultiCarHolder carHolder = (SearchMultiCarHolder) holder;
            carHolder.onBindView(context, (SearchCar) getItem(position).second);
            carHolder.setListener((OnResultClickListener) getItemClickListener());
        } else if (viewType == VIEW_TYPE_MORE) {
            ((SearchMoreSectionHolder) holder).onBindView(context, (SearchSection) getItem(position).second);
        } else if  (viewType == 6) {
            SearchSectionHolder sectionHolder = (SearchSectionHolder) holder;
            // The section's id is handed to the holder before onBindView so the holder already has
            // it while binding.
            sectionHolder.setType(((SearchSection) getItem(position).second).getId());
            sectionHolder.onBindView(context, (SearchSection) getItem(position).second);
        } else {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position).second);
        }
    }

    @Override
    public Pair<Integer, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        // The stored Integer is auto-unboxed; no pair is ever built with a null type.
        return getItem(position).first;
    }

    /**
     * Only appends; callers reset items and hasSection first when replacing content.
     */
    private void appendEntity(SearchMultiEntity entity) {
        String keyword = entity.getKeyword();
        List<SearchSeriesInfo> series = entity.getSeriesList();

        // An empty or null series list adds nothing and leaves hasSection untouched, so the next
        // block gets no leading divider.
        if (series != null && !series.isEmpty()) {
            hasSection = true;
            for (int i = 0, size = series.size(); i < size; i++) {
                SearchSeriesInfo seriesInfo = series.get(i);
                // Only the first three series are ranked, with flags 1, 2 and 3 (index 0 gets 1);
                // with five series, the fourth and fifth keep whatever flag they already had.
                if (i < 3)
                    seriesInfo.setTopFlag(i + 1);
                Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_MULTI_SERIES, (Object) seriesInfo);
                items.add(pair);
            }

            // The "more" row depends on the total count reported by the entity, not on how many
            // series are in the list; e.g. getCount() of 10 adds a row whose text is formatted
            // with the keyword and 10, while 6 or less adds none.
            if (entity.getCount() > 6) {
                SearchSection moreSection = new SearchSection(1,
                        XcarKt.sGetApplicationContext().getString(R.string.text_section_series_more, keyword, entity.getCount()));
                Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_MORE, (Object) moreSection);
                items.add(pair);
            }
        }
        SearchSeriesInfo seriesInfo = entity.getSeriesInfo();
        // A series whose id is 0 is skipped together with its cars, and it then does not set
        // hasSection.
        if (seriesInfo != null && seriesInfo.getSeriesId() != 0L) {
            if (hasSection) {
                SearchLine10dpHolder.Builder builder = new SearchLine10dpHolder.Builder(false, false);
                Pair<Integer, Object> lineS = new Pair<>(7, (Object) builder);
                items.add(lineS);
            }
            hasSection = true;
            Pair<Integer, Object> pair = new Pair<>(VIEW_TYPE_SERIES, (Object) seriesInfo);
            items.add(pair);
            // The series' own cars follow directly after its row as VIEW_TYPE_SERIES_CAR rows,
            // which onBindViewHolder binds without a click listener.
            List<SearchCar> cars = seriesInfo.getCarList();
            if (cars != null && !cars.isEmpty()) {
                for (SearchCar carInfo : cars) {
                    Pair<Integer, Object> carPair = new Pair<>(VIEW_TYPE_SERIES_CAR, (Object) carInfo);
                    items.add(carPair);
                }
            }
        }
        // The car list block follows the same pattern as the series list: optional divider, one
        // row per car, then a "more" row.
        List<SearchCar> cars = entity.getCarList();
        if (cars != null && !cars.isEmpty()) {
            if (hasSection) {
                SearchLine10dpHolder.Builder builder = new SearchLine10dpHolder.Builder(false, false);
                Pair<Integer, Object> lineS = new Pair<>(7, (Object) builder);
                items.add(lineS);
            }
            hasSection = true;
            for (SearchCar carInfo : cars) {
                Pair<Integer, Object> carPair = new Pair<>(VIEW_TYPE_CAR, (Object) carInfo);
                items.add(carPair);
            }
            // As with series, the threshold uses the entity's total car count, so a count of 7
            // adds the "more" row and 6 does not.
            if (entity.getCarCount() > 6) {
                SearchSection moreSection = new SearchSection(4,
                        XcarKt.sGetApplicationContext().getString(R.string.text_section_car_more, keyword, entity.getCarCount()));
                Pair<Integer, Object> carPair = new Pair<>(VIEW_TYPE_MORE, (Object) moreSection);
                items.add(carPair);
            }
        }

        // Being the last block, the results section does not set hasSection. It always starts with
        // a type 6 header carrying the keyword, then classifies each non-null result exactly as
        // addMore does.
        List<SearchResult> result = entity.getSearchResult();
        if (result != null && !result.isEmpty()) {
            if (hasSection) {
                SearchLine10dpHolder.Builder builder = new SearchLine10dpHolder.Builder(false, false);
                Pair<Integer, Object> lineS = new Pair<>(7, (Object) builder);
                items.add(lineS);
            }
            SearchSection section = new SearchSection(5,
                    XcarKt.sGetApplicationContext().getString(R.string.text_section_result, keyword));
            Pair<Integer, Object> pair = new Pair<>(6, (Object) section);
            items.add(pair);
            for (int j = 0, size = result.size(); j < size; j++) {
                SearchResult resultInfo = result.get(j);
                if (resultInfo != null) {
                    if (resultInfo.getType() == 3) {
                        String title = resultInfo.getTitle();
                        String content = resultInfo.getContent();
                        String image = resultInfo.getImage();
                        if (!TextExtensionKt.isEmpty(title) && !TextExtensionKt.isEmpty(content) && !TextExtensionKt.isEmpty(image)) {
                            Pair<Integer, Object> resultPair = new Pair<>(VIEW_TYPE_RESULT_TOPIC_ALL, (Object) resultInfo);
                            items.add(resultPair);
                        } else if (!TextExtensionKt.isEmpty(title) && !TextExtensionKt.isEmpty(image)) {
                            Pair<Integer, Object> resultPair = new Pair<>(VIEW_TYPE_RESULT_TOPIC_TITLE_AND_IMAGE, (Object) resultInfo);
                            items.add(resultPair);
                        } else {
                            Pair<Integer, Object> resultPair = new Pair<>(VIEW_TYPE_RESULT, (Object) resultInfo);
                            items.add(resultPair);
                        }
                    } else if (resultInfo.getType() == 4) {
                        Pair<Integer, Object> resultPair = new Pair<>(VIEW_TYPE_RESULT_VIDEO, (Object) resultInfo);
                        items.add(resultPair);
                    } else {
                        Pair<Integer, Object> resultPair = new Pair<>(VIEW_TYPE_RESULT, (Object) resultInfo);
                        items.add(resultPair);
                    }
                }
            }
        }
    }

    /**
     * Returns null when context is null, content is empty or keywords is null; otherwise returns a
     * builder over content where each matched keyword gets a colour and absolute size chosen by
     * its argument index. Index 0 gets the primary text size, and every later index gets the small
     * size. Index 0, index 1 and all later indexes each get their own colour.
     */
    public static SpannableStringBuilder getTextSpan(Context context, String content, String... keywords) {
        if (context != null && !TextExtensionKt.isEmpty(content) && keywords != null) {
            SpannableStringBuilder span = new SpannableStringBuilder(content);
            AbsoluteSizeSpan spanSize;
            ForegroundColorSpan colorSpan;
            int start = 0;
            // Each keyword is searched from the end of the previous match, so keywords must appear
            // in content in the order given. With content "ab cd" and keys "ab" then "cd", the
            // spans cover 0–2 and 3–5. Empty or missing keys are skipped and do not move the search
            // start.
            for (int i = 0; i < keywords.length; i++) {
                String key = keywords[i];
                if (!TextExtensionKt.isEmpty(key)) {
                    int startFlag = content.indexOf(key, start);
                    if (startFlag < 0)
                        continue;
                    // start now marks both the exclusive end of this match's spans and where the
                    // next keyword's search begins.
                    start = startFlag + key.length();
                    int color;
                    int size;
                    if (i == 0) {
                        color = Color.parseColor("#181818");
                        size = context.getResources().getDimensionPixelSize(R.dimen.text_size_primary);
                    } else if (i == 1) {
                        color = Color.parseColor("#FC4840");
                        size = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
                    } else {
                        color = Color.parseColor("#B5B8BB");
                        size = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
                    }
                    colorSpan = new ForegroundColorSpan(color);
                    spanSize = new AbsoluteSizeSpan(size);
                    // Both spans cover exactly [startFlag, start); SPAN_EXCLUSIVE_EXCLUSIVE keeps
                    // text inserted at either edge from taking on the styling.
                    span.setSpan(spanSize, startFlag, start,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(colorSpan, startFlag, start,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return span;
        }
        return null;
    }

    /**
     * onBindViewHolder casts the adapter's item click listener to this type for series and car
     * rows, so the listener given to this adapter must implement every method here.
     */
    public interface OnResultClickListener<T> extends OnItemClickListener<T> {
        void toSeriesVideo(View v, SearchSeriesInfo seriesInfo);

        void toDealer(View v, SearchSeriesInfo seriesInfo);

        void toCutPrice(View v, SearchSeriesInfo seriesInfo);

        void toAskPrice(View v, SearchCar car);

        void toSeriesImages(View v, SearchSeriesInfo seriesInfo, SearchPicImages item);

        void toCarImages(View v, SearchCar car, SearchPicImages item);

        void toConfig(View v, SearchSeriesInfo seriesInfo);

        void toForum(View v, SearchSeriesInfo seriesInfo);

        void toCar(View v, SearchSeriesInfo seriesInfo);
    }
}

/*
 * Builds the sectioned list for a city picker. It holds an optional GPS locate section, an
 * optional grid of hot cities split into rows of up to three, and the province letter sections.
 * All of these go through the inherited build, whose result fills items, and getViewType and
 * binding read from items. A leading placeholder object falls to view type 1 and a
 * GeoSearchHolder. A single shared LocateItem carries the locate state; locating, locateFail,
 * locatePermissionClose and locateSuccess change it and redraw the whole list.
 */
package com.dorrorel.comp.geo.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.db.data.Province;
import com.dorrorel.comp.db.data.ProvinceLetter;
import com.dorrorel.comp.geo.R;
import com.dorrorel.comp.geo.adapter.holder.GeoCityHolder;
import com.dorrorel.comp.geo.adapter.holder.GeoHotCityHolder;
import com.dorrorel.comp.geo.adapter.holder.GeoLocateHolder;
import com.dorrorel.comp.geo.adapter.holder.GeoSearchHolder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * City adapter
 */
public class GeoProvinceAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {

    /**
     * View types returned by getViewType. Type 1 is left unnamed and covers every object that is
     * not a Province, a HotCityItemData or a LocateItem.
     */
    private static final int CITY_ITEM = 3;
    private static final int HOT_CITY_ROW = 2;
    private static final int LOCATE = 4;
    /**
     * Holds the output of build, in display order; getItem, getCount and the view type lookup all
     * index into it.
     */
    protected final List<Object> items = new ArrayList<>();
    private int paddingLeft;
    private int paddingRight;
    /**
     * The value -1 means the padding has not been computed yet; the first bind replaces it.
     */
    private int paddingTop = -1;
    private int paddingBottom = -1;
    /**
     * Stays null when useLocate is false, which turns every locate state method into a no-op.
     */
    private LocateItem locateItem;

    /**
     * items must be non-empty, or get(0) and subList(1, size) throw, and the first letter is never
     * added as a plain section. The list passed to build ends up ordered placeholder, locate
     * header, hot city header, then the rest. For example, with grid and useLocate both true and
     * letters [H, A, B], it is [dummy, locate, hot(H), A, B].
     */
    public GeoProvinceAdapter(@NonNull List<ProvinceLetter> items, boolean grid, boolean useLocate) {
        List<Object> objects = new ArrayList<>();

        if (grid) {
            objects.add(new HotCityData(items.get(0)));
        }

        List<ProvinceLetter> provinceLetters = items.subList(1, items.size());
        objects.addAll(provinceLetters);
        if (useLocate) {
            locateItem = new LocateItem();
            // Starts in the failed state, so the locate row shows failure until one of the state
            // methods changes it.
            locateItem.markLocateFailed();
            LocateItemLetter locate = new LocateItemLetter(locateItem);
            objects.add(0, locate);
        }
        objects.add(0, new Object());// dummy
        this.items.addAll(build(objects));
    }

    /**
     * Each state method below updates the shared LocateItem and then rebinds every row, because
     * the locate row's position is not tracked.
     */
    public void locating() {
        if (null != locateItem) {
            locateItem.markLocating();
            notifyDataSetChanged();
        }
    }

    public void locateFail() {
        if (null != locateItem) {
            locateItem.markLocateFailed();
            notifyDataSetChanged();
        }
    }

    public void locatePermissionClose() {
        if (null != locateItem) {
            locateItem.markPermissionClosed();
            notifyDataSetChanged();
        }
    }

    /**
     * A null city is ignored and the previous state kept.
     */
    public void locateSuccess(City city) {
        if (null != locateItem && null != city) {
            locateItem.setCity(city);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getSectionLayoutId() {
        return R.layout.geo_layout_section;
    }

    @Override
    public int getSectionTextId() {
        return R.id.tv_section;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new GeoSearchHolder(parent.getContext(), parent);
        } else if (viewType == CITY_ITEM) {
            return new GeoCityHolder(parent.getContext(), parent);
        } else if (viewType == HOT_CITY_ROW) {
            return new GeoHotCityHolder(parent.getContext(), parent);
        } else if (viewType == LOCATE) {
            return new GeoLocateHolder(parent.getContext(), parent);
        } else {
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (-1 == paddingTop) {
            // Padding is converted from dp once, on the first bind (12 on top, bottom and left, 40
            // on the right), and reused for every later bind.
            paddingTop = paddingBottom = DimenExtensionKt.dp2px(12);
            paddingLeft = DimenExtensionKt.dp2px(12);
            paddingRight = DimenExtensionKt.dp2px(40);
        }

        int type = getItemViewType(position);
        if (type == CITY_ITEM) {
            // Items of type CITY_ITEM are Province objects, so the row shows the province name.
            Province item = (Province) getItem(position);
            ((GeoCityHolder) holder).onBindView(context, item.getName());
        } else if (type == HOT_CITY_ROW) {
            HotCityItemData itemData = (HotCityItemData) getItem(position);
            GeoHotCityHolder cityHolder = (GeoHotCityHolder) holder;
            cityHolder.onBindView(context, itemData.cities);
            // Only the last hot city row gets bottom padding; the other rows use 0 at the bottom
            // so consecutive rows sit close together.
            if (itemData.lastRow) {
                cityHolder.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                cityHolder.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            }
            // The click listener set on this adapter must be null or an instance of the nested
            // OnItemClickListener, or this cast throws.
            cityHolder.setClickListener((OnItemClickListener) getItemClickListener());
        } else if (type == LOCATE) {
            LocateItem item = ((LocateItem) getItem(position));
            GeoLocateHolder locateHolder = (GeoLocateHolder) holder;
            // The checks run in the order failed, permission closed, locating, success.
            // markLocating does not clear city, so a list that located before and is locating
            // again shows the locating state.
            if (item.isLocateFail()) {
                locateHolder.locateFail(context);
            } else if (item.isLocatePermissionClose()) {
                locateHolder.locatePermissionClose(context);
            } else if (item.isLocating()) {
                locateHolder.locating(context);
            } else if (item.isLocateSuccess()) {
                locateHolder.onBindView(context, item.city.getName());
            }
        }
    }

    @NonNull
    @Override
    public SectionHolder onBindSection(SectionHolder holder, SectionHeader header) {
        SectionHolder sectionHolder = super.onBindSection(holder, header);
        Context context = holder.itemView.getContext();
        // Keeps the default section binding and only recolors the header text with the theme's
        // secondary text color, falling back to the color resource.
        sectionHolder.mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        return sectionHolder;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        // Items are classified by runtime class; anything unmatched, including the placeholder,
        // becomes type 1.
        Object item = getItem(position);
        if (item instanceof Province) {
            return CITY_ITEM;
        }
        if (item instanceof HotCityItemData) {
            return HOT_CITY_ROW;
        }
        if (item instanceof LocateItem) {
            return LOCATE;
        }
        return 1;
    }

    /**
     * Mutable locate state shared by the adapter and its header. Each mark method sets one of its
     * flags and clears the other two, and setCity clears all three. Only sectionPosition goes
     * through a Parcel; city and the flags are not written.
     */
    public static class LocateItem implements SectionPosition {
        private City city;

        private boolean locating;
        private boolean locateFailed;
        private boolean permissionClosed;

        private int sectionPosition;

        /**
         * Success depends on a city having been set, not on a flag, so it stays true through later
         * state changes.
         */
        public boolean isLocateSuccess() {
            return city != null;
        }

        public City getCity() {
            return city;
        }

        void markPermissionClosed() {
            locating = false;
            locateFailed = false;
            permissionClosed = true;
        }

        void markLocating() {
            locating = true;
            locateFailed = false;
            permissionClosed = false;
        }

        void markLocateFailed() {
            locating = false;
            locateFailed = true;
            permissionClosed = false;
        }

        void setCity(City city) {
            locating = false;
            locateFailed = false;
            permissionClosed = false;
            this.city = city;
        }

        public boolean isLocatePermissionClose() {
            return permissionClosed;
        }

        boolean isLocating() {
            return locating;
        }

        public boolean isLocateFail() {
            return locateFailed;
        }

        @Override
        public void setSectionPosition(int position) {
            sectionPosition = position;
        }

        @Override
        public int getSectionPosition() {
            return sectionPosition;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sectionPosition);
        }

        LocateItem() {
        }

        LocateItem(Parcel in) {
            this.sectionPosition = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LocateItem> CREATOR = new Creator<LocateItem>() {
            @Override
            public LocateItem createFromParcel(Parcel source) {
                return new LocateItem(source);
            }

            @Override
            public LocateItem[] newArray(int size) {
                return new LocateItem[size];
            }
        };
    }

    /**
     * Header of the locate section whose only child is the shared LocateItem; getChildren returns
     * a new one-element list on each call.
     */
    static class LocateItemLetter implements SectionHeader<LocateItem> {

        private LocateItem item;

        LocateItemLetter(LocateItem item) {
            this.item = item;
        }

        @Override
        public List<LocateItem> getChildren() {
            List<LocateItem> items = new ArrayList<>();
            items.add(item);
            return items;
        }

        @Override
        public boolean isHeader() {
            return true;
        }

        @Override
        public String text() {
            // Fixed label shown as this section's header text.
            return "GPS定位";
        }

        private int sectionPosition;

        @Override
        public void setSectionPosition(int position) {
            sectionPosition = position;
        }

        @Override
        public int getSectionPosition() {
            return sectionPosition;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sectionPosition);
            // Writes the wrapped LocateItem after the position; the Parcel constructor reads them
            // back in the same order.
            dest.writeParcelable(this.item, flags);
        }

        LocateItemLetter(Parcel in) {
            this.sectionPosition = in.readInt();
            this.item = in.readParcelable(LocateItem.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LocateItemLetter> CREATOR = new Creator<LocateItemLetter>() {
            @Override
            public LocateItemLetter createFromParcel(Parcel source) {
                return new LocateItemLetter(source);
            }

            @Override
            public LocateItemLetter[] newArray(int size) {
                return new LocateItemLetter[size];
            }
        };
    }

    /**
     * One grid row of up to three cities. firstRow and lastRow mark the two ends of the grid, and
     * lastRow controls the row's bottom padding. The Parcel write and read orders (super, cities,
     * firstRow, lastRow) must match.
     */
    static class HotCityItemData extends SectionPositionImpl {
        public boolean firstRow;
        City[] cities;
        boolean lastRow;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedArray(this.cities, flags);
            dest.writeByte(this.firstRow ? (byte) 1 : (byte) 0);
            dest.writeByte(this.lastRow ? (byte) 1 : (byte) 0);
        }

        HotCityItemData() {
        }

        HotCityItemData(Parcel in) {
            super(in);
            this.cities = in.createTypedArray(City.CREATOR);
            this.firstRow = in.readByte() != 0;
            this.lastRow = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HotCityItemData> CREATOR = new Creator<HotCityItemData>() {
            @Override
            public HotCityItemData createFromParcel(Parcel source) {
                return new HotCityItemData(source);
            }

            @Override
            public HotCityItemData[] newArray(int size) {
                return new HotCityItemData[size];
            }
        };
    }

    /**
     * Header of the hot city section, with the rows as its children. Fields are written as super,
     * rows, header, title and read back in that order.
     */
    static class HotCityData extends SectionHeaderImpl<HotCityItemData> implements Parcelable {
        private boolean header = true;
        private String title = "";
        private List<HotCityItemData> rows;

        @Override
        public boolean isHeader() {
            return header;
        }

        @Override
        public String text() {
            return title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(this.rows);
            dest.writeByte(this.header ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        HotCityData(Parcel in) {
            super(in);
            this.rows = in.createTypedArrayList(HotCityItemData.CREATOR);
            this.header = in.readByte() != 0;
            this.title = in.readString();
        }

        @Override
        public List<HotCityItemData> getChildren() {
            return rows;
        }

        /**
         * Copies the header flag and title from the letter and splits the first province's cities
         * into rows of three. Seven cities produce rows [0,1,2], [3,4,5] and [6]; the first row is
         * marked firstRow and the row holding the last city is marked lastRow. An empty city list
         * gives no rows, and provinces must be non-empty.
         */
        HotCityData(ProvinceLetter letter) {
            this.header = letter.isHeader();
            this.title = letter.text();
            List<Province> provinces = letter.getProvinces();
            // only the first province's cities are used
            Province province = provinces.get(0);
            List<City> items = province.getCities();
            rows = new ArrayList<>();
            HotCityItemData itemData = null;
            int length = items.size();
            for (int i = 0; i < length; i++) {
                if (i == 0 || (i) % 3 == 0) {
                    // The remaining count is capped at 3, so only the final row is shorter, sized
                    // to exactly the leftover cities.
                    int count = length - i;
                    if (count >= 3) {
                        count = 3;
                    }
                    itemData = new HotCityItemData();
                    itemData.cities = new City[count];
                    if (i == 0) {
                        itemData.firstRow = true;
                    }
                    rows.add(itemData);
                }
                // itemData is never null here, because index 0 always starts a row. i % 3 puts
                // each city in its slot within the current row.
                itemData.cities[i % 3] = items.get(i);

                if (i == length - 1) {
                    itemData.lastRow = true;
                }
            }
        }

        public static final Creator<HotCityData> CREATOR = new Creator<HotCityData>() {
            @Override
            public HotCityData createFromParcel(Parcel source) {
                return new HotCityData(source);
            }

            @Override
            public HotCityData[] newArray(int size) {
                return new HotCityData[size];
            }
        };
    }

    /**
     * Adds a hot city callback to the shared item click listener; the hot city row holders receive
     * the adapter's listener cast to this type.
     */
    public interface OnItemClickListener<T> extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<T> {
        void onHotCityClick(City city);
    }
}

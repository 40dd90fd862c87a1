/*
 * Models a car detail response mapped by Gson: basic records, an image list, type groups with
 * categories, totals, status codes and competitor entries, each kept in a static nested class.
 * Every nested class is Parcelable with a protected constructor that reads fields back in the
 * exact order its writeToParcel writes them, so a new field must go at the same position on both
 * sides. BasicInfo nests a ShareInfo, TypeInfo nests TypeInfoCategory items, and ImgListInfo can
 * carry CompeteInfo entries attached after parsing.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CarsDetailInfo
 * @Package com.dorrorel.data.entity
 */
public class CarsDetailInfo extends Entity implements Parcelable {
    /**
     * Gson leaves a list null when its key is absent from the response, so callers should check
     * each getter's result before iterating.
     */
    @SerializedName("basic")
    List<BasicInfo> basic;
    /**
     * The competeInfos of these entries stay unset until code calls setCompeteInfos on each one.
     */
    @SerializedName("img_list")
    List<ImgListInfo> imgList;
    @SerializedName("type_info")
    List<TypeInfo> typeInfo;
    @SerializedName("total")
    int total;
    /**
     * Kept as a String here, while BasicInfo maps the same img_size key to an int.
     */
    @SerializedName("img_size")
    String imgSize;
    @SerializedName("mid_status")
    int midStatus;
    @SerializedName("ser_status")
    int serStatus;
    @SerializedName("compete_info")
    List<CompeteInfo> competeInfo;

    public List<BasicInfo> getBasic() {
        return basic;
    }

    public List<ImgListInfo> getImgList() {
        return imgList;
    }

    public List<TypeInfo> getTypeInfo() {
        return typeInfo;
    }

    public int getTotal() {
        return total;
    }

    public String getImgSize() {
        return imgSize;
    }

    public int getMidStatus() {
        return midStatus;
    }

    public int getSerStatus() {
        return serStatus;
    }

    public List<CompeteInfo> getCompeteInfo() {
        return competeInfo;
    }

    protected CarsDetailInfo(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate typed arrays
     * when reading lists of this class.
     */
    public static final Creator<CarsDetailInfo> CREATOR = new Creator<CarsDetailInfo>() {
        @Override
        public CarsDetailInfo createFromParcel(Parcel in) {
            return new CarsDetailInfo(in);
        }

        @Override
        public CarsDetailInfo[] newArray(int size) {
            return new CarsDetailInfo[size];
        }
    };

    /**
     * No-argument constructor that Gson can run before it fills the annotated fields.
     */
    public CarsDetailInfo() {

    }

    /**
     * One basic record of the detail; all twelve of its fields are parcelled, ending with the
     * nested ShareInfo.
     */
    public static class BasicInfo implements Parcelable {
        @SerializedName("serid")
        long serid;
        @SerializedName("mid")
        long mid;
        @SerializedName("year")
        int year;  //年份
        @SerializedName("name")
        String name;
        @SerializedName("img_total")
        int imgTotal;
        @SerializedName("content")
        String content;
        @SerializedName("title")
        String title;
        @SerializedName("img_url")
        String imgUrl;  //头图
        /**
         * An int here, so Gson fails on a non-numeric img_size value instead of storing it.
         */
        @SerializedName("img_size")
        int imgSize;
        @SerializedName("ser_status")
        int serStatus;
        @SerializedName("mid_status")
        int midStatus;
        @SerializedName("shareInfo")
        ShareInfo shareInfo;

        /**
         * Mirrors writeToParcel field for field: two longs, an int, a string, an int, three
         * strings, three ints, then the nested ShareInfo.
         */
        protected BasicInfo(Parcel in) {
            serid = in.readLong();
            mid = in.readLong();
            year = in.readInt();
            name = in.readString();
            imgTotal = in.readInt();
            content = in.readString();
            title = in.readString();
            imgUrl = in.readString();
            imgSize = in.readInt();
            serStatus = in.readInt();
            midStatus = in.readInt();
            // Uses ShareInfo's class loader to find its CREATOR; a null shareInfo written by
            // writeParcelable is read back as null.
            shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(serid);
            dest.writeLong(mid);
            dest.writeInt(year);
            dest.writeString(name);
            dest.writeInt(imgTotal);
            dest.writeString(content);
            dest.writeString(title);
            dest.writeString(imgUrl);
            dest.writeInt(imgSize);
            dest.writeInt(serStatus);
            dest.writeInt(midStatus);
            dest.writeParcelable(shareInfo, flags);
        }

        public int getMidStatus() {
            return midStatus;
        }

        public int getSerStatus() {
            return serStatus;
        }

        public ShareInfo getShareInfo() {
            return shareInfo;
        }

        public long getSerid() {
            return serid;
        }

        public long getMid() {
            return mid;
        }

        public int getYear() {
            return year;
        }

        public String getName() {
            return name;
        }

        public int getImgTotal() {
            return imgTotal;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getImgSize() {
            return imgSize;
        }

        public BasicInfo() {
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<BasicInfo> CREATOR = new Creator<BasicInfo>() {
            @Override
            public BasicInfo createFromParcel(Parcel in) {
                return new BasicInfo(in);
            }

            @Override
            public BasicInfo[] newArray(int size) {
                return new BasicInfo[size];
            }
        };
    }

    /**
     * Share title, text, image and link for a record, parcelled as four strings in declaration
     * order.
     */
    public static class ShareInfo implements Parcelable {
        @SerializedName("title")
        String title;
        @SerializedName("content")
        String content;
        @SerializedName("imgUrl")
        String imgUrl;
        @SerializedName("shareLink")
        String shareLink;

        /**
         * Must read title, content, imgUrl and shareLink in the same order writeToParcel writes
         * them.
         */
        protected ShareInfo(Parcel in) {
            title = in.readString();
            content = in.readString();
            imgUrl = in.readString();
            shareLink = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(imgUrl);
            dest.writeString(shareLink);
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShareLink() {
            return shareLink;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel in) {
                return new ShareInfo(in);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }

    /**
     * One image type group. Gson fills all nine fields, but the Parcel carries only id, count,
     * ptName, text, orderList and categoryList, in that order, so total, name and type come back
     * as 0, null and 0 after unparcelling.
     */
    public static class TypeInfo implements Parcelable {
        @SerializedName("id")
        private String id;
        @SerializedName("total")
        private int total;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private int type;
        @SerializedName("count")
        private int count;
        @SerializedName("ptname")
        private String ptName;
        @SerializedName("text")
        private String text;
        @SerializedName("orderlist")
        private List<String> orderList;
        @SerializedName("category")
        private List<TypeInfoCategory> categoryList;

        public String getId() {
            return id;
        }


        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public String getPtName() {
            return ptName;
        }

        public String getText() {
            return text;
        }

        public List<String> getOrderList() {
            return orderList;
        }

        public List<TypeInfoCategory> getCategoryList() {
            return categoryList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(count);
            dest.writeString(ptName);
            dest.writeString(text);
            dest.writeStringList(orderList);
            // Records each category with its class, which the constructor resolves through
            // TypeInfoCategory's class loader.
            dest.writeList(categoryList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TypeInfo> CREATOR = new Creator<TypeInfo>() {
            @Override
            public TypeInfo createFromParcel(Parcel in) {
                return new TypeInfo(in);
            }

            @Override
            public TypeInfo[] newArray(int size) {
                return new TypeInfo[size];
            }
        };

        protected TypeInfo(Parcel in) {
            id = in.readString();
            count = in.readInt();
            ptName = in.readString();
            text = in.readString();
            // Gives null when a null list was written.
            orderList = in.createStringArrayList();
            // Starts empty because readList appends into the given list; categoryList is therefore
            // non-null after unparcelling even if null was written.
            categoryList = new ArrayList<>();
            in.readList(categoryList, TypeInfoCategory.class.getClassLoader());
        }

        public TypeInfo() {
        }

    }

    /**
     * A category inside a TypeInfo; the JSON key tname fills name, and all four fields go through
     * the Parcel as int, int, string, long.
     */
    public static class TypeInfoCategory implements Parcelable {

        @SerializedName("id")
        private int id;

        @SerializedName("count")
        private int count;

        @SerializedName("tname")
        private String name;

        @SerializedName("fid")
        private long fid;

        /**
         * Reads id, count, name and fid in the order writeToParcel writes them.
         */
        protected TypeInfoCategory(Parcel in) {
            id = in.readInt();
            count = in.readInt();
            name = in.readString();
            fid = in.readLong();
        }

        public static final Creator<TypeInfoCategory> CREATOR = new Creator<TypeInfoCategory>() {
            @Override
            public TypeInfoCategory createFromParcel(Parcel in) {
                return new TypeInfoCategory(in);
            }

            @Override
            public TypeInfoCategory[] newArray(int size) {
                return new TypeInfoCategory[size];
            }
        };

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public long getFid() {
            return fid;
        }

        public int getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(count);
            dest.writeString(name);
            dest.writeLong(fid);
        }

        public TypeInfoCategory() {
        }

    }


    /**
     * One image entry of the detail response, parcelled as twelve values; competeInfos is not one
     * of them.
     */
    public static class ImgListInfo implements Parcelable {
        @SerializedName("id")
        String id;
        @SerializedName("count")
        int count;
        @SerializedName("ptname")
        String ptname;
        @SerializedName("text")
        String text;
        @SerializedName("orderlist")
        List<String> orderlist;
        @SerializedName("type_pid")
        String typePid;
        @SerializedName("type_id")
        String typeId;
        @SerializedName("img_text")
        String imgText;
        @SerializedName("type_name")
        String typeName;
        @SerializedName("vedio_link")
        String vedioLink;
        /**
         * Starts at -1 so an entry whose JSON has no level key keeps -1, since Gson runs the
         * no-argument constructor, and with it this initialiser, before filling the keys that are
         * present.
         */
        @SerializedName("level")
        int level = -1;
        @SerializedName("img_url")
        String imgUrl;

        //自定数据，不参与解析
        private List<CompeteInfo> competeInfos = null;

        public ImgListInfo() {
        }

        /**
         * Attaches competitor entries after parsing; writeToParcel skips them, so a copy rebuilt
         * from a Parcel has competeInfos null.
         */
        public void setCompeteInfos(List<CompeteInfo> competeInfos) {
            this.competeInfos = competeInfos;
        }

        public List<CompeteInfo> getCompeteInfos() {
            return competeInfos;
        }

        /**
         * Reads the twelve values in the same order writeToParcel writes them; level comes back as
         * written, so -1 survives a round trip.
         */
        protected ImgListInfo(Parcel in) {
            id = in.readString();
            count = in.readInt();
            ptname = in.readString();
            text = in.readString();
            orderlist = in.createStringArrayList();
            typePid = in.readString();
            typeId = in.readString();
            imgText = in.readString();
            typeName = in.readString();
            vedioLink = in.readString();
            level = in.readInt();
            imgUrl = in.readString();
        }

        public String getId() {
            return id;
        }

        public int getCount() {
            return count;
        }

        public String getPtname() {
            return ptname;
        }

        public String getText() {
            return text;
        }

        public List<String> getOrderlist() {
            return orderlist;
        }

        public String getTypePid() {
            return typePid;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getImgText() {
            return imgText;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getVedioLink() {
            return vedioLink;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(count);
            dest.writeString(ptname);
            dest.writeString(text);
            dest.writeStringList(orderlist);
            dest.writeString(typePid);
            dest.writeString(typeId);
            dest.writeString(imgText);
            dest.writeString(typeName);
            dest.writeString(vedioLink);
            dest.writeInt(level);
            dest.writeString(imgUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<ImgListInfo> CREATOR = new Creator<ImgListInfo>() {
            @Override
            public ImgListInfo createFromParcel(Parcel in) {
                return new ImgListInfo(in);
            }

            @Override
            public ImgListInfo[] newArray(int size) {
                return new ImgListInfo[size];
            }
        };
    }

    /**
     * A competing series entry. Prices arrive as strings and are stored unparsed; pserid is a long
     * while serid is an int, and both sides of the Parcel must keep those widths.
     */
    public static class CompeteInfo implements Parcelable {
        @SerializedName("pserid")
        long pserid;
        @SerializedName("serid")
        int serid;
        @SerializedName("psname")
        String psname;
        @SerializedName("max_price")
        String maxPrice;
        @SerializedName("min_price")
        String minPrice;
        @SerializedName("img_url")
        String imgUrl;
        @SerializedName("isWholeInfo")
        int isWholeInfo;

        /**
         * Order must match writeToParcel: long, int, four strings, then the int flag.
         */
        protected CompeteInfo(Parcel in) {
            pserid = in.readLong();
            serid = in.readInt();
            psname = in.readString();
            maxPrice = in.readString();
            minPrice = in.readString();
            imgUrl = in.readString();
            isWholeInfo = in.readInt();
        }

        public long getPserid() {
            return pserid;
        }

        public int getSerid() {
            return serid;
        }

        public String getPsname() {
            return psname;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * True only when the raw value is exactly 1; 0, 2 or a missing key (default 0) all give
         * false.
         */
        public boolean getIsWholeInfo() {
            return isWholeInfo == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(pserid);
            dest.writeInt(serid);
            dest.writeString(psname);
            dest.writeString(maxPrice);
            dest.writeString(minPrice);
            dest.writeString(imgUrl);
            dest.writeInt(isWholeInfo);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<CompeteInfo> CREATOR = new Creator<CompeteInfo>() {
            @Override
            public CompeteInfo createFromParcel(Parcel in) {
                return new CompeteInfo(in);
            }

            @Override
            public CompeteInfo[] newArray(int size) {
                return new CompeteInfo[size];
            }
        };
    }
}

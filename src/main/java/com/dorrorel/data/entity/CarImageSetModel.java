/*
 * Carries a response for a set of car images and is passed between Android components as a
 * Parcelable. Gson fills it from JSON with prices, sale type, sub-series, colors, image and plain
 * categories, share and AR info, names, paging and a more-pages flag. Only getters are exposed, so
 * fields are read as they arrived from JSON or the parcel. writeToParcel and the parcel
 * constructor walk the fields in one fixed sequence: lists go out as typed lists and the two
 * nested objects as parcelables, and CREATOR builds instances through that constructor. The nested
 * ShareInfo follows the same pattern for share text, picture and links.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarImageSetModel extends Entity implements Parcelable {
    @SerializedName("guidePrice")
    private String                          guidePrice;
    @SerializedName("localPrice")
    private String                          localPrice;
    @SerializedName("saleType")
    private int                             saleType;
    @SerializedName("subSeriesList")
    private List<CarSubSeries>              subSeriesList;
    @SerializedName("colorList")
    private List<CarImageColorModel>        colorList;
    @SerializedName("imageCategoryList")
    private List<CarImageCategoryModel>     imageCategoryList;
    @SerializedName("categoryList")
    private List<CategoryModel>             categoryList;
    @SerializedName("shareInfo")
    private ShareInfo                       shareInfo;
    @SerializedName("arInfo")
    private ARInfo                          arInfo;
    /**
     * Raw more-pages marker; isFinal treats only the value 1 as meaning another page exists.
     */
    @SerializedName("hasMore")
    private int                             hasMore;
    @SerializedName("seriesName")
    private String                          seriesName;
    @SerializedName("carName")
    private String                          carName;
    @SerializedName("carYear")
    private String                          carYear;
    @SerializedName("colorName")
    private String                          colorName;
    @SerializedName("page")
    private int                             page;
    /**
     * Declared after page but parcelled before it; both parcel methods use the
     * imgLocation-then-page order, and they must keep agreeing.
     */
    @SerializedName("imgLocation")
    private int                             imgLocation;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public List<CarSubSeries> getSubSeriesList() {
        return subSeriesList;
    }

    public List<CarImageColorModel> getColorList() {
        return colorList;
    }

    public List<CarImageCategoryModel> getImageCategoryList() {
        return imageCategoryList;
    }

    public List<CategoryModel> getCategoryList() {
        return categoryList;
    }

    public ARInfo getArInfo() {
        return arInfo;
    }

    public boolean isFinal() {
        // True for any hasMore other than 1. A 0, a field missing from the JSON (which leaves the
        // default 0) or an unexpected 2 all mark the last page.
        return hasMore != 1;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getColorName() {
        return colorName;
    }

    public CarImageSetModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the parcel constructor: guidePrice, saleType,
        // localPrice, the four lists, shareInfo, arInfo, hasMore, the four names, imgLocation,
        // then page.
        dest.writeString(this.guidePrice);
        dest.writeInt(this.saleType);
        dest.writeString(this.localPrice);
        // writeTypedList records a null list as a marker that createTypedArrayList reads back as
        // null; otherwise it writes the list entry by entry.
        dest.writeTypedList(this.subSeriesList);
        dest.writeTypedList(this.colorList);
        dest.writeTypedList(this.imageCategoryList);
        dest.writeTypedList(this.categoryList);
        // writeParcelable stores the class name along with the object so readParcelable can find
        // its CREATOR; a null object is written as a null marker and read back as null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.arInfo, flags);
        dest.writeInt(this.hasMore);
        dest.writeString(this.seriesName);
        dest.writeString(this.carName);
        dest.writeString(this.carYear);
        dest.writeString(this.colorName);
        dest.writeInt(this.imgLocation);
        dest.writeInt(this.page);
    }

    protected CarImageSetModel(Parcel in) {
        this.guidePrice = in.readString();
        this.saleType = in.readInt();
        this.localPrice = in.readString();
        // Each list needs its element type's CREATOR to rebuild its entries in the order they were
        // written.
        this.subSeriesList = in.createTypedArrayList(CarSubSeries.CREATOR);
        this.colorList = in.createTypedArrayList(CarImageColorModel.CREATOR);
        this.imageCategoryList = in.createTypedArrayList(CarImageCategoryModel.CREATOR);
        this.categoryList = in.createTypedArrayList(CategoryModel.CREATOR);
        // The class loader given here resolves the class name that writeParcelable saved.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.arInfo = in.readParcelable(ARInfo.class.getClassLoader());
        this.hasMore = in.readInt();
        this.seriesName = in.readString();
        this.carName = in.readString();
        this.carYear = in.readString();
        this.colorName = in.readString();
        this.imgLocation = in.readInt();
        this.page = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static CREATOR that Android looks up when unparcelling; createFromParcel goes through
     * buildFromParcel to the protected constructor, and newArray goes through buildArray.
     */
    public static final Creator<CarImageSetModel> CREATOR = new Creator<CarImageSetModel>() {
        @Override
        public CarImageSetModel createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public CarImageSetModel[] newArray(int size) {
            return buildArray(size);
        }

        public CarImageSetModel buildFromParcel(Parcel in) {
            return new CarImageSetModel(in);
        }

        public CarImageSetModel[] buildArray(int size) {
            return new CarImageSetModel[size];
        }
    };

    /**
     * Share details (title, content, picture and two links) nested in the set; the outer class
     * parcels it on its own through writeParcelable.
     */
    public static class ShareInfo implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("sharePic")
        private String sharePic;

        @SerializedName("picLink")
        private String picLink;
        @SerializedName("dlLink")
        private String dlLink;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getPicLink() {
            return picLink;
        }

        public String getDlLink() {
            return dlLink;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in a fixed order, read back in the same order by the parcel constructor
            // below.
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.sharePic);
            dest.writeString(this.picLink);
            dest.writeString(this.dlLink);
        }

        public ShareInfo() {
        }

        protected ShareInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.sharePic = in.readString();
            this.picLink = in.readString();
            this.dlLink = in.readString();
        }

        public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel in) {
                return buildFromParcel(in);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return buildArray(size);
            }

            public ShareInfo buildFromParcel(Parcel in) {
                return new ShareInfo(in);
            }

            public ShareInfo[] buildArray(int size) {
                return new ShareInfo[size];
            }
        };
    }
}

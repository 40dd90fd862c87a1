/*
 * Extends the city record with a latitude and longitude for the located city, kept as strings, and
 * makes it parcelable. The superclass writes its own fields first and the two coordinates are
 * appended after them, so the parcel constructor must read them back in the same order: parent
 * fields, then latitude, then longitude.
 */
package com.dorrorel.comp.geo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrorel.comp.db.data.City;

/**
 * 当前定位城市
 */
public class CurrentCity extends City
{
    private String latitude;
    private String longitude;

    public CurrentCity()
    {
    }

    /**
     * Copies the six province and city fields from an existing city. A null city gives an empty
     * instance, and the coordinates stay null in either case until they are set.
     */
    public CurrentCity(City city)
    {
        if (city != null)
        {
            setProvinceId(city.getProvinceId());
            setProvinceName(city.getProvinceName());
            setName(city.getName());
            setFullName(city.getFullName());
            setCityId(city.getCityId());
            setSimplifiedName(city.getSimplifiedName());
        }
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    public static final Parcelable.Creator<CurrentCity> CREATOR = new Parcelable.Creator<CurrentCity>()
    {
        @Override
        public CurrentCity createFromParcel(Parcel source)
        {
            return new CurrentCity(source);
        }

        @Override
        public CurrentCity[] newArray(int size)
        {
            return new CurrentCity[size];
        }
    };

    protected CurrentCity(Parcel in)
    {
        super(in);
        // Reads mirror writeToParcel: the parent's fields first through super(in), then latitude
        // before longitude. Swapping the two reads would exchange the coordinates.
        this.latitude = in.readString();
        this.longitude = in.readString();
    }
}

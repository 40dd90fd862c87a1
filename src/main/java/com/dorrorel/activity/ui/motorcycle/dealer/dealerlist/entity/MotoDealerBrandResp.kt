/*
 * Carries one dealer brand, an id and a name, which Gson parses and Android components pass to
 * each other as a Parcelable.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MotoDealerBrandResp(
    @SerializedName("bId") var bId: Long = 0L,
    @SerializedName("bName") var bName: String = ""
) : Parcelable{
   /**
    * Must read the id and then the name, matching writeToParcel; a null name in the parcel throws
    * here.
    */
   constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString()!!) {
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeLong(bId)
      parcel.writeString(bName)
   }

   override fun describeContents(): Int {
      return 0
   }

   companion object CREATOR : Parcelable.Creator<MotoDealerBrandResp> {
      override fun createFromParcel(parcel: Parcel): MotoDealerBrandResp {
         return MotoDealerBrandResp(parcel)
      }

      override fun newArray(size: Int): Array<MotoDealerBrandResp?> {
         return arrayOfNulls(size)
      }
   }
}

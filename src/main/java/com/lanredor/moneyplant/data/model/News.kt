/*
 * Carries one news item whose three strings Gson fills from the matching JSON keys, each
 * defaulting to empty. The item can be passed between Android components as a Parcelable.
 */
package com.lanredor.moneyplant.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class News(
        @field:SerializedName("description") val description: String = "",
        @field:SerializedName("title") val title: String = "",
        @field:SerializedName("pubDate") val pubDate: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(pubDate)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<News> = Creator()
    }


    class Creator : Parcelable.Creator<News> {
        /**
         * Reads the strings in the order writeToParcel wrote them; !! throws if a read returns
         * null.
         */
        override fun createFromParcel(parcel: Parcel): News {
            return News(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(i: Int): Array<News?> {
            return arrayOfNulls<News?>(i)
        }
    }

}

/*
 * Gson-mapped news entry holding a description, title and publication date that can be passed
 * between Android components as a Parcel.
 */
package com.quarilor.bbatrade.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class News(
        @SerializedName("description") val description: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("pubDate") val pubDate: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(pubDate)
    }

    class Creator : Parcelable.Creator<News> {
        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): News {
            // Reads in the order writeToParcel writes; a null string comes back as empty.
            return News(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = Creator()
    }
}

/*
 * Scanned monitor that Gson fills, taking its name from the key nombre, and that moves between
 * Android components as a Parcelable. writeToParcel and CREATOR must handle the same fields in the
 * same order, because a parcel carries no field names. Adding or reordering a field on one side
 * shifts every later read on the other.
 */
package com.norlavan.intercom.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MonitorScanned(
        @SerializedName("nombre")
        var name:String? = null,
        var mac: String? = null,
        var pin: String? = null,
        var checked:Boolean? = null,
        var id: String? = null,
        var privateIP: String? = null
):Parcelable{
    override fun describeContents() = 0

    /**
     * Strings go in field order, and readString returns null for any null written, so the strings
     * need no presence flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mac)
        parcel.writeString(pin)
        // A leading 0/1 marks whether the nullable flag follows
        val checked = checked
        // Example: null writes only 0, false writes 1 then 0, and true writes 1 then 1.
        if(checked==null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(checked) 1 else 0)
        }
        parcel.writeString(id)
        parcel.writeString(privateIP)
    }

    /**
     * Named CREATOR so Android finds it as the static creator field on the class.
     */
    companion object CREATOR : Parcelable.Creator<MonitorScanned> {
        override fun createFromParcel(parcel: Parcel): MonitorScanned {
            // Reads mirror writeToParcel: three strings, then the flag, then the value if the flag
            // is set, then id and privateIP.
            return MonitorScanned(parcel.readString(),parcel.readString(),parcel.readString(),
                if(parcel.readInt()==0) null else parcel.readInt()!=0, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MonitorScanned?> {
            return arrayOfNulls(size)
        }
    }

}

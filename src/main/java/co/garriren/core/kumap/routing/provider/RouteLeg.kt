/*
 * A Parcelable that holds no state: writing puts nothing into the parcel and the parcel
 * constructor reads nothing, so a restored RouteLeg is just a fresh instance.
 */
package co.garriren.core.kumap.routing.provider

import android.os.Parcel
import android.os.Parcelable

class RouteLeg() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteLeg> {
        override fun createFromParcel(parcel: Parcel): RouteLeg {
            return RouteLeg(parcel)
        }

        override fun newArray(size: Int): Array<RouteLeg?> {
            return arrayOfNulls(size)
        }
    }
}

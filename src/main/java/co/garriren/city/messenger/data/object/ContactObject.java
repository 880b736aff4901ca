/*
 * Immutable pair of a name and a phone number that can be passed between Android components as a
 * Parcelable.
 */
package co.garriren.city.messenger.data.object;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactObject implements Parcelable {

    public ContactObject(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public final String name;
    public final String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors, only two strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name and then phone. The Parcel constructor reads them in the same order, so the
        // two methods must always change together.
        dest.writeString(name);
        dest.writeString(phone);
    }

    public ContactObject(Parcel in) {
        name = in.readString();
        phone = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel. newArray
     * supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<ContactObject> CREATOR = new Parcelable.Creator<ContactObject>() {
        @Override
        public ContactObject createFromParcel(Parcel in) {
            return new ContactObject(in);
        }

        @Override
        public ContactObject[] newArray(int size) {
            return new ContactObject[size];
        }
    };

}

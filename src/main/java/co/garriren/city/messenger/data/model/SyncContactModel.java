/*
 * Gson writes the contacts list under "contacts", each entry as a name and phone pair, next to the
 * fields VersionModel contributes.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of user/sync/contacts: the device contacts (name and phone) to look up.
 */
@Keep
public class SyncContactModel extends VersionModel {
    @SerializedName("contacts")
    public List<Contact> contacts;

    @Keep
    public static class Contact {
        @SerializedName("name")
        public String name;
        @SerializedName("phone")
        public String phone;

        public Contact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }
}

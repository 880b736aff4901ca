/*
 * Holds one theme entry for display: a title, subtitle, icon, tags, items and a selected flag. It
 * is built from a ThemeSource through fromModel or from three strings, and passed between Android
 * components as a Parcelable.
 */
package co.garriren.core.theme.data.object;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ThemeItem;
import app.model.ThemeSource;

import java.util.List;

public class ThemeObject implements Parcelable {
    public String title;
    public String subtitle;
    public String icon;

    public List<String> tags;

    public List<ThemeItem> items;

    public boolean selected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.tags);
        dest.writeString(this.icon);
        // Stored as 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(subtitle);
    }

    public ThemeObject(Parcel in) {
        this.tags = in.createStringArrayList();
        this.icon = in.readString();
        this.selected = in.readByte() != 0;
        this.title = in.readString();
        subtitle = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ThemeObject> CREATOR = new Parcelable.Creator<ThemeObject>() {
        @Override
        public ThemeObject createFromParcel(Parcel source) {
            return new ThemeObject(source);
        }

        @Override
        public ThemeObject[] newArray(int size) {
            return new ThemeObject[size];
        }
    };

    /**
     * Maps key to subtitle, name to title, previews to tags, isDefault to selected and description
     * to icon; items refers to the same list object as the source. With null input it returns an
     * object whose fields are all null or false.
     */
    public static ThemeObject fromModel(ThemeSource data) {
        ThemeObject object = new ThemeObject();
        if (data != null) {
            object.subtitle = data.key;
            object.title = data.name;
            object.items = data.items;
            object.tags = data.previews;
            object.selected = data.isDefault;
            object.icon = data.description;
        }
        return object;
    }

    public ThemeObject(String title, String subtitle, String icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    /**
     * Leaves every field null or false; fromModel starts from this.
     */
    public ThemeObject() {

    }
}

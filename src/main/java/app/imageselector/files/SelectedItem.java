/*
 * Pairs a CheckView with the Files entry it marks, and the item's identity comes from the file
 * alone.
 */
package app.imageselector.files;

import co.garriren.uicore.imageselector.model.Files;
import co.garriren.uicore.imageselector.widget.CheckView;

public class SelectedItem {

    public CheckView checkView;
    public Files files;

    public SelectedItem(CheckView checkView, Files files, int position) {
        this.checkView = checkView;
        this.files = files;

    }

    public CheckView getCheckView() {
        return checkView;
    }

    public Files getFiles() {
        return files;
    }

    /** Stands for its file (MediaAdapter drops an unchecked file's entry by a new SelectedItem of it). */
    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their files are equal, whatever their check views.
        return obj instanceof SelectedItem && files.equals(((SelectedItem) obj).files);
    }

    @Override
    public int hashCode() {
        // Locale.ROOT keeps the lowercasing, and so the hash, the same whatever the device locale
        // is.
        return files.getName().toLowerCase(java.util.Locale.ROOT).hashCode();
    }
}

package app.imageselector.files;

import co.garriren.uicore.imageselector.model.Files;
import co.garriren.uicore.imageselector.widget.CheckView;

/**
 * Pairs a check view with the file model it stands for. Both fields are public and mutable.
 */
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
}

package co.garriren.uicore.imageselector.model;

import java.util.List;

/** A gallery folder: its title and the media files in it (FolderListAdapter shows the first as its cover). */
public class ImageFileInfo {

    private final String title;
    private final List<Files> files;

    public ImageFileInfo(String title, List<Files> files) {
        this.title = title;
        this.files = files;
    }

    public String getTitle() {
        return title;
    }

    public List<Files> getFiles() {
        return files;
    }
}

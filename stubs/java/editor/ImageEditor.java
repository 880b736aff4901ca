package editor;

import android.net.Uri;

import crop.CropResultDispatcher;

/**
 * Stand-in for the app's image editor (the crop/edit screen the gallery grid opens on a tapped
 * picture), which is not in the tree. It edits nothing: open() hands the picture back as it is,
 * through CropResultDispatcher, as the editor does when the user finishes without changes.
 */
public class ImageEditor {

    private static final ImageEditor INSTANCE = new ImageEditor();

    public static ImageEditor getInstance() {
        return INSTANCE;
    }

    /**
     * @param source the picture to edit
     * @param path   the path the picture was picked from
     */
    public void open(Uri source, String path) {
        CropResultDispatcher.getInstance().dispatch(source);
    }
}

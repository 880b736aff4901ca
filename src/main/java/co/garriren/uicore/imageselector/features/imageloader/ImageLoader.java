package co.garriren.uicore.imageselector.features.imageloader;

import android.widget.ImageView;

/** Loads the image at a file path into a view (the picker's adapters call it for each cell). */
public interface ImageLoader {
    void load(String path, ImageView imageView, ImageType imageType);
}

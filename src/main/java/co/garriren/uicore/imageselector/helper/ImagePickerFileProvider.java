package co.garriren.uicore.imageselector.helper;

import androidx.core.content.FileProvider;

import imagepicker.ImagePickerManager;

public class ImagePickerFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        // Initialise the picker with this provider's context before the provider starts.
        ImagePickerManager.getInstance().init(getContext());

        // The superclass result is returned unchanged, after the picker has been initialised.
        return super.onCreate();
    }

}

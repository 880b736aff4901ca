package co.garriren.uicore.imageselector.helper;

import c0.b_2;

import imagepicker.ImagePickerManager;

public class ImagePickerFileProvider extends b_2 {

    @Override
    public boolean onCreate() {
        // Initialise the picker with this provider's context before the provider starts.
        ImagePickerManager.getInstance().init(getContext());

        // The superclass result is returned unchanged, after the picker has been initialised.
        return super.onCreate();
    }

}

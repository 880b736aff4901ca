/*
 * Manages one RecyclerView grid that swaps between a MediaAdapter of Files and a FolderListAdapter
 * of ImageFileInfo items. The constructor lays out the grid from the screen orientation, and
 * setupAdapters must run before anything touches the adapters, because both stay null until then.
 * Each swap goes through updateSpanCount, which resets the spacing decoration and the column
 * count. A folder tap saves the scroll state, and showCameraAdapter restores it later.
 */
package imagepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.FolderListAdapter;
import app.gallery.MediaAdapter;

import co.garriren.uicore.imageselector.features.ImagePickerConfig;
import co.garriren.uicore.imageselector.features.MediaSource;
import co.garriren.uicore.imageselector.model.Files;

import decoration.GridSpacingDecoration;

import dimens.CropSettings;

import co.garriren.uicore.imageselector.model.ImageFileInfo;

import co.garriren.uicore.imageselector.features.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import listener2.FilesSelectedListener;
import listener2.LifecycleCallback;
import listener2.SelectionCallback;
import listener2.ToggleListener;

public class ImagePickerController {

    public final ImagePickerConfig pickerConfig;
    public MediaAdapter galleryAdapter;
    public FolderListAdapter cameraAdapter;
    public final RecyclerView recyclerView;
    public final Context context;
    public final Context appContext;
    public int columnCount;
    public int cameraColumnCount;
    /**
     * Null until the first folder tap, when saveStateAndNotify writes it; only showCameraAdapter
     * reads it.
     */
    public Parcelable layoutState;

    public GridLayoutManager layoutManager;
    public GridSpacingDecoration itemDecoration;

    public ImagePickerController(Context appContext,
                                 RecyclerView recyclerView,
                                 ImagePickerConfig pickerConfig,
                                 int orientation) {
        this.recyclerView = recyclerView;
        this.pickerConfig = pickerConfig;
        this.context = recyclerView.getContext();
        this.appContext = appContext;

        setupLayout(orientation);
    }

    /**
     * Remembers the scroll position before passing the selected item on.
     */
    private void saveStateAndNotify(SelectionCallback callback, ImageFileInfo info) {
        layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        callback.onSelected(info);
    }

    public void setupLayout(int orientation) {
        // Portrait gives 3 gallery columns and 2 folder columns; any other orientation gives 5 and
        // 4.
        columnCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        cameraColumnCount = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        // Before any adapter is set, isCameraAdapterShown is true, so folder mode starts with the
        // folder count. For example, landscape folder mode starts at 4 columns and a non-folder
        // config in landscape at 5.
        int defaultSpan = pickerConfig.isFolderMode() && isCameraAdapterShown() ? cameraColumnCount
                : columnCount;
        layoutManager = new GridLayoutManager(context, defaultSpan);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(100000);
        // Must come after layoutManager is assigned, because updateSpanCount calls setSpanCount on
        // it.
        updateSpanCount(defaultSpan);
    }

    /**
     * galleryAdapter is assigned only by setupAdapters, so this throws until that has run.
     */
    public final void checkAdapters() {
        if (galleryAdapter == null) {
            throw new IllegalStateException("Must call setupAdapters first!");
        }
    }

    public Parcelable saveLayoutState() {
        return layoutManager.onSaveInstanceState();
    }

    public List<Files> getSelectedFiles() {
        checkAdapters();
        return galleryAdapter.getSelectedFiles();
    }

    public boolean clearCameraAdapter() {
        // Switches back to the folder list, passing null items, only in folder mode and only while
        // the gallery grid is showing; true tells the caller the switch happened.
        if (pickerConfig.isFolderMode() && !isCameraAdapterShown()) {
            showCameraAdapter(null);
            return true;
        }
        return false;
    }

    public final boolean isCameraAdapterShown() {
        // A RecyclerView with no adapter yet counts as showing the folder list.
        return recyclerView.getAdapter() == null
                || recyclerView.getAdapter() instanceof FolderListAdapter;
    }

    public boolean shouldShowSwitch() {
        // True only when the gallery grid is showing, at least one file is selected, and the media
        // source is neither ALL nor GALLERY_ONLY.
        return !isCameraAdapterShown()
                && !galleryAdapter.getSelectedFiles().isEmpty()
                && pickerConfig.getMediaSource() != MediaSource.ALL
                && pickerConfig.getMediaSource() != MediaSource.GALLERY_ONLY;
    }

    public void notifyDataChanged() {
        galleryAdapter.notifyDataSetChanged();
    }

    public String getEmptyLabel() {
        return "";
    }

    public void restoreLayoutState(Parcelable layoutState) {
        layoutManager.onRestoreInstanceState(layoutState);
    }

    /**
     * Mode 2 refuses once the selection reaches the limit, so a limit of 3 with 3 selected returns
     * false. Mode 1 clears any existing selection so the new pick replaces it. Every other mode
     * returns true.
     */
    public boolean canAddImage(boolean showError) {
        if (pickerConfig.getMode() == 2) {
            if (galleryAdapter.getSelectedFiles().size() >= pickerConfig.getLimit()) {
                return false;
            }
        } else if (pickerConfig.getMode() == 1) {
            if (galleryAdapter.getSelectedFiles().size() > 0) {
                galleryAdapter.resetSelection();
            }

        }
        return true;
    }

    public void showCameraAdapter(List<ImageFileInfo> folder) {
        cameraAdapter.setItems(folder);
        updateSpanCount(cameraColumnCount);
        recyclerView.setAdapter(cameraAdapter);
        // Restores only after a folder tap has saved state; until then the folder list opens at
        // its default position.
        if (layoutState != null) {
            layoutManager.setSpanCount(cameraColumnCount);
            recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
        }
    }

    public void showGalleryAdapter(List<Files> files) {
        galleryAdapter.setItems(files);
        // Unlike showCameraAdapter, this restores no saved scroll state.
        updateSpanCount(columnCount);
        recyclerView.setAdapter(galleryAdapter);
    }

    public void setListener(FilesSelectedListener listener) {
        checkAdapters();
        galleryAdapter.setSelectionListener(listener);
    }

    /**
     * Removes the previous decoration first so spacings do not stack across swaps; the new one
     * uses the given span and the gridSpacing dimension in pixels.
     */
    public final void updateSpanCount(int defaultSpan) {
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration =
                new GridSpacingDecoration(defaultSpan,
                        context.getResources().
                                getDimensionPixelSize(CropSettings.gridSpacing),
                        false);
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager.setSpanCount(defaultSpan);
    }

    public void setupAdapters(ArrayList<Files> images, ToggleListener toggleListener,
                              SelectionCallback callback,
                              LifecycleCallback lifecycleCallback) {

        // In mode 1 a preselection of more than one image is dropped.
        ArrayList<Files> newImages = images;
        if (pickerConfig.getMode() == 1
                && images != null && images.size() > 1) {
            newImages = null;
        }


        // Both adapters share the ImageLoader held by the ImagePickerManager singleton.
        ImageLoader imageLoader = ImagePickerManager.getInstance().getImageLoader();
        galleryAdapter = new MediaAdapter(context, appContext, pickerConfig, imageLoader, newImages, toggleListener,
                lifecycleCallback);
        // The callback receives the tapped folder item only after the grid's scroll state has been
        // saved.
        cameraAdapter = new FolderListAdapter(context,
                imageLoader,
                imageFile -> saveStateAndNotify(callback, imageFile));
    }
}

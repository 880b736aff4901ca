/*
 * Backs a RecyclerView grid for picking gallery media. Up to two leading tiles come before the
 * media items: a live camera preview and a storage permission prompt, shown according to the
 * static permission checks and the config. Taps from the tiles and the MediaGrid callbacks lead
 * into selectItem and deselectItem, which go through runAndNotify so the listener sees
 * selectedFiles after every change. Crops returned through CropResultDispatcher are kept in
 * pickedItems and matched back to items by timestamp, both when binding and when adding a
 * selection. The static appContext, set by the constructor, must be non-null before any permission
 * check can report true.
 */
package app.gallery;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cameraview.CameraPreview;
import co.garriren.core.theme.constants.Colors;
import co.garriren.uicore.imageselector.features.ImagePickerConfig;
import co.garriren.uicore.imageselector.model.Files;
import co.garriren.uicore.imageselector.res.Strings;
import co.garriren.uicore.imageselector.widget.MediaGrid;
import androidx.core.content.ContextCompat;
import crop.CropResultDispatcher;
import editor.ImageEditor;
import co.garriren.uicore.imageselector.features.imageloader.ImageLoader;
import co.garriren.uicore.imageselector.features.imageloader.ImageType;
import app.imagepicker.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener2.FilesSelectedListener;
import listener2.LifecycleCallback;
import listener2.ToggleListener;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.imageselector.files.SelectedItem;
import app.ui.style.UiUtils;

/**
 * Item view types are 1 for the camera tile, 2 for the storage permission tile and 3 for media;
 * getItemViewType and onCreateViewHolder share these numbers.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaGrid.OnMediaGridClickListener {
    /**
     * Media shown after the leading tiles; index 0 is the first media item, not adapter position
     * 0.
     */
    public List<Files> items = new ArrayList<>();
    /**
     * Cropped copies made through the editor, at most one per source timestamp, since
     * onThumbnailClick replaces an earlier entry with the same timestamp.
     */
    public List<Files> pickedItems = new ArrayList<>();
    /**
     * Current selection handed to the listener; entries may be cropped copies rather than the
     * objects held in items.
     */
    public List<Files> selectedFiles = new ArrayList<>();
    /**
     * Check views paired with their files, used to renumber the remaining checks when one is
     * cleared.
     */
    public List<SelectedItem> checkedInfos = new ArrayList<>();
    /**
     * Static, so every instance shares it and the last constructed adapter's context is the one
     * the static permission helpers read.
     */
    public static Context appContext;
    public FilesSelectedListener selectionListener;
    public ToggleListener selectionChecker;
    public LifecycleCallback cameraCallback;
    public ImagePickerConfig config;
    public CameraViewHolder cameraHolder = null;
    public ImageLoader imageLoader;
    /**
     * Item index computed by the latest onBindViewHolder call; every bind overwrites it.
     */
    public int position;
    /**
     * Copies the given selection into its own list, so later changes to the caller's list are not
     * seen here; null or empty leaves the selection empty. The first context parameter is not
     * stored.
     */
    public MediaAdapter(Context context, Context appContext, ImagePickerConfig config, ImageLoader imageLoader, List<Files> selectedFiles,
                        ToggleListener selectionChecker, LifecycleCallback cameraCallback) {
        super();
        this.selectionChecker = selectionChecker;
        this.cameraCallback = cameraCallback;
        this.appContext = appContext;
        this.config = config;
        this.imageLoader = imageLoader;
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            this.selectedFiles.addAll(selectedFiles);
        }
    }

    public static boolean isCameraAvailable() {
        return hasCameraPermission();
    }

    public static boolean isStorageReady() {
        return hasStoragePermission();
    }

    /**
     * Static accessors used by the crop callback in onThumbnailClick; they return the live lists,
     * not copies.
     */
    public static List getPickedItems(MediaAdapter obj) {
        return obj.pickedItems;
    }

    public static List getItems(MediaAdapter obj) {
        return obj.items;
    }

    /**
     * False while appContext is still null, so no camera tile opens a camera before an adapter has
     * been constructed.
     */
    public static boolean hasCameraPermission() {
        return appContext != null
                && ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission() {
        if (appContext == null) return false;
        // From Android 11 on, storage counts as ready only with all-files access; older versions
        // check the write permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The selected entry is the first cropped copy with the same timestamp, if there is one.
     * Example: for an item with timestamp 1700, when pickedItems holds a crop stamped 1700, the
     * crop is added instead of the item.
     */
    private void addSelected(Files item) {

        // prefer the cropped version of the file if there is one
        Files match = item;
        if(pickedItems != null && pickedItems.size() > 0){
            for(int i = 0; i < pickedItems.size(); i++){
                if(pickedItems.get(i).getTimestamp() == item.getTimestamp()){
                    match = pickedItems.get(i);
                    break;
                }
            }

        }
        selectedFiles.add(match);

    }

    /**
     * onToggle is always asked with the current state, but its answer only gates selecting; a
     * deselect goes ahead regardless.
     */
    private void onItemClicked(boolean selected, Files item, int adapterPosition, View view) {
        boolean isAllowed = selectionChecker.onToggle(selected);
        if (selected) {
            deselectItem(item, adapterPosition);
        } else if (isAllowed) {
            selectItem(item, adapterPosition);
        }
    }

    /**
     * Without camera permission the callback's onRetry runs instead of opening the capture screen.
     */
    private void onCameraClicked(CameraViewHolder holder, View v) {
        if (hasCameraPermission()) {
            // release the preview camera before handing over to the capture screen
            if (holder.getPreview() != null && holder.getPreview().camera != null) {
                holder.getPreview().camera.stopPreview();
                holder.getPreview().camera.release();
                // The reference is nulled so a later releaseCamera, for example on recycling,
                // skips this camera.
                holder.getPreview().camera = null;
            }
            cameraCallback.onStart();
        } else {
            cameraCallback.onRetry();
        }
    }

    private void onPermissionClicked(View view) {
        cameraCallback.onStop();
    }

    /**
     * Also rebinds every row, so check numbers restored from checkedInfos are no longer drawn.
     */
    private void clearSelection() {
        selectedFiles.clear();
        checkedInfos.clear();
        notifyDataSetChanged();
    }
    /**
     * An entry counts as selected when any selected file has an equal getName value; object
     * identity and timestamp are not compared.
     */
    public final boolean containsFile(Files mFile){
        for (Files f:selectedFiles) {
            if (f.getName().equals(mFile.getName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Removes the first entry equal to item under Files.equals; when none is equal the selection
     * stays as it was.
     */
    private void removeFromSelection(Files item){
        selectedFiles.remove(item);
    }
    /**
     * The listener receives the live selectedFiles list after the action has run; with no listener
     * the action still runs.
     */
    public final void runAndNotify(Runnable action){
        action.run();
        if( selectionListener != null ) selectionListener.onFilesSelected(selectedFiles);
    }
    public void resetSelection(){
        runAndNotify(() -> {
            clearSelection();
        });
    }
    /**
     * position is not used; removal is by value.
     */
    public final void deselectItem(Files item, int position){
        runAndNotify(() -> {
            removeFromSelection(item);
        });
    }

    /**
     * Copies the given entries into the existing list, keeping the same list object that getItems
     * returns; no change notification is sent here.
     */
    public void setItems(List<Files> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setSelectionListener(FilesSelectedListener listener) {
        selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Leading tiles are added on top of the media count: two when storage is not ready and the
        // camera is enabled, one when only one of these holds, none otherwise. Example: 10 items,
        // no storage access and camera enabled give 12; with no items it gives 2. A null config
        // counts as camera disabled.
        if (!MediaAdapter.isStorageReady() && config != null && config.isCameraEnabled() ) {
            return items.size() != 0 ? items.size() + 2 : 2;
        } else if (!isStorageReady()) {
            return items.size() != 0 ? items.size() + 1 : 1;
        } else if (config != null && config.isCameraEnabled()) {
            return items.size() != 0 ? items.size() + 1 : 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Branches match getItemCount, so positions 0 and 1 line up with the tiles counted there;
        // every position past the tiles is media.
        if (!MediaAdapter.isStorageReady() && config != null && config.isCameraEnabled()) {
            if (position == 0) {
                return 1; // camera tile
            } else if (position == 1) {
                return 2; // storage permission tile
            } else {
                return 3;
            }
        } else if (!isStorageReady()) {
            return position == 0 ? 2 : 3; // storage permission tile first
        } else if (config != null && config.isCameraEnabled()) {
            return position == 0 ? 1 : 3; // camera tile first
        } else {
            return 3;
        }
    }

    @Override
    public void onThumbnailClick(ImageView thumbnail, Files item, long timestamp, int adapterPosition) {
        // The crop listener is registered before the editor opens. The result becomes a new Files
        // that keeps the original timestamp and path, so later lookups by timestamp find it.
        CropResultDispatcher.getInstance().setListener(new CropResultDispatcher.Listener() {
            @Override
            public void onResult(Uri uri) {
               Files files = new Files(timestamp, item.getPath(), uri.getPath());

                // replace an earlier crop of the same file, otherwise append
                int matchIndex = -1;
                if(getPickedItems(MediaAdapter.this) != null && getPickedItems(MediaAdapter.this).size() > 0){
                    for(int i = 0; i < getPickedItems(MediaAdapter.this).size(); i++){
                        if(timestamp == ((Files) getPickedItems(MediaAdapter.this).get(i)).getTimestamp()){
                            matchIndex = i;
                            break;
                        }
                    }

                }
                if(matchIndex >= 0){
                    getPickedItems(MediaAdapter.this).set(matchIndex, files);
                }else{
                    getPickedItems(MediaAdapter.this).add(files);
                }

                // adapterPosition here is the item index stored in the GridItem at bind time, so
                // it indexes items directly.
                getItems(MediaAdapter.this).set(adapterPosition, files);
                // Adds the number of leading tiles back to get the adapter position. Example:
                // camera enabled, storage ready and 8 items give getItemCount 9, so item index 3
                // becomes 3 + 9 - 8 = 4.
                notifyItemChanged(adapterPosition + getItemCount() - getItems(MediaAdapter.this).size());
            }
        });
        ImageEditor.getInstance().open(Uri.fromFile(new File(item.getName())), item.getPath());
    }

    @Override
    public void onCheckClick(MediaGrid clickedMediaGrid, Files item, int adapterPosition) {
        boolean selectedBefore = containsFile(item);
        // Same gating as onItemClicked: onToggle sees whether the file was already selected, and
        // its answer only limits new selections.
        boolean isAllowed = selectionChecker.onToggle(selectedBefore);
        if (selectedBefore) {
            deselectItem(item, adapterPosition);
            // shift down the numbers of items checked after this one
            int disCheckNum=clickedMediaGrid.getCheckView().getCheckedNum();
            for (SelectedItem info:checkedInfos ) {
                // Example: checks numbered 1, 2 and 3; clearing number 2 turns 3 into 2, leaving 1
                // and 2.
                if (info.getCheckView().getCheckedNum() > disCheckNum) {
                    info.getCheckView().setCheckedNum(info.getCheckView().getCheckedNum() - 1);
                }
            }
            // Integer.MIN_VALUE is the same unnumbered value MediaViewHolder gives a fresh check
            // view.
            clickedMediaGrid.getCheckView().setCheckedNum(Integer.MIN_VALUE);
            SelectedItem info=new SelectedItem(clickedMediaGrid.getCheckView(), item, adapterPosition);
            // Removes the entry equal to a new SelectedItem built from the same check view, file
            // and position.
            checkedInfos.remove(info);
        } else if (isAllowed) {
            selectItem(item, adapterPosition);
            // The new check is numbered with the selection size after adding. Example: with two
            // files already selected, checking a third shows 3.
            clickedMediaGrid.getCheckView().setCheckedNum(getSelectedFiles().size());
            SelectedItem info=new SelectedItem(clickedMediaGrid.getCheckView(), item, adapterPosition);
            checkedInfos.add(info);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A media row's item index is its adapter position minus the leading tiles: one for the
        // camera tile when enabled, one more while storage is not ready. Example: with both tiles
        // shown, position 2 maps to items[0].
        if (holder instanceof MediaViewHolder) {
            // skip the leading camera / permission tiles
            if (config != null && config.isCameraEnabled()) {
                this.position = position - 1;
            } else {
                this.position = position;
            }

            // the storage permission tile comes before the media too
            if (!isStorageReady()) {
                this.position -= 1;
            }

            MediaViewHolder holderL = (MediaViewHolder) holder;
            Files item = items.get(this.position);

            boolean selected = containsFile(item);

            // Hidden first, because a recycled holder may still show an earlier item's crop.
            holderL.getMediaGrid().getCroppedImageView().setVisibility(View.GONE);
            // The cropped view is shown and loaded when any picked entry has this item's
            // timestamp; the plain image view is loaded for each picked entry that does not match.
            if (pickedItems != null && pickedItems.size() > 0) {
                for (int i = 0; i < pickedItems.size(); i++){
                    if (pickedItems.get(i).getTimestamp() == item.getTimestamp()) {
                        holderL.getMediaGrid().getCroppedImageView().setVisibility(View.VISIBLE);
                        imageLoader.load(pickedItems.get(i).getName(), holderL.getMediaGrid().getCroppedImageView(), ImageType.GALLERY);
                    }else{
                        imageLoader.load(item.getName(), holderL.getMediaGrid().getImageView(), ImageType.GALLERY);
                    }
                }

            }else {
                imageLoader.load(item.getName(), holderL.getMediaGrid().getImageView(), ImageType.GALLERY);
            }

            // The video label is written after the GIF one and replaces it, so a file matching
            // both checks shows the video label.
            String fileType = "";
            boolean hasFileType = false;

            if (FileUtils.isGifFile(item)) {
                hasFileType = true;
                fileType = appContext.getResources().getString(StringIds.GIF);
            }

            if (FileUtils.isVideoFile(item)) {
                fileType = appContext.getResources().getString(StringIds.VIDEO);
                hasFileType = true;
            }

            holderL.getMediaGrid().getFileTypeIndicator().setText(fileType);
            holderL.getMediaGrid().getFileTypeIndicator().setVisibility(hasFileType ? View.VISIBLE : View.GONE);
            // The GridItem carries the item index, which onThumbnailClick later uses to write into
            // items.
            holderL.getMediaGrid().setItem(new MediaGrid.GridItem(item, item.getTimestamp(), this.position,true, holderL.getMediaGrid()));
            holderL.getMediaGrid().refresh();
            // The adapter itself receives thumbnail and check clicks through MediaGrid's listener.
            holderL.getMediaGrid().setOnMediaGridClickListener(this);

            // Only selected items look up their check number in checkedInfos.
            if (selected) {
                updateCheckState((MediaViewHolder) holder, item, this.position);
            }
        } else if (holder instanceof ImageViewHolder) {
            // skip the leading camera / permission tiles
            if (config != null && config.isCameraEnabled()) {
                this.position = position - 1;
            } else {
                this.position = position;
            }

            // The storage permission tile comes first too. Clamped so a bind at a leading position
            // cannot read items[-1] or items[-2].
            if (!isStorageReady()) {
                this.position -= 1;
                if (this.position < 0) {
                    this.position = 0;
                }
            }

            ImageViewHolder holderL = (ImageViewHolder) holder;
            Files item = items.get(this.position);
            boolean selected = containsFile(item);
            imageLoader.load(item.getName(), holderL.getImageView(), ImageType.GALLERY);

            String fileType = "";
            boolean hasFileType = false;

            if (FileUtils.isGifFile(item)) {
                hasFileType = true;
                fileType = appContext.getResources().getString(StringIds.GIF);
            }

            if (FileUtils.isVideoFile(item)) {
                fileType = appContext.getResources().getString(StringIds.VIDEO);
                hasFileType = true;
            }

            holderL.getBadge().setText(fileType);
            holderL.getBadge().setVisibility(hasFileType ? View.VISIBLE : View.GONE);
            // The overlay is reset to fully transparent on every bind.
            holderL.getOverlay().setAlpha(0f);
            // The listener captures position and selected as they were at bind time; p is the
            // adapter position, not the item index, and selectItem and deselectItem do not use it.
            final int p = position;
            holderL.itemView.setOnClickListener(view -> onItemClicked(selected, item, p, view));
        } else if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraHolder = (CameraViewHolder) holder;
            // Tints are reapplied on each bind; refreshState restarts the preview when permission
            // is granted.
            cameraHolder.getCaptureButton().setColorFilter(Colors.rawBlack, PorterDuff.Mode.MULTIPLY);
            cameraHolder.getSwitchButton().setColorFilter(Colors.error, PorterDuff.Mode.MULTIPLY);
            cameraHolder.refreshState();
            holder.itemView.setOnClickListener(view -> onCameraClicked(cameraHolder, view));
        } else if (holder instanceof PermissionViewHolder) {
            PermissionViewHolder permissionHolder = (PermissionViewHolder) holder;
            permissionHolder.getPrimaryIcon().setColorFilter(Colors.rawBlack, PorterDuff.Mode.MULTIPLY);
            permissionHolder.getSecondaryIcon().setColorFilter(Colors.error, PorterDuff.Mode.MULTIPLY);
            // A tap on the permission tile is forwarded as cameraCallback.onStop.
            holder.itemView.setOnClickListener(this::onPermissionClicked);
        }
    }

    /**
     * A recycled camera tile lets its camera go; the next bind opens it again.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof CameraViewHolder) ((CameraViewHolder) holder).releaseCamera();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers match getItemViewType.
        if (viewType == 1) {
            View cameraView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_camera, parent, false);
            // the camera tile is created once and reused
            if( cameraHolder == null ) cameraHolder = new CameraViewHolder(cameraView, appContext);
            return cameraHolder;
        } else if (viewType == 2) {
            View permissionView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_permission, parent, false);
            return new PermissionViewHolder(permissionView, appContext);
        } else if (viewType == 3) {
            // Single mode or a limit of one uses the plain image tile that toggles on tap;
            // otherwise the grid tile with numbered checks is used. config must be non-null here.
            if( config.isSingleMode() || config.getSelectionLimit() == 1) {
                View imageView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_image, parent, false);
                return new ImageViewHolder(imageView);
            }
            View gridView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_media_grid, parent, false);
            return new MediaViewHolder(gridView);
        } else {
            // Any other type yields null.
            return null;
        }
    }

    /**
     * adapterPosition is not used; the added entry may be a cropped copy, as chosen by
     * addSelected.
     */
    public final void selectItem(Files item, int adapterPosition) {
        runAndNotify(() -> {addSelected(item);});
    }

    /**
     * For each checkedInfos entry with this file's timestamp, the selected entry is replaced by
     * its cropped copy, which moves to the end of selectedFiles. The stored check number is then
     * copied to the rebound holder's check view.
     */
    public final void updateCheckState(MediaViewHolder holder, Files mFile ,int position) {

        for( SelectedItem info : checkedInfos ) {
            if( mFile.getTimestamp() == info.getFiles().getTimestamp()){
                // swap the selected entry for its cropped version
                if(pickedItems != null && pickedItems.size() > 0){
                    for(int i = 0; i < pickedItems.size(); i++){
                        if(pickedItems.get(i).getTimestamp() == info.getFiles().getTimestamp()){
                            if( selectedFiles.remove(info.getFiles()) ){
                                selectedFiles.add(pickedItems.get(i));
                            }
                        }
                    }

                }
                holder.getMediaGrid().getCheckView().setCheckedNum(info.getCheckView().getCheckedNum());
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Files> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * Holds the inline preview; it opens a camera in its constructor and on each refresh while
     * permission is granted.
     */
    public static class CameraViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public TextView title;

        public FrameLayout previewContainer;
        public ImageView captureButton;
        public ImageView switchButton;
        public CameraPreview preview;
        public Camera camera;
        /**
         * Id passed to Camera.open; 0 is the only value set here.
         */
        public int cameraId = 0;
        public ImageView permissionIcon;

        /**
         * With permission, the capture and switch buttons are hidden and the preview starts at
         * once; without it the title shows the permission request.
         */
        public CameraViewHolder(View root, Context context) {
            super(root);
            this.context = context;
            title = root.findViewById(ViewIds.title);
            previewContainer = root.findViewById(ViewIds.preview_container);
            captureButton = root.findViewById(ViewIds.capture_button);
            switchButton = root.findViewById(ViewIds.switch_button);
            permissionIcon = root.findViewById(ViewIds.permission_icon);

            if (!isCameraAvailable()) {
                title.setTypeface(UiUtils.getTypeface(context));
                title.setText(Strings.request_camera_permission_title);
            } else {
                captureButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                permissionIcon.setVisibility(View.VISIBLE);
                startPreview(cameraId);
            }

        }

        public void refreshState() {
            updateCameraState();
        }

        /**
         * Returns null when the camera cannot be opened, for example while another client holds
         * it; the exception is printed, not rethrown.
         */
        public Camera openCamera(int id) {
            Camera camera = null;
            try {
                camera = Camera.open(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return camera;
        }


        /**
         * Does nothing without camera permission, so the permission title set in the constructor
         * stays.
         */
        public final void updateCameraState() {

            if (isCameraAvailable()) {
                captureButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                permissionIcon.setVisibility(View.VISIBLE);
                startPreview(cameraId);
            }
        }

        /**
         * The camera of an earlier call is released first, so only one stays open. Beyond that,
         * does nothing when no camera could be opened. Old preview views are removed first, so
         * only one preview stays attached.
         */
        public final void startPreview(int cameraId) {
            releaseCamera();
            camera = openCamera(cameraId);
            if (camera != null) {
                previewContainer.setVisibility(View.VISIBLE);
                previewContainer.removeAllViews();
                preview = new CameraPreview(context, camera);
                previewContainer.addView(preview);

            }

        }

        /**
         * Frees the device for other screens and apps, as a tap on the tile does.
         */
        public final void releaseCamera() {
            // Works through the preview's camera reference, which is cleared afterwards so a
            // second call does nothing.
            if (preview != null && preview.camera != null) {
                preview.camera.stopPreview();
                preview.camera.release();
                preview.camera = null;
            }
        }

        public ImageView getCaptureButton() {
            return captureButton;
        }

        public ImageView getSwitchButton() {
            return switchButton;
        }

        public CameraPreview getPreview() {
            return preview;
        }


    }

    /**
     * Requires the item layout root to be a MediaGrid; the check view counts selections and starts
     * unnumbered.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public MediaGrid mediaGrid;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mediaGrid = (MediaGrid) itemView;
            mediaGrid.getCheckView().setCountable(true);
            mediaGrid.getCheckView().setCheckedNum(Integer.MIN_VALUE);
        }

        public MediaGrid getMediaGrid() {
            return mediaGrid;
        }
    }

    /**
     * Tile for single-selection mode: image, overlay and type badge, without a numbered check.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View overlay;
        public TextView badge;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root view to be a FrameLayout; the local is not kept.
            FrameLayout mediaGrid = (FrameLayout) itemView;
            imageView = itemView.findViewById(ViewIds.image_view);
            overlay = itemView.findViewById(ViewIds.overlay);
            badge = itemView.findViewById(ViewIds.badge);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getBadge() {
            return badge;
        }

        public View getOverlay() {
            return overlay;
        }
    }

    /**
     * Tile asking for storage access; its title text is set only if storage is not ready when the
     * tile is constructed.
     */
    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public TextView title;
        public ImageView primaryIcon;
        public ImageView secondaryIcon;

        public PermissionViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            title = itemView.findViewById(ViewIds.title);
            primaryIcon = itemView.findViewById(ViewIds.primary_icon);
            secondaryIcon = itemView.findViewById(ViewIds.secondary_icon);

            if (!isStorageReady()) {
                title.setTypeface(UiUtils.getTypeface(context));
                title.setText(Strings.request_gallery_permission_title);
            }
        }

        public ImageView getPrimaryIcon() {
            return primaryIcon;
        }

        public ImageView getSecondaryIcon() {
            return secondaryIcon;
        }
    }
}

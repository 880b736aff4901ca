/*
 * RecyclerView adapter for image folders. setItems copies the given list into its own list and
 * refreshes the view. Each row loads a thumbnail from the first file's name, shows the title and
 * file count, and sends taps to an optional SelectionCallback.
 */
package app.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.garriren.uicore.imageselector.model.Files;

import co.garriren.uicore.imageselector.model.ImageFileInfo;

import co.garriren.uicore.imageselector.features.imageloader.ImageLoader;
import co.garriren.uicore.imageselector.features.imageloader.ImageType;

import co.garriren.city.R;

import java.util.ArrayList;
import java.util.List;

import listener2.SelectionCallback;

public class FolderListAdapter extends BaseFileAdapter<FolderListAdapter.FolderViewHolder> {

    /**
     * This list is owned by the adapter; setItems replaces its contents instead of keeping the
     * caller's list.
     */
    public List<ImageFileInfo> items = new ArrayList<>();
    /**
     * This may be null, and then taps are ignored.
     */
    public final SelectionCallback selectionCallback;

    public FolderListAdapter(Context context, ImageLoader imageLoader, SelectionCallback selectionCallback) {
        super(context, imageLoader);
        this.selectionCallback = selectionCallback;
    }

    private void onItemClick(ImageFileInfo image, View view) {
        if (selectionCallback != null) {
            selectionCallback.onSelected(image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView count;

        public FolderViewHolder(View itemView) {
            super(itemView);

            this.icon = itemView.findViewById(R.id.folder_image);
            this.title = itemView.findViewById(R.id.folder_name);
            this.count = itemView.findViewById(R.id.folder_count);
        }

        public ImageView getIconView() {
            return icon;
        }

        public TextView getTitleView() {
            return title;
        }

        public TextView getCountView() {
            return count;
        }
    }

    /**
     * A single view type is used, so every row is created from item_folder.
     */
    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final ImageFileInfo fileInfo = items.get(position);
        // Each item needs at least one file, and its first element must be a Files; an empty list
        // throws IndexOutOfBoundsException during bind.
        getImageLoader().load(((Files) fileInfo.getFiles().get(0)).getName(), holder.getIconView(), ImageType.FOLDER);
        holder.getTitleView().setText(items.get(position).getTitle());
        // For an item holding 3 files, the count view shows "3".
        holder.getCountView().setText(String.valueOf(items.get(position).getFiles().size()));
        // The listener is reset on each bind, so a recycled view reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(v -> onItemClick(fileInfo, v));
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new FolderViewHolder(getInflater().inflate(R.layout.item_folder, parent, false));
    }

    /**
     * A null argument keeps the current items but still triggers a full refresh; a non-null list
     * replaces them all.
     */
    public void setItems(List<ImageFileInfo> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}

/*
 * RecyclerView adapter that lists File objects. Each row shows the icon and description of the
 * FileTypes entry for the file, plus its name. Clicks go to a ThrottledClickListener together with
 * the row's adapter position, and that listener is captured by each view holder when it is
 * created.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageselector.files.FileTypes;

import co.garriren.city.R;

import java.io.File;
import java.util.List;

import listener2.ThrottledClickListener;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * The list is kept as given. Changes the caller makes to it show up only after the adapter is
     * notified.
     */
    public final List<File> files;
    /**
     * This must be set before holders are created, because each holder keeps the value it received
     * at creation and calls it on every click.
     */
    public ThrottledClickListener clickListener;

    public FileListAdapter(List<File> files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        File file = files.get(position);

        // Both the icon resource and the description come from this one resolved type.
        FileTypes.FileType fileType = FileTypes.of(file);
        holder.getIconView().setImageResource(fileType.getIcon());
        holder.getDescriptionView().setText(fileType.getDescription());
        holder.getNameView().setText(file.getName());
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view, clickListener);
    }


    public void setClickListener(ThrottledClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameView;
        public TextView descriptionView;

        public FileViewHolder(View itemView, ThrottledClickListener listener) {
            super(itemView);

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current position, so the listener may receive -1.
            itemView.setOnClickListener(v -> notifyItemClicked(listener, v));
            icon = itemView.findViewById(R.id.file_icon);
            nameView = itemView.findViewById(R.id.file_name);
            descriptionView = itemView.findViewById(R.id.file_description);
        }

        public ImageView getIconView() {
            return icon;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public TextView getNameView() {
            return nameView;
        }

        private void notifyItemClicked(ThrottledClickListener listener, View v) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}

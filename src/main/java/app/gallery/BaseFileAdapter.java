/*
 * Abstract RecyclerView adapter base that creates a LayoutInflater from the given context once and
 * keeps the ImageLoader, so subclasses inflate rows and load images through these getters.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import co.garriren.uicore.imageselector.features.imageloader.ImageLoader;

public abstract class BaseFileAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public final ImageLoader imageLoader;
    public final LayoutInflater inflater;

    public BaseFileAdapter(Context context, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}

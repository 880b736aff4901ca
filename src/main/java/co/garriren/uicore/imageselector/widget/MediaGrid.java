/*
 * Square grid cell that shows one media thumbnail with a check control and forwards taps to a
 * listener. A caller binds a GridItem with setItem, and refresh then copies that item's countable
 * flag to the CheckView. Taps on the thumbnail or the check view go through onClick to the
 * matching OnMediaGridClickListener method, which receives the bound item's data.
 */
package co.garriren.uicore.imageselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.garriren.uicore.imageselector.model.Files;
import co.garriren.uicore.imageselector.view.SquareFrameLayout;

import co.garriren.city.R;

public class MediaGrid extends SquareFrameLayout implements View.OnClickListener {

    public CheckView checkView;
    public ImageView imageView;
    public TextView fileTypeIndicator;
    public ImageView croppedImageView;

    public FrameLayout container;

    public OnMediaGridClickListener clickListener;

    public GridItem item;

    public MediaGrid(Context context, AttributeSet attr) {
        super(context, attr);
        // Views are inflated in the constructor, so the child fields are set before any setter or
        // getter runs.
        initViews(context);
    }

    public void refresh() {
        updateCheckView();
    }

    public final void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this cell and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.media_grid_content, this, true);

        // container is this cell itself, not a separate child view.
        this.container = this;

        this.imageView = findViewById(R.id.media_thumbnail);
        this.croppedImageView = findViewById(R.id.cropped_image);
        this.fileTypeIndicator = findViewById(R.id.file_type_indicator);
        this.checkView = findViewById(R.id.check_view);

        // Only these two views get this cell as their listener, and onClick tells them apart by
        // identity.
        this.imageView.setOnClickListener(this);
        this.checkView.setOnClickListener(this);
    }

    public final void updateCheckView() {
        // setItem must be called first, because item is read here without a null check.
        checkView.setCountable(item.countable);
    }

    public void setItem(GridItem item) {
        this.item = item;
    }

    public CheckView getCheckView() {
        return checkView;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public ImageView getCroppedImageView() {
        return croppedImageView;
    }

    public TextView getFileTypeIndicator() {
        return fileTypeIndicator;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. The thumbnail callback receives the
        // duration, while the check callback receives the item's grid reference instead.
        if (clickListener != null) {
            if (v == imageView) {
                clickListener.onThumbnailClick(imageView, item.file, item.duration, item.position);
            } else if (v == checkView) {
                clickListener.onCheckClick(item.grid, item.file, item.position);
            }
        }
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        clickListener = listener;
    }

    /**
     * Binding data for one cell: the file, a duration, its position, whether the check is
     * countable, and the grid that onCheckClick passes back.
     */
    public static class GridItem {

        public Files file;
        public long duration;
        public int position;

        public boolean countable;
        public MediaGrid grid;

        public GridItem(Files file, long duration, int position, boolean countable,
                MediaGrid grid) {
            this.file = file;
            this.duration = duration;
            this.position = position;
            this.countable = countable;
            this.grid = grid;
        }
    }

    public interface OnMediaGridClickListener {

        void onThumbnailClick(ImageView thumbnail, Files file, long duration, int position);

        void onCheckClick(MediaGrid checkView, Files file, int position);
    }
}

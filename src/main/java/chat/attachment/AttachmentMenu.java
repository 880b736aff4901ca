/*
 * Builds an attachment picker: a white GridLayout holding an inner four-column grid of tiles,
 * where each tile is a badge image with the item's icon inset over it and a label beneath. The
 * constructor calls buildMenu, which creates the inner grid and then calls the four add methods.
 * Each add method builds an AttachmentItem from a drawable and a string, gives it grid params and
 * binds a click handler. A tap goes through the matching private handler, which sends a kind
 * string to the listener field when one is set. The grid field is shared state: the add methods
 * that place tiles call grid.addView, so they only work once buildMenu has created it.
 */
package chat.attachment;

import androidx.core.view.ViewCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.gridlayout.widget.GridLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import co.garriren.core.theme.constants.Colors;

import app.ui.style.UiUtils;
import ids.ViewIds;
import messenger.core.DrawableIds;

public class AttachmentMenu extends GridLayout {
    /**
     * Each tile field holds the last tile its add method built. Calling an add method again
     * replaces the field, and for file and image it also puts a second tile in the grid.
     */
    public AttachmentItem contactItem;
    public AttachmentItem locationItem;
    public AttachmentItem imageItem;
    public AttachmentItem fileItem;
    /**
     * Set by buildMenu during construction. Calling buildMenu again adds a new, empty grid as a
     * further child and leaves the old one in place.
     */
    public GridLayout grid;
    /**
     * Read at tap time by each click handler, so it can be set or changed after the tiles exist;
     * while it is null, taps are ignored.
     */
    public AttachmentListener listener;

    public AttachmentMenu(Context context) {
        super(context);
        UiUtils.dpToPx(co.garriren.core.theme.constants.Dimens.paddingNormal);
        UiUtils.getTypeface(context);

        // The whole tree is built here, so a new menu already has its tiles and click handlers,
        // and only the listener is left for setListener.
        buildMenu();
    }
    /**
     * The add methods bind these handlers as method references, one per tile, and each one maps
     * its tile to its own kind string.
     */
    private void onContactClick(View view) {
        if (listener != null) {
            listener.onAttachmentSelected("contact");
        }
    }

    private void onFileClick(View view) {
        if (listener != null) {
            listener.onAttachmentSelected("file");
        }
    }

    private void onImageClick(View view) {
        if (listener != null) {
            listener.onAttachmentSelected("image");
        }
    }

    private void onLocationClick(View view) {
        if (listener != null) {
            listener.onAttachmentSelected("location");
        }
    }

    /**
     * Unlike addFileItem and addImageItem, this method never touches grid, so it does not depend
     * on buildMenu having run.
     */
    public final void addContactItem() {
        contactItem = new AttachmentItem (
                this.getContext(),
                ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.contactIcon, null),
                co.garriren.city.messenger.common.res.Strings.contact
        );

        contactItem.setId(ViewIds.generateId());

        // Integer.MIN_VALUE is GridLayout.UNDEFINED, so the grid picks each tile's row and column
        // as tiles are added, and weight 1 lets the tile share spare space with its neighbours.
        LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f),
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f)
        );
        // Replaces the sizes passed to the GridLayout.LayoutParams constructor, so each tile wraps its own
        // content.
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        contactItem.setLayoutParams(params);

        contactItem.setOnClickListener(this::onContactClick);
    }

    public final void addFileItem() {
        fileItem = new AttachmentItem (
                this.getContext(),
                ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.fileIcon, null),
                co.garriren.city.messenger.common.res.Strings.file
        );

        fileItem.setId(ViewIds.generateId());

        LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f),
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f)
        );
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        fileItem.setLayoutParams(params);

        // This cast holds only because the params set just above are a GridLayout.LayoutParams. Any other
        // LayoutParams type would throw ClassCastException here.
        GridLayout.LayoutParams locationParams = (GridLayout.LayoutParams) fileItem.getLayoutParams();
        // Swaps in a column spec that keeps the auto-placed column and weight 1 but no longer
        // names FILL alignment, while the row spec from the constructor stays. With four columns
        // in horizontal order, this first tile goes to column 0 of row 0.
        locationParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
        // The tile appears on screen only because it is added to the inner grid rather than to
        // this view, and this call needs grid to have been set by buildMenu.
        grid.addView(fileItem);

        fileItem.setOnClickListener(this::onFileClick);
    }

    public final void addImageItem() {
        imageItem = new AttachmentItem (
                this.getContext(),
                ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.imageIcon, null),
                co.garriren.city.messenger.common.res.Strings.image
        );

        imageItem.setId(ViewIds.generateId());

        LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f),
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f)
        );
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        imageItem.setLayoutParams(params);

        // Same rule as the file tile: the params must stay a GridLayout.LayoutParams, or the cast fails.
        GridLayout.LayoutParams locationParams = (GridLayout.LayoutParams) imageItem.getLayoutParams();
        locationParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);
        // Added after the file tile, so auto placement gives it the next free cell: column 1 of
        // row 0.
        grid.addView(imageItem);

        imageItem.setOnClickListener(this::onImageClick);
    }

    public final void addLocationItem() {
        locationItem = new AttachmentItem(
                this.getContext(),
                ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.locationIcon, null),
                co.garriren.city.messenger.common.res.Strings.location
        );

        locationItem.setId(ViewIds.generateId());

        LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f),
                GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f)
        );
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        locationItem.setLayoutParams(params);

        GridLayout.LayoutParams locationParams = (GridLayout.LayoutParams) locationItem.getLayoutParams();
        // The new column spec only matters if this tile is later added to a GridLayout.
        locationParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1f);

        locationItem.setOnClickListener(this::onLocationClick);

    }

    public final void buildMenu() {
        // Full width of the parent, with height following the inner grid. The params type is
        // LinearLayout.LayoutParams.
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );

        setBackgroundColor(Colors.rawWhite);

        UiUtils.getDensity(getContext());

        grid = new GridLayout(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Four columns with orientation 0 (HORIZONTAL) fill row 0 column by column and wrap to row
        // 1 after the fourth tile. Alignment mode 0 is ALIGN_BOUNDS, which lines children up by
        // their bounds rather than their margins.
        grid.setColumnCount(4);
        grid.setAlignmentMode(0);
        grid.setOrientation(0);
        grid.setLayoutParams(params);

        // The grid has to be in place before any tile, because addFileItem and addImageItem call
        // grid.addView.
        addView(grid);
        // Only the file and image items are added to the grid; location and contact are built but not shown.
        addFileItem();
        addImageItem();
        addLocationItem();
        addContactItem();
    }

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }

    /** Told the kind of the tapped tile: "file", "image", "location" or "contact". */
    public interface AttachmentListener {
        void onAttachmentSelected(String kind);
    }

    /**
     * One tile: this ConstraintLayout pads and centres an inner container. In the container, a
     * badge image sits at the top, the icon is inset on the badge and the label sits below it. The
     * build methods depend on each other and must run in the order buildContainer calls them.
     */
    public static class AttachmentItem extends ConstraintLayout {
        public final String label;
        public final Drawable icon;
        public final Context context;
        public final int padding;
        public ConstraintLayout container;
        public ImageView badgeView;
        public ImageView iconView;
        public TextView labelView;
        /**
         * Screen density from UiUtils, stored by buildContainer before the badge, icon and label
         * sizes are multiplied by it. Until then it is 0.
         */
        public float scale;
        public Typeface typeface;

        public AttachmentItem(Context context, Drawable icon, String label) {
            super(context);
            // Computed before buildContainer runs, because buildContainer applies it to all four
            // sides of the tile.
            padding = UiUtils.dpToPx(co.garriren.core.theme.constants.Dimens.paddingNormal);

            typeface = UiUtils.getTypeface(context);

            this.context = context;
            this.icon = icon;
            this.label = label;

            // Must run last, since it reads the padding, context, icon and label fields set above.
            buildContainer();
        }

        public final void addBadge() {
            badgeView = new ImageView(context);

            // ConstraintSet addresses views by id, so the id is set before any constraint names
            // this view.
            badgeView.setId(ViewIds.generateId());

            badgeView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableIds.badgeIcon, null));
            // A square of 38 × scale px, truncated by the cast: at scale 2.0 that is 76 px, and at
            // 2.625 it is 99.75, giving 99 px.
            badgeView.setLayoutParams(
                    new LinearLayout.LayoutParams((int)(38.0f * scale), (int)(38.0f * scale))
            );

            // The container must hold the badge before the ConstraintSet is cloned, or the set has
            // no entry for it.
            container.addView(badgeView);

            ConstraintSet set = new ConstraintSet();

            // Cloning copies the constraints of the container's current children, so applyTo keeps
            // what was set earlier and adds these.
            set.clone(container);
            // Pins the badge's top, plus the two sides named by the UiUtils flags, to the
            // container. With no bottom link, the badge rests at the container's top.
            set.connect(badgeView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, 0);
            set.connect(badgeView.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), 0);
            set.connect(badgeView.getId(), UiUtils.getTextDirectionFlag(), container.getId(), UiUtils.getTextDirectionFlag(), 0);
            set.applyTo(container);
        }

        public final void addIcon() {
            iconView = new ImageView(context);

            iconView.setId(ViewIds.generateId());

            iconView.setImageDrawable(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    UiUtils.dpToPx(0f),
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            iconView.setLayoutParams(params);

            container.addView(iconView);

            ConstraintSet c = new ConstraintSet();

            c.clone(container);
            // Every edge is tied to the same edge of the badge with a 10 × scale margin, so the
            // icon sits inset within the badge; at scale 2.0 it keeps 20 px from each badge edge.
            // This reads badgeView, so addBadge must run first.
            c.connect(iconView.getId(), ConstraintSet.TOP, badgeView.getId(), ConstraintSet.TOP, (int)(10.0f * scale));
            c.connect(iconView.getId(), ConstraintSet.BOTTOM, badgeView.getId(), ConstraintSet.BOTTOM, (int)(10.0f * scale));
            c.connect(iconView.getId(), UiUtils.getOppositeDirectionFlag(), badgeView.getId(), UiUtils.getOppositeDirectionFlag(), (int)(10.0f * scale));
            c.connect(iconView.getId(), UiUtils.getTextDirectionFlag(), badgeView.getId(), UiUtils.getTextDirectionFlag(), (int)(10.0f * scale));
            c.applyTo(container);
        }

        public final void addLabel() {
            labelView = new TextView(context);

            labelView.setId(ViewIds.generateId());

            labelView.setText(label);
            // The size is in sp, so the label follows the user's font-size setting.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            labelView.setTextColor(Color.parseColor("#2D3748"));
            labelView.setTypeface(typeface);
            labelView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            labelView.setLayoutParams(params);

            container.addView(labelView);

            ConstraintSet c = new ConstraintSet();

            c.clone(container);
            // The label's top hangs 10 × scale below the badge's bottom. Its sides are tied to the
            // badge's sides with equal margins, which centres it under the badge.
            c.connect(labelView.getId(), ConstraintSet.TOP, badgeView.getId(), ConstraintSet.BOTTOM, (int)(10.0f * scale));
            c.connect(labelView.getId(), UiUtils.getOppositeDirectionFlag(), badgeView.getId(), UiUtils.getOppositeDirectionFlag(), (int)(10.0f * scale));
            c.connect(labelView.getId(), UiUtils.getTextDirectionFlag(), badgeView.getId(), UiUtils.getTextDirectionFlag(), (int)(10.0f * scale));
            c.applyTo(container);
        }

        public final void buildContainer() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // The padding sits on the tile itself, around the inner container.
            setPadding(padding, padding, padding, padding);
            setLayoutParams(params);
            setBackgroundColor(Colors.rawWhite);

            // Must be set before addBadge, addIcon and addLabel, which all size or space views
            // with it.
            scale =  UiUtils.getDensity(getContext());

            container = new ConstraintLayout(getContext());

            // The badge, icon and label constraints connect to container.getId(), so the container
            // needs an id; generateViewId gives one that does not clash with resource ids from
            // aapt.
            container.setId(ViewCompat.generateViewId());

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            container.setLayoutParams(params);

            addView(container);

            ConstraintSet c = new ConstraintSet();

            // Cloned from this tile rather than the container, because the container is this
            // tile's child. Tying all four of its edges to the parent centres it inside the
            // padding.
            c.clone(this);
            c.connect(container.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            c.connect(container.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            c.connect(container.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
            c.connect(container.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
            c.applyTo(this);

            // Order matters: addIcon and addLabel constrain to badgeView, and they would throw
            // NullPointerException on getId if the badge had not been built first.
            addBadge();
            addIcon();
            addLabel();
        }
    }
}

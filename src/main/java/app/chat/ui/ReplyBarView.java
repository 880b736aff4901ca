/*
 * Builds a bar that quotes one chat message. It holds a close button at one end, a type icon at
 * the other, and between them a text column with an optional thumbnail and up to three lines of
 * sender and content. All views are created in code and placed with ConstraintSet; each builder
 * clones its parent's current constraints before adding its own. The builders must run in
 * buildLayout's order, because later views anchor to earlier ones. showMessage fills the text from
 * the message's type label, prefixing "You" for the signed-in user's own messages, and the close
 * button hides the bar and notifies a CloseListener.
 */
package app.chat.ui;

import app.locale.CalendarUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.cache.AccountStore;
import app.cache.CacheStore;
import app.chat.model.MessageObject;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageLoader;
import co.garriren.core.theme.constants.Dimens;
import messenger.core.ColorIds;
import messenger.core.DrawableIds;

public class ReplyBarView extends ConstraintLayout {

    /**
     * Shows sender and content, at most three lines, ellipsized at the end.
     */
    public TextView messageText;
    public ImageView typeIcon;
    public CloseListener listener;
    /**
     * Read once from UiUtils in the constructor and applied only to messageText.
     */
    public Typeface typeface;
    public ConstraintLayout container;
    public ConstraintLayout textColumn;
    /**
     * Thumbnail shown only for image messages; GONE otherwise.
     */
    public ImageView attachmentImage;
    public RelativeLayout closeButton;
    /**
     * Horizontal padding of the bar in pixels, from Dimens.paddingNormal.
     */
    public final int padding;

    public ReplyBarView(Context context) {
        super(context);
        this.typeface = UiUtils.getTypeface(context);
        this.padding = UiUtils.dpToPx(Dimens.paddingNormal);
        buildLayout();
    }

    public final void buildLayout() {
        setPadding(padding, 0, padding, 0);
        // Full width; height follows the content.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setBackgroundColor(getResources().getColor(ColorIds.panelBackground));

        // The container fills the padded bar on all four sides, and every other view lives in it
        // or in textColumn.
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generate());
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);

        ConstraintSet parentSet = new ConstraintSet();
        parentSet.clone(this);
        parentSet.connect(container.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        parentSet.connect(container.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        parentSet.connect(container.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        parentSet.connect(container.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        parentSet.applyTo(this);

        // Order matters. textColumn anchors to closeButton and typeIcon, and messageText anchors
        // to attachmentImage. If any of these ran before the view it anchors to, getId on the
        // still-null field would throw.
        addCloseButton();
        addTypeIcon();
        addTextColumn();
        addAttachmentImage();
        addMessageText();
    }

    public final void addCloseButton() {
        // A tenth of the screen width, truncated; for example, 1080 px gives 108 px. The height is
        // 57 dp.
        int closeButtonWidth = (int) (UiUtils.getScreenWidth() * 0.1);
        closeButton = new RelativeLayout(getContext());
        closeButton.setId(ViewIds.generate());
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(closeButtonWidth, UiUtils.dpToPx(57)));
        container.addView(closeButton);
        ConstraintSet set = new ConstraintSet();
        set.clone(container);
        set.connect(closeButton.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        // The button takes the text-direction edge in LTR and the opposite edge in RTL, while
        // typeIcon takes the other edge.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL)
            set.connect(closeButton.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        else
            set.connect(closeButton.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.connect(closeButton.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        set.applyTo(container);
        closeButton.setOnClickListener(this::onCloseClicked);

        ImageView closeImage = new ImageView(getContext());
        closeImage.setId(ViewIds.generate());
        closeImage.setImageResource(DrawableIds.closeIcon);
        LinearLayout.LayoutParams closeImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The icon fills the button minus 12 dp side margins and 20 dp top and bottom margins,
        // stretched with FIT_XY.
        closeImageParams.setMargins(UiUtils.dpToPx(12), UiUtils.dpToPx(20), UiUtils.dpToPx(12), UiUtils.dpToPx(20));
        closeImage.setLayoutParams(closeImageParams);
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.addView(closeImage);
    }

    public final void addTextColumn() {
        textColumn = new ConstraintLayout(getContext());
        textColumn.setId(ViewIds.generate());
        // Width 0 with both sides constrained makes ConstraintLayout stretch the column across the
        // space between typeIcon and closeButton.
        textColumn.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0), ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(textColumn);
        ConstraintSet set = new ConstraintSet();
        set.clone(container);
        // 10 dp above and 5 dp below the column set the bar's vertical spacing around the text.
        set.connect(textColumn.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(10));
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            set.connect(textColumn.getId(), UiUtils.getOppositeDirectionFlag(), closeButton.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
            set.connect(textColumn.getId(), UiUtils.getTextDirectionFlag(), typeIcon.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        } else {
            set.connect(textColumn.getId(), UiUtils.getOppositeDirectionFlag(), typeIcon.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
            set.connect(textColumn.getId(), UiUtils.getTextDirectionFlag(), closeButton.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        }
        set.connect(textColumn.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        set.applyTo(container);
    }

    public final void addAttachmentImage() {
        attachmentImage = new ImageView(getContext());
        attachmentImage.setId(ViewIds.generate());
        // A 42 dp square showing a placeholder until ImageLoader fills it.
        attachmentImage.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(42), UiUtils.dpToPx(42)));
        attachmentImage.setImageResource(DrawableIds.attachmentPlaceholder);
        attachmentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        textColumn.addView(attachmentImage);
        ConstraintSet set = new ConstraintSet();
        set.clone(textColumn);
        set.connect(attachmentImage.getId(), ConstraintSet.TOP, textColumn.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0));
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            set.connect(attachmentImage.getId(), UiUtils.getTextDirectionFlag(), textColumn.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10));
        } else {
            set.connect(attachmentImage.getId(), UiUtils.getOppositeDirectionFlag(), textColumn.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10));
        }
        set.connect(attachmentImage.getId(), ConstraintSet.BOTTOM, textColumn.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        set.applyTo(textColumn);
        // Hidden by default; only the image case in showMessage shows it.
        attachmentImage.setVisibility(GONE);
    }

    public final void addTypeIcon() {
        typeIcon = new ImageView(getContext());
        typeIcon.setId(ViewIds.generate());
        typeIcon.setImageResource(DrawableIds.typeIcon);
        LinearLayout.LayoutParams typeIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeIcon.setLayoutParams(typeIconParams);
        // In setPadding's left, top, right, bottom order, this adds 7 dp on the right only.
        typeIcon.setPadding(UiUtils.dpToPx(0), UiUtils.dpToPx(0), UiUtils.dpToPx(7), UiUtils.dpToPx(0));
        typeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(typeIcon);
        ConstraintSet set = new ConstraintSet();
        set.clone(container);
        set.connect(typeIcon.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, UiUtils.dpToPx(0));
        // The icon takes the edge opposite the close button in each direction, so textColumn can
        // span between them.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL)
            set.connect(typeIcon.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        else
            set.connect(typeIcon.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        set.connect(typeIcon.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        set.applyTo(container);
    }

    public final void addMessageText() {
        messageText = new TextView(getContext());
        messageText.setId(ViewIds.generate());
        // Width 0 spans from attachmentImage to the column's far edge, with 10 dp on each side.
        // While the image is GONE, ConstraintLayout collapses it, so the text starts near the
        // column edge.
        messageText.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0), ViewGroup.LayoutParams.WRAP_CONTENT));
        messageText.setMaxLines(3);
        messageText.setTypeface(typeface);
        // Adds 3 dp of extra spacing to each line and scales line height by 1.1.
        messageText.setLineSpacing(UiUtils.dpToPx(3), 1.1f);
        messageText.setEllipsize(TextUtils.TruncateAt.END);
        messageText.setTextColor(getResources().getColor(ColorIds.messageText));
        textColumn.addView(messageText);
        ConstraintSet set = new ConstraintSet();
        set.clone(textColumn);
        set.connect(messageText.getId(), ConstraintSet.TOP, textColumn.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0));
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            set.connect(messageText.getId(), UiUtils.getOppositeDirectionFlag(), textColumn.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10));
            set.connect(messageText.getId(), UiUtils.getTextDirectionFlag(), attachmentImage.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10));
        } else {
            set.connect(messageText.getId(), UiUtils.getTextDirectionFlag(), textColumn.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10));
            set.connect(messageText.getId(), UiUtils.getOppositeDirectionFlag(), attachmentImage.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10));
        }
        set.connect(messageText.getId(), ConstraintSet.BOTTOM, textColumn.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        set.applyTo(textColumn);
    }


    /**
     * Returns early if the text view or the message is missing. The sender id is compared with
     * AccountStore's user id to choose the "You" prefix, then the label CacheStore maps the
     * message type to selects the case. A label matching none of the four cases changes nothing,
     * so the previous text and thumbnail visibility remain.
     */
    @SuppressLint("SetTextI18n")
    public void showMessage(String name,MessageObject message) {
        if (messageText == null || message == null) return;
        if (message.getSenderId().equals(AccountStore.getUserId())) {
            switch (CacheStore.getInstance().getLabelValue(message.getInfo().getType())) {
                case "voice":
                    // The duration is formatted by CalendarUtils.formatDuration with the same
                    // second argument RecordingPanel's timer uses.
                    messageText.setText("You :\nVoice message ( "+ CalendarUtils.formatDuration(message.getInfo().getData().getVoiceMessageData().getDuration(), 2)+" )");
                    if (attachmentImage != null) attachmentImage.setVisibility(GONE);
                    break;
                case "text":
                    messageText.setText("You :\n "+message.getInfo().getData().getTextMessageData().getText());
                    if (attachmentImage != null) attachmentImage.setVisibility(GONE);
                    break;
                // The image case is the only one that shows the thumbnail, loaded by the image's
                // hash code.
                case "image":
                    messageText.setText( "You :\nPhoto");
                    if (attachmentImage != null) {
                        attachmentImage.setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(), attachmentImage, message.getInfo().getData().getImageMessageData().getHashCode());
                    }
                break;
                case "file":
                    messageText.setText("You :\n"+message.getInfo().getData().getFileMessageData().getName());
                    if (attachmentImage != null) attachmentImage.setVisibility(GONE);
                    break;
            }
        } else {
            // Same four cases as above, with the given name as the prefix.
            switch (CacheStore.getInstance().getLabelValue(message.getInfo().getType())) {
                case "voice":
                    messageText.setText( name+" :\nVoice message ( "+ CalendarUtils.formatDuration(message.getInfo().getData().getVoiceMessageData().getDuration(), 2)+" )");
                    if (attachmentImage != null) attachmentImage.setVisibility(GONE);
                    break;
                case "text":
                    messageText.setText(name+" :\n "+ message.getInfo().getData().getTextMessageData().getText());
                    if (attachmentImage != null) attachmentImage.setVisibility(GONE);
                    break;
                case "image":
                    messageText.setText(name+" :\nPhoto");
                    if (attachmentImage != null) {
                        attachmentImage.setVisibility(VISIBLE);
                        ImageLoader.loadImage(getContext(), attachmentImage, message.getInfo().getData().getImageMessageData().getHashCode());
                    }
                break;
                case "file":
                    messageText.setText(name+" :\n"+message.getInfo().getData().getFileMessageData().getName());
                    if (attachmentImage != null) attachmentImage.setVisibility(GONE);
                    break;
            }
        }
    }

    private void onCloseClicked(View view) {
        // The bar is hidden before the listener runs, so the listener sees it already GONE. With
        // no listener set, the click only hides it.
        setVisibility(GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the close button has hidden the bar.
     */
    public interface CloseListener {
        void onClose();
    }
}

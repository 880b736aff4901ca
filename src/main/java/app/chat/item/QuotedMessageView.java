/*
 * Shows a quoted message as one horizontal row: a narrow side bar, a thumbnail that starts hidden,
 * and text of up to three lines. setupLayout loads the typeface and builds these children in
 * order, and bindMessage later fills them from a MessageObject. The text prefix is "You" when the
 * sender id matches the stored account id, and the given sender name otherwise. The body depends
 * on the cached label for the message type, and only image messages make the thumbnail visible.
 */
package app.chat.item;

import app.locale.CalendarUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.style.UiUtils;
import ids.ViewIds;

import co.garriren.core.theme.constants.Dimens;

import app.cache.AccountStore;
import app.cache.CacheStore;
import app.chat.model.MessageObject;
import app.ui2.ImageLoader;

public class QuotedMessageView extends LinearLayout {

    /**
     * photo of message
     */
    public ImageView photoView;

    /**
     * text of message
     */
    public TextView messageText;

    /**
     * side bar at the start of the view
     */
    public RelativeLayout sideBar;

    /**
     * typeface to apply on messages
     */
    public Typeface messageTypeface;

    /**
     * constructor
     */
    public QuotedMessageView(Context context) {
        super(context);
        UiUtils.dpToPx(Dimens.paddingNormal);
        // Builds the children once, at construction, so the fields are set before bindMessage or
        // setTextColor can run.
        setupLayout();
    }


    /**
     * create photo view
     */
    public final void createPhotoView() {

        photoView = new ImageView(getContext());
        photoView.setId(ViewIds.generateViewId());

        // The thumbnail is a 42 dp square, stretched with FIT_XY, and stays hidden until an image
        // message is bound.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(42), UiUtils.dpToPx(42));

        photoView.setLayoutParams(imageParams);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);

        this.addView(photoView);

        photoView.setVisibility(View.GONE);
    }

    /**
     * create side bar to attach to container
     */
    public final void createSideBar() {
        sideBar = new RelativeLayout(getContext());
        sideBar.setId(ViewIds.generateViewId());
        // The bar is 2 dp wide and has no children of its own.
        RelativeLayout.LayoutParams sideBarParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(2), LinearLayout.LayoutParams.WRAP_CONTENT);

        sideBar.setLayoutParams(sideBarParams);

        this.addView(sideBar);
    }

    /**
     * create text view of message
     */
    public final void createTextView() {
        messageText = new TextView(getContext());
        messageText.setId(ViewIds.generateViewId());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 25 dp end margin is wider than the 8 dp on the other sides.
        textParams.setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(8),
                UiUtils.dpToPx(25), UiUtils.dpToPx(8));

        messageText.setLayoutParams(textParams);
        // Text longer than three lines is cut at the end with an ellipsis.
        messageText.setMaxLines(3);
        // messageTypeface must already be set here, which setupLayout does before calling this.
        messageText.setTypeface(messageTypeface);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        messageText.setEllipsize(TextUtils.TruncateAt.END);
        // This is only the starting color; setTextColor replaces it.
        messageText.setTextColor(Color.parseColor("#7F9CF5"));

        this.addView(messageText);
    }

    /**
     * setup layout
     */
    public final void setupLayout() {

        UiUtils.getDensity(getContext());

        messageTypeface = UiUtils.getTypeface(getContext());

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The row gets 18 dp on each side, 25 dp on top and no bottom margin.
        linearParams.setMargins(
                UiUtils.dpToPx(18), UiUtils.dpToPx(25),
                UiUtils.dpToPx(18), UiUtils.dpToPx(0));

        this.setLayoutParams(linearParams);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        // The call order sets the child order along the row: side bar, photo, then text.
        createSideBar();

        createPhotoView();

        createTextView();
    }

    /**
     * bind message to view
     *
     * @param senderName        name of message sender user
     * @param prevMessageObject previous message object, only checked for null
     * @param currMessageObject message object to bind to view
     */
    @SuppressLint("SetTextI18n")
    public void bindMessage(String senderName, MessageObject prevMessageObject, MessageObject currMessageObject) {

        // Nothing is bound unless the text view and both message objects are non-null; the
        // previous message is never read beyond this check.
        if (messageText != null && currMessageObject != null && prevMessageObject != null) {

            if (photoView != null) {
                // Each bind starts with the thumbnail hidden, so a view reused for a non-image
                // message does not keep an old photo.
                photoView.setVisibility(View.GONE);
            }



            // With no sender id, the text data is shown with no prefix, whatever the message type.
            if (currMessageObject.getSenderId() == null) {
                messageText.setText(currMessageObject.getInfo().getData().getTextMessageData().getText());


            } else {


                // Compares with the user id from AccountStore to decide between the "You" prefix
                // and the given sender name.
                if (currMessageObject.getSenderId().equals(AccountStore.getUserId())) {

                    // message is sent from current user

                    switch (CacheStore.getInstance().getLabelValue(currMessageObject.getInfo().getType())) {
                        // A type label that matches no case leaves the text set by an earlier bind
                        // unchanged.
                        case "text":
                            messageText.setText("You :\n " + currMessageObject.getInfo().getData().getTextMessageData().getText());
                            break;
                        case "image":
                            messageText.setText("You :\nPhoto" );
                            if (photoView != null) {

                                photoView.setVisibility(View.VISIBLE);
                                // The thumbnail is loaded from the image message's hash code.
                                ImageLoader.loadImage(getContext(), photoView, currMessageObject.getInfo().getData().getImageMessageData().getHashCode());
                            }
                            break;
                        case "voice":
                            // The duration is formatted by CalendarUtils with a second argument of
                            // 2 and shown in parentheses.
                            messageText.setText("You :\nVoice message ( " + CalendarUtils.formatDuration(currMessageObject.getInfo().getData().getVoiceMessageData().getDuration(), 2) + " )");
                            break;
                        case "file":
                            messageText.setText("You :\n" + currMessageObject.getInfo().getData().getFileMessageData().getName());
                            break;
                    }

                } else {

                    // message is sent from another user

                    switch (CacheStore.getInstance().getLabelValue(currMessageObject.getInfo().getType())) {
                        case "text":
                            // Java string concatenation turns a null sender name into the text
                            // "null".
                            messageText.setText( senderName + " :\n " + currMessageObject.getInfo().getData().getTextMessageData().getText());
                            break;
                        case "image":
                            messageText.setText( senderName + " :\nPhoto" );
                            if (photoView != null) {

                                photoView.setVisibility(View.VISIBLE);

                                ImageLoader.loadImage(getContext(), photoView, currMessageObject.getInfo().getData().getImageMessageData().getHashCode());
                            }
                            break;
                        case "voice":
                            messageText.setText( senderName + " :\nVoice message ( " + CalendarUtils.formatDuration(currMessageObject.getInfo().getData().getVoiceMessageData().getDuration(), 2) + " )");
                            break;
                        case "file":
                            messageText.setText( senderName + " :\n" + currMessageObject.getInfo().getData().getFileMessageData().getName());
                            break;
                    }


                }


            }
        }
    }

    public void setBackgroundColor(Drawable drawable) {
        // Unlike the inherited int version, this overload takes a Drawable and sets it as the
        // whole background.
        setBackground(drawable);
    }

    /**
     * set color of message text view
     *
     * @param color integer code of color
     */
    public void setTextColor(int color) {
        // Does nothing when the text view does not exist.
        if (messageText != null) {
            messageText.setTextColor(color);
        }
    }
}

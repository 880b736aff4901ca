/*
 * Renders one chat message as a vertical stack: a hidden date label, a bubble holding the message
 * content, then a time label, a delivery status icon and an edited marker. bindMessage drives the
 * build: it picks the side from whether the sender is the signed-in account, resets the layout
 * through setupLayout, creates the bubble, and adds a text, voice, image, document, channel or
 * unsupported view chosen by the content type, optionally topped by a quoted reply over a tinted
 * bar. Taps and long presses open the context menu or an image dialog, post a wallet event on the
 * EventBus, or report an integer action to the ActionListener. The static maxBubbleWidth is shared
 * by every instance and recomputed on each setupLayout.
 */
package app.chat.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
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
import app.locale.CalendarUtils;
import app.ui.DocumentView;
import app.ui.imagecard.ImageCardView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageDialog;
import app.ui2.NotificationClearer;
import app.voice2.VoiceView;
import base.BaseFragment;
import theme.Fonts;
import ui.common.CommonUtils;
import message.MessageLayout;
import messenger.core.ColorIds;
import messenger.core.DrawableIds;
import messenger.core.LinkStyleIds;
import text.links.LinkModes;
import linktext.LinkTextView;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.object.Document;
import co.garriren.city.messenger.data.object.Image;
import co.garriren.city.messenger.data.object.Voice;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import co.garriren.core.theme.views.TextViewk;

import androidx.core.content.res.ResourcesCompat;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.events.city.CityEventHandler;

import menu.ActionMenu;
import menu.MenuItem;

/**
 * Built only in code from a fragment, context, user id and chat id, so there is no Context or
 * (Context, AttributeSet) constructor for inflation, which is what the suppressed lint check
 * reports.
 */
@SuppressLint("ViewConstructor")
public class MessageView extends LinearLayout {
    // UI Elements
    public TextViewk timeLabel;
    /**
     * Holds the formatted time of day from addTimeLabel, while timeLabel above holds the date text
     * from addDateLabel; each bind of a non-null message replaces both.
     */
    public TextViewk dateLabel;
    /**
     * Set only when a text message is flagged as edited.
     */
    public TextViewk editedLabel;
    /**
     * Created on each bind for chats whose title is direct, and GONE for incoming messages.
     */
    public ImageView statusIcon;
    /**
     * Starts as WRAP_CONTENT, which is -2, and is widened by addUnsupportedLabel to the measured
     * label width, capped at maxBubbleWidth.
     */
    public int contentWidth;
    /**
     * The content container built by createBubble; the text, voice, image, document, channel and
     * unsupported builders all insert into it, so it must exist before any of them runs.
     */
    public ConstraintLayout bubbleLayout;
    /**
     * Chosen by setupLayout from the side and applied by createBubble, so setupLayout has to run
     * first for the background to match the side.
     */
    public Drawable bubbleBackground;
    /**
     * These hold the most recent voice, image, document and channel views; each add call
     * overwrites its field.
     */
    public VoiceView voicePlayer;
    public ImageCardView imageView;
    public DocumentView documentView;
    public MessageLayout channelView;


    // Data
    public final String chatId;
    /**
     * Handed to the wallet event posted by openWallet.
     */
    public BaseFragment eventSource;
    /**
     * The message last passed to bindMessage; when that was null, the wallet check returns early
     * and the context menu offers only reply and copy.
     */
    public MessageObject data;
    /**
     * Passed to each QuotedMessageView; the side decision uses AccountStore's user id instead of
     * this value.
     */
    public final String userId;
    /**
     * Set by applyTextColor from the side and read by the text, channel and unsupported views when
     * they are built.
     */
    public int textColor;

    /**
     * False by default, so long presses show no menu until setLongClickEnable(true) is called.
     */
    public boolean longClickEnabled;
    /**
     * Loaded once in the constructor and applied to the message text, time label and edited label.
     */
    public Typeface typeface;
    /**
     * Receives the integer actions; every forwarder checks it for null, so with no listener set
     * the actions are dropped.
     */
    public ActionListener actionListener;

    /**
     * Stored by setMessage and read by addStatusIcon; it must be non-null whenever the status icon
     * is added, because a switch on a null String throws NullPointerException.
     */
    public String status;

    // UI Configuration
    public static int maxBubbleWidth;
    /**
     * Used as the inner padding of the text and unsupported-label views; top and bottom are 8 dp.
     */
    public final int paddingTop;
    public final int paddingBottom;
    public final int paddingLeft;
    public final int paddingRight;

    /**
     * CENTER only until the first bind, which always picks LEFT or RIGHT.
     */
    public Alignment side = Alignment.CENTER;

    static {
        final int AVATAR_SIZE = UiUtils.dpToPx(70);
        // Default of 80% of the screen width before any instance exists, e.g. 1080 px gives 864
        // px; updateDisplayWidth replaces it according to device type.
        maxBubbleWidth = (int) ((UiUtils.getScreenWidth() * 0.8));
    }

    /**
     * Pairs each side with the Gravity that the time, status and edited labels use as their
     * LinearLayout gravity; absolute LEFT and RIGHT are used rather than start and end, hence the
     * lint suppression.
     */
    @SuppressLint("RtlHardcoded")
    public enum Alignment {
        LEFT(Gravity.LEFT),
        CENTER(Gravity.CENTER),
        RIGHT(Gravity.RIGHT);

        private final int gravity;

        Alignment(int gravity) {
            this.gravity = gravity;
        }

    }

    /**
     * Only stores identifiers and pixel paddings; no child views exist until bindMessage runs, so
     * the bubble-filling add methods must not be called before a bind has created the bubble.
     */
    public MessageView(final BaseFragment eventSource, final Context context, final String userId, final String chatId) {
        super(context);

        final int CONTENT_PADDING_LEFT = UiUtils.dpToPx(Dimens.paddingLarge);
        final int CONTENT_PADDING_RIGHT = UiUtils.dpToPx(Dimens.paddingLarge);


        final int MARGIN_LEFT = UiUtils.dpToPx((Dimens.paddingLarge * 2));
        final int MARGIN_RIGHT = UiUtils.dpToPx((Dimens.paddingLarge * 2));
        final int MARGIN_TOP = UiUtils.dpToPx(0f);
        final int MARGIN_BOTTOM = UiUtils.dpToPx(0f);


        // Paddings are converted from dp to pixels once, at construction.
        paddingLeft = UiUtils.dpToPx(Dimens.paddingLarge);
        paddingRight = UiUtils.dpToPx(Dimens.paddingLarge);
        paddingTop = UiUtils.dpToPx(8);
        paddingBottom = UiUtils.dpToPx(8);
        contentWidth = LayoutParams.WRAP_CONTENT;
        typeface = UiUtils.getTypeface(context);
        this.eventSource = eventSource;
        this.chatId = chatId;
        this.userId = userId;

    }



    /**
     * Returning false leaves the long press reported as unconsumed, even though the menu was
     * shown. The same applies to the other long-click handlers, except the image one.
     */
    private boolean onBubbleLongClick(View v) {
        showContextMenu(v);
        return false;
    }

    /**
     * Runs on bubble taps: it walks the message, info, content and URL, returning at the first
     * null, and opens the wallet only when the URL contains the substring wallet.
     */
    private void onWalletClick(View view) {
        if ((getData() == null))
            return;
        if ((getData().getInfo() == null))
            return;
        if ((getData().getInfo().getData() == null))
            return;
        if ((getData().getInfo().getData().getUrl() == null))
            return;
        if (getData().getInfo().getData().getUrl().contains("wallet"))
            openWallet();

    }

    private boolean onDocumentLongClick(View v) {
        showContextMenu(v);
        return false;
    }

    /**
     * Click handler of the reply bar above a document; it reports action 5, the same id the image,
     * text and voice reply bars report.
     */
    private void onDocumentClick(View view) {
        if (actionListener != null)
            actionListener.onAction(5);
    }

    private boolean onImageLongClick(View v) {
        showContextMenu(v);
        return true;
    }

    /**
     * Open the full image
     */
    private void openImage(Image image , View view) {
        // A new dialog is built on every tap from the Image assembled in bindMessage.
        ImageDialog imageDialog = new ImageDialog(getContext() , image);
        imageDialog.show();
    }

    private void onImageClick(View view) {
        if (actionListener != null)
            actionListener.onAction(5);
    }

    private void onChannelClick(View view) {
        if (actionListener != null)
            actionListener.onAction(6);
    }

    private boolean onTextLongClick(View v) {
        showContextMenu(v);
        return false;
    }

    /**
     * Same wallet check as onWalletClick, attached to the text view so taps on the text itself
     * reach it too.
     */
    private void onTextClick(View view) {
        if ((getData() == null))
            return;
        if ((getData().getInfo() == null))
            return;
        if ((getData().getInfo().getData() == null))
            return;
        if ((getData().getInfo().getData().getUrl() == null))
            return;
        if (getData().getInfo().getData().getUrl().contains("wallet"))
            openWallet();

    }

    /**
     * Set as the click handler of the reply bar in addText, not on a voice view; it reports action
     * 5.
     */
    private void onVoiceClick(View view) {
        if (actionListener != null)
            actionListener.onAction(5);
    }

    private boolean onVoiceLongClick(View v) {
        showContextMenu(v);
        return false;
    }

    /**
     * Reply-bar click handler for voice messages; it reports action 5.
     */
    private void onVoiceClickListener(View view) {
        if (actionListener != null)
            actionListener.onAction(5);
    }

    // Forwards the id of the chosen context menu item to the listener
    private void onMenuAction(MenuItem item) {
        // Ids come from the menu items built in showContextMenu: 1 reply, 2 edit, 3 copy, 4
        // delete; any other id is ignored.
        switch (item.getId()) {
            case 1:
                if (actionListener != null)
                    actionListener.onAction(1);
                break;
            case 2:
                if (actionListener != null)
                    actionListener.onAction(2);
                break;
            case 3:
                if (actionListener != null)
                    actionListener.onAction(3);
                break;
            case 4:
                if (actionListener != null)
                    actionListener.onAction(4);
                break;
        }
    }

    /**
     * Update the display width
     */

    public void updateDisplayWidth() {
       Log.e( "isTablate :", UiUtils.isTablet(getContext())+ "" );
        // Tablets cap bubbles at half the screen width and other devices at 80%: a 1200 px tablet
        // gives 600 px, a 1080 px phone 864 px. The field is static, so this changes the limit for
        // layouts built later by every instance.
        if (UiUtils.isTablet(getContext()))
            maxBubbleWidth = (int) ((UiUtils.getScreenWidth() * 0.5));
        else
            maxBubbleWidth = (int) ((UiUtils.getScreenWidth() * 0.8));
        final int minDimension = Math.min(UiUtils.getScreenWidth(), UiUtils.getScreenHeight());

    }

    /**
     * Claims down, pointer down, pointer up, move and up, so once the down is accepted the rest of
     * the gesture is delivered to this view; other actions such as cancel return false.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        // Masking drops the pointer-index bits so multi-touch actions compare equal to their base
        // constants.
        final int action = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                return true;
            }
            case MotionEvent.ACTION_UP: {
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }

    /**
     * Context menu popup
     */
    public void showContextMenu(View view) {

        // Does nothing unless long clicks were enabled with setLongClickEnable.
        if (!longClickEnabled)
            return;

        boolean isEditable = false, isDeletable = false;

        // Without bound data both flags stay false and the menu offers only reply and copy.
        if (data != null) {
            long currentTimeStamp = System.currentTimeMillis();
            Date messageTime = CommonUtils.parseUtcDate(data.getCreatedAt());
            long messageTimeStamp = messageTime.getTime(); // milliseconds since epoch
            // Unlike bindMessage, the raw type is not used as a fallback here, so only a cached
            // label value of text counts.
            String contentType = CacheStore.getInstance().getLabelValue(data.getInfo().getType());
            // Editing requires the sender to be the signed-in account.
            isEditable = data.getSenderId().equals(AccountStore.getUserId());
            // Deleting also needs a text message at most 2 minutes old: 1000 * 60 * 2 = 120000 ms,
            // so a message sent 90 s ago qualifies and one sent 150 s ago does not.
            isDeletable = (currentTimeStamp - messageTimeStamp) <= (1000 * 60 * 2) && "text".equals(contentType) && isEditable;

        }


        // The ids 1 to 4 given here are what onMenuAction forwards to the listener.
        final MenuItem replyItem = new MenuItem(1, Strings.reply, DrawableIds.replyIcon);
        final MenuItem editItem = new MenuItem(2, Strings.edit, DrawableIds.editIcon);
        final MenuItem copyItem = new MenuItem(3, Strings.copy, DrawableIds.copyIcon);
        final MenuItem deleteItem = new MenuItem(4, Strings.delete, DrawableIds.deleteIcon);

        ActionMenu menu = new ActionMenu(getContext(), 1,
                Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANYekanRegular.ttf"));
        menu.setDividerEnabled(true);
        menu.setColor(Color.parseColor("#EDF2F7"));

        // isDeletable already implies isEditable, so edit and delete appear together only for the
        // sender's own text inside the 2-minute window; every other case gets reply and copy.
        if(isDeletable && isEditable) menu.addItems(replyItem , editItem ,copyItem , deleteItem);
        else menu.addItems(replyItem , copyItem);

        menu.setTextColor(Colors.rawBlack);
        menu.show(view);
        menu.setOnItemClickListener(this::onMenuAction);
    }

    /**
     * Incoming bubbles get dark text, outgoing and centred ones white; it has to run before
     * content views are built, since they read textColor at creation.
     */
    public final void applyTextColor() {
        final int DATE_COLOR = Colors.blur;
        if (side == Alignment.LEFT)
            textColor = Colors.dark;
        else if (side == Alignment.RIGHT)
            textColor = Colors.rawWhite;
        else
            textColor = Colors.rawWhite;
    }

    /**
     * Stores the status for addStatusIcon and binds with a full reset, so earlier children are
     * removed before the new ones are added.
     */
    public void setMessage(MessageObject messageObject, MessageObject replyMessage,
                           String status,
                           String messageChatId, boolean needDividerSpaceAfterMessage) {
        this.status = status;
        bindMessage(messageObject, replyMessage, true, messageChatId, needDividerSpaceAfterMessage);
    }


    /**
     * Builds the view for one message in a fixed order: side, layout reset, hidden date label,
     * bubble, content, time label, status icon, edited label. With isJustTypingLabel false there
     * is no reset and existing children stay, so new ones are appended after them. A null message
     * still sets the side to LEFT and clears data, but adds nothing.
     */
    public void bindMessage(MessageObject messageObject, MessageObject replyMessage,
                            boolean isJustTypingLabel, String messageChatId, boolean needDividerSpaceAfterMessage) {

        // Sender ids are compared as strings through String.valueOf, so a non-string id equal in
        // text to the account id still counts as outgoing; a null message or sender gives LEFT.
        side = (messageObject != null && messageObject.getSenderId() != null &&
                AccountStore.getUserId().equals(String.valueOf(messageObject.getSenderId()))) ? Alignment.RIGHT : Alignment.LEFT;
        if (isJustTypingLabel) {
            // setupLayout reads side, so side has to be assigned before this call.
            setupLayout(getContext());
            removeAllViews();
        }
        data = messageObject;
        if (messageObject != null) {

            //clear notification for seen
            if (messageObject.getStateId() != null && messageObject.getStateId().equals("not_seen"))
                NotificationClearer.clearNotification(chatId, messageObject.getId());
            // The hidden date label is added before the bubble, so it sits above the bubble in the
            // vertical stack.
            Date messageTime = CommonUtils.parseUtcDate(data.getCreatedAt());
            long messageTimeStamp = messageTime.getTime(); // milliseconds since epoch
            addDateLabel(messageTimeStamp);
            createBubble();

            if (messageObject.getInfo() != null) {
                if (messageObject.getInfo() != null) {
                    // The cached label for the type is preferred; a missing or empty label falls
                    // back to the raw type string.
                    String contentType = CacheStore.getInstance().getLabelValue(messageObject.getInfo().getType());
                    if (contentType == null || contentType.equals(""))
                        contentType = messageObject.getInfo().getType();
                    if (messageObject.getInfo().getData() != null) {
                        // The content type must agree with the matching content object. A type
                        // whose object is missing falls through to the unsupported label. When
                        // the content is null, no content view is added at all.
                        if (messageObject.getInfo().getData().getTextMessageData() != null && contentType.equals("text")) {
                            // With a usable reply the text view is added even when the text is
                            // empty; without one, empty or null text adds no content view.
                            if (replyMessage!=null&&replyMessage.getInfo() !=null&& replyMessage.getInfo().getData() !=null) {

                                addText(messageObject.getInfo().getData().getTextMessageData().getText(), messageObject, replyMessage);
                            } else {
                                if (messageObject.getInfo().getData().getTextMessageData().getText() !=null &&
                                        !messageObject.getInfo().getData().getTextMessageData().getText().equals(""))
                                    addText(messageObject.getInfo().getData().getTextMessageData().getText(),null,null);
                            }

                        } else if (messageObject.getInfo().getData().getVoiceMessageData() != null && contentType.equals("voice")) {
                            // Voice, image and document objects are copied field by field from the
                            // content; the file id is the hash code for voice and image but the
                            // file name for documents, and the extension is fixed per type.
                            Voice voice = new Voice();

                            voice.setFileId(messageObject.getInfo().getData().getVoiceMessageData().getHashCode());
                            voice.duration = messageObject.getInfo().getData().getVoiceMessageData().getDuration();

                            voice.fileExtension = "mp3";
                            voice.fileSize = messageObject.getInfo().getData().getVoiceMessageData().getSize();
                            voice.fileType = messageObject.getInfo().getData().getVoiceMessageData().getType();
                            voice.hashCode = messageObject.getInfo().getData().getVoiceMessageData().getHashCode();
                            // The reply is passed on only when it has both info and data;
                            // otherwise the content is built as if there were no reply.
                            if (replyMessage!=null&&replyMessage.getInfo() !=null&&
                                    replyMessage.getInfo().getData() !=null)
                                addVoice(voice, messageObject, replyMessage);
                            else
                                addVoice(voice,null, null);
                        } else if (messageObject.getInfo().getData().getImageMessageData() != null && contentType.equals("image")) {
                            Image image = new Image();
                            image.setFileId(messageObject.getInfo().getData().getImageMessageData().getHashCode());
                            image.absolutePath = messageObject.getInfo().getData().getImageMessageData().getAbsolutePath();
                            image.fileExtension = "jpg";
                            image.fileSize = messageObject.getInfo().getData().getImageMessageData().getSize();
                            image.fileType = messageObject.getInfo().getData().getImageMessageData().getType();
                            image.hashCode = messageObject.getInfo().getData().getImageMessageData().getHashCode();
                            image.width = messageObject.getInfo().getData().getImageMessageData().getWidth();
                            image.height = messageObject.getInfo().getData().getImageMessageData().getHeight();

                            // Looks for a local path for the same image among the cached messages
                            // of this chat; when several match, the last one wins, and with no
                            // match the path stays an empty string.
                            List<MessageObject> values = CacheStore.getInstance().getMessages(chatId);
                            String path = "";
                            if(values != null)
                                 for (MessageObject messageO : values) {
                                    if(messageO.getInfo() != null && messageO.getInfo().getData() != null && messageO.getInfo().getData().getImageMessageData() != null) {
                                      if( messageObject.getInfo().getData().getImageMessageData().getHashCode() ==
                                                messageO.getInfo().getData().getImageMessageData().getHashCode()) {
                                         path = messageO.getInfo().getData().getImageMessageData().getAbsolutePath();
                                     }
                                }
                            }

                            if (replyMessage!=null&&replyMessage.getInfo() !=null&&
                                    replyMessage.getInfo().getData() !=null)
                                addImage(image,path ,messageObject, replyMessage);
                            else
                                addImage(image,path , null, null);

                        } else if (messageObject.getInfo().getData().getFileMessageData() != null && contentType.equals("file")) {
                            Document document = new Document();
                            document.setFileId(messageObject.getInfo().getData().getFileMessageData().getName());
                            // Documents also carry the message id and chat id.
                            document.messageId = messageObject.getId();
                            document.chatId = chatId;
                            document.fileSize = messageObject.getInfo().getData().getFileMessageData().getSize();
                            document.fileType = messageObject.getInfo().getData().getFileMessageData().getType();
                            document.hashCode = messageObject.getInfo().getData().getFileMessageData().getHashCode();
                            document.absolutePath = messageObject.getInfo().getData().getFileMessageData().getAbsolutePath();
                            if (replyMessage!=null&&replyMessage.getInfo() !=null&&
                                    replyMessage.getInfo().getData() !=null)
                                addDocument(document, messageObject, replyMessage, needDividerSpaceAfterMessage);
                            else
                                addDocument(document,null, null, needDividerSpaceAfterMessage);

                        } else if (messageObject.getInfo().getData().getChannelMessageData() != null && contentType.equals("channel")) {

                           // The arguments go in the order join id, description, name, matching
                           // addChannel's three string parameters by position.
                           addChannel(messageObject.getInfo().getData().getChannelMessageData().getJoinId(),
                                   messageObject.getInfo().getData().getChannelMessageData().getDescription(),
                                   messageObject.getInfo().getData().getChannelMessageData().getName());
                        }else {
                            // Reached when the data object exists but no content object matches
                            // the type, e.g. type image with no image data.
                            addUnsupportedLabel();
                        }
                    }
                }
            }
            // The type is resolved again for the edited check; null info leaves it null, and the
            // info check below runs first, so equals is never called on it.
            String contentType = messageObject.getInfo() != null ? CacheStore.getInstance().getLabelValue(messageObject.getInfo().getType()) : null;
            if ((contentType == null || contentType.equals("")) && messageObject.getInfo() != null)
                contentType = messageObject.getInfo().getType();
            Date createdAt = CommonUtils.parseUtcDate(messageObject.getCreatedAt());
            addTimeLabel(CalendarUtils.formatTime(createdAt.getTime()));

            // Only chats whose cached title is the literal direct get a status icon; the title
            // must be non-null because equals is called on it.
            String title = CacheStore.getInstance().getChatTitle(messageChatId);
            if (title.equals("direct"))
                addStatusIcon();

            if (messageObject.getInfo() != null && messageObject.getInfo().getData() != null && messageObject.getInfo().getData().getTextMessageData() != null &&
                    contentType.equals("text") && messageObject.getInfo().getData().getTextMessageData().isEdited())
                addEditedLabel();

        }
    }


    /**
     * Needs message, info and data to be non-null, which both click handlers check before calling
     * it. The event pairs the wallet id with the owning fragment and goes to the default EventBus.
     */
    public final void openWallet() {
        CityEventHandler.PairEvent event = new CityEventHandler.PairEvent(getData().getInfo().getData().getWalletId(), this.eventSource);
        EventBus.getDefault().post(event);
    }

    public MessageObject getData() {
        return data;
    }

    /**
     * Creates a fresh bubble on each bind with a newly generated id, so the constraint sets in the
     * add methods can address its children; it starts at wrap-content, and the document, voice and
     * channel builders later widen it to maxBubbleWidth.
     */
    public final void createBubble() {
        bubbleLayout = new ConstraintLayout(getContext());
        bubbleLayout.setId(ViewIds.generate());

        bubbleLayout.setBackground((bubbleBackground));
        LayoutParams bubbleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(bubbleLp);
        // Added after the date label, so it lies below it.
        addView(bubbleLayout);
        bubbleLayout.setOnLongClickListener(this::onBubbleLongClick);
        // The whole bubble is the wallet tap target; child views with their own click listeners
        // take taps over their area first.
        bubbleLayout.setOnClickListener(this::onWalletClick);



    }

    /**
     * Touches that no child consumes end here and are claimed by handleTouch.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(this, event);
    }

    /**
     * Adds the message date as a centred label with a background and padding, then hides it at
     * once; GONE keeps it out of the layout until something makes it visible.
     */
    public final void addDateLabel(final long timeStampInMillis) {
        final int DATE_COLOR = Colors.superLight;
        final int DATE_TEXT_SIZE = Fonts.TextSizes.textSizeSmall;

        timeLabel = new TextViewk(getContext())
                .withTextColor(DATE_COLOR)
                .withTextSize(DATE_TEXT_SIZE)
                .withText(CalendarUtils.formatDateTime(timeStampInMillis));
        timeLabel.setBackgroundResource(DrawableIds.dateLabelBackground);

        timeLabel.setPadding(UiUtils.dpToPx(10), UiUtils.dpToPx(4), UiUtils.dpToPx(10), UiUtils.dpToPx(4));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, timeLabel.getMeasuredHeight() * 3, 0, 0);
        addView(timeLabel, lp);
        timeLabel.setVisibility(GONE);
    }

    /**
     * Builds the document content and, when a reply is given, the quoted view over its tinted bar.
     * The bubble is forced to maxBubbleWidth so the match-parent document view fills it.
     */
    public final void addDocument(final Document document, MessageObject actualMessage, MessageObject replyMessage, final boolean needDividerSpaceAfterMessage) {
        QuotedMessageView replyView = null;
        if(replyMessage!=null) {
            replyView = new QuotedMessageView(getContext());
            replyView.setId(ViewIds.generate());
            // A width of 0 inside a ConstraintLayout means match constraints, so the quoted view
            // takes its width from the bar it is attached to later.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            bubbleLayout.addView(replyView, lp);
            replyView.bindMessage(this.userId, actualMessage, replyMessage);
        }
        LayoutParams layoutParams = new LayoutParams(maxBubbleWidth, LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(layoutParams);
        // DocumentView gets true for incoming messages and false for outgoing ones.
        boolean from = side == Alignment.RIGHT ? false : true;
        documentView = new DocumentView(getContext(),from);
        documentView.setId(ViewIds.generate());
        documentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        documentView.bindDocument(document, needDividerSpaceAfterMessage);
        documentView.setPadding(UiUtils.dpToPx(12),UiUtils.dpToPx(6),UiUtils.dpToPx(6),UiUtils.dpToPx(12));
        bubbleLayout.addView(documentView);
        documentView.setOnLongClickListener(this::onDocumentLongClick);

        // Constraint target id 0 is ConstraintSet.PARENT_ID, i.e. the bubble itself.
        ConstraintSet imageBubbleSet = new ConstraintSet();
        imageBubbleSet.clone(bubbleLayout);
        if(replyView!=null){
            // The document hangs below the quoted view and is pinned to the bubble bottom.
            imageBubbleSet.connect(documentView.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            imageBubbleSet.connect(documentView.getId() , ConstraintSet.BOTTOM , 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            imageBubbleSet.applyTo(bubbleLayout);
            // The bar is a zero-sized RelativeLayout stretched by constraints to the quoted view's
            // height and to both bubble sides with 18 dp insets; its tinted background is drawn
            // behind the quoted view.
            RelativeLayout container = new RelativeLayout(getContext());
            container.setId(ViewIds.generate());
            container.setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(0, 0)));
            bubbleLayout.addView(container);

            // The drawable is tinted with MULTIPLY; documents use their own left-side bar color,
            // while the image, text and voice builders use replyBarLeft.
            Drawable background = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.replyBarBackground, null);
        if(side== Alignment.LEFT) {
            background.setColorFilter(getResources().getColor(ColorIds.replyBarDocumentLeft), PorterDuff.Mode.MULTIPLY);
            container.setBackground(background);
            replyView.setTextColor(getResources().getColor(ColorIds.textLeft));
        }else{
            background.setColorFilter(getResources().getColor(ColorIds.replyBarRight), PorterDuff.Mode.MULTIPLY);
            container.setBackground(background);
            replyView.setTextColor(getResources().getColor(ColorIds.textRight));
        }

            imageBubbleSet.connect(container.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.TOP);
            imageBubbleSet.connect(container.getId() , ConstraintSet.BOTTOM , replyView.getId() , ConstraintSet.BOTTOM);
            imageBubbleSet.connect(container.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(18));
            imageBubbleSet.connect(container.getId() ,  UiUtils.getTextDirectionFlag(), 0 ,  UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18));
            imageBubbleSet.applyTo(bubbleLayout);

            // A second set, cloned after the bar's constraints are applied, places the quoted view
            // 16 dp from the top and between the bar's sides, capped at maxBubbleWidth.
            ConstraintSet textSet = new ConstraintSet();
            textSet.clone(bubbleLayout);
            textSet.connect(replyView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP ,  UiUtils.dpToPx(16));
            textSet.connect(replyView.getId() , UiUtils.getOppositeDirectionFlag() , container.getId() , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(0));
            textSet.connect(replyView.getId() , UiUtils.getTextDirectionFlag() , container.getId() , UiUtils.getTextDirectionFlag() , UiUtils.dpToPx(0));
            textSet.constrainMaxWidth(replyView.getId(), maxBubbleWidth);
            textSet.applyTo(bubbleLayout);

            // Taps on the bar report action 5.
            container.setOnClickListener(this::onDocumentClick);
            // The bar was added after the quoted view, so bringing the quoted view to the front
            // draws it over the bar and lets it receive touches first.
            replyView.bringToFront();
        }else {
            // Without a reply the document spans the bubble from top to bottom.
            imageBubbleSet.connect(documentView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP, UiUtils.dpToPx(0));
            imageBubbleSet.connect(documentView.getId() , ConstraintSet.BOTTOM , 0 , ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            imageBubbleSet.applyTo(bubbleLayout);
        }

    }

    /**
     * Unlike documents and voice, the bubble keeps its wrap-content width here, so it sizes to the
     * image card, whose width is capped at maxBubbleWidth.
     */
    public final void addImage(Image image ,String path, MessageObject actualMessage, MessageObject replyMessage) {
        QuotedMessageView replyView = null;

        if (replyMessage != null) {
            replyView = new QuotedMessageView(getContext());
            replyView.setId(ViewIds.generate());
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            bubbleLayout.addView(replyView, lp);
            ConstraintSet textSet = new ConstraintSet();
            textSet.clone(bubbleLayout);
            replyView.bindMessage(this.userId, actualMessage, replyMessage);
        }

        imageView = new ImageCardView(getContext());
        imageView.setId(ViewIds.generate());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // path is the local file found in bindMessage, or an empty string when none was found.
        imageView.setImage(image,path);
        imageView.setMaxWidth(maxBubbleWidth);
        // The spinner shows while the image has no hash code.
        imageView.setSpinnerVisible(image!= null && image.hashCode == null );
        bubbleLayout.addView(imageView);
        // Consuming the long press stops the dialog-opening click from also firing on release; the
        // other content views return false, so their click handlers can still run after the menu
        // appears.
        imageView.setOnLongClickListener(this::onImageLongClick);
        imageView.setOnClickListener(v -> openImage(image,v));

        ConstraintSet imageBubbleSet = new ConstraintSet();
        imageBubbleSet.clone(bubbleLayout);

        if (replyView != null) {
                        // With a reply the image sits 6 dp below the quoted view and 6 dp above
                        // the bubble bottom, with its sides 6 dp inside the quoted view's sides.
                        imageBubbleSet.connect(imageView.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.BOTTOM, UiUtils.dpToPx(6));
                        imageBubbleSet.connect(imageView.getId() , ConstraintSet.BOTTOM , 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(6));
                        imageBubbleSet.connect(imageView.getId() , UiUtils.getOppositeDirectionFlag() , replyView.getId() , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(6));
                        imageBubbleSet.connect(imageView.getId() , UiUtils.getTextDirectionFlag() , replyView.getId() , UiUtils.getTextDirectionFlag() , UiUtils.dpToPx(6));
                imageBubbleSet.applyTo(bubbleLayout);
                RelativeLayout container = new RelativeLayout(getContext());
                container.setId(ViewIds.generate());
                container.setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(0, 0)));
                bubbleLayout.addView(container);
                Drawable background = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.replyBarBackground, null);
                if(side== Alignment.LEFT){
                    background.setColorFilter(getResources().getColor(ColorIds.replyBarLeft), PorterDuff.Mode.MULTIPLY);
                    container.setBackground(background);
                    replyView.setTextColor(getResources().getColor(ColorIds.textLeft));
                }
                else{
                    background.setColorFilter(getResources().getColor(ColorIds.replyBarRight), PorterDuff.Mode.MULTIPLY);
                    container.setBackground(background);
                    replyView.setTextColor(getResources().getColor(ColorIds.textRight));
                }
                imageBubbleSet.connect(container.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.TOP);
                imageBubbleSet.connect(container.getId() , ConstraintSet.BOTTOM , replyView.getId() , ConstraintSet.BOTTOM);
                imageBubbleSet.connect(container.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(18));
                imageBubbleSet.connect(container.getId() ,  UiUtils.getTextDirectionFlag(), 0 ,  UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18));
                imageBubbleSet.applyTo(bubbleLayout);

                ConstraintSet textSet = new ConstraintSet();
                textSet.clone(bubbleLayout);
                textSet.connect(replyView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP ,  UiUtils.dpToPx(16));
                textSet.connect(replyView.getId() , UiUtils.getOppositeDirectionFlag() , container.getId() , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(0));
                textSet.connect(replyView.getId() , UiUtils.getTextDirectionFlag() , container.getId() , UiUtils.getTextDirectionFlag() , UiUtils.dpToPx(0));
                textSet.constrainMaxWidth(replyView.getId(), maxBubbleWidth);
                textSet.applyTo(bubbleLayout);

                container.setOnClickListener(this::onImageClick);
                replyView.bringToFront();
        }else {
            // Without a reply the image is inset 6 dp from every bubble edge.
            imageBubbleSet.connect(imageView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP, UiUtils.dpToPx(6));
            imageBubbleSet.connect(imageView.getId() , ConstraintSet.BOTTOM , 0 , ConstraintSet.BOTTOM, UiUtils.dpToPx(6));
            imageBubbleSet.connect(imageView.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(6));
            imageBubbleSet.connect(imageView.getId() , UiUtils.getTextDirectionFlag() , 0 , UiUtils.getTextDirectionFlag() , UiUtils.dpToPx(6));

            imageBubbleSet.applyTo(bubbleLayout);
        }
    }

    /**
     * The card is added without constraint-set connections; its text color comes from textColor,
     * so applyTextColor must already have run.
     */
    public final void addChannel(String channelId, String channelTitle, String channelAvatar) {
        LayoutParams layoutParams = new LayoutParams(maxBubbleWidth, LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(layoutParams);
        channelView = new MessageLayout(getContext());
        channelView.setTextColor(textColor);
        channelView.setTexts(channelId, channelTitle, channelAvatar);
        bubbleLayout.addView(channelView);
        channelView.setOnClickListener(this::onChannelClick);
    }


    /**
     * Replaces any previous listener; passing null drops all later actions.
     */
    public void setClickListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * showContextMenu checks this flag on every long press, so a change applies to the next press.
     */
    public void setLongClickEnable(boolean longClickEnable) {
        this.longClickEnabled = longClickEnable;
    }

    public void setSelectable(boolean selectable) {
    }

    /**
     * Placed after the time label and status icon in the vertical stack; the negative top margin,
     * 18 dp on the left side and 15 dp on the right, pulls it up over the row above, and the side
     * margins offset it from the edge.
     */
    public final void addEditedLabel() {
        editedLabel = new TextViewk(getContext())
                .withTextColor(Color.parseColor("#718096"))
                .withTextSizeUnit( TypedValue.COMPLEX_UNIT_SP , 10)
                .withTypeface(Fonts.boldTypeface)

                .withText(Strings.edited);
        // Measured with unspecified specs; the typeface set next replaces the bold one given to
        // the builder.
        editedLabel.measure(0,0);
        editedLabel.setTypeface(typeface);
        LayoutParams editedLabelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, side.gravity);


        if (side == Alignment.LEFT)
            editedLabelLp.setMargins( UiUtils.dpToPx(45),  -UiUtils.dpToPx(18),UiUtils.dpToPx(8) , 0);
        else
            editedLabelLp.setMargins(UiUtils.dpToPx(0) ,-UiUtils.dpToPx(15),  UiUtils.dpToPx(65), 0 );

        addView(editedLabel, editedLabelLp);
    }


    /**
     * Shows a fixed English notice inside the bubble and widens contentWidth to fit it.
     */
    public final void addUnsupportedLabel() {
        String value = "message is not supported";
        TextView TextView = new TextViewk(getContext())
                .withTextColor(textColor)
                .withTextSize(Fonts.TextSizes.textSizeLarge)
                .withText(value);
        TextView.measure(0, 0);
        final int width = TextView.getMeasuredWidth();
        // Starting from WRAP_CONTENT, -2, any measured width wins; e.g. with an 864 px limit, a
        // 300 px label gives 300, while a 1000 px label is clamped to 864.
        if (contentWidth < width)
            contentWidth = width;

        if (contentWidth > maxBubbleWidth)
            contentWidth = maxBubbleWidth;

        TextView.setGravity(Gravity.CENTER_VERTICAL);
        TextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        LayoutParams valueLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        bubbleLayout.addView(TextView, valueLp);
    }

    /**
     * Starts with the pending icon; sent and delivered share one icon, seen has its own, and any
     * other status keeps pending.
     */
    public final void addStatusIcon() {

        statusIcon = new ImageView(getContext());
        statusIcon.setImageResource(DrawableIds.statusPendingIcon);
        String s = status;
        switch (s) {
            case "sent":
            case "delivered":
                statusIcon.setImageResource(DrawableIds.statusSentIcon);
                break;

            case "seen":
                statusIcon.setImageResource(DrawableIds.statusSeenIcon);
                break;


        }
        // Incoming messages keep the icon in the stack but GONE, so it takes no space.
        if (side == Alignment.LEFT)
            statusIcon.setVisibility(View.GONE);
        else if (side == Alignment.RIGHT) {
            statusIcon.setVisibility(View.VISIBLE);
        }


        LayoutParams statusIconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, side.gravity);


        // The -15 dp top margin lifts the icon toward the time label's row.
        statusIconLp.setMargins(UiUtils.dpToPx(8), -UiUtils.dpToPx(15), UiUtils.dpToPx(0), 0);

        addView(statusIcon, statusIconLp);
    }

    /**
     * Builds a link-aware text view for the message body, optionally under a quoted reply. Its
     * minimum width is a quarter of maxBubbleWidth, e.g. 216 px when the limit is 864 px.
     */
    public final void addText(final String content, final MessageObject actualMessage, final MessageObject replyMessage) {
        QuotedMessageView replyView = null;
        if (replyMessage != null) {
            replyView = new QuotedMessageView(getContext());
            replyView.setId(ViewIds.generate());
            // Unlike the document, image and voice builders, the quoted view here wraps its
            // content instead of taking width 0.
            replyView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            bubbleLayout.addView(replyView);
            ConstraintSet textSet = new ConstraintSet();
            textSet.clone(bubbleLayout);
            replyView.bindMessage(this.userId, actualMessage, replyMessage);
        }
        LinkTextView textView = new LinkTextView(getContext());
        textView.setId(ViewIds.generate());
        textView.init();
        // Hashtags, phone numbers, URLs, emails and mentions are all detected, and each mode color
        // is then set to the same value.
        textView.setLinkModes(LinkModes.MODE_HASHTAG, LinkModes.MODE_PHONE, LinkModes.MODE_URL, LinkModes.MODE_EMAIL, LinkModes.MODE_MENTION);

        textView.setBaseTextColor(textColor);
        textView.setFontSize(TypedValue.COMPLEX_UNIT_SP, 14);

        textView.setTypeface(typeface);
        textView.setHashtagModeColor(Color.parseColor("#FFFFFF"));
        textView.setPhoneModeColor(Color.parseColor("#FFFFFF"));
                textView.setUrlModeColor(Color.parseColor("#FFFFFF"));
        textView.setEmailModeColor(Color.parseColor("#FFFFFF"));
        textView.setMentionModeColor(Color.parseColor("#FFFFFF"));
        textView.setOnLongClickListener(this::onTextLongClick);
        textView.setOnClickListener(this::onTextClick);
        textView.setHighlightStyle(LinkStyleIds.highlight, false);
        textView.setRawText(content);

        textView.setMaxWidth(maxBubbleWidth);
        textView.setMinWidth(maxBubbleWidth / 4);
        // Linkify also marks web URLs on top of the view's own modes; the link text color set next
        // depends on the side.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        if (side == Alignment.LEFT)
            textView.setLinkTextColor(Color.parseColor("#2D3748"));
        else
            textView.setLinkTextColor(Color.parseColor("#FFFFFF"));

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // MATCH_PARENT makes the text fill the bubble width.
        bubbleLayout.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ConstraintSet textBubbleSet = new ConstraintSet();
        textBubbleSet.clone(bubbleLayout);
        if (replyView != null) {
            // With a reply the text goes under the quoted view and is anchored to one horizontal
            // side and the bubble bottom.
            textBubbleSet.connect(textView.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            textBubbleSet.connect(textView.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(0));
            textBubbleSet.connect(textView.getId() , ConstraintSet.BOTTOM , 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            textBubbleSet.applyTo(bubbleLayout);
            RelativeLayout container = new RelativeLayout(getContext());
            container.setId(ViewIds.generate());
            container.setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(0, 0)));
            bubbleLayout.addView(container);

            Drawable background = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.replyBarBackground, null);
            if(side== Alignment.LEFT) {
                background.setColorFilter(getResources().getColor(ColorIds.replyBarLeft), PorterDuff.Mode.MULTIPLY);
                container.setBackground(background);
                replyView.setTextColor(getResources().getColor(ColorIds.textLeft));
            }else{
                background.setColorFilter(getResources().getColor(ColorIds.replyBarRight), PorterDuff.Mode.MULTIPLY);
                container.setBackground(background);
                replyView.setTextColor(getResources().getColor(ColorIds.textRight));
            }


            textBubbleSet.connect(container.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.TOP);
            textBubbleSet.connect(container.getId() , ConstraintSet.BOTTOM , replyView.getId() , ConstraintSet.BOTTOM);
            textBubbleSet.connect(container.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(18));
            textBubbleSet.connect(container.getId() ,  UiUtils.getTextDirectionFlag(), 0 ,  UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18));
            textBubbleSet.applyTo(bubbleLayout);

            ConstraintSet textSet = new ConstraintSet();
            textSet.clone(bubbleLayout);
            textSet.connect(replyView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP ,  UiUtils.dpToPx(16));
            textSet.connect(replyView.getId() , UiUtils.getOppositeDirectionFlag() , container.getId() , UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
            textSet.connect(replyView.getId() , UiUtils.getTextDirectionFlag() , container.getId() , UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
            textSet.constrainMaxWidth(replyView.getId(), maxBubbleWidth);
            textSet.applyTo(bubbleLayout);

            // Taps on the text's reply bar report action 5 through onVoiceClick.
            container.setOnClickListener(this::onVoiceClick);
            replyView.bringToFront();
        }else {
            textBubbleSet.connect(textView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP, UiUtils.dpToPx(0));
            textBubbleSet.connect(textView.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(0));
            textBubbleSet.connect(textView.getId() , ConstraintSet.BOTTOM , 0 , ConstraintSet.BOTTOM, UiUtils.dpToPx(0));

            textBubbleSet.applyTo(bubbleLayout);
        }


    }


    /**
     * Adds the message time under the bubble, aligned to the message's side, with a 24 dp end
     * margin on outgoing messages and 8 dp side margins on incoming ones.
     */
    public final void addTimeLabel(String value) {

        dateLabel = new TextViewk(getContext())
                .withTextColor(Color.parseColor("#718096"))
                .withTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, 12)
                .withText(value);
        dateLabel.measure(0, 0);
        dateLabel.setTypeface(typeface);


        LayoutParams dateLabelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, side.gravity);
        if (side == Alignment.LEFT)
            dateLabelLp.setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(6), UiUtils.dpToPx(8), 0);
        else
            dateLabelLp.setMargins(UiUtils.dpToPx(0) ,UiUtils.dpToPx(6), UiUtils.dpToPx(24),  0);

        addView(dateLabel, dateLabelLp);
    }

    /**
     * Builds a VoiceView in cell mode whose gravity follows the side, colors it per side, and
     * widens the bubble to maxBubbleWidth so the match-parent player fills it.
     */
    @SuppressLint("RtlHardcoded")
    public void addVoice(final Voice voice, MessageObject actualMessage, MessageObject replyMessage) {
        QuotedMessageView replyView = null;
        if (replyMessage != null) {
            replyView = new QuotedMessageView(getContext());
            replyView.setId(ViewIds.generate());
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            bubbleLayout.addView(replyView, lp);
            replyView.bindMessage(this.userId, actualMessage, replyMessage);
        }
        if (side == Alignment.LEFT)
            voicePlayer = new VoiceView(getContext(), VoiceView.ViewMode.CELL, Gravity.LEFT);
        else
            voicePlayer = new VoiceView(getContext(), VoiceView.ViewMode.CELL, Gravity.RIGHT);

        voicePlayer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        voicePlayer.setId(ViewIds.generate());
        voicePlayer.setData(voice);

        if(side== Alignment.LEFT) {
            voicePlayer.setTextColor(getResources().getColor(ColorIds.textLeft));
            // updateProgress takes two colors; outgoing messages pass the right-side text color as
            // the second one.
            voicePlayer.updateProgress(getResources().getColor(ColorIds.voiceProgressLeft), getResources().getColor(ColorIds.voiceTrackLeft));
        }else{
            voicePlayer.setTextColor(getResources().getColor(ColorIds.textRight));
            voicePlayer.updateProgress(getResources().getColor(ColorIds.voiceProgressRight), getResources().getColor(ColorIds.textRight));
        }
        bubbleLayout.addView(voicePlayer);
        voicePlayer.setOnLongClickListener(this::onVoiceLongClick);

        LayoutParams voiceLp = new LayoutParams(maxBubbleWidth, LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(voiceLp);

        ConstraintSet voiceSet = new ConstraintSet();
        voiceSet.clone(bubbleLayout);
        if (replyView != null) {
            voiceSet.connect(voicePlayer.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            voiceSet.connect(voicePlayer.getId() , ConstraintSet.BOTTOM , 0, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            voiceSet.applyTo(bubbleLayout);
            RelativeLayout container = new RelativeLayout(getContext());
            container.setId(ViewIds.generate());
            container.setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(0, 0)));
            bubbleLayout.addView(container);
            Drawable background = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.replyBarBackground, null);
            if(side== Alignment.LEFT) {
                background.setColorFilter(getResources().getColor(ColorIds.replyBarLeft), PorterDuff.Mode.MULTIPLY);
                container.setBackground(background);
                replyView.setTextColor(getResources().getColor(ColorIds.textLeft));
            }else{
                background.setColorFilter(getResources().getColor(ColorIds.replyBarRight), PorterDuff.Mode.MULTIPLY);
                container.setBackground(background);
                replyView.setTextColor(getResources().getColor(ColorIds.textRight));
            }


            voiceSet.connect(container.getId() , ConstraintSet.TOP , replyView.getId() , ConstraintSet.TOP);
            voiceSet.connect(container.getId() , ConstraintSet.BOTTOM , replyView.getId() , ConstraintSet.BOTTOM);
            voiceSet.connect(container.getId() , UiUtils.getOppositeDirectionFlag() , 0 , UiUtils.getOppositeDirectionFlag() , UiUtils.dpToPx(18));
            voiceSet.connect(container.getId() ,  UiUtils.getTextDirectionFlag(), 0 ,  UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18));
            voiceSet.applyTo(bubbleLayout);

            ConstraintSet textSet = new ConstraintSet();
            textSet.clone(bubbleLayout);
            textSet.connect(replyView.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP ,  UiUtils.dpToPx(16));
            textSet.connect(replyView.getId() , UiUtils.getOppositeDirectionFlag() , container.getId() , UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
            textSet.connect(replyView.getId() , UiUtils.getTextDirectionFlag() , container.getId() , UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
            textSet.constrainMaxWidth(replyView.getId(), maxBubbleWidth);
            textSet.applyTo(bubbleLayout);

            // Taps on the voice reply bar report action 5.
            container.setOnClickListener(this::onVoiceClickListener);
            replyView.bringToFront();
        }else {
            voiceSet.connect(voicePlayer.getId() , ConstraintSet.TOP , 0 , ConstraintSet.TOP, UiUtils.dpToPx(0));
            voiceSet.connect(voicePlayer.getId() , ConstraintSet.BOTTOM , 0 , ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
            voiceSet.applyTo(bubbleLayout);
        }

    }


    /**
     * Resets this container for a new bind: refreshes the shared maxBubbleWidth, stacks children
     * vertically with 12 dp side and 8 dp bottom margins, aligns the stack to the side, picks the
     * matching bubble background, then sets textColor. A CENTER side uses the right-hand
     * background.
     */
    @SuppressLint("RtlHardcoded")
    public final void setupLayout(Context context) {
        // Runs first so every view built in this bind uses the current width limit.
        updateDisplayWidth();

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(UiUtils.dpToPx(12), UiUtils.dpToPx(0), UiUtils.dpToPx(12), UiUtils.dpToPx(8));


        setLayoutParams(lp);
        if (side == Alignment.LEFT) {
            setGravity(Gravity.LEFT);
            bubbleBackground = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.leftBubbleBackground, null);
            final Drawable dateBubbleBackground = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.leftBubbleBackground, null);
        } else if (side == Alignment.RIGHT) {
            setGravity(Gravity.RIGHT);
            bubbleBackground = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.rightBubbleBackground, null);
            final Drawable dateBubbleBackground = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.rightBubbleBackground, null);

        } else {
            setGravity(Gravity.CENTER_HORIZONTAL);
            bubbleBackground = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.rightBubbleBackground, null);
            final Drawable dateBubbleBackground = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.rightBubbleBackground, null);
        }
        applyTextColor();
    }



    /**
     * Receives action ids: 1-4 from the context menu, 5 when a reply preview is tapped,
     * 6 when a channel card is tapped.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}

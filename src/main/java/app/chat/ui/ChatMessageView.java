/*
 * Builds a full-width bar whose inner contentLayout holds a close button, a type icon and, between
 * them, a message area with a hidden 42dp preview image and a text of at most three lines.
 * initViews runs the add* steps in a fixed order because each later step constrains against views
 * made by earlier ones. bind copies a message's text into the bar only when the message's type
 * label reads "text". Tapping the close button hides the whole bar and then tells the
 * CloseListener.
 */
package app.chat.ui;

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

import app.cache.CacheStore;
import app.chat.model.MessageObject;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.core.theme.constants.Dimens;
import messenger.core.ColorIds;
import messenger.core.DrawableIds;

public class ChatMessageView extends ConstraintLayout
{
    /**
     * Horizontal padding in pixels. The constructor sets it before calling initViews, which reads
     * it; calling initViews first would pad with 0.
     */
    public final int horizontalPadding;
    /**
     * May stay null, in which case closing only hides the bar.
     */
    public CloseListener listener;
    /**
     * This and the child views below are created by the add* methods and stay null until initViews
     * has run them.
     */
    public RelativeLayout closeButton;
    public ImageView iconImage;
    public ConstraintLayout messageLayout;
    public ConstraintLayout contentLayout;
    public TextView messageContent;
    public ImageView previewIcon;
    /**
     * Set in the constructor before initViews, so addMessageText finds it already loaded.
     */
    public Typeface font;

    public ChatMessageView(Context context)
    {
        super(context);
        horizontalPadding = UiUtils.dpToPx(Dimens.paddingNormal);
        font = UiUtils.getTypeface(context);
        initViews();
    }

    /**
     * The bar is set GONE before the listener runs, so the listener already sees it hidden.
     */
    private void onCloseClicked(View v)
    {
        setVisibility(View.GONE);
        if (listener != null)
        {
            listener.onClose();
        }
    }

    public final void addCloseButton()
    {
        // A tenth of the screen width, truncated to int: a 1080-pixel screen gives (int) 108.0 =
        // 108 pixels. The height is fixed at 57dp.
        int width = (int) (UiUtils.getScreenWidth() * 0.1);

        closeButton = new RelativeLayout(getContext());
        closeButton.setId(ViewIds.generateId());
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(width, UiUtils.dpToPx(57)));
        contentLayout.addView(closeButton);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.connect(closeButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        // When UiUtils.getLayoutDirection() returns 1 the button is pinned by the
        // opposite-direction flag, otherwise by the text-direction flag. addIconImage always uses
        // the other flag, so the two views are pinned by different edge flags in both branches.
        if (UiUtils.getLayoutDirection() == 1)
        {
            constraintSet.connect(closeButton.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        } else
        {
            constraintSet.connect(closeButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        }
        constraintSet.connect(closeButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(contentLayout);
        // The listener sits on the container, and the icon inside sets none of its own, so a tap
        // anywhere in the strip closes the bar.
        closeButton.setOnClickListener(this::onCloseClicked);

        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setId(ViewIds.generateId());
        closeIcon.setImageResource(DrawableIds.closeIcon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 20dp top and bottom margins inside the 57dp-high button leave 57 - 2 * 20 = 17dp of
        // icon height, and FIT_XY stretches the drawable to that box without keeping its aspect
        // ratio.
        iconParams.setMargins(UiUtils.dpToPx(12), UiUtils.dpToPx(20), UiUtils.dpToPx(12), UiUtils.dpToPx(20));
        closeIcon.setLayoutParams(iconParams);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.addView(closeIcon);
    }


    /**
     * Must run after addCloseButton and addIconImage, because the message area's two side edges
     * are anchored to their ids; earlier, those fields are still null.
     */
    public final void addTextContainer()
    {
        messageLayout = new ConstraintLayout(getContext());
        messageLayout.setId(ViewIds.generateId());
        // A width of 0 lets ConstraintLayout size the area from its side constraints, so it fills
        // the gap between the icon and the close button.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(0), ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLayout.setLayoutParams(linearParams);
        contentLayout.addView(messageLayout);
        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(contentLayout);
        // The 10dp top margin and the 5dp bottom margin set the vertical spacing around the
        // message area.
        constraintSet.connect(messageLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10));
        if (UiUtils.getLayoutDirection() == 1)
        {
            constraintSet.connect(messageLayout.getId(), UiUtils.getOppositeDirectionFlag(), closeButton.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
            constraintSet.connect(messageLayout.getId(), UiUtils.getTextDirectionFlag(), iconImage.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        } else
        {
            constraintSet.connect(messageLayout.getId(), UiUtils.getOppositeDirectionFlag(), iconImage.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
            constraintSet.connect(messageLayout.getId(), UiUtils.getTextDirectionFlag(), closeButton.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        }
        constraintSet.connect(messageLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(5));

        constraintSet.applyTo(contentLayout);

    }

    /**
     * Adds into messageLayout, so it must follow addTextContainer. It must also precede
     * addMessageText, which anchors the text to this image's id.
     */
    public final void addPreviewImage()
    {
        previewIcon = new ImageView(getContext());
        previewIcon.setId(ViewIds.generateId());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(42), UiUtils.dpToPx(42));
        previewIcon.setLayoutParams(imageParams);
        previewIcon.setImageResource(DrawableIds.previewIcon);
        previewIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        messageLayout.addView(previewIcon);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(messageLayout);
        constraintSet.connect(previewIcon.getId(), ConstraintSet.TOP, messageLayout.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0));
        if (UiUtils.getLayoutDirection() == 1)
        {
            constraintSet.connect(previewIcon.getId(), UiUtils.getTextDirectionFlag(), messageLayout.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10));

        } else
        {
            constraintSet.connect(previewIcon.getId(), UiUtils.getOppositeDirectionFlag(), messageLayout.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10));
        }
        constraintSet.connect(previewIcon.getId(), ConstraintSet.BOTTOM, messageLayout.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        constraintSet.applyTo(messageLayout);
        // Starts GONE. While gone, ConstraintLayout collapses it to a point at its pinned edge,
        // and the text's 10dp margin is measured from that point.
        previewIcon.setVisibility(GONE);

    }

    /**
     * Pins the icon to the top, bottom and one side of contentLayout at its content size. It must
     * run before addTextContainer, which anchors to it.
     */
    public final void addIconImage()
    {
        iconImage = new ImageView(getContext());
        iconImage.setId(ViewIds.generateId());
        iconImage.setImageResource(DrawableIds.typeIcon);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconImage.setLayoutParams(imageParams);
        // setPadding takes left, top, right, bottom, so this leaves 7dp of space on the icon's
        // right only.
        iconImage.setPadding(UiUtils.dpToPx(0), UiUtils.dpToPx(0), UiUtils.dpToPx(7), UiUtils.dpToPx(0));
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        contentLayout.addView(iconImage);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);
        constraintSet.connect(iconImage.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(0));
        if (UiUtils.getLayoutDirection() == 1)
        {
            constraintSet.connect(iconImage.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        } else
        {
            constraintSet.connect(iconImage.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        }

        constraintSet.connect(iconImage.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        constraintSet.applyTo(contentLayout);
    }

    public void setListener(CloseListener listener)
    {
        this.listener = listener;
    }

    /**
     * Runs last, because it needs messageLayout, previewIcon and font to be set already.
     */
    public final void addMessageText()
    {
        messageContent = new TextView(getContext());
        messageContent.setId(ViewIds.generateId());
        // A width of 0 spans the text from messageLayout's edge to the preview image, with a 10dp
        // margin at each end.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(0), ViewGroup.LayoutParams.MATCH_PARENT);
        messageContent.setLayoutParams(linearParams);
        // Longer text is cut to three lines and ends in an ellipsis.
        messageContent.setMaxLines(3);
        messageContent.setTypeface(font);
        messageContent.setEllipsize(TextUtils.TruncateAt.END);
        messageContent.setTextColor(getResources().getColor(ColorIds.textColor));
        messageLayout.addView(messageContent);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(messageLayout);
        constraintSet.connect(messageContent.getId(), ConstraintSet.TOP, messageLayout.getId(), ConstraintSet.TOP, UiUtils.dpToPx(0));
        if (UiUtils.getLayoutDirection() == 1)
        {
            constraintSet.connect(messageContent.getId(), UiUtils.getOppositeDirectionFlag(), messageLayout.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10));
            constraintSet.connect(messageContent.getId(), UiUtils.getTextDirectionFlag(), previewIcon.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10));
        } else
        {
            constraintSet.connect(messageContent.getId(), UiUtils.getTextDirectionFlag(), messageLayout.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10));
            constraintSet.connect(messageContent.getId(), UiUtils.getOppositeDirectionFlag(), previewIcon.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10));
        }
        constraintSet.connect(messageContent.getId(), ConstraintSet.BOTTOM, messageLayout.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(0));
        constraintSet.applyTo(messageLayout);
    }

    /**
     * Pads the bar horizontally, places contentLayout stretched to all four sides of this view,
     * and then fills contentLayout.
     */
    public final void initViews()
    {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setLayoutParams(linearParams);
        setBackgroundColor(getResources().getColor(ColorIds.backgroundColor));

        contentLayout = new ConstraintLayout(getContext());
        contentLayout.setId(ViewIds.generateId());
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lineParam);
        addView(contentLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints already on this layout's children, so applyTo keeps them
        // and adds only the connections made here.
        constraintSet.clone(this);
        constraintSet.connect(contentLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(contentLayout.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(contentLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(contentLayout.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);


        // Keep this order: the message area needs the close button and the icon, the preview needs
        // the message area, and the text needs the preview.
        addCloseButton();
        addIconImage();
        addTextContainer();
        addPreviewImage();
        addMessageText();
    }

    /**
     * Text is set only when messageContent exists, the message is non-null and CacheStore maps its
     * type to "text". Any other message leaves the previous text on screen rather than clearing
     * it.
     */
    public void bind(String direction, MessageObject message)
    {
        if (messageContent != null && message != null)
        {
            // With the literal first, a null label from CacheStore simply fails to match instead
            // of throwing.
            if ("text".equals(CacheStore.getInstance().getLabelValue(message.getInfo().getType())))
            {
                messageContent.setText(message.getInfo().getData().getTextMessageData().getText());
            }
        }
    }

    /**
     * Fired after the close button has hidden the bar.
     */
    public interface CloseListener
    {
        void onClose();
    }

}

package chatlist.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.cache.CacheStore;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageLoader;
import co.garriren.city.messenger.data.object.sync_chat.Data.SyncChatItem;
import co.garriren.core.theme.views.TextViewk;

import java.util.Date;
import java.util.Random;

import messenger.core.ColorIds;
import messenger.core.DrawableIds;
import ripple.RippleLayout;
import ui.common.CommonUtils;

/**
 * Row for a synced chat with an avatar, title, last-message preview, time and unread badge. bind
 * fills the row and can be called again for another chat.
 */
public class SyncChatItemView extends RippleLayout {

    private Typeface typeface;

    public ConstraintLayout container;
    public ImageView avatar;
    public TextViewk titleView;
    public TextViewk timeView;
    public TextViewk previewView;
    public TextViewk badgeView;
    private float density;

    private String channelId;
    private SyncChatItem syncChatItem;


    public SyncChatItemView(Context context) {
        super(context);
        this.initialize(context);
    }

    private void initialize(final Context context) {

        this.density = UiUtils.getDensity(context);
        this.typeface = UiUtils.getTypeface(context);

        this.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Order matters. The time is attached below the badge, and the preview to both the title
        // and the time. Each view must exist before a later one refers to its id, or getId() is
        // called on null.
        addContainer();
        addAvatar();
        addBadgeView();
        addTimeView();
        addTitleView();
        addPreviewView();

    }


    private void addContainer() {
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generate());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // 19 dp above and below the content, which is 38 px each at density 2.0.
        params.setMargins(0, (int) (19 * density), 0, (int) (19 * density));
        container.setLayoutParams(params);

        addView(container);
    }

    private void addAvatar() {
        avatar = new ImageView(getContext());
        avatar.setId(ViewIds.generate());
        avatar.setLayoutParams(new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        avatar.setScaleY(1);
        avatar.setScaleX(1);
        avatar.setScaleType(ImageView.ScaleType.FIT_XY);

        container.addView(avatar);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // Zero-margin top and bottom links centre the 48 dp avatar in the container.
        constraintSet.connect(avatar.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(avatar.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(avatar.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), (int) (24 * density));
        constraintSet.applyTo(container);
    }


    private void addTitleView() {
        titleView = new TextViewk(getContext());
        titleView.setId(ViewIds.generate());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.withTextColor(getResources().getColor(ColorIds.titleText));
        titleView.setTypeface(typeface);

        titleView.setSingleLine(true);
        titleView.setMaxLines(1);
        titleView.setMinLines(1);

        titleView.setGravity(Gravity.START);
        titleView.setTextDirection(View.TEXT_DIRECTION_LTR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                titleView.setTextDirection(View.TEXT_DIRECTION_RTL);

            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        container.addView(titleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int) (0 * density));
        constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), avatar.getId(), UiUtils.getTextDirectionFlag(), (int) (10 * density));
        constraintSet.applyTo(container);
    }

    private void addPreviewView() {
        previewView = new TextViewk(getContext());
        previewView.setId(ViewIds.generate());
        // Width 0 lets the constraints size the preview. It stretches from 10 dp past the avatar
        // to 32 dp before the time.
        previewView.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        previewView.withTextColor(getResources().getColor(ColorIds.previewText));
        previewView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 12);
        previewView.setTypeface(typeface);

        previewView.setSingleLine(true);
        previewView.setMaxLines(1);

        // Long previews are cut at the start, so the end of the message stays visible.
        previewView.setEllipsize(TextUtils.TruncateAt.START);
        previewView.setGravity(Gravity.END);
        previewView.withText("");

        // This replaces the END gravity set above: right for RTL, left otherwise.
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            previewView.setTextDirection(View.TEXT_DIRECTION_RTL);
            previewView.setGravity(Gravity.RIGHT);
        }else{
            previewView.setTextDirection(View.TEXT_DIRECTION_LTR);
            previewView.setGravity(Gravity.LEFT);

        }

        container.addView(previewView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);

        constraintSet.connect(previewView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, (int) (0 * density));
        constraintSet.connect(previewView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int) (0 * density));
        constraintSet.connect(previewView.getId(), UiUtils.getOppositeDirectionFlag(), avatar.getId(), UiUtils.getTextDirectionFlag(), (int) (10 * density));
        constraintSet.connect(previewView.getId(), UiUtils.getTextDirectionFlag(), timeView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (32 * density));
        constraintSet.applyTo(container);

    }


    private void addTimeView() {
        timeView = new TextViewk(getContext());
        timeView.setId(ViewIds.generate());
        timeView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        timeView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.withTextColor(Color.parseColor("#A0AEC0"));
        timeView.setTypeface(typeface);
        timeView.withText("");

        container.addView(timeView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // When the badge is GONE, ConstraintLayout still resolves this link to the badge's
        // collapsed point at the container top.
        constraintSet.connect(timeView.getId(), ConstraintSet.TOP, badgeView.getId(), ConstraintSet.BOTTOM, (int) (10 * density));
        constraintSet.connect(timeView.getId(), UiUtils.getTextDirectionFlag(), container.getId(), UiUtils.getTextDirectionFlag(), (int) (20 * density));
        constraintSet.applyTo(container);
    }


    private void addBadgeView() {
        badgeView = new TextViewk(getContext());
        badgeView.setId(ViewIds.generate());
        badgeView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        badgeView.withTextColor(getResources().getColor(ColorIds.badgeText));
        badgeView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setTypeface(typeface);
        badgeView.withText("");
        // 5 dp of padding on each side keeps the count away from the badge edges.
        badgeView.setPadding(UiUtils.dpToPx(5), 0, UiUtils.dpToPx(5), 0);
        Drawable drawable = getContext().getResources().getDrawable(DrawableIds.badgeBackground);
        // MULTIPLY tints the background with the default colour. bind replaces it with a freshly
        // tinted copy.
        drawable.setColorFilter(getResources().getColor(ColorIds.badgeDefault), PorterDuff.Mode.MULTIPLY);
        badgeView.setBackground(drawable);

        container.addView(badgeView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(badgeView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int) (0 * density));
        constraintSet.connect(badgeView.getId(), UiUtils.getTextDirectionFlag(), container.getId(), UiUtils.getTextDirectionFlag(), (int) (32 * density));
        constraintSet.applyTo(container);
    }


    public void bind(SyncChatItem syncChatItem , String title, String id, String avatarId){

        // A null item is ignored, and the row keeps whatever it showed before.
        if(syncChatItem == null)
            return;


        this.syncChatItem = syncChatItem;
        // The id is also the cache key used when a default avatar is stored below.
        channelId =id;
        titleView.withText(syncChatItem.getChannelInfo().getName() );
        if(avatarId==null || avatarId.isEmpty()){
            // No avatar yet: pick one of the 20 default avatars and cache the choice.
            int number = new Random().nextInt(20) + 1;
            syncChatItem.getChannelInfo().setAvatar(String.valueOf(number));
            syncChatItem.setChannelInfo(syncChatItem.getChannelInfo());
            CacheStore.getInstance().updateChatData(id,syncChatItem);
            avatarId = String.valueOf(number);

        }
        ImageLoader.loadImageWithOptions(getContext(), avatar, avatarId,true,true);


        // The badge shows the number of unseen entries. A null or empty list hides it with GONE.
        if(syncChatItem.getUnseen()!=null && syncChatItem.getUnseen().size()>0){
            badgeView.setVisibility(View.VISIBLE);
            badgeView.withText(syncChatItem.getUnseen().size()+"");

            Drawable drawable = getContext().getResources().getDrawable(DrawableIds.badgeBackground);

            // Muted channels get their own tint on a fresh background drawable.
            if(syncChatItem.getChannelInfo().isMuted())
                drawable.setColorFilter(getResources().getColor(ColorIds.badgeMuted), PorterDuff.Mode.MULTIPLY);
            else
                drawable.setColorFilter(getResources().getColor(ColorIds.badgeDefault), PorterDuff.Mode.MULTIPLY);

            badgeView.setBackground(drawable);

        }else{
            badgeView.setVisibility(View.GONE);
        }

        updateTimeAndPreview();

    }

    private void updateTimeAndPreview(){
        if(syncChatItem==null ) return;

        // The time stays blank when there is no last message or creation time, or when
        // parseUtcDate returns null.
        Date date = null;
        if(syncChatItem.getLastMessage()!=null && syncChatItem.getLastMessage().getCreatedAt()!=null)
            date = CommonUtils.parseUtcDate(syncChatItem.getLastMessage().getCreatedAt());

        if (date!=null) {
            // In RTL layouts the digits of the formatted time go through toPersianDigits.
            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                timeView.withText(CommonUtils.toPersianDigits(CommonUtils.formatMessageTime(date.getTime())));
            }else {
                timeView.withText(CommonUtils.formatMessageTime(date.getTime()));

            }
        }
        else
            timeView.withText("" );

        // The preview uses the message text first, then the cached label for labelId, then an
        // empty string. Every branch writes the text, so rebinding never leaves the previous
        // chat's preview or time on screen.
        if(syncChatItem.getLastMessage()!=null && syncChatItem.getLastMessage().getInfo()!=null && syncChatItem.getLastMessage().getInfo().getData()!=null) {

            if (syncChatItem.getLastMessage().getInfo().getData().getText() != null) {
                previewView.withText(syncChatItem.getLastMessage().getInfo().getData().getText());
            } else {
                if (syncChatItem.getLastMessage().getInfo().getType() != null) {
                    String msg = CacheStore.getInstance().getLabelValue(syncChatItem.getLastMessage().getInfo().getType());
                    previewView.withText(msg);
                } else {
                    previewView.withText("");
                }
            }
        }else{
            previewView.withText("");
        }

    }


    /**
     * The id passed to the last bind with a non-null item, or null before any such bind.
     */
    public String getChannelId() {
        return channelId;
    }
}

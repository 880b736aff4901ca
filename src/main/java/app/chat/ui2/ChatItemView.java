/*
 * Builds a chat list row entirely in code: a tinted circle in a fixed box on one side, an avatar
 * in its own container, a vertical column with a title and a status line, and a small verification
 * badge. The constructor runs initViews, which creates each piece in turn. Later pieces attach
 * their ConstraintSet constraints to the ids of earlier ones, so the build order is required.
 * setChat fills the row from a Data.SyncChatItem. Clicks on the avatar or the text column call
 * listener.onCancel, and clicks on the circle box call listener.onRetry.
 */
package app.chat.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.cache.CacheStore;

import app.view.callbacks.ViewCallbacks;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.views.TextViewk;

import ui.common.CommonUtils;

import androidx.core.content.ContextCompat;

import messenger.core.DrawableIds;

import app.ui2.ImageLoader;

import androidx.core.content.res.ResourcesCompat;

import app.ui.style.UiUtils;
import ids.ViewIds;

public class ChatItemView extends ConstraintLayout {
    /**
     * Read once in the constructor and applied to both text views, so it must be set before
     * initViews runs.
     */
    public Typeface typeface;
    public ImageView imgAvatar, imgBackgroud, imgBadge;
    public TextViewk tvTitle, tvDescription;
    /**
     * May stay null; every click handler checks it before calling, so clicks before setListener do
     * nothing.
     */
    public ViewCallbacks listener;
    public ConstraintLayout layoutBackground, flContainer;
    public LinearLayout linearLayout;


    public ChatItemView(Context context) {
        super(context);
        // The typeface must be assigned before initViews, because setupTextView and
        // setupDiscription read the field.
        typeface = UiUtils.getTypeface(context);
        initViews();
    }

    /**
     * Order matters: flContainer in LTR attaches to layoutBackground's id, linearLayout attaches
     * to flContainer's id, and the badge attaches to linearLayout's id. Any reordering would
     * dereference a field that is still null.
     */
    public final void initViews() {
        setBackgroundColor(Colors.rawWhite);
        setupBackgroundLayout();
        setupContentLayout();
        setupLinearLayout();
        setupImgBadge();
        // Moves layoutBackground to the end of the child order, so it draws above the views added
        // after it.
        layoutBackground.bringToFront();
    }

    public final void setupBackgroundLayout() {
        layoutBackground = new ConstraintLayout(getContext());
        layoutBackground.setId(ViewIds.generateId());
        layoutBackground.setLayoutParams(new LinearLayout.LayoutParams(
                UiUtils.dpToPx(61f),
                UiUtils.dpToPx(61f)
        ));
        // The view must be added before the ConstraintSet is cloned, so that the clone holds an
        // entry for its id.
        addView(layoutBackground);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // The horizontal side depends on layout direction: in RTL the box is pinned to the parent
        // side given by getTextDirectionFlag, otherwise to the side given by
        // getOppositeDirectionFlag.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraints.connect(layoutBackground.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        } else
            constraints.connect(layoutBackground.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        // In ConstraintSet, 3 is TOP, 4 is BOTTOM and 0 is PARENT_ID; binding both edges to the
        // parent centres the box vertically.
        constraints.connect(layoutBackground.getId(), 3, 0, 3, 0);
        constraints.connect(layoutBackground.getId(), 4, 0, 4, 0);
        constraints.applyTo(this);
        layoutBackground.setOnClickListener(this::onContainerClick);
        setupCircle();
    }

    /**
     * Called from setupBackgroundLayout after layoutBackground exists, because the circle is added
     * into that box.
     */
    public final void setupCircle() {
        imgBackgroud = new ImageView(getContext());
        imgBackgroud.setId(ViewIds.generateId());
        imgBackgroud.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBackgroud.setImageDrawable(
                ResourcesCompat.getDrawable(
                        getContext().getResources(),
                        DrawableIds.circle,
                        null
                )
        );
        // MULTIPLY multiplies each pixel of the circle drawable by the fixed color, so the
        // drawable's own color only sets the shape.
        imgBackgroud.setColorFilter(Color.parseColor("#2D3748"), PorterDuff.Mode.MULTIPLY);
        imgBackgroud.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        layoutBackground.addView(imgBackgroud);

        ConstraintSet set_header = new ConstraintSet();
        set_header.clone(layoutBackground);
        // All four sides bind to the parent box, which centres the wrap_content circle inside the
        // 61dp square.
        set_header.connect(imgBackgroud.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set_header.connect(imgBackgroud.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set_header.connect(imgBackgroud.getId(), 3, 0, 3, 0);
        set_header.connect(imgBackgroud.getId(), 4, 0, 4, 0);
        set_header.applyTo(layoutBackground);
    }


    public final void setupContentLayout() {
        flContainer = new ConstraintLayout(getContext());
        flContainer.setId(ViewIds.generateId());
        addView(flContainer);

        ConstraintSet constraints_inner = new ConstraintSet();
        constraints_inner.clone(this);

        // In RTL the container sits 26dp from a parent edge. In LTR it is chained to
        // layoutBackground with no gap, which is why the background must be built first.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraints_inner.connect(flContainer.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(26f));
        } else {
            constraints_inner.connect(flContainer.getId(), UiUtils.getOppositeDirectionFlag(), layoutBackground.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0f));
        }
        // 12dp margins from the parent's top and bottom set the row's vertical padding around the
        // avatar.
        constraints_inner.connect(flContainer.getId(), 3, 0, 3, UiUtils.dpToPx(12f));
        constraints_inner.connect(flContainer.getId(), 4, 0, 4, UiUtils.dpToPx(12f));
        constraints_inner.applyTo(this);

        setupImageView();
    }

    public final void setupImageView() {
        imgAvatar = new ImageView(getContext());
        imgAvatar.setId(ViewIds.generateId());
        ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(
                UiUtils.dpToPx(42f),
                UiUtils.dpToPx(42f)
        );
        imgAvatar.setLayoutParams(_params);
        imgAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        flContainer.addView(imgAvatar);

        // All four sides are bound to flContainer, which centres the fixed 42dp avatar inside it.
        ConstraintSet constraints_inner = new ConstraintSet();
        constraints_inner.clone(flContainer);
        constraints_inner.connect(imgAvatar.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0f));
        constraints_inner.connect(imgAvatar.getId(), 3, 0, 3, UiUtils.dpToPx(0f));
        constraints_inner.connect(imgAvatar.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0f));
        constraints_inner.connect(imgAvatar.getId(), 4, 0, 4, UiUtils.dpToPx(0f));
        constraints_inner.applyTo(flContainer);

        // Avatar clicks route to onAvatarClick, which calls listener.onCancel when a listener is
        // set.
        imgAvatar.setOnClickListener(this::onAvatarClick);
    }

    public final void setupLinearLayout() {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setId(ViewIds.generateId());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(linearLayout);

        ConstraintSet constraints_linear = new ConstraintSet();
        constraints_linear.clone(this);
        constraints_linear.connect(linearLayout.getId(), 3, 0, 3, UiUtils.dpToPx(12f));
        // The text column sits 12dp beside flContainer, so setupContentLayout must already have
        // run.
        constraints_linear.connect(linearLayout.getId(), UiUtils.getOppositeDirectionFlag(), flContainer.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f));
        constraints_linear.connect(linearLayout.getId(), 4, 0, 4, UiUtils.dpToPx(12f));
        constraints_linear.applyTo(this);

        // The title is added before the description, so it appears above it in the vertical
        // column.
        setupTextView();
        setupDiscription();
        linearLayout.setOnClickListener(this::onTextClick);

    }

    public final void setupTextView() {
        tvTitle = new TextViewk(getContext())
                .withTextColor(Color.parseColor("#4A5568"))
                .withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tvTitle.setTypeface(typeface);
        // The title is forced to LTR text direction whatever the layout direction is; the
        // description gets no such setting.
        tvTitle.setTextDirection(View.TEXT_DIRECTION_LTR);
        tvTitle.setId(ViewIds.generateId());
        tvTitle.setMaxLines(1);
        tvTitle.setSingleLine(true);
        // Together with single-line mode, a long name is cut to one line ending in an ellipsis
        // instead of wrapping.
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);

        LinearLayout.LayoutParams _params_lbl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvTitle.setLayoutParams(_params_lbl);
        linearLayout.addView(tvTitle);
        // Hidden until setTitle receives non-empty text.
        tvTitle.setVisibility(GONE);
    }

    public final void setupDiscription() {
        tvDescription = new TextViewk(getContext())
                .withTextColor(Color.parseColor("#A0AEC0"))
                .withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        tvDescription.setTypeface(typeface);
        tvDescription.setId(ViewIds.generateId());
        tvDescription.setMaxLines(1);
        tvDescription.setSingleLine(true);
        tvDescription.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams _params_lbl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvDescription.setLayoutParams(_params_lbl);
        linearLayout.addView(tvDescription);
        // Hidden until setStatus receives non-empty text.
        tvDescription.setVisibility(GONE);
    }

    public final void setupImgBadge() {
        imgBadge = new ImageView(getContext());
        imgBadge.setId(ViewIds.generateId());
        ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(
                UiUtils.dpToPx(16f),
                UiUtils.dpToPx(16f)
        );
        imgBadge.setLayoutParams(_params);
        addView(imgBadge);
        imgBadge.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.badge));
        ConstraintSet set_header_inner = new ConstraintSet();
        set_header_inner.clone(this);

        set_header_inner.connect(imgBadge.getId(), 3, 0, 3, UiUtils.dpToPx(16f));
        // The badge sits 8dp beside the text column and 16dp from the top; it has no vertical
        // centring.
        set_header_inner.connect(imgBadge.getId(), UiUtils.getOppositeDirectionFlag(), linearLayout.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f));
        set_header_inner.applyTo(this);

        imgBadge.setVisibility(GONE);
    }

    /**
     * Each call overwrites every part of the row. For example, a direct chat that is online shows
     * Strings.online. A non-direct chat with subscribers 120 and no service shows "120 " plus
     * Strings.member, with the count first passed through CommonUtils.extractPersianDigits in RTL.
     */
    public void setChat(Data.SyncChatItem syncChatItem) {
        ImageLoader.loadImageWithOptions(
                getContext(),
                imgAvatar,
                syncChatItem.getChannelInfo().getAvatar(),
                true,
                false
        );
        // The badge is shown only for verified channels and explicitly hidden otherwise, so a
        // reused row does not keep a stale badge.
        if (syncChatItem.getChannelInfo().isVerified())
            imgBadge.setVisibility(VISIBLE);
        else
            imgBadge.setVisibility(GONE);
        setTitle(syncChatItem.getChannelInfo().getName());
        // Direct chats show the online state, other chats the member count
        if (CacheStore.getInstance().getChatTitle(syncChatItem.getChannelInfo().getType()).equals("direct"))
            setStatus(syncChatItem.getChannelInfo().isOnline() ? Strings.online : Strings.offline);
        else {
            // The status line is cleared first, so either early return leaves it hidden.
            setStatus(null);
            if (syncChatItem.getChannelInfo().getSubscribers() == null)
                return;
            if (syncChatItem.getChannelInfo().getService() != null)
                return;
            // The count and the member word are joined with a single space; only the RTL branch
            // converts the count before joining.
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                setStatus(CommonUtils.extractPersianDigits(syncChatItem.getChannelInfo().getSubscribers()) + " "+ Strings.member);
            else
                setStatus(syncChatItem.getChannelInfo().getSubscribers() + " "+Strings.member);
        }
    }

    /**
     * Null and empty both hide the title. A hidden title keeps its previous text, which stays
     * unseen until a non-empty value replaces it.
     */
    public void setTitle(String title) {
        if (title != null) {
            if (title.isEmpty()) {
                tvTitle.setVisibility(GONE);
            } else {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(title);
            }
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setStatus(String discription) {
        // Every status value, including null, is written to the debug log under the tag
        // user_status.
        Log.d("user_status", "setStatus: "+discription);
        if (discription != null) {
            if (discription.isEmpty()) {
                tvDescription.setVisibility(GONE);
            } else {
                tvDescription.setVisibility(VISIBLE);
                tvDescription.setText(discription);
            }
        } else {
            tvDescription.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all three click handlers into no-ops.
     */
    public void setListener(ViewCallbacks listener) {
        this.listener = listener;
    }

    public ImageView getImgAvatar() {
        return imgAvatar;
    }

    /**
     * Avatar and text clicks share the same outcome, onCancel; only the circle box calls onRetry.
     */
    private void onAvatarClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onTextClick(View view) {
        if (listener != null)
            listener.onCancel();
    }

    private void onContainerClick(View view) {
        if (listener != null) {
            listener.onRetry();
        }
    }

}

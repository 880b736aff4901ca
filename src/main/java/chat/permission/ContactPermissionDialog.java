/*
 * Shows a full-screen dialog asking the user to allow contact access, with a title, a message and
 * allow and deny buttons taken from a layout resource. The constructor only stores the listener
 * and typeface. onCreate, which Dialog runs when the dialog is first created, usually on the first
 * show(), looks the views up and styles them. A tap on either button is passed to the listener
 * together with the dialog, and the dialog itself does not dismiss on a tap. The four text setters
 * write into the views that onCreate looked up.
 */
package chat.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.LayoutDirection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.style.UiUtils;

public class ContactPermissionDialog extends Dialog {
    /**
     * May be null; both button handlers check it before calling.
     */
    public ContactPermissionListener listener;
    /**
     * This and the other view fields stay null until onCreate runs.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView allowButton;
    public TextView denyButton;
    public Typeface typeface;

    public ContactPermissionDialog(Context context, ContactPermissionListener listener) {
        super(context);

        if (context == null) {
            return;
        }

        this.listener = listener;
        typeface = UiUtils.getTypeface(context);
    }

    /**
     * Same as calling the constructor; nothing appears until show() is called.
     */
    public static ContactPermissionDialog create(Context context, ContactPermissionListener listener) {
        return new ContactPermissionDialog(context, listener);
    }

    /**
     * Takes effect only after onCreate has looked up messageView; before that it does nothing, and
     * onCreate writes its default text anyway. The other three setters follow the same rule.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDenyText(String text) {
        if (denyButton != null) {
            denyButton.setText(text);
        }
    }

    public void setAllowText(String text) {
        if (allowButton != null) {
            allowButton.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because the framework throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(messenger.core.LayoutRes.contactPermissionDialog);

        // An ARGB colour whose alpha byte of 7F leaves the backdrop partly see-through over what
        // lies behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7FB0B0B0")));

        // MATCH_PARENT in both directions makes the dialog window cover the whole screen, so the
        // backdrop colour fills everything around the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // findViewById returns null if the layout lacks this id, and the next line would then
        // throw, so the layout resource and these ids must stay in step.
        titleView = findViewById(messenger.core.IdRes.titleId);
        titleView.setTextColor(Color.parseColor("#4A5568"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        titleView.setTypeface(typeface);
        titleView.setText(co.garriren.city.messenger.common.res.Strings.contact_permission_title);

        // The direction comes from UiUtils at the moment onCreate runs. LEFT and RIGHT are
        // absolute gravities, so the alignment follows that check rather than the view's own
        // resolved direction.
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
            titleView.setGravity(Gravity.RIGHT);
        } else {
            titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
            titleView.setGravity(Gravity.LEFT);
        }

        messageView = findViewById(messenger.core.IdRes.messageId);
        messageView.setTextColor(Color.parseColor("#4A5568"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        messageView.setTypeface(typeface);
        messageView.setText(co.garriren.city.messenger.common.res.Strings.contact_permission_message);

        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
            messageView.setTextDirection(View.TEXT_DIRECTION_RTL);
            messageView.setGravity(Gravity.RIGHT);
        } else {
            messageView.setTextDirection(View.TEXT_DIRECTION_LTR);
            messageView.setGravity(Gravity.LEFT);
        }

        denyButton = findViewById(messenger.core.IdRes.denyId);
        denyButton.setTextColor(Color.parseColor("#FF855A"));
        denyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        denyButton.setText(co.garriren.city.messenger.common.res.Strings.dont_allow);
        denyButton.setTypeface(typeface);

        allowButton = findViewById(messenger.core.IdRes.allowId);
        allowButton.setTextColor(Color.parseColor("#FFFFFF"));
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        allowButton.setText(co.garriren.city.messenger.common.res.Strings.allow);
        allowButton.setTypeface(typeface);

        // setColor replaces the gradient colours given to the constructor with one solid fill. The
        // corner radius is in pixels, so it does not scale with screen density.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFF, 0xFFFFFF});
        drawable.setCornerRadius(20.0f);
        drawable.setColor(Color.parseColor("#FF855A"));
        allowButton.setBackground(drawable);

        // A separate drawable is needed because one Drawable instance shared by two views would
        // share its colour and state.
        drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFF, 0xFFFFFF});
        drawable.setCornerRadius(20.0f);
        drawable.setColor(Color.parseColor("#F3F4F6"));
        denyButton.setBackground(drawable);

        // The dialog is passed so the listener can dismiss it or reuse it; this handler does not
        // close it.
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContactPermissionDialog.this.listener != null) {
                    ContactPermissionDialog.this.listener.onAllowClicked(ContactPermissionDialog.this);
                }
            }
        });

        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContactPermissionDialog.this.listener != null) {
                    ContactPermissionDialog.this.listener.onDenyClicked(ContactPermissionDialog.this);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback for the two buttons; each method receives the dialog that was tapped.
     */
    public interface ContactPermissionListener {
        void onAllowClicked(ContactPermissionDialog self);

        void onDenyClicked(ContactPermissionDialog self);
    }
}

/*
 * Shows a full-screen permission dialog with a title, a message and allow and deny buttons,
 * inflated from the permissionDialog layout. The constructor stores the listener and typeface, and
 * onCreate, run when the dialog is first created, looks up and styles the views. A tap on either
 * button is handed to the listener together with the dialog, and the dialog does not dismiss
 * itself. There are no text setters, so every text shown is what onCreate writes.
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

public class PermissionDialog extends Dialog {
    /**
     * May be null; both button handlers check it before calling.
     */
    public PermissionListener listener;
    /**
     * This and the other view fields stay null until onCreate runs.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView allowButton;
    public TextView denyButton;
    public Typeface typeface;

    public PermissionDialog(Context context, PermissionListener listener) {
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
    public static PermissionDialog create(Context context, PermissionListener listener) {
        return new PermissionDialog(context, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the framework throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(messenger.core.LayoutRes.permissionDialog);

        // An ARGB colour whose alpha byte of 7F leaves the full-screen backdrop partly
        // see-through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7FB0B0B0")));

        // MATCH_PARENT in both directions makes the window cover the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // The layout must contain each looked-up id; a missing one yields null and the next call
        // throws.
        titleView = findViewById(messenger.core.IdRes.titleId);
        titleView.setTextColor(Color.parseColor("#4A5568"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        titleView.setTypeface(typeface);
        titleView.setText(co.garriren.city.messenger.common.res.Strings.contact_permission_title);

        // The check happens once when onCreate runs. LEFT and RIGHT are absolute, so the alignment
        // follows UiUtils and not the view's own resolved direction.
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

        // setColor overrides the constructor's gradient colours with a single solid fill, and the
        // radius is in pixels.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFF, 0xFFFFFF});
        drawable.setCornerRadius(20.0f);
        drawable.setColor(Color.parseColor("#FF855A"));
        allowButton.setBackground(drawable);

        // A fresh drawable, so the two buttons do not share colour or state.
        drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFF, 0xFFFFFF});
        drawable.setCornerRadius(20.0f);
        drawable.setColor(Color.parseColor("#F3F4F6"));
        denyButton.setBackground(drawable);

        // The handler only forwards the tap; the listener decides whether to dismiss the dialog it
        // receives.
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionDialog.this.listener != null) {
                    PermissionDialog.this.listener.onAllowClicked(PermissionDialog.this);
                }
            }
        });

        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionDialog.this.listener != null) {
                    PermissionDialog.this.listener.onDenyClicked(PermissionDialog.this);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface PermissionListener {
        void onAllowClicked(PermissionDialog self);

        void onDenyClicked(PermissionDialog self);
    }
}

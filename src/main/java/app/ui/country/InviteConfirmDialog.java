/*
 * Full-screen dialog asking whether to invite a phone number that is not registered. The
 * constructor only stores the typeface and the number; onCreate inflates the layout, styles the
 * four text views found in it with fixed colours and sizes, puts the number into the message text
 * and gives both buttons a handler that just closes the dialog.
 */
package app.ui.country;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.style.UiUtils;
import messenger.core.IdRes;
import messenger.core.LayoutRes;
import co.garriren.city.messenger.common.res.Strings;

public class InviteConfirmDialog extends Dialog {


    public Typeface typeface;

    public String phoneNumber;

    public TextView messageView;
    public TextView titleView;
    public TextView inviteButton;
    public TextView skipButton;

    public InviteConfirmDialog(Context context, String phoneNumber) {
        super(context);
        // With a null context, typeface and phoneNumber stay unset.
        if (context == null) {
            return;
        }
        typeface = UiUtils.getTypeface(context);
        UiUtils.getDisplayWidth(context);
        this.phoneNumber = phoneNumber;
    }

    /**
     * Same as calling the constructor; the dialog is not shown until show is called.
     */
    public static InviteConfirmDialog create(Context context, String phoneNumber) {
        InviteConfirmDialog picker = new InviteConfirmDialog(context, phoneNumber);
        return picker;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.inviteConfirm);
        // Translucent background with dimming off, stretched over the full screen and centred.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7FB0B0B0")));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0);

        messageView = findViewById(IdRes.unregisterTitle);
        messageView.setTextColor(Color.parseColor("#4A5568"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageView.setTypeface(typeface);
        messageView.setText(Strings.unregister_user);

        titleView = findViewById(IdRes.addUserMessage);
        titleView.setTextColor(Color.parseColor("#4A5568"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The phone number fills the placeholder in the add-user message format string.
        titleView.setText(String.format(Strings.add_user_dialog_message, phoneNumber));
        titleView.setTypeface(typeface);

        inviteButton = findViewById(IdRes.inviteButton);
        inviteButton.setTextColor(Color.parseColor("#FF7B4D"));
        inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inviteButton.setText(Strings.invite);
        inviteButton.setTypeface(typeface);

        skipButton = findViewById(IdRes.skipButton);
        skipButton.setTextColor(Color.parseColor("#FF7B4D"));
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skipButton.setText(Strings.skipe);
        skipButton.setTypeface(typeface);

        // Both buttons only dismiss; nothing else happens on either tap in this class.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteConfirmDialog.this.dismiss();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteConfirmDialog.this.dismiss();
            }
        });
    }

    public void show() {
        super.show();
    }
}

/*
 * Builds the phone-login screen in code. A send button sits at the bottom with a hidden progress
 * ring, and above it runs a chain of phone input, subtitle, disclaimer, title and logo, plus a
 * country-picker dialog. Each init method links its view to one created before it, so the
 * constructor's order must hold. The phone input reports readiness and requests through a
 * CountryView callback. submit checks readiness and non-empty fields, stores the number in
 * OtpView's static fields and passes it to the CredentialsCallback. codeSent, switched by
 * setCodeSent and showPhoneError, freezes readiness changes and the login call while a request is
 * pending.
 */
package app.login.view;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import progress.ProgressRingView;
import app.loading.GradientButton;
import app.listener2.CountryPicker;
import app.listener2.CountryView;
import app.listener2.CredentialsCallback;
import app.listener2.PromptListener;
import app.ui.country.CountryPickerDialog;
import app.ui.phone.PhoneInputView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;
import co.garriren.core.theme.constants.Colors;
import messenger.core.DrawableIds;

public class PhoneLoginView
        extends ConstraintLayout {
    /**
     * Used to build child views and the dialog. It must be an Activity, since the constructor
     * casts it.
     */
    public final Context context;
    public final float scale;
    public Typeface typeface;
    /**
     * Mirrors the phone input's last setEnabled report; submit returns at once while it is false.
     */
    public boolean ready;
    public GradientButton sendButton;
    /**
     * True from setCodeSent(true) until setCodeSent(false) or showPhoneError. While true, focus
     * loss, readiness reports, opening the country dialog and submit's login call are skipped.
     */
    public boolean codeSent = false;
    public ProgressRingView progressIndicator;
    public final CredentialsCallback loginListener;
    public PhoneInputView phoneInput;
    public TextView subtitleView;
    public TextView disclaimerView;
    public ImageView logoView;
    /**
     * Built last in the constructor, so lookupCountry returns null for any lookup made earlier.
     */
    public CountryPickerDialog countryDialog;
    public TextView titleView;

    public PhoneLoginView(Context context,
                          CredentialsCallback loginListener) {
        this(context, loginListener, null);
    }

    /**
     * ADJUST_RESIZE shrinks the window when the keyboard opens, so bottom-anchored views move up.
     * The send button comes first, because the ring and the phone input link to its id. Each view
     * above then links to the one just built, subtitle to input, disclaimer to subtitle, title to
     * disclaimer, logo to title. The dialog has no layout links and comes last.
     */
    public PhoneLoginView(Context context,
                          CredentialsCallback loginListener,
                          AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setFitsSystemWindows(true);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.context = context;
        this.scale = UiUtils.getDensity(context);
        this.typeface = UiUtils.getTypeface(this.context);
        this.loginListener = loginListener;
        this.ready = false;
        initSendButton();
        initProgress();
        initPhoneInput();
        initSubtitle();
        initDisclaimer();
        initTitle();
        initLogo();
        initCountryDialog();
    }

    /**
     * Clears readiness and greys the button on focus loss, unless a code request is pending.
     */
    public void onPhoneFocusLost() {
        if (codeSent) return;
        ready = false;
        if (sendButton != null) {
            sendButton.setActive(false);
        }
    }

    /**
     * true shows the ring and disables both the button and the phone input while a request runs.
     * false hides the ring and re-enables both, activating the button even when ready is false; a
     * click then still stops in submit's ready check.
     */
    public void setCodeSent(boolean isNow) {
        if (isNow) {
            this.codeSent = true;
            if (progressIndicator != null) {
                progressIndicator.setVisibility(VISIBLE);
            }
            if (sendButton != null) {
                sendButton.setDisabled();
            }
            if (phoneInput != null) {
                phoneInput.disablePhoneInput();
            }

        } else {
            this.codeSent = false;
            if (progressIndicator != null) {
                progressIndicator.setVisibility(GONE);
            }
            if (sendButton != null) {
                sendButton.setActive(true);
            }
            if (phoneInput != null) {
                phoneInput.enablePhoneInput();
            }
        }
    }

    /**
     * Re-enables only the phone field; codeSent and the button are left as they are.
     */
    public void resetPhoneInput() {
        if (phoneInput != null) {
            phoneInput.enablePhoneInput();
        }
    }

    /**
     * Delegates to the dialog's country list, returning null if the dialog does not exist yet.
     */
    public final Country lookupCountry(String dialCode) {
        if (countryDialog != null) {
            return countryDialog.findByDialCode(dialCode);
        }
        return null;
    }

    /**
     * Ends the pending state: it clears codeSent, reactivates the button, re-enables the field and
     * shows the message on it.
     */
    public void showPhoneError(String error) {
        codeSent = false;
        if (sendButton != null) {
            sendButton.setActive(true);
        }
        if (phoneInput != null) {
            phoneInput.enablePhoneInput();
            phoneInput.showError(error);
        }
    }

    public void setCode(String code) {
        if (phoneInput != null) {
            phoneInput.setCode(code);
        }
    }

    public void setPhone(String phone) {
        if (phoneInput != null) {
            phoneInput.setPhone(phone);
        }
    }

    public final void initPhoneInput() {
        phoneInput = new PhoneInputView(context);
        phoneInput.setId(ViewIds.generate());
        phoneInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // findCountry resolves dial codes through the dialog, and showProgress starts submit.
        // hideProgress opens the country dialog unless a request is pending. setEnabled updates
        // ready and the button while no request is pending.
        phoneInput.setListener(new CountryView() {

            @Override
            public Country findCountry(String dialCode) {
                return lookupCountry(dialCode);
            }

            @Override
            public void showProgress() {
                submit();
            }

            @Override
            public void hideProgress() {
                if (!codeSent && countryDialog != null) {
                    countryDialog.show();
                }

            }

            @Override
            public void setEnabled(boolean ready) {
                if (!codeSent) {
                    // Qualified because the parameter ready shadows the field.
                    PhoneLoginView.this.ready = ready;
                    if (sendButton != null) {
                        sendButton.setActive(ready);
                    }
                }
            }
        });
        addView(phoneInput);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Placed 20 dp above the send button and 27 dp from both parent sides.
        set.connect(phoneInput.getId(), BOTTOM, sendButton.getId(), TOP, (int) (scale * 20));
        set.connect(phoneInput.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (scale * 27));
        set.connect(phoneInput.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (scale * 27));
        set.applyTo(this);
    }

    public final void initDisclaimer() {
        disclaimerView = new TextView(context);
        disclaimerView.setId(ViewIds.generate());
        disclaimerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        disclaimerView.setTypeface(typeface);
        disclaimerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        disclaimerView.setTextColor(Colors.hint);
        // LinkMovementMethod makes link spans in the text clickable, and the transparent highlight
        // hides the tap background.
        disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
        disclaimerView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        disclaimerView.setGravity(Gravity.CENTER);
        disclaimerView.setText(Strings.short_distances);
        addView(disclaimerView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Leaves a 140 dp gap between the disclaimer and the subtitle below it; the 8 dp side
        // margins keep it near full width.
        set.connect(disclaimerView.getId(), BOTTOM, subtitleView.getId(), TOP, (int) (140 * scale));
        set.connect(disclaimerView.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (8 * scale));
        set.connect(disclaimerView.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (8 * scale));
        set.applyTo(this);
    }

    public final void initSubtitle() {
        subtitleView = new TextView(context);
        subtitleView.setId(ViewIds.generate());
        subtitleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subtitleView.setTypeface(typeface);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        subtitleView.setTextColor(Colors.hint);
        subtitleView.setText(Strings.enter_mobile_for_otp);
        addView(subtitleView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Sits 4 dp above the phone input, with its side edges tied to the input's edges plus 27
        // dp rather than to the parent.
        set.connect(subtitleView.getId(), BOTTOM, phoneInput.getId(), TOP, (int) (scale * 4));
        set.connect(subtitleView.getId(), UiUtils.getTextDirectionFlag(), phoneInput.getId(), UiUtils.getTextDirectionFlag(), (int) (scale * 27));
        set.connect(subtitleView.getId(), UiUtils.getOppositeDirectionFlag(), phoneInput.getId(), UiUtils.getOppositeDirectionFlag(), (int) (27 * scale));
        set.applyTo(this);
    }

    public final void initTitle() {
        titleView = new TextView(context);
        titleView.setId(ViewIds.generate());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView.setTypeface(typeface);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        titleView.setTextColor(Colors.hint);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setHighlightColor(Color.TRANSPARENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(Strings.garriren_messenger);
        addView(titleView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Placed 10 dp above the disclaimer and 8 dp from each parent side.
        set.connect(titleView.getId(), BOTTOM, disclaimerView.getId(), TOP, (int) (10 * scale));
        set.connect(titleView.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (8 * scale));
        set.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (8 * scale));
        set.applyTo(this);
    }

    public final void initProgress() {
        // 27% of screen width, e.g. a 1080 px screen gives 291 px.
        int endGap = (int) (UiUtils.getScreenWidth() * 0.27);
        progressIndicator = new ProgressRingView(context, 3);
        progressIndicator.setColor(Colors.rawWhite);
        progressIndicator.setId(ViewIds.generate());
        progressIndicator.setLayoutParams(new LinearLayout.LayoutParams((int) (26 * scale), (int) (26 * scale)));
        addView(progressIndicator);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(progressIndicator.getId(), TOP, sendButton.getId(), TOP, (int) (8 * scale));
        set.connect(progressIndicator.getId(), BOTTOM, sendButton.getId(), BOTTOM, (int) (8 * scale));
        // Uses the same UiUtils.getLayoutDirection() test as initSendButton, so the ring and the
        // button measure from the same parent edge.
        if (UiUtils.getLayoutDirection() == 1) {
            set.connect(progressIndicator.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), endGap);
        } else {
            set.connect(progressIndicator.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), endGap);
        }
        set.applyTo(this);
        // Hidden until setCodeSent(true).
        progressIndicator.setVisibility(GONE);
    }

    public final void initSendButton() {
        sendButton = new GradientButton(context);
        sendButton.setId(ViewIds.generate());
        sendButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setListener(new PromptListener() {

            @Override
            public void onPrompt() {

            }

            @Override
            public void onClick() {
                // Clicks go through submit, which applies the readiness and empty-field checks.
                submit();
            }
        });
        addView(sendButton);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(sendButton.getId(), BOTTOM, PARENT_ID, BOTTOM, (int) (8 * scale));
        // Which parent side gets the 27 dp inset depends on UiUtils.getLayoutDirection(). Only the
        // bottom and that side are constrained.
        if (UiUtils.getLayoutDirection() == 1) {
            set.connect(sendButton.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (scale * 27));
        } else {
            set.connect(sendButton.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (scale * 27));
        }
        set.applyTo(this);
    }

    /**
     * Returns silently while not ready. With an empty code or phone, it shows an error with empty
     * text and stops. Otherwise, unless a request is pending, it greys the button, clears the
     * error and starts login. codeSent is left unchanged here and turns true only through
     * setCodeSent(true).
     */
    public final void submit() {
        if (!ready) {
            return;
        }
        if (phoneInput.getCode().equals("") || phoneInput.getPhone().equals("")) {
            phoneInput.showError("");
            return;
        }
        if (!codeSent) {
            if (sendButton != null) sendButton.setActive(false);
            if (phoneInput != null) {
                phoneInput.hideError();
                // Remembered for the code verification screen.
                OtpView.phoneCode = phoneInput.getCode();
                // The OtpView fields are static, so they outlive this view and keep the last
                // submitted pair for any code that reads them.
                OtpView.phoneNumber = phoneInput.getPhone();
            }
            if (loginListener != null && phoneInput != null) {
                loginListener.onLogin(phoneInput.getCode(), phoneInput.getPhone());
            }
        }
    }

    public final void initCountryDialog() {
        // Choosing a country sets it on the phone input, clears the dialog's search text and
        // closes the dialog.
        CountryPicker picker = new CountryPicker() {
            @Override
            public void onCountrySelected(Country country) {
                if (phoneInput != null) {
                    phoneInput.setCountry(country);
                }
                if (countryDialog != null) {
                    countryDialog.clearSearch();
                    countryDialog.dismiss();
                }
            }

            @Override
            public void dismiss() {
            }
        };
        // Created once and reused: hideProgress shows this same instance each time.
        countryDialog = CountryPickerDialog.create(context, picker);
        // Removes the dialog's title bar.
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void initLogo() {
        logoView = new ImageView(context);
        logoView.setId(ViewIds.generate());
        // A fixed 83 x 72 dp size, converted by UiUtils.dpToPx instead of the scale field.
        logoView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(83), UiUtils.dpToPx(72)));
        logoView.setImageDrawable(context.getResources().getDrawable(DrawableIds.LOGO));
        addView(logoView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // Placed 10 dp above the title and linked on both sides with equal 20 dp margins, so it is
        // centred horizontally.
        set.connect(logoView.getId(), BOTTOM, titleView.getId(), TOP, (int) (10 * scale));
        set.connect(logoView.getId(), UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (20 * scale));
        set.connect(logoView.getId(), UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (20 * scale));
        set.applyTo(this);
    }
}

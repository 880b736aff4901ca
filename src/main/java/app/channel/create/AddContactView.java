/*
 * Builds a full-screen form for adding a contact, with a header, a banner image, a name field, a
 * phone field, a continue button, a progress ring and a country picker dialog, all made in code
 * and placed with ConstraintSet. The constructor builds the views in a fixed order, because each
 * builder anchors its view to views made earlier. The continue button and the phone field's
 * keyboard action both call setLoading(true) and then validateAndSubmit. When the name, code and
 * phone are all non-empty, validateAndSubmit passes them to the ResultCallback. The busy flag is
 * shared by these paths: while it is set, the phone field cannot open the country dialog or change
 * the button highlight.
 */
package app.channel.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback2.ClickListener;
import app.listener2.CountryPicker;
import app.listener2.CountryView;
import app.listener2.ResultCallback;
import app.ui.arrow.ArrowButtonView;
import app.ui.code2.CodeInputLineView;
import app.ui.country.CountryPickerDialog;
import app.ui.phone.PhoneInputView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui.widget.HeaderView;
import app.view.callbacks.ViewCallbacks;
import progress.ProgressRingView;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;
import co.garriren.core.theme.constants.Colors;
import toast.MessageToast;
import messenger.core.DrawableIds;
import ui.common.CommonUtils;

/**
 * Also serves as the header's ViewCallbacks listener, so header events reach bindView, onRetry and
 * onCancel here.
 */
public class AddContactView extends ConstraintLayout implements ViewCallbacks {
    public final Context context;
    public final float density;
    public HeaderView header;
    public final ResultCallback listener;
    public ConstraintLayout formLayout;
    public ScrollView scrollView;
    public PhoneInputView phoneField;
    public ArrowButtonView continueButton;
    /**
     * Holds the last value the phone field passed to setEnabled while not busy; nothing in this
     * view reads it.
     */
    public boolean phoneFocused;
    public CountryPickerDialog countryDialog;
    public TextView mobileLabel;
    public CodeInputLineView nameField;
    public TextView nameLabel;
    public ImageView logoImage;
    public Typeface typeface;
    public ProgressRingView busyIndicator;
    /**
     * True from setLoading(true) until setLoading(false); the phone field's hideProgress and
     * setEnabled callbacks do nothing while it is true.
     */
    public boolean busy = false;

    public AddContactView(Context context, ResultCallback listener) {
        this(context, listener, null);
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException for any
     * other Context. Fields must be set before the create calls, since they read context, density
     * and typeface.
     */
    public AddContactView(Context context, ResultCallback listener, AttributeSet attrs) {
        super(context, attrs);
        typeface = UiUtils.getTypeface(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFitsSystemWindows(true);
        setBackgroundColor(Colors.rawWhite);
        Activity activity = (Activity) context;
        // Makes the window resize when the soft keyboard opens, so the scroll view shrinks and the
        // form can be scrolled above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.context = context;
        this.density = UiUtils.getDensity(context);
        this.listener = listener;
        // Order matters: the logo anchors to the header, the scroll view to the logo, the form is
        // added into the scroll view, each label or field anchors to the view above it, and the
        // busy ring anchors to the button. Moving a call earlier leaves a field it reads still
        // null.
        createHeader();
        createLogo();
        createScrollView();
        createFormLayout();
        createNameLabel();
        createNameField();
        createMobileLabel();
        createPhoneField();
        createContinueButton();
        createBusyIndicator();
        // The country dialog is made last, so until this runs findCountry returns null and
        // hideProgress cannot show a dialog.
        createCountryDialog();
    }

    /**
     * Places the name label at the top of the form. Margins are dp times density, truncated; at
     * density 2.75, 32 becomes 88 px and 27 becomes 74 px.
     */
    public final void createNameLabel() {
        nameLabel = new TextView(context);
        nameLabel.setId(ViewIds.generateId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameLabel.setLayoutParams(layoutParams);
        nameLabel.setGravity(Gravity.CENTER);
        nameLabel.setTypeface(typeface);
        nameLabel.setText(Strings.name);
        formLayout.addView(nameLabel);

        ConstraintSet set = new ConstraintSet();
        set.clone(formLayout);
        set.connect(nameLabel.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (32f * density));
        set.connect(nameLabel.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27f * density));
        set.applyTo(formLayout);
    }

    /**
     * Anchors the mobile label 32 dp below the name field, so createNameField must have run first
     * or nameField is null here.
     */
    public final void createMobileLabel() {
        mobileLabel = new TextView(context);
        mobileLabel.setId(ViewIds.generateId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileLabel.setLayoutParams(layoutParams);
        mobileLabel.setGravity(Gravity.CENTER);
        mobileLabel.setTypeface(typeface);
        mobileLabel.setText(Strings.mobile);
        formLayout.addView(mobileLabel);

        ConstraintSet set = new ConstraintSet();
        set.clone(formLayout);
        set.connect(mobileLabel.getId(), ConstraintSet.TOP, nameField.getId(), ConstraintSet.BOTTOM, (int) (32f * density));
        set.connect(mobileLabel.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27f * density));
        set.applyTo(formLayout);
    }

    /**
     * The null checks let this run before every view exists. Loading shows the ring, disables the
     * button and blocks phone input. Clearing re-highlights the button rather than calling a
     * matching enable.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            busy = true;
            if (busyIndicator != null) {
                busyIndicator.setVisibility(VISIBLE);
            }
            if (continueButton != null) {
                continueButton.disable();
            }
            if (phoneField != null) {
                phoneField.disablePhoneInput();
            }

        } else {
            busy = false;
            if (busyIndicator != null) {
                busyIndicator.setVisibility(GONE);
            }
            if (continueButton != null) {
                continueButton.setHighlighted(true);
            }
            if (phoneField != null) {
                phoneField.enablePhoneInput();
            }
        }
    }

    /**
     * The header is 64 dp tall and spans both horizontal sides of this view; the logo and
     * everything below it hang from its bottom edge.
     */
    public final void createHeader() {
        header = new HeaderView(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(64.0F)));
        header.setId(ViewIds.generateId());
        addView(header);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(header.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(header.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
        header.setListener(this);
        header.setTitle(Strings.add_new_contact);
    }

    /**
     * The form fills the scroll view and hosts every label, field, the button and the ring, so all
     * of their constraint sets are built from it.
     */
    public final void createFormLayout() {
        formLayout = new ConstraintLayout(context);
        formLayout.setId(ViewIds.generateId());
        formLayout.setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(formLayout);

        // This set is cloned from and applied to this view, not to the scroll view that is the
        // form's parent.
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(formLayout.getId(), ConstraintSet.TOP, scrollView.getId(), ConstraintSet.TOP, 0);
        set.connect(formLayout.getId(), ConstraintSet.BOTTOM, scrollView.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(formLayout.getId(), UiUtils.getOppositeDirectionFlag(), scrollView.getId(), UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(formLayout.getId(), UiUtils.getTextDirectionFlag(), scrollView.getId(), UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
    }

    public final void createScrollView() {
        scrollView = new ScrollView(context);
        scrollView.setId(ViewIds.generateId());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Fill-viewport stretches the form to at least the visible height, which keeps the
        // continue button's bottom constraint at the screen bottom when the content is short.
        scrollView.setFillViewport(true);
        addView(scrollView);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // The scroll view starts 85 dp below the logo and reaches the bottom of this view, so the
        // logo must exist before this runs.
        set.connect(scrollView.getId(), ConstraintSet.TOP, logoImage.getId(), ConstraintSet.BOTTOM, (int) (85f * density));
        set.connect(scrollView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        set.connect(scrollView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(scrollView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
    }

    public final void createLogo() {
        logoImage = new ImageView(context);
        logoImage.setId(ViewIds.generateId());
        logoImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.add_contact_banner));
        // The banner's height is the status bar height reported by UiUtils, not a fixed dp value.
        logoImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusBarHeight(context)));
        addView(logoImage);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(logoImage.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(logoImage.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        set.connect(logoImage.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        set.applyTo(this);
    }

    /**
     * Forwards the dial code to the phone field; does nothing if the phone field has not been
     * built.
     */
    public void setCode(String code) {
        if (phoneField != null) {
            phoneField.setCode(code);
        }
    }

    public void setPhone(String number) {
        PhoneInputView phoneInputView = phoneField;
        if (phoneInputView != null) {
            phoneInputView.setPhone(number);
        }
    }

    @Override
    public void bindView(View child) {
    }

    /**
     * Hides the keyboard before calling the callback's onCancel, and does nothing at all when no
     * callback was supplied.
     */
    @Override
    public void onRetry() {
        if (listener != null) {
            CommonUtils.hideKeyboard(context, this);
            listener.onCancel();

        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Each empty check runs on its own, so with an empty code and an empty name both toasts
     * appear. Both clear loading. Submission needs all three non-empty and leaves loading set; the
     * ResultCallback side must clear it later. The getters must return non-null strings, since
     * equals is called on them.
     */
    public final void validateAndSubmit() {
        String code = phoneField.getCode();
        String number = phoneField.getPhone();
        String name = nameField.getText();
        if (code.equals("") || number.equals("")) {
            setLoading(false);
            MessageToast.of(context)
                    .type(MessageToast.MessageType.Info)
                    .message("Code or phone is empty")
                    .build()
                    .show();
        }
        if (name.equals("")) {
            setLoading(false);
            MessageToast.of(context)
                    .type(MessageToast.MessageType.Info)
                    .message("Name is empy")
                    .build()
                    .show();
        }
        if (!code.equals("") && !number.equals("") && !name.equals("")) {
            if (listener != null) {
                if (phoneField != null && nameField != null) {
                    // The values are read again from the fields rather than reusing the locals.
                    listener.onSubmit(nameField.getText(),phoneField.getCode(), phoneField.getPhone());
                }
            }
        }

    }

    public final void createBusyIndicator() {
        // The ring's end-side margin is 45 percent of the screen width, truncated; on a 1080 px
        // screen that is 486 px.
        int endMargin = (int) (UiUtils.getScreenWidth() * 0.45);
        busyIndicator = new ProgressRingView(context, 3);
        busyIndicator.setColor(Colors.rawWhite);
        busyIndicator.setId(ViewIds.generateId());
        busyIndicator.setLayoutParams(new LinearLayout.LayoutParams((int) (26f * density), (int) (26f * density)));
        formLayout.addView(busyIndicator);
        ConstraintSet set = new ConstraintSet();
        set.clone(formLayout);
        // Pinned to the button's top and bottom with 8 dp each, so the ring sits over the continue
        // button; it starts hidden until setLoading(true).
        set.connect(busyIndicator.getId(), ConstraintSet.TOP, continueButton.getId(), ConstraintSet.TOP, (int) (8f * density));
        set.connect(busyIndicator.getId(), ConstraintSet.BOTTOM, continueButton.getId(), ConstraintSet.BOTTOM, (int) (8f * density));
        set.connect(busyIndicator.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), endMargin);
        set.applyTo(formLayout);
        busyIndicator.setVisibility(GONE);
    }

    public final void createContinueButton() {
        continueButton = new ArrowButtonView(context);
        continueButton.setId(ViewIds.generateId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        continueButton.setLayoutParams(layoutParams);
        // A click sets loading first, so the button and phone input are already disabled while
        // validateAndSubmit decides whether to submit or to clear loading again.
        continueButton.setListener(new ClickListener() {
            @Override
            public void onClick() {
                AddContactView.this.setLoading(true);
                AddContactView.this.validateAndSubmit();
            }
        });
        // a layout direction of 1 is treated as left-to-right here
        if (UiUtils.getLayoutDirection() == 1) {
            continueButton.setLabel(Strings.continue_to, "ltr");
        } else {
            continueButton.setLabel(Strings.continue_to, "rtl");
        }
        formLayout.addView(continueButton);

        ConstraintSet set = new ConstraintSet();
        set.clone(formLayout);
        Log.d("createContinueButton", "createContinueButton: " + continueButton.getHeight());
        // Only the bottom and sides are constrained; the button sits 28 dp above the form's bottom
        // edge, at 27 dp from each side.
        set.connect(continueButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) (28f * density));
        set.connect(continueButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (27f * density));
        set.connect(continueButton.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27f * density));
        set.applyTo(formLayout);
    }

    public final void createCountryDialog() {
        // On a pick, the country goes to the phone field and the dialog clears its search before
        // closing, so the next open starts with an empty query.
        CountryPicker countryPicker = new CountryPicker() {
            @Override
            public void dismiss() {

            }

            @Override
            public void onCountrySelected(Country country) {

                if (phoneField != null) {
                    phoneField.setCountry(country);
                }
                if (countryDialog != null) {
                    countryDialog.clearSearch();
                    countryDialog.dismiss();
                }
            }
        };
        countryDialog = CountryPickerDialog.create(context, countryPicker);
        // The title feature must be requested before the dialog is shown; here it is set as soon
        // as the dialog is created.
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void createNameField() {
        nameField = new CodeInputLineView(context);
        nameField.setId(ViewIds.generateId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameField.setLayoutParams(layoutParams);
        nameField.setGravity(Gravity.CENTER);
        formLayout.addView(nameField);

        ConstraintSet set = new ConstraintSet();
        set.clone(formLayout);
        // Anchored 13 dp below the name label, so createNameLabel must run first.
        set.connect(nameField.getId(), ConstraintSet.TOP, nameLabel.getId(), ConstraintSet.BOTTOM, (int) (13f * density));
        set.connect(nameField.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27f * density));
        set.connect(nameField.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (27f * density));
        set.applyTo(formLayout);
    }

    public final void createPhoneField() {
        phoneField = new PhoneInputView(context);
        phoneField.setId(ViewIds.generateId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneField.setLayoutParams(layoutParams);
        phoneField.setListener(new CountryView() {
            @Override
            public void showProgress() {
                // This phone field callback submits the form the same way the continue button
                // does.
                AddContactView.this.setLoading(true);
                AddContactView.this.validateAndSubmit();
            }

            @Override
            public void hideProgress() {
                // While busy, the request to open the country dialog is ignored.
                if (!AddContactView.this.busy) {
                    if (AddContactView.this.countryDialog != null) {
                        countryDialog.show();
                    }
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
                // While busy the button highlight stays as setLoading left it, so focus changes in
                // the phone field cannot re-enable the look mid-request.
                if (!AddContactView.this.busy) {
                    phoneFocused = enabled;
                    if (continueButton != null) {
                        continueButton.setHighlighted(enabled);
                    }
                }
            }

            @Override
            public Country findCountry(String dial) {
                if (AddContactView.this.countryDialog != null) {
                    return AddContactView.this.countryDialog.findByDialCode(dial);
                }
                return null;
            }
        });
        phoneField.setListVisible(false);
        formLayout.addView(phoneField);

        ConstraintSet set = new ConstraintSet();
        set.clone(formLayout);
        // Anchored 13 dp below the mobile label, which must already exist.
        set.connect(phoneField.getId(), ConstraintSet.TOP, mobileLabel.getId(), ConstraintSet.BOTTOM, (int) (13f * density));
        set.connect(phoneField.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (27f * density));
        set.connect(phoneField.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (27f * density));
        set.applyTo(formLayout);
    }
}

/*
 * Builds a profile screen in code that collects an optional photo, a birth year and a gender, then
 * writes them to AccountStore when the save button is pressed. The constructor sets the typeface
 * and density and then calls initViews, which creates the sections from top to bottom. Each init
 * method adds its view, clones the current ConstraintSet, connects the new view to an earlier one
 * and applies the set, so the order of the calls decides which anchors exist. The click handlers
 * for the photo, the year row and the gender picker update the shared fields photoPath,
 * selectedYear and gender, and the save handler reads them later. Save and skip report back
 * through the PromptListener, and onRetry navigates up.
 */
package app.login.view;

import android.app.Activity;
import android.net.Uri;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.cache.AccountStore;
import app.callback4.GenderChangeListener;
import app.listener2.PromptListener;
import app.loading.LoadingContinueView;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageLoader;
import app.view.callbacks.ViewCallbacks;
import birthyear.BirthYearField;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.common.yearPicker.YearPicker;
import co.garriren.core.theme.views.TextViewk;
import imagepicker.ImagePicker;
import messenger.core.DrawableIds;
import support.CommonUtils;
import ui.gender.GenderSelector;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BirthdayProfileView extends ConstraintLayout implements ViewCallbacks {
    public ImageView editIcon;
    public TextView yearLabel;
    public TextView genderLabel;
    public BirthYearField yearValue;
    public GenderSelector genderPicker;
    public RelativeLayout photoLayout;
    public RelativeLayout photoContainer;
    public RelativeLayout editBadge;
    public ConstraintLayout yearRow;
    public ConstraintLayout genderRow;
    /**
     * Fragment that hosts the image picker and supplies the activity used to turn a picked Uri
     * into a file path.
     */
    public Fragment fragment;
    public LoadingContinueView saveButton;
    public LoadingContinueView skipButton;
    /**
     * May stay null; both button handlers check it before calling.
     */
    public PromptListener listener;
    /**
     * Starts as the current year in initViews, so saving without opening the year picker stores
     * this year; only the year picker's callback changes it after that.
     */
    public int selectedYear;
    /**
     * Stays null until the image picker returns a non-empty path, and is saved as the avatar
     * exactly as it stands when save is pressed.
     */
    public String photoPath;
    /**
     * Shared by the save handler, which overwrites its fields, and the year picker, which opens on
     * this calendar's year, so after one save the picker starts at the saved year instead of the
     * current one.
     */
    public Calendar calendar;
    public TextView imageLabel;
    public ImageView photoView;
    /**
     * Holds the stored gender code; the picker listener sets only "male", "female" or "other", and
     * it starts as "other" so a save with no selection still stores a value.
     */
    public String gender = "other";
    public Typeface typeface;
    /**
     * Display density used as a raw multiplier for the button margins; for example 8 at density
     * 2.75 gives (int) 22.0, which is 22 px.
     */
    public float scale;

    public BirthdayProfileView(@NonNull Context context, Fragment fragment) {
        super(context);
        // Both values must be set before initViews, because the label builders read typeface and
        // the button layouts read scale.
        typeface = UiUtils.getTypeface(context);
        scale = UiUtils.getDensity(context);
        initViews(context, fragment);
    }

    public final void initSaveButton() {
        saveButton = new LoadingContinueView(getContext());
        saveButton.setId(ViewIds.generateId());
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(158), UiUtils.dpToPx(48)));
        saveButton.setBackground(getContext().getResources().getDrawable(DrawableIds.loadingBackground));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the button into its loading state; nothing in this class turns it off
                // again.
                saveButton.setLoading(true);
                Calendar c = calendar;
                // Sets the year to selectedYear and every other field to a fixed value, so only
                // the year differs between saves; month index 1 is February in java.util.Calendar.
                // This changes the shared calendar field.
                c.set(selectedYear, 1, 1, 1, 1, 1);
                // Clears the milliseconds left over from Calendar.getInstance so the formatted
                // string always ends in .000.
                c.set(Calendar.MILLISECOND, 0);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // The formatter works in UTC to match the literal 'Z', while the calendar uses the
                // device zone. With a UTC device and year 1990 the output is
                // 1990-02-01T01:01:01.000Z; in other zones the hour, and near midnight the day,
                // shift.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedDate = df.format(c.getTime());

                // All three values are written before the listener runs, so by the time onClick is
                // called the store already holds them.
                AccountStore.saveAvatar(photoPath);
                AccountStore.saveGender(gender);
                AccountStore.saveYearBirth(formattedDate);

                if (listener != null) {
                    listener.onClick();
                }



            }
        });
        addView(saveButton);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Sits 8 dp above the parent's bottom edge, the same offset the skip button uses, so the
        // two buttons line up.
        constraintSet.connect(saveButton.getId(), ConstraintSet.BOTTOM, LayoutParams.PARENT_ID, ConstraintSet.BOTTOM,(int)(scale*8));

        // Picks the opposite side flag in RTL and the text-direction flag otherwise, which mirrors
        // the save button's edge; the skip button uses the reverse pairing, so the two buttons
        // always sit on opposite edges.
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            constraintSet.connect(saveButton.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(),(int)(scale*27));
        }else{
            constraintSet.connect(saveButton.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(),(int)(scale*27));
        }

        constraintSet.applyTo(BirthdayProfileView.this);
    }
    public final void initSkipButton() {
        skipButton = new LoadingContinueView(getContext());
        skipButton.setId(ViewIds.generateId());
        skipButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(138),UiUtils.dpToPx(48 )));
        skipButton.setText(Strings.skipe);
        skipButton.setBackground(getContext().getResources().getDrawable(DrawableIds.skipBackground));
        skipButton.setTextColor(Color.parseColor("#000000"));
        skipButton.setProgressBarColor(Color.parseColor("#000000"));
        skipButton.setIconHidden(true);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip saves nothing and only signals onPrompt; the loading state is never cleared
                // here.
                skipButton.setLoading(true);
                if (listener != null) {
                    listener.onPrompt();
                }

            }
        });
        addView(skipButton);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(skipButton.getId(), ConstraintSet.BOTTOM, LayoutParams.PARENT_ID, ConstraintSet.BOTTOM,(int) (scale*8));
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            constraintSet.connect(skipButton.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(),(int)(scale*27));
        }else{
            constraintSet.connect(skipButton.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(),(int)(scale*27));
        }

        constraintSet.applyTo(BirthdayProfileView.this);

    }

    public final void initViews(@NonNull Context context,Fragment fragment) {

        this.fragment = fragment;
        // Calendar.getInstance uses the device's default zone and the current time; only its year
        // is read here.
        this.calendar = Calendar.getInstance();
        this.selectedYear 	= calendar.get(Calendar.YEAR);

        //Container
        BirthdayProfileView.this.setLayoutParams(new LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        // The cast requires the context to be an Activity, otherwise a ClassCastException is
        // thrown. Clearing the translucent status flag together with fitsSystemWindows keeps
        // content from being drawn under the status bar.
        setFitsSystemWindows(true);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The order matters: photoLayout anchors to imageLabel, yearRow to photoLayout and
        // genderRow to yearRow, so each anchor has to exist before the view that references it.
        // The buttons come last and attach only to the parent.
        initImageLabel();
        initPhotoLayout();

        initYearValue();

        initGenderRow();
        initSaveButton();
        initSkipButton();

    }

    public final void initPhotoView() {
        photoView = new ImageView(getContext());
        photoView.setId(ViewIds.generateId());
        // 97 dp square with a 2 dp margin, so the wrap-content container measures 101 dp and its
        // rounded background shows as a 2 dp border around the image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(97), UiUtils.dpToPx(97));
        layoutParams.setMargins(UiUtils.dpToPx(2), UiUtils.dpToPx(2), UiUtils.dpToPx(2), UiUtils.dpToPx(2));
        photoView.setLayoutParams(layoutParams);
        photoView.setId(ViewIds.generateId());
        // The placeholder stays until a picked path is loaded over it.
        photoView.setImageResource(DrawableIds.photoPlaceholder);

        photoContainer.addView(photoView);

    }

    public final void initPhotoContainer() {
        photoContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        photoContainer.setLayoutParams(layoutParams);
        photoContainer.setId(ViewIds.generateId());
        // Runs after photoLayout exists, because the container is added inside it; initPhotoView
        // runs at the end because it adds to this container.
        photoContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        photoContainer.setBackground(getContext().getResources().getDrawable(DrawableIds.roundedBackground));
        photoLayout.addView(photoContainer);

        photoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a picker limited to one image and scoped to the hosting fragment.
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the result comes back.
                new ImagePicker.Builder(fragment).setLimit(1).setCallback(new ImagePicker.Callback() {
                    @Override
                    public void onImagePicked(Uri uri) {
                        // A null result leaves photoPath and the shown image unchanged.
                        String path = CommonUtils.getPathFromUri(uri, fragment.requireActivity());
                        if (path != null && !path.isEmpty()) {

                            // Stored for the save handler, which passes it to
                            // AccountStore.saveAvatar.
                            photoPath=path;

                            // Shows the chosen file cropped in the same photoView that holds the
                            // placeholder.
                            ImageLoader.loadCroppedImage(getContext(), photoView, path);


                        }
                    }
                }).start();
            }
        });

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BirthdayProfileView.this);
        constraintSet.connect(photoContainer.getId(), ConstraintSet.TOP, imageLabel.getId(), ConstraintSet.BOTTOM,UiUtils.dpToPx(30));
        constraintSet.connect(photoContainer.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(),0);
        constraintSet.connect(photoContainer.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(),0);

        constraintSet.applyTo(BirthdayProfileView.this);

        initPhotoView();
    }



    public final void initGenderPicker() {
        genderPicker = new GenderSelector(getContext());
        genderPicker.setId(ViewIds.generateId());
        genderPicker.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        genderPicker.setGravity(Gravity.CENTER);
        genderRow.addView(genderPicker);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(genderRow);

        // The picker shows these three display strings in this order; the listener below maps each
        // one back to a stored code.
        List<String> itemList = Arrays.asList(Strings.unknown, Strings.man, Strings.woman);
        genderPicker.setData(itemList);
        genderPicker.setListener(new GenderChangeListener() {
            @Override
            public void onSelected(String item) {
                // Compares against the same Strings constants given to setData. An item that
                // matches none of them leaves gender unchanged.
                if (item.equals(Strings.man)) {
                    gender= "male";
                } else if (item.equals(Strings.woman)) {
                    gender= "female";

                }else if (item.equals(Strings.unknown)) {
                    gender= "other";

                }
            }
        });
        constraintSet.connect(genderPicker.getId(), ConstraintSet.TOP, genderLabel.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        // The 27 dp inset on both sides matches the year field, so the two pickers line up
        // horizontally.
        constraintSet.connect(genderPicker.getId(), UiUtils.getOppositeDirectionFlag(), genderRow.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(27));
        constraintSet.connect(genderPicker.getId(), UiUtils.getTextDirectionFlag(), genderRow.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(27));
        constraintSet.applyTo(genderRow);

    }

    /**
     * Must run after initYearValue, because the top constraint refers to yearRow's id.
     */
    public final void initGenderRow() {
        genderRow = new ConstraintLayout(getContext());
        genderRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        genderRow.setId(ViewIds.generateId());

        addView(genderRow);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BirthdayProfileView.this);
        constraintSet.connect(genderRow.getId(), ConstraintSet.TOP, yearRow.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(20));
        constraintSet.connect(genderRow.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(),0);
        constraintSet.connect(genderRow.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(),0);

        constraintSet.applyTo(BirthdayProfileView.this);

        // The label goes first, because initGenderPicker connects the picker's top to
        // genderLabel's bottom.
        initGenderLabel();
        initGenderPicker();



    }

    public final void initGenderLabel() {
        genderLabel = new TextViewk(getContext()).withTextColor(Color.parseColor("#2D3748")).withText(Strings.sex).withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        genderLabel.setId(ViewIds.generateId());
        genderLabel.setMaxLines(1);
        genderLabel.setTypeface(typeface);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        genderLabel.setLayoutParams(layoutParams);
        genderRow.addView(genderLabel);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(genderRow);
        // Only the top and the opposite side are constrained, so the label hugs that side with a
        // 27 dp inset and wraps its text on the other.
        constraintSet.connect(genderLabel.getId(), ConstraintSet.TOP, genderRow.getId(), ConstraintSet.TOP, UiUtils.dpToPx(15));
        constraintSet.connect(genderLabel.getId(), UiUtils.getOppositeDirectionFlag(), genderRow.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(27));
        constraintSet.applyTo(genderRow);

    }

    public final void initImageLabel() {

        imageLabel = new TextView(getContext());
        imageLabel.setId(ViewIds.generateId());
        imageLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The label is GONE, but ConstraintLayout still uses a gone view as an anchor; it
        // collapses to a point at its constraints, so photoLayout ends up about 50 dp below the
        // top.
        imageLabel.setId(ViewIds.generateId());
        imageLabel.setGravity(Gravity.RIGHT);
        imageLabel.setTextColor(Color.parseColor("#4A5568"));
        imageLabel.setText(Strings.image);
        imageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        imageLabel.setTypeface(typeface);
        imageLabel.setVisibility(View.GONE);
        addView(imageLabel);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BirthdayProfileView.this);
        // In ConstraintLayout a gone view's own margins count as zero, so this 40 dp only applies
        // if the label is ever shown.
        constraintSet.connect(imageLabel.getId(), ConstraintSet.TOP, LayoutParams.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(40));
        constraintSet.connect(imageLabel.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8));


        constraintSet.applyTo(BirthdayProfileView.this);

    }

    public final void initPhotoLayout() {
        photoLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        photoLayout.setLayoutParams(layoutParams);
        photoLayout.setId(ViewIds.generateId());
        photoLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        addView(photoLayout);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BirthdayProfileView.this);
        // A 50 dp gap below imageLabel; while the label is hidden this sets where the photo
        // section starts.
        constraintSet.connect(photoLayout.getId(), ConstraintSet.TOP, imageLabel.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(50));
        constraintSet.connect(photoLayout.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(),0);
        constraintSet.connect(photoLayout.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(),0);
        constraintSet.applyTo(BirthdayProfileView.this);

        // The container has to come before the badge, because the badge's RelativeLayout rules
        // refer to photoContainer's id, and both share photoLayout as parent.
        initPhotoContainer();
        initEditBadge();

    }

    public final void initEditIcon() {
        editIcon = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UiUtils.dpToPx(3), UiUtils.dpToPx(3), UiUtils.dpToPx(3), UiUtils.dpToPx(3));

        editIcon.setLayoutParams(layoutParams);
        editIcon.setId(ViewIds.generateId());
        editIcon.setImageResource(DrawableIds.editIconDrawable);

        editBadge.addView(editIcon);

    }

    public final void initEditBadge() {
        editBadge = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( UiUtils.dpToPx(22), UiUtils.dpToPx(22));
        // Aligns the badge's right and bottom edges with the photo container, and the 6 dp right
        // and bottom margins pull the 22 dp badge inside that corner.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, photoContainer.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, photoContainer.getId());
        layoutParams.setMargins(UiUtils.dpToPx(0), UiUtils.dpToPx(0), UiUtils.dpToPx(6), UiUtils.dpToPx(6));

        editBadge.setLayoutParams(layoutParams);

        editBadge.setId(ViewIds.generateId());
        editBadge.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        editBadge.setBackground(getContext().getResources().getDrawable(DrawableIds.roundedBackground));

        photoLayout.addView(editBadge);

        // Runs last because the icon is added into editBadge; the 3 dp margins keep the icon
        // inside the badge's rounded background.
        initEditIcon();
    }

    public final void initYearRow() {
        yearValue = new BirthYearField(getContext());
        yearValue.setId(ViewIds.generateId());
        yearValue.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearValue.setGravity(Gravity.CENTER);
        // Forces left-to-right layout so the year digits keep their order even when the screen is
        // in RTL.
        yearValue.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        yearRow.addView(yearValue);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(yearRow);
        // Needs yearLabel to exist already; initYearValue calls initYearLabel before this method
        // for that reason.
        constraintSet.connect(yearValue.getId(), ConstraintSet.TOP, yearLabel.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        constraintSet.connect(yearValue.getId(), UiUtils.getOppositeDirectionFlag(), yearRow.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(27));
        constraintSet.connect(yearValue.getId(), UiUtils.getTextDirectionFlag(), yearRow.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(27));
        constraintSet.applyTo(yearRow);

    }

    public final void initYearValue() {
        yearRow = new ConstraintLayout(getContext());
        yearRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearRow.setId(ViewIds.generateId());

        addView(yearRow);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BirthdayProfileView.this);
        // The year row goes 20 dp below the photo section and spans the parent's width through the
        // two side constraints.
        constraintSet.connect(yearRow.getId(), ConstraintSet.TOP, photoLayout.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(20));
        constraintSet.connect(yearRow.getId(), UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(),0);
        constraintSet.connect(yearRow.getId(), UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(),0);
        constraintSet.applyTo(BirthdayProfileView.this);

        yearRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a year-only dialog limited to 1900–2030 and starting at the shared
                // calendar's year. The month argument of the callback is ignored and only the year
                // is kept.
                new YearPicker.YearPickerDialog(getContext(), new YearPicker.OnYearSetListener() {
                    @Override
                    public void onYearSet(int month, int year) {
                        // Both the field and the visible text change together, so the displayed
                        // year always matches what save will store.
                        if (yearValue != null) {
                            selectedYear = year;
                            yearValue.setText(Integer.toString(year));
                        }
                    }
                }, calendar.get(Calendar.YEAR), 0).showYearOnly().setYearRange(1900, 2030).build().show();
            }
        });

        initYearLabel();
        initYearRow();


    }

    public final void initYearLabel() {
        yearLabel = new TextViewk(getContext()).withTextColor(Color.parseColor("#2D3748")).withText(Strings.years_of_birth).withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        yearLabel.setId(ViewIds.generateId());
        yearLabel.setMaxLines(1);
        yearLabel.setTypeface(typeface);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yearLabel.setLayoutParams(layoutParams);
        yearRow.addView(yearLabel);

        //Layouts
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(yearRow);
        // The 15 dp top inset plus the 5 dp gap below it set the vertical spacing inside the row;
        // the gender row uses the same values.
        constraintSet.connect(yearLabel.getId(), ConstraintSet.TOP, yearRow.getId(), ConstraintSet.TOP, UiUtils.dpToPx(15));
        constraintSet.connect(yearLabel.getId(), UiUtils.getOppositeDirectionFlag(), yearRow.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(27));
        constraintSet.applyTo(yearRow);

    }

    public void refreshPhoto(){

        ImageLoader.loadImageWithOptions(getContext(),photoView,"",true,false);


    }



    /**
     * Replaces any earlier listener; passing null makes the save and skip buttons call nothing.
     */
    public void setListener(PromptListener listener) {
        this.listener = listener;
    }


    @Override
    public void onRetry() {
        // Finds the NavController from this view's ancestors, so the view must be attached inside
        // a navigation host when this is called.
        Navigation.findNavController(this).navigateUp();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void bindView(View v) {

    }
}

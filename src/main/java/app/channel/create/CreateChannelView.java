/*
 * Builds a channel-creation screen entirely in code and turns the user's input into a
 * create-channel request. The constructor creates the header, the shadow image, the scroll view,
 * the content layout, the avatar picker, the name and description fields and the create button, in
 * that order, because each view is constrained to one made before it. Pressing create checks the
 * name, then either uploads the picked avatar file or fetches settings. Observers registered in
 * the constructor turn the upload file name or the settings hash code into a createChannel call. A
 * final observer stops the button's loading state and, on success, notifies the navigator.
 */
package app.channel.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui.code2.CodeInputLineView;
import app.ui.code2.CodeInputView;
import app.ui.widget.HeaderView;
import app.ui2.ImageLoader;
import app.loading.LoadingContinueView;
import app.listener2.ResultCallback;
import app.view.callbacks.ViewCallbacks;
import app.viewmodel3.AuthViewModel;
import app.chat.model.ChannelCreation;
import app.chat.model.FileUpload;
import app.chat.model.RandomAvatar;
import app.chat.model.ValueHolder;
import messenger.core.DrawableIds;
import messenger.viewmodel.ChannelViewModel;
import toast.MessageToast;
import imagepicker.ImagePicker;
import support.CommonUtils;
import android.net.Uri;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import base.BaseFragment;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.CreateChannelModel;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;

import java.io.File;
import java.util.List;

public class CreateChannelView extends ConstraintLayout implements ViewCallbacks {

    /**
     * screen density
     */
    public final float density;

    /**
     * application typeface
     */
    public final Typeface typeface;

    /**
     * screen header view
     */
    public HeaderView headerView;

    /**
     * view model to get data from repositories
     */
    public final ChatsPageModel chatsPageModel;

    /**
     * channel repository
     */
    public final ChannelViewModel channelRepository;

    /**
     * profile view model
     */
    public final AuthViewModel profileViewModel;

    /**
     * constraint layout which holds all of screen views
     */
    public ConstraintLayout contentLayout;

    /**
     * frame holding avatar views
     */
    public RelativeLayout avatarSection;

    /**
     * background of avatar image
     */
    public RelativeLayout avatarContainer;

    /**
     * image of avatar at center
     */
    public ImageView avatarImage;

    /**
     * image placed below the header
     */
    public ImageView bottomImage;

    /**
     * scroll view of create screen content
     */
    public ScrollView scrollView;

    /**
     * callback notified after the channel is created
     */
    public final ResultCallback navigator;

    /**
     * view of button to continue creating
     */
    public LoadingContinueView createButton;

    /**
     * camera icon to show on avatar image
     */
    public ImageView cameraIcon;

    /**
     * container of camera badge
     */
    public RelativeLayout badgeContainer;

    /**
     * create channel's name label
     */
    public TextView nameLabel;

    /**
     * channel name input
     */
    public CodeInputLineView nameInput;

    /**
     * channel about label
     */
    public TextView aboutLabel;

    /**
     * channel description input
     */
    public CodeInputView descriptionInput;

    /**
     * fragment to use in view
     */
    public final BaseFragment fragment;

    /**
     * path of avatar image
     */
    public String avatarPath;

    /**
     * constructor
     */
    public CreateChannelView(Context context, BaseFragment fragment, ResultCallback navigator) {
        // Delegates with null attributes; the fragment owns the view models and the lifecycle the
        // observers are bound to.
        this(context, fragment, navigator, null);
    }

    /** constructor
     */
    public CreateChannelView(Context context, BaseFragment fragment, ResultCallback navigator, AttributeSet attrs) {
        super(context, attrs);

        // ViewModelProvider keyed on the fragment returns the same instance for every request with
        // that fragment as owner, so these models are shared with any other code using this
        // fragment.
        chatsPageModel = new ViewModelProvider(fragment).get(ChatsPageModel.class);
        channelRepository = new ViewModelProvider(fragment).get(ChannelViewModel.class);
        profileViewModel = new ViewModelProvider(fragment).get(AuthViewModel.class);

        // These resets run before any observer is attached below, so the first callbacks see the
        // models' state after the reset.
        chatsPageModel.init(true);
        profileViewModel.resetSession();
        channelRepository.reset();

        // The context must be an Activity, because it is cast just below to set adjust-resize soft
        // input; that shrinks the window for the keyboard so the scroll view can still reach the
        // inputs.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setFitsSystemWindows(true);
        this.setBackgroundColor(Colors.rawWhite);

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Stored before the create calls, because the avatar click listener uses it to start the
        // image picker and to resolve the picked path.
        this.fragment = fragment;

        // Many margins below are density times a dp count; for example, at density 3.0 the 42 used
        // under the avatar section gives 126 px.
        density = UiUtils.getDensity(context);

        typeface = UiUtils.getTypeface(context);

        this.navigator = navigator;

        // The header must exist first, because the shadow image and the scroll view both attach to
        // its bottom edge.
        createHeader();

        createBottomImage();

        // The scroll view must exist before the content layout, which is added into it.
        createScrollView();

        // The content layout must exist before the avatar section, labels, inputs and button,
        // which are all added to it and chained top to bottom.
        createContentLayout();

        createAvatarSection();

        createNameLabel();

        createNameInput();

        createAboutLabel();

        createDescriptionInput();

        // The button is last because its top is constrained to the description input's bottom.
        createCreateButton();

        // Reached after a picked avatar is uploaded; the returned file name becomes the channel
        // avatar, and the stored result is then cleared.
        channelRepository.observeUploadFileResult().observe(fragment, new Observer<FileUpload>() {
            @Override
            public void onChanged(FileUpload fileUpload) {
                if (fileUpload != null){
                    if (fileUpload.getFileName() != null){
                        createChannel(fileUpload.getFileName());
                        channelRepository.clearUploadFileResult();
                    }
                }
            }
        });

        // Any non-null value from this holder also starts channel creation with that value as
        // avatar; nothing is cleared afterwards.
        profileViewModel.getUpdateUserLiveData().observe(fragment, new Observer<ValueHolder>() {
            @Override
            public void onChanged(ValueHolder valueHolder) {
                if (valueHolder != null){
                    if (valueHolder.getValue() != null){
                        createChannel(valueHolder.getValue());
                    }
                }
            }
        });

        // Reached after fetchSettings, when no avatar was picked; the random avatar's hash code
        // becomes the channel avatar, and the settings are then cleared.
        profileViewModel.getSettingsLiveData().observe(fragment, new Observer<RandomAvatar>() {
            @Override
            public void onChanged(RandomAvatar randomAvatar) {
                if (randomAvatar != null){
                    if (randomAvatar.getHashCode() != null){
                        createChannel(randomAvatar.getHashCode());
                        profileViewModel.clearSettings();
                    }
                }
            }
        });

        // The no-argument createChannel() supplies the result stream, while createChannel(model)
        // in the method below starts the request.
        chatsPageModel.createChannel().observe(fragment, new Observer<ChannelCreation>() {
            @Override
            public void onChanged(ChannelCreation channelCreation) {
                if (channelCreation != null){
                    // The else branch is reached only when hasError() is true and getResult() is
                    // non-null, which the error code read relies on. The first branch navigates
                    // when the data is non-null, and turns loading off and clears when it is null.
                    if (!channelCreation.isHasError() || channelCreation.getData() == null){
                        // If data is present but its channel id is null, none of these steps run,
                        // and the button keeps its loading state.
                        if (channelCreation.getData() != null){
                            if (channelCreation.getData().getChannelId() != null){
                                if (createButton != null)
                                    createButton.setLoading(false);
                                if (navigator != null)
                                    navigator.onSubmit("", "", "");
                                chatsPageModel.clearCreateChannelLiveData();
                            }
                        }else {
                            // A null data object stops loading and clears the result without any
                            // message.
                            if (createButton != null)
                                createButton.setLoading(false);
                            chatsPageModel.clearCreateChannelLiveData();
                        }
                    }else {
                        // The error path shows the server's error code in an info toast, then
                        // stops loading and clears the result.
                        MessageToast.with(getContext()).setType(MessageToast.MessageType.Info).setMessage("error code: "+ channelCreation.getData().getErrorCode()).build().show();
                        if (createButton != null)
                            createButton.setLoading(false);
                        chatsPageModel.clearCreateChannelLiveData();
                    }
                }
            }
        });

    }

    /**
     * create channel with remote service
     */
    public final void createChannel(String avatar) {

        // The name and description are read when this runs, not when create was pressed, so edits
        // made while an upload is pending are included.
        CreateChannelModel createChannelModel = new CreateChannelModel();
        createChannelModel.name = nameInput.getText();
        createChannelModel.description = descriptionInput.getText();
        // The avatar is either the uploaded file name or the random avatar hash code, depending on
        // which observer made the call.
        createChannelModel.avatar = avatar;

        // The outcome is delivered to the channel-creation observer registered in the constructor.
        chatsPageModel.createChannel(createChannelModel);
    }

    /**
     * create header view of screen
     */
    public final void createHeader() {

        headerView = new HeaderView(getContext());

        // The height is the shared header dimension converted from dp; the width fills the parent.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(Dimens.headerHeight)));

        headerView.setId(ViewIds.generateViewId());

        this.addView(headerView);

        // clone copies the constraints of the children already in the layout, so it has to follow
        // addView; applyTo writes them back.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // sides: 3 = top, 4 = bottom; 0 is the parent id
        constraintSet.connect(headerView.getId(), 3, 0, 3, 0);
        // The two UiUtils flags pick the horizontal sides; connecting both to the parent stretches
        // the header across the width.
        constraintSet.connect(headerView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(headerView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);

        headerView.setTitle(Strings.channel_info);

        // Header callbacks come back to this view's onCancel and onRetry.
        headerView.setListener(this);
    }

    /**
     * create frame holding avatar image and camera badge
     */
    public final void createAvatarSection() {

        avatarSection = new RelativeLayout(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        avatarSection.setLayoutParams(layoutParams);

        avatarSection.setId(ViewIds.generateViewId());

        // Centers the avatar container and the badge horizontally within the full-width section.
        avatarSection.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        contentLayout.addView(avatarSection);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        // Places the section 32 dp below the top of the content layout.
        constraintSet.connect(avatarSection.getId(), 3, 0, 3, UiUtils.dpToPx(32));
        constraintSet.connect(avatarSection.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(avatarSection.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(contentLayout);

        // The container must exist before the badge, because the badge's rules align to the
        // container's id.
        createAvatarContainer();

        createBadgeContainer();
    }

    /**
     * create label of channel name
     */
    public final void createNameLabel() {

        nameLabel = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        nameLabel.setLayoutParams(layoutParams);

        nameLabel.setId(ViewIds.generateViewId());

        nameLabel.setGravity(Gravity.CENTER);

        nameLabel.setTypeface(typeface);

        nameLabel.setText(Strings.name);

        contentLayout.addView(nameLabel);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        // Sits 42 × density below the avatar section and is inset 27 × density on one side only,
        // so the label keeps its wrap-content width.
        constraintSet.connect(nameLabel.getId(), 3, avatarSection.getId(), 4, (int) (density * 42));
        constraintSet.connect(nameLabel.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (density * 27));

        constraintSet.applyTo(contentLayout);
    }

    /**
     * create input of channel name
     */
    public final void createNameInput() {

        nameInput = new CodeInputLineView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        nameInput.setLayoutParams(layoutParams);

        nameInput.setId(ViewIds.generateViewId());

        nameInput.setGravity(Gravity.CENTER);

        contentLayout.addView(nameInput);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        // Sits 13 × density under the name label and is inset 27 × density on both sides; for
        // example, at density 2.0 that is 26 px down and 54 px in from each side.
        constraintSet.connect(nameInput.getId(), 3, nameLabel.getId(), 4, (int) (density * 13));
        constraintSet.connect(nameInput.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (density * 27));
        constraintSet.connect(nameInput.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) (density * 27));

        constraintSet.applyTo(contentLayout);
    }

    /**
     * create label of channel description
     */
    public final void createAboutLabel() {

        aboutLabel = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        aboutLabel.setLayoutParams(layoutParams);

        aboutLabel.setId(ViewIds.generateViewId());

        aboutLabel.setGravity(Gravity.CENTER);

        aboutLabel.setTypeface(typeface);

        aboutLabel.setText(Strings.about_channel);

        contentLayout.addView(aboutLabel);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        // Leaves a 34 × density gap below the name input.
        constraintSet.connect(aboutLabel.getId(), 3, nameInput.getId(), 4, (int) (density * 34));
        constraintSet.connect(aboutLabel.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (density * 27));

        constraintSet.applyTo(contentLayout);
    }

    /**
     * create input of channel description
     */
    public final void createDescriptionInput() {

        descriptionInput = new CodeInputView(getContext());

        // The description field has a fixed height of 130 dp, whatever its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(130));

        descriptionInput.setLayoutParams(layoutParams);

        descriptionInput.setId(ViewIds.generateViewId());

        descriptionInput.setGravity(Gravity.CENTER);

        contentLayout.addView(descriptionInput);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        // Uses the same 13 × density gap and 27 × density side insets as the name input, so the
        // two fields line up.
        constraintSet.connect(descriptionInput.getId(), 3, aboutLabel.getId(), 4, (int) (density * 13));
        constraintSet.connect(descriptionInput.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), (int) (density * 27));
        constraintSet.connect(descriptionInput.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), (int) (density * 27));

        constraintSet.applyTo(contentLayout);
    }

    /**
     * create clickable container of avatar image, which opens the image picker
     */
    public final void createAvatarContainer() {

        avatarContainer = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        avatarContainer.setLayoutParams(layoutParams);
        avatarContainer.setId(ViewIds.generateViewId());
        avatarContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // The circular background shows as a ring around the avatar image because of the image's
        // margins.
        avatarContainer.setBackground(getContext().getResources().getDrawable(DrawableIds.circleBackground));

        avatarSection.addView(avatarContainer);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        avatarContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is limited to one image and reports it through a single Uri callback.
                new ImagePicker.Builder(fragment)
                        .setLimit(1)
                        .setCallback(new ImagePicker.Callback() {
                            @Override
                            public void onImagePicked(Uri uri) {

                                // A null selection is ignored.
                                String path = CommonUtils.getPathFromUri(uri, fragment.requireActivity());
                                // An empty path is ignored too, so avatarPath changes only after a
                                // successful pick and otherwise keeps any earlier choice.
                                if (path != null && !path.isEmpty()){
                                    avatarPath = path;

                                    // The preview is loaded cropped into the avatar image; the
                                    // path is uploaded later, when create is pressed.
                                    ImageLoader.loadCroppedImage(getContext(), avatarImage, path);
                                }
                            }
                        })
                        .start();

            }
        });

        constraintSet.connect(avatarContainer.getId(), 3, avatarSection.getId(), 4, UiUtils.dpToPx(30));
        constraintSet.connect(avatarContainer.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(avatarContainer.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);

        // The image is created after its container because it is added into it.
        createAvatarImage();
    }

    /**
     * create avatar image inside its container
     */
    public final void createAvatarImage() {

        avatarImage = new ImageView(getContext());

        avatarImage.setId(ViewIds.generateViewId());

        // The image is a 63 dp square with 2 dp margins on every side, so the wrap-content
        // container measures 67 dp, leaving a 2 dp ring of its background.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(63), UiUtils.dpToPx(63));

        layoutParams.setMargins(UiUtils.dpToPx(2), UiUtils.dpToPx(2),
                UiUtils.dpToPx(2), UiUtils.dpToPx(2));

        avatarImage.setLayoutParams(layoutParams);

        avatarImage.setId(ViewIds.generateViewId());

        // The default avatar shows until a picked image replaces it.
        avatarImage.setImageResource(DrawableIds.defaultAvatar);

        avatarContainer.addView(avatarImage);
    }

    /**
     * create constraint layout holding the screen content inside the scroll view
     */
    public final void createContentLayout() {

        contentLayout = new ConstraintLayout(getContext());

        ConstraintLayout.LayoutParams contentParams = new ConstraintLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        contentLayout.setId(ViewIds.generateViewId());

        contentLayout.setLayoutParams(contentParams);

        // The scroll view must already exist at this point; as a ScrollView it hosts this one
        // layout as its direct child.
        scrollView.addView(contentLayout);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(contentLayout.getId(), 3, scrollView.getId(), 3, UiUtils.dpToPx(10));
        constraintSet.connect(contentLayout.getId(), 4, scrollView.getId(), 4, 0);
        constraintSet.connect(contentLayout.getId(), UiUtils.getOppositeDirectionFlag(), scrollView.getId(), UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(contentLayout.getId(), UiUtils.getTextDirectionFlag(), scrollView.getId(), UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);
    }

    /**
     * create button which starts creating the channel
     */
    public final void createCreateButton() {

        createButton = new LoadingContinueView(getContext());

        // The button has a fixed size of 210 × 48 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(210), UiUtils.dpToPx(48));

        createButton.setLayoutParams(layoutParams);

        createButton.setId(ViewIds.generateViewId());

        createButton.setBackground(getContext().getResources().getDrawable(DrawableIds.buttonBackground));

        createButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loading is switched on first and switched off again only if validation fails;
                // otherwise the observers switch it off.
                createButton.setLoading(true);

                if (chatsPageModel != null){

                    // Only the name is required; an empty description passes.
                    if (nameInput.getText() == null || nameInput.getText().equals("")){
                        createButton.setLoading(false);
                        MessageToast.with(getContext()).setType(MessageToast.MessageType.Info).setMessage(Strings.toast_empty_channel_name).build().show();
                        return;
                    }

                    // With no picked avatar, settings are fetched and the settings observer
                    // supplies a random avatar hash code instead.
                    if (avatarPath == null || avatarPath.equals("")){

                        if (profileViewModel != null)
                            profileViewModel.fetchSettings();
                    }else {
                        File file = new File(avatarPath);
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                        MultipartBody.Part multiPartBody = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

                        if (channelRepository != null){
                            channelRepository.uploadFile(multiPartBody, "", "");
                        }
                    }

                }

            }
        });

        createButton.setText(Strings.create_channel);

        contentLayout.addView(createButton);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentLayout);

        // Places the button 220 dp below the description and 27 × density above the bottom of the
        // content layout.
        constraintSet.connect(createButton.getId(), 3, descriptionInput.getId(), 4, UiUtils.dpToPx(220));
        constraintSet.connect(createButton.getId(), 4, 0, 4, (int) (density * 27));

        // Only one horizontal side is connected, with a 27 × density margin; which side depends on
        // the UiUtils layout direction value.
        if (UiUtils.getLayoutDirection() == 1){
            constraintSet.connect(createButton.getId(), UiUtils.getOppositeDirectionFlag(), 0,
                    UiUtils.getOppositeDirectionFlag(), (int) (density * 27));
        }else {
            constraintSet.connect(createButton.getId(), UiUtils.getTextDirectionFlag(), 0,
                    UiUtils.getTextDirectionFlag(), (int) (density * 27));
        }

        constraintSet.applyTo(contentLayout);
    }

    /**
     * create image placed below the header
     */
    public final void createBottomImage() {

        bottomImage = new ImageView(getContext());

        bottomImage.setId(ViewIds.generateViewId());

        // Its height equals the status bar height, so the shadow strip scales with that bar.
        Drawable drawable = getContext().getResources().getDrawable(DrawableIds.headerShadow);
        bottomImage.setImageDrawable(drawable);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.getStatusBarHeight(getContext()));

        bottomImage.setLayoutParams(layoutParams);

        this.addView(bottomImage);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Attached directly to the header's bottom edge with no gap.
        constraintSet.connect(bottomImage.getId(), 3, headerView.getId(), 4, 0);
        constraintSet.connect(bottomImage.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(bottomImage.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);

        constraintSet.applyTo(this);
    }

    /**
     * create scroll view of screen
     */
    public final void createScrollView() {

        scrollView = new ScrollView(getContext());

        scrollView.setId(ViewIds.generateViewId());

        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        scrollView.setLayoutParams(scrollViewParams);

        // fillViewport stretches the content to at least the visible height, so the button's
        // bottom constraint still applies when the content is short.
        scrollView.setFillViewport(true);

        this.addView(scrollView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // The scroll area starts 65 × density below the header and runs to the bottom of this
        // view.
        constraintSet.connect(scrollView.getId(), 3, headerView.getId(), 4, (int) (density * 65));
        constraintSet.connect(scrollView.getId(), 4, 0, 4, 0);
        constraintSet.connect(scrollView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(scrollView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);
    }

    /**
     * container of camera badge
     */
    public final void createBadgeContainer() {

        badgeContainer = new RelativeLayout(getContext());

        // The badge is a 14 dp circle whose right and bottom edges sit 5 dp inside the avatar
        // container's right and bottom edges.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (UiUtils.dpToPx(14), UiUtils.dpToPx(14));

        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, avatarContainer.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, avatarContainer.getId());
        layoutParams.setMargins(UiUtils.dpToPx(0), UiUtils.dpToPx(0),
                UiUtils.dpToPx(5), UiUtils.dpToPx(5));

        badgeContainer.setLayoutParams(layoutParams);
        badgeContainer.setId(ViewIds.generateViewId());
        badgeContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        badgeContainer.setBackground(getContext().getResources().getDrawable(DrawableIds.circleBackground));

        avatarSection.addView(badgeContainer);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(badgeContainer.getId(), 3, headerView.getId(), 4, UiUtils.dpToPx(30));
        constraintSet.connect(badgeContainer.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(badgeContainer.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);

        // The icon is created after its badge container because it is added into it.
        createCameraIcon();
    }

    /**
     * create camera icon inside the badge container
     */
    public final void createCameraIcon() {

        cameraIcon = new ImageView(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The 3 dp margins make the icon sit inside the circular badge rather than covering its
        // edge.
        layoutParams.setMargins(UiUtils.dpToPx(3), UiUtils.dpToPx(3),
                UiUtils.dpToPx(3), UiUtils.dpToPx(3));

        cameraIcon.setLayoutParams(layoutParams);

        cameraIcon.setId(ViewIds.generateViewId());

        cameraIcon.setImageResource(DrawableIds.cameraIcon);

        badgeContainer.addView(cameraIcon);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRetry() {
        // Retry from the header leaves the screen through the activity's back handling, but only
        // when a navigator was supplied; onCancel does nothing.
        if (navigator != null){
            fragment.requireActivity().onBackPressed();
        }
    }

    @Override
    public void bindView(View view) {

    }
}

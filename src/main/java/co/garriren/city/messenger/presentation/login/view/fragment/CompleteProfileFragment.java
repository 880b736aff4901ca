/*
 * Completes the account profile and then opens the home screen. A tap (onClick) either uploads the
 * avatar file whose path AccountStore holds or, when none is stored, asks loginViewModel for
 * settings that carry a random avatar; onPrompt asks for those settings too. Each upload, settings
 * or update-user result becomes an UpdateUserDataModel built from AccountStore values and is sent
 * through updateUserData. The user-data result then stores the account and navigates home. The
 * view models are created in onViewCreated, so onClick and onPrompt null-check them before use.
 */
package co.garriren.city.messenger.presentation.login.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import app.viewmodel3.AuthViewModel;

import app.cache.AccountStore;
import app.cache.CacheStore;

import messenger.viewmodel.ChannelViewModel;

import co.garriren.city.messenger.data.model.UpdateUserDataModel;
import co.garriren.city.messenger.data.object.sync_chat.Data;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import java.io.File;

import app.listener2.PromptListener;

import app.chat.model.FileUpload;
import app.chat.model.RandomAvatar;
import app.chat.model.UserUpdate;
import app.chat.model.ValueHolder;

import messenger.core.IdRes;

import app.login.view.BirthdayProfileView;

public class CompleteProfileFragment extends Fragment implements PromptListener {

    /**
     * Created in onCreateView and returned as the fragment's view; onViewCreated later calls
     * setListener and refreshPhoto on this field.
     */
    public BirthdayProfileView view;
    public ChannelViewModel profileViewModel;
    public AuthViewModel loginViewModel;

    public CompleteProfileFragment() {
        // Required empty public constructor
    }

    /*
    Helpers
     */

    @Override
    public void onClick(){
        // Here the stored avatar is read as a local file path; the upload observer later
        // overwrites it with the file name the server returns.
        if (AccountStore.getAvatar() != null && !AccountStore.getAvatar().equals("")){
            File file = new File(AccountStore.getAvatar());
            // The file is sent as a single multipart part named "file", under the file's own name
            // with a generic image type; the two empty strings are passed as they stand.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part uploadFile =
                    MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            if (profileViewModel != null) {
                profileViewModel.uploadFile(uploadFile, "", "");
            }

        } else {
            //refresh avatar
            CacheStore.getInstance().setRandomAvatar("true");
            // The flag set just above stays "true" until an upload result sets it back to "false".
            if(loginViewModel != null) {
                loginViewModel.fetchSettings();
            }
        }
    }

    /**
     * Static accessor that lets the anonymous observers below reach the fragment's view model.
     */
    public static AuthViewModel getLoginViewModel(CompleteProfileFragment e) {
        return e.loginViewModel;
    }

    /*
    Overrides
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment is handed to the view here and again through setListener in onViewCreated.
        view = new BirthdayProfileView(getContext(), this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // view models
        profileViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        loginViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);
        // Both resets run before any observer below is attached.
        loginViewModel.resetSession();
        profileViewModel.reset();


        // Upload result: the server file name becomes the stored avatar and is also sent as the
        // avatar in the profile update, after the random-avatar flag is cleared.
        profileViewModel.observeUploadFileResult().observe(this, new Observer<FileUpload>() {
            @Override
            public void onChanged(FileUpload fileUpload) {
                //reset first start cache
                CacheStore.getInstance().setRandomAvatar("false");

                //save avatar
                AccountStore.saveAvatar(fileUpload.getFileName());

                UpdateUserDataModel updateUserDataModel = new UpdateUserDataModel(AccountStore.getName());
                String deviceId = android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // These three ifs are separate checks even though they share lines. Gender is sent
                // as the contact name that CacheStore maps the stored gender to, and only when
                // that mapping is non-null.
                if(fileUpload.getFileName()!= null){
                    updateUserDataModel.setAvatar(fileUpload.getFileName());
                }if(AccountStore.getYearBirth()!= null){
                    updateUserDataModel.setBirthDay(AccountStore.getYearBirth());
                }if(CacheStore.getInstance().getContactName(AccountStore.getGender()) != null){
                    updateUserDataModel.setGender(CacheStore.getInstance().getContactName(AccountStore.getGender()));
                }
                // The device ANDROID_ID is sent as the identification code together with the
                // stored token, and the update is addressed by the stored auth user id.
                updateUserDataModel.setIdentificationCode(deviceId);
                updateUserDataModel.setServiceId("YOUR_SERVICE_ID");
                updateUserDataModel.setToken(AccountStore.getToken());

                if(getLoginViewModel(CompleteProfileFragment.this)!=null) {
                    getLoginViewModel(CompleteProfileFragment.this).updateUserData(updateUserDataModel.get(),
                            AccountStore.getUserIdAuth());
                }
            }
        });

        // Last step of each path: the returned user is stored as JSON, the profile screen is
        // popped inclusively so back does not return to it, and home opens.
        loginViewModel.getUserDataLiveData().observe(this, new Observer<UserUpdate>() {
            @Override
            public void onChanged(UserUpdate e) {
                AccountStore.saveAccountId(new Gson().toJson(e));
                NavHostFragment.findNavController(CompleteProfileFragment.this).popBackStack(
                        IdRes.PROFILE_SCREEN, true);
                NavHostFragment.findNavController(CompleteProfileFragment.this).navigate(
                        IdRes.HOME_SCREEN);
            }
        });

        // Update-user result: its value is both stored and sent as the avatar. Unlike the upload
        // path, birthday and gender are skipped when they are empty strings as well as when null.
        loginViewModel.getUpdateUserLiveData().observe(this, new Observer<ValueHolder>() {
            @Override
            public void onChanged(ValueHolder e) {
                AccountStore.saveAvatar(e.getValue());
                UpdateUserDataModel updateUserDataModel = new UpdateUserDataModel(AccountStore.getName());
                String deviceId = android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                if(AccountStore.getYearBirth()!= null && !AccountStore.getYearBirth().equals("")){
                    updateUserDataModel.setBirthDay(AccountStore.getYearBirth());
                }if(AccountStore.getGender()!= null && !AccountStore.getGender().equals("")){
                    updateUserDataModel.setGender(CacheStore.getInstance().getContactName(AccountStore.getGender()));
                }

                updateUserDataModel.setAvatar(e.getValue());
                updateUserDataModel.setIdentificationCode(deviceId);
                updateUserDataModel.setServiceId("YOUR_SERVICE_ID");
                updateUserDataModel.setToken(AccountStore.getToken());

                if(getLoginViewModel(CompleteProfileFragment.this)!=null) {
                    getLoginViewModel(CompleteProfileFragment.this).updateUserData(updateUserDataModel.get(),
                            AccountStore.getUserIdAuth());
                }
            }
        });


        // Settings result: its hash code serves as the avatar, stored and sent, with the same
        // field rules as the update-user observer.
        loginViewModel.getSettingsLiveData().observe(this, new Observer<RandomAvatar>() {
            @Override
            public void onChanged(RandomAvatar e) {
                AccountStore.saveAvatar(e.getHashCode());
                UpdateUserDataModel updateUserDataModel = new UpdateUserDataModel(AccountStore.getName());
                String deviceId = android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                if(AccountStore.getYearBirth()!= null && !AccountStore.getYearBirth().equals("")){
                    updateUserDataModel.setBirthDay(AccountStore.getYearBirth());
                }if(AccountStore.getGender()!= null && !AccountStore.getGender().equals("")){
                    updateUserDataModel.setGender(CacheStore.getInstance().getContactName(AccountStore.getGender()));
                }

                updateUserDataModel.setAvatar(e.getHashCode());
                updateUserDataModel.setIdentificationCode(deviceId);
                updateUserDataModel.setServiceId("YOUR_SERVICE_ID");
                updateUserDataModel.setToken(AccountStore.getToken());

                if(getLoginViewModel(CompleteProfileFragment.this)!=null) {
                    getLoginViewModel(CompleteProfileFragment.this).updateUserData(updateUserDataModel.get(),
                            AccountStore.getUserIdAuth());
                }
            }
        });

        // this.view is the BirthdayProfileView field, not the view parameter of this method.
        this.view.setListener(this);

        // Without arguments the method returns here and refreshPhoto is not reached; with
        // arguments, the SELECTED_CHAT JSON is parsed into a SyncChatItem first.
        if (getArguments() == null){
            return;
        } else {
            Gson gson = new Gson();
            Data.SyncChatItem syncChatItem = gson.fromJson(getArguments().getString("SELECTED_CHAT"), Data.SyncChatItem.class);
        }

        this.view.refreshPhoto();
    }

    @Override
    public void onPrompt() {
        if(loginViewModel != null) {
            loginViewModel.fetchSettings();
        }
    }

}

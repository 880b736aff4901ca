/*
 * Builds a scrolling-free profile screen for one chat as a stack of sections: a header bar, an
 * avatar block with title and status line, then about, username and mobile blocks, each followed
 * by a one-pixel-high divider. init gets two view models scoped to the host fragment, registers
 * observers for mute, unmute, block and unblock results, and creates the sections top to bottom,
 * each constrained below the one built just before it. setSelectedChat fills the views from the
 * chat's channel info and reveals the sections that have data. bindView picks a contact, owner or
 * member menu from cached lookups of the chat's type and role. Menu choices become request models
 * sent through the channel view model, and the results flow back through the observers to flip the
 * chat's muted and blocked flags, which decide the items of the next menu.
 */
package app.chat.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import theme.Fonts;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.BlockChannelModel;
import co.garriren.city.messenger.data.model.MuteChannelModel;
import co.garriren.city.messenger.data.object.Image;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgSend;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import co.garriren.core.theme.views.TextViewk;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import app.chat.ui2.TicketHeaderView;

import menu.ActionMenu;
import menu.MenuItem;

import app.database.Contact2;

import app.chat.model.BlockChannel;
import app.chat.model.ContactSync;
import app.chat.model.LabelSet;
import app.chat.model.MuteChannel;

import messenger.viewmodel.ChannelViewModel;

import app.ui.style.UiUtils;
import ids.ViewIds;
import ui.common.CommonUtils;
import messenger.core.DrawableIds;

import app.cache.AccountStore;
import app.cache.CacheStore;

import app.ui2.ImageDialog;
import app.ui2.ImageLoader;

import app.view.callbacks.ViewCallbacks;

import chat.permission.ContactPermissionDialog;

import base.BaseFragment;

/**
 * The only constructor takes a host fragment as well as a Context, so lint's check for the
 * standard constructors used by layout inflation is suppressed; this view can only be created in
 * code.
 */
@SuppressLint({"ViewConstructor"})
public class ChatHeaderView extends ConstraintLayout implements ViewCallbacks {
    // Obtained in init from the host's ViewModelProvider, so it is the same instance any other
    // code asking that host for ChannelViewModel gets. It must be set before the view is attached,
    // because the attach and detach hooks use it.
    public ChannelViewModel channelViewModel;
    public ChatsPageModel chatsPageModel;

    public Typeface typeface;
    // Set by setSelectedChat. bindView, the menu handlers and the avatar click all read its
    // channel info, so a chat must be set before any of them runs.
    public Data.SyncChatItem selectedChat;
    public TicketHeaderView headerBar;
    public ConstraintLayout avatarSection;
    public ImageView avatarView;
    public TextView titleView;
    public TextView statusView;
    public View avatarDivider;
    // Serves as the LifecycleOwner for every observer registered here and as the fragment that
    // opens ChatFragment or FrgSend from the menus.
    public BaseFragment host;
    public ConstraintLayout aboutSection;
    public TextView aboutLabel;
    public TextView aboutView;
    public View aboutDivider;
    public ConstraintLayout usernameSection;
    public TextView usernameLabel;
    public TextView usernameView;
    public View usernameDivider;
    public ConstraintLayout mobileSection;
    public TextView mobileLabel;
    public TextView mobileView;
    // Rebuilt by setupContactMenu or setupChannelMenuMember on each bindView call; the owner menu
    // uses its own local ActionMenu and leaves this field as it was.
    public ActionMenu actionMenu;

    // The observers are kept in final fields so the very same instances can be passed to
    // removeObserver on detach; a fresh method reference made there would be a different object
    // and would not be removed.
    private final Observer<MuteChannel> muteObserver = this::onMuteSuccess;
    private final Observer<MuteChannel> unmuteObserver = this::onUnmuteSuccess;
    private final Observer<BlockChannel> blockObserver = this::onBlockSuccess;
    private final Observer<BlockChannel> unblockObserver = this::onUnblockSuccess;


    // The typeface is loaded before init because the init methods apply it to every text view they
    // create.
    public ChatHeaderView(Context context, BaseFragment host) {
        super(context);
        this.typeface = UiUtils.getTypeface(context);

        init(context, host);
    }


    // The cancel callback needs no action in this view.
    @Override
    public void onCancel() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These observers were already registered with the same owner in init; LiveData ignores a
        // repeat registration of an observer with its own owner, so these calls only take effect
        // after a detach has removed them.
        channelViewModel.observeMuteResult().observe(host, muteObserver);
        channelViewModel.observeUnmuteResult().observe(host, unmuteObserver);
        channelViewModel.observeBlockResult().observe(host, blockObserver);
        channelViewModel.observeUnblockResult().observe(host, unblockObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once removed, results posted while the view is detached are not applied; when the view
        // is attached again and the observers re-register, LiveData hands each one the latest
        // value it holds.
        channelViewModel.observeMuteResult().removeObserver(muteObserver);
        channelViewModel.observeUnmuteResult().removeObserver(unmuteObserver);
        channelViewModel.observeBlockResult().removeObserver(blockObserver);
        channelViewModel.observeUnblockResult().removeObserver(unblockObserver);
        super.onDetachedFromWindow();
    }


    // A result counts only when its data carries a non-empty channel id. Only then is the local
    // muted flag flipped so the next menu offers the opposite item. This handler and the block
    // handlers also check selectedChat for null.
    private void onMuteSuccess(MuteChannel response) {
        if (selectedChat != null && response != null && response.getData() != null && response.getData().getChannelId() != null && !response.getData().getChannelId().isEmpty()) {
            selectedChat.getChannelInfo().setMuted(true);
            channelViewModel.clearMuteResult();
        }
    }

    // Flips the local muted flag back to false after a result that carries a non-empty channel id,
    // then clears the unmute result in the view model; a result without a channel id changes
    // nothing and is left in place.
    private void onUnmuteSuccess(MuteChannel response) {
        if (response != null && response.getData() != null && response.getData().getChannelId() != null && !response.getData().getChannelId().isEmpty()) {
            selectedChat.getChannelInfo().setMuted(false);
            channelViewModel.clearUnmuteResult();
        }
    }

    // Sets the local blocked flag so the next contact menu offers the unblock item. Unlike the
    // mute handlers, this one leaves the result stored in the view model.
    private void onBlockSuccess(BlockChannel response) {
        if (selectedChat != null && response != null && response.getData() != null && response.getData().getChannelId() != null && !response.getData().getChannelId().isEmpty()) {
            selectedChat.getChannelInfo().setBlocked(true);
        }
    }

    // Clears the local blocked flag after a result that carries a non-empty channel id, so the
    // next contact menu offers the block item again.
    private void onUnblockSuccess(BlockChannel response) {
        if (selectedChat != null && response != null && response.getData() != null && response.getData().getChannelId() != null && !response.getData().getChannelId().isEmpty()) {
            selectedChat.getChannelInfo().setBlocked(false);
        }
    }

    // Click handler for the avatar; the view argument only matches the listener signature. The
    // avatar value does double duty: it locates the cached file through CommonUtils.getImageFile
    // and becomes the image's hashCode, and the dialog is always told the type is JPEG.
    private void showAvatarImage(View v) {
        File file = CommonUtils.getImageFile(selectedChat.getChannelInfo().getAvatar());
        Image image = new Image();
        image.absolutePath = file.getAbsolutePath();
        image.hashCode = selectedChat.getChannelInfo().getAvatar();
        image.fileType = "image/jpeg";
        new ImageDialog(getContext(), image).show();
    }

    // Handles taps in the member channel menu. The ids match setupChannelMenuMember: 1 mute, 2
    // unmute, 3 leave, 5 share, 6 report; any other id does nothing. For example, for a muted
    // channel the menu shows ids 2, 3, 5 and 6, so its first item sends an unmute request.
    private void onChannelMenuAction(MenuItem menuItem) {
        switch (menuItem.getId()) {
            case 1: {
                MuteChannelModel model = new MuteChannelModel();
                // The request pairs the signed-in account's user id with the chat's channel id;
                // the outcome comes back through muteObserver, which flips the local muted flag.
                model.user = new MuteChannelModel.User(AccountStore.getUserId());
                model.channelId = selectedChat.getChannelInfo().getChannelId();

                channelViewModel.muteChannel(model);
                break;
            }
            case 2: {
                MuteChannelModel model = new MuteChannelModel();
                model.user = new MuteChannelModel.User(AccountStore.getUserId());
                model.channelId = selectedChat.getChannelInfo().getChannelId();

                channelViewModel.unmuteChannel(model);
                break;
            }
            case 3: {
                // Only the channel id is passed for a leave; this view registers no observer for
                // the leave result.
                channelViewModel.leaveChannel(selectedChat.getChannelInfo().getChannelId());
                break;
            }
            case 5: {
                // The channel id, description and name are packed into a LabelSet and serialized
                // with Gson into one JSON string under the "link" argument key. The member menu
                // opens ChatFragment with it, while the owner menu's share item opens FrgSend with
                // the same argument.
                LabelSet labelSet = new LabelSet(selectedChat.getChannelInfo().getChannelId(), selectedChat.getChannelInfo().getDescription(), selectedChat.getChannelInfo().getName());
                Bundle b = new Bundle();
                b.putString("link", new Gson().toJson(labelSet));
                ChatFragment frgChannelSend = new ChatFragment();
                frgChannelSend.setArguments(b);
                host.openFragment(frgChannelSend);
                break;
            }
            case 6: {
                // Both listener callbacks only dismiss the dialog, so neither button does anything
                // beyond closing it.
                ContactPermissionDialog dialog = ContactPermissionDialog.create(getContext(), new ContactPermissionDialog.ContactPermissionListener() {
                    @Override
                    public void onAllowClicked(ContactPermissionDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDenyClicked(ContactPermissionDialog dialog) {
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);
                dialog.show();
                dialog.setTitleText(Strings.report_channel_title);
                dialog.setMessage(Strings.report_channel_text);
                dialog.setAllowText(Strings.send_report);
                dialog.setDenyText(Strings.cancel);

                break;
            }
        }
    }

    // Handles taps in the owner menu built by showChannelMenuOwner: 4 deletes the channel, 5
    // shares it through FrgSend and 6 opens the report dialog. There is no mute item, so ids 1 to
    // 3 never reach this method.
    private void onChannelShareMenuAction(MenuItem menuItem) {
        switch (menuItem.getId()) {
            case 4: {
                // Only the channel id is passed; no delete result is observed in this view.
                channelViewModel.deleteChannel(selectedChat.getChannelInfo().getChannelId());
                break;
            }
            case 5: {
                LabelSet labelSet = new LabelSet(selectedChat.getChannelInfo().getChannelId(), selectedChat.getChannelInfo().getDescription(), selectedChat.getChannelInfo().getName());
                Bundle b = new Bundle();
                b.putString("link", new Gson().toJson(labelSet));
                FrgSend frgSend = new FrgSend();
                frgSend.setArguments(b);
                host.openFragment(frgSend);
                break;
            }
            case 6: {
                // Same dialog as the member menu's report item: title, message and button texts
                // come from the channel report strings, and both buttons just dismiss it.
                ContactPermissionDialog dialog = ContactPermissionDialog.create(getContext(), new ContactPermissionDialog.ContactPermissionListener() {
                    @Override
                    public void onAllowClicked(ContactPermissionDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDenyClicked(ContactPermissionDialog dialog) {
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);
                dialog.show();
                dialog.setTitleText(Strings.report_channel_title);
                dialog.setMessage(Strings.report_channel_text);
                dialog.setAllowText(Strings.send_report);
                dialog.setDenyText(Strings.cancel);
                break;
            }
        }
    }

    // Handles taps in the contact menu built by setupContactMenu. Ids 1 and 2 send mute and
    // unmute, 3 and 4 are the items added for the not-blocked and blocked states and call
    // blockChannelQuiet and blockChannel, and 5 opens the contact report dialog.
    private void onContactMenuAction(MenuItem menuItem) {
        switch (menuItem.getId()) {
            case 1: {
                MuteChannelModel model = new MuteChannelModel();
                model.user = new MuteChannelModel.User(AccountStore.getUserId());
                model.channelId = selectedChat.getChannelInfo().getChannelId();

                channelViewModel.muteChannel(model);
                break;
            }
            case 2: {
                MuteChannelModel model = new MuteChannelModel();
                model.user = new MuteChannelModel.User(AccountStore.getUserId());
                model.channelId = selectedChat.getChannelInfo().getChannelId();

                channelViewModel.unmuteChannel(model);
                break;
            }
            case 3: {
                // Block requests carry the same pair of account user id and channel id as the mute
                // requests, built on BlockChannelModel instead.
                BlockChannelModel model = new BlockChannelModel();
                model.user = new BlockChannelModel.User(AccountStore.getUserId());
                model.channelId = selectedChat.getChannelInfo().getChannelId();

                channelViewModel.blockChannelQuiet(model);
                break;
            }
            case 4: {
                BlockChannelModel model = new BlockChannelModel();
                model.user = new BlockChannelModel.User(AccountStore.getUserId());
                model.channelId = selectedChat.getChannelInfo().getChannelId();

                channelViewModel.blockChannel(model);
                break;
            }
            case 5: {
                // Uses the contact report strings rather than the channel ones; both buttons only
                // dismiss the dialog.
                ContactPermissionDialog dialog = ContactPermissionDialog.create(getContext(), new ContactPermissionDialog.ContactPermissionListener() {
                    @Override
                    public void onAllowClicked(ContactPermissionDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDenyClicked(ContactPermissionDialog dialog) {
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);
                dialog.show();
                dialog.setTitleText(Strings.report_contact_title);
                dialog.setMessage(Strings.report_contact_text);
                dialog.setAllowText(Strings.send_report);
                dialog.setDenyText(Strings.cancel);
                break;
            }
        }
    }

    // Builds a new menu on every call from the muted flag: exactly one of mute (id 1) or unmute
    // (id 2), followed by leave, share and report. For example, muted false gives ids 1, 3, 5 and
    // 6 in that order.
    private void setupChannelMenuMember(boolean muted) {
        // The font is read from the app's assets each time the menu is built, through
        // Typeface.createFromAsset.
        actionMenu = new ActionMenu(getContext(), 1, Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANYekanMedium.ttf"));

        actionMenu.setShowDivider(true);
        actionMenu.setDividerColor(Color.parseColor("#EDF2F7"));
        if (muted) {
            actionMenu.addItem(new MenuItem(2, Strings.unmute, DrawableIds.icUnmute));
        } else {
            actionMenu.addItem(new MenuItem(1, Strings.mute, DrawableIds.icMute));
        }
        actionMenu.addItem(new MenuItem(3, Strings.leave_channel, DrawableIds.icLeave));
        actionMenu.addItem(new MenuItem(5, Strings.share_channel, DrawableIds.icShare));
        actionMenu.addItem(new MenuItem(6, Strings.report_channel, DrawableIds.icShare));
        actionMenu.setTextColor(Colors.rawBlack);
    }

    // Requires mobileSection and mobileLabel to exist, because the value view is added to the
    // section and constrained 5dp below the label.
    public final void initMobileValue() {
        mobileView = new TextViewk(getContext()).withTextColor(Color.parseColor("#718096")).withTextSize(Fonts.TextSizes.textSizeMedium);
        mobileView.setTypeface(typeface);
        // Each view gets a generated id before any ConstraintSet call, because constraints refer
        // to views only by id.
        mobileView.setId(ViewIds.generateId());
        mobileView.setMaxLines(1);
        mobileView.setTextDirection(3);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileView.setLayoutParams(llpTitle);
        mobileSection.addView(mobileView);

        // Cloning copies the constraints of children already in the section, such as the label's,
        // so applying the set keeps them and adds the new ones.
        ConstraintSet set = new ConstraintSet();
        set.clone(mobileSection);
        set.connect(mobileView.getId(), ConstraintSet.TOP, mobileLabel.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        // Inside a set cloned from mobileSection, PARENT_ID means mobileSection itself, so this
        // lines up with the label's 25dp start inset.
        set.connect(mobileView.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), UiUtils.dpToPx(25));
        set.applyTo(mobileSection);
    }

    // Must run after initUsernameDivider, since the section is anchored below that divider. It
    // starts hidden; setSelectedChat shows it only when a synced contact matches the chat's user
    // id.
    public final void initMobileSection() {
        mobileSection = new ConstraintLayout(getContext());
        // The LinearLayout params are converted by the ConstraintLayout parent when the view is
        // added, so only their width and height take effect.
        mobileSection.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mobileSection.setId(ViewIds.generateId());
        addView(mobileSection);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(mobileSection.getId(), ConstraintSet.TOP, usernameDivider.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(mobileSection.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(mobileSection.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);

        mobileSection.setVisibility(GONE);
        // The label is built before the value, because the value is constrained below the label's
        // id.
        initMobileLabel();
        initMobileValue();
    }

    public final void initMobileLabel() {
        mobileLabel = new TextViewk(getContext()).withTextColor(Color.parseColor("#A0AEC0")).withText(Strings.mobile).withTextSize(Fonts.TextSizes.textSizeMedium);
        mobileLabel.setTypeface(typeface);
        mobileLabel.setId(ViewIds.generateId());
        mobileLabel.setMaxLines(1);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileLabel.setLayoutParams(llpTitle);
        mobileSection.addView(mobileLabel);

        ConstraintSet set = new ConstraintSet();
        set.clone(mobileSection);
        set.connect(mobileLabel.getId(), ConstraintSet.TOP, mobileSection.getId(), ConstraintSet.TOP, UiUtils.dpToPx(15));
        set.connect(mobileLabel.getId(), UiUtils.startSide(), mobileSection.getId(), UiUtils.startSide(), UiUtils.dpToPx(25));
        set.applyTo(mobileSection);
    }

    // A 120dp square image, centred across the avatar section by constraining both its start and
    // end to the section, 10dp below the section's top.
    public final void initAvatar() {
        avatarView = new ImageView(getContext());
        avatarView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(120), UiUtils.dpToPx(120)));
        avatarView.setId(ViewIds.generateId());
        avatarSection.addView(avatarView);

        ConstraintSet set = new ConstraintSet();
        set.clone(avatarSection);
        set.connect(avatarView.getId(), ConstraintSet.TOP, avatarSection.getId(), ConstraintSet.TOP, UiUtils.dpToPx(10));
        set.connect(avatarView.getId(), UiUtils.startSide(), avatarSection.getId(), UiUtils.startSide(), 0);
        set.connect(avatarView.getId(), UiUtils.endSide(), avatarSection.getId(), UiUtils.endSide(), 0);
        set.applyTo(avatarSection);

        // Tapping the avatar opens the full image dialog for the selected chat.
        avatarView.setOnClickListener(this::showAvatarImage);
    }

    // Must run after initHeader, since the section hangs below headerBar. Avatar, title and status
    // are created in that order because each is constrained below the one before it.
    public final void initAvatarSection() {
        avatarSection = new ConstraintLayout(getContext());
        avatarSection.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarSection.setId(ViewIds.generateId());
        addView(avatarSection);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(avatarSection.getId(), ConstraintSet.TOP, headerBar.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(avatarSection.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(avatarSection.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);

        initAvatar();
        initTitle();
        initStatus();
    }

    // Anchored below avatarDivider, so that divider must already exist. It stays hidden until
    // setSelectedChat sees a non-null description.
    public final void initAboutSection() {
        aboutSection = new ConstraintLayout(getContext());
        aboutSection.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        aboutSection.setId(ViewIds.generateId());
        addView(aboutSection);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(aboutSection.getId(), ConstraintSet.TOP, avatarDivider.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(aboutSection.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(aboutSection.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);

        aboutSection.setVisibility(GONE);
        initAboutLabel();
        initAboutValue();
    }

    // Single-line value text, 5dp below aboutLabel and indented 25dp from the section's start, the
    // same layout used for the username and mobile values.
    public final void initAboutValue() {
        aboutView = new TextViewk(getContext()).withTextColor(Color.parseColor("#718096")).withTextSize(Fonts.TextSizes.textSizeMedium);
        aboutView.setTypeface(typeface);
        aboutView.setId(ViewIds.generateId());
        aboutView.setMaxLines(1);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        aboutView.setLayoutParams(llpTitle);
        aboutSection.addView(aboutView);

        ConstraintSet set = new ConstraintSet();
        set.clone(aboutSection);
        set.connect(aboutView.getId(), ConstraintSet.TOP, aboutLabel.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        set.connect(aboutView.getId(), UiUtils.startSide(), aboutSection.getId(), UiUtils.startSide(), UiUtils.dpToPx(25));
        set.applyTo(aboutSection);
    }

    public final void initAboutLabel() {
        aboutLabel = new TextViewk(getContext()).withTextColor(Color.parseColor("#A0AEC0")).withText(Strings.about_me).withTextSize(Fonts.TextSizes.textSizeMedium);
        aboutLabel.setTypeface(typeface);
        aboutLabel.setId(ViewIds.generateId());
        aboutLabel.setMaxLines(1);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        aboutLabel.setLayoutParams(llpTitle);
        aboutSection.addView(aboutLabel);

        ConstraintSet set = new ConstraintSet();
        set.clone(aboutSection);
        set.connect(aboutLabel.getId(), ConstraintSet.TOP, aboutSection.getId(), ConstraintSet.TOP, UiUtils.dpToPx(15));
        set.connect(aboutLabel.getId(), UiUtils.startSide(), aboutSection.getId(), UiUtils.startSide(), UiUtils.dpToPx(25));
        set.applyTo(aboutSection);
    }

    // The width is the screen width minus 20dp, centred by its start and end constraints. For
    // example, if dpToPx(20) returns 60, a 1080-pixel screen gives a 1020-pixel line. It starts
    // hidden and is shown together with the about section.
    public final void initAvatarDivider() {
        avatarDivider = new View(getContext());
        avatarDivider.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth() - UiUtils.dpToPx(20), UiUtils.dpToPx(1)));
        avatarDivider.setBackgroundColor(Color.parseColor("#EDF2F7"));
        avatarDivider.setId(ViewIds.generateId());
        addView(avatarDivider);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(avatarDivider.getId(), ConstraintSet.TOP, avatarSection.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(25));
        set.connect(avatarDivider.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(avatarDivider.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);
        avatarDivider.setVisibility(GONE);
    }

    // Even while GONE, ConstraintLayout still uses this divider as an anchor, collapsed to a
    // point, so usernameSection below it keeps its place in the chain.
    public final void initAboutDivider() {
        aboutDivider = new View(getContext());
        aboutDivider.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth() - UiUtils.dpToPx(20), UiUtils.dpToPx(1)));
        aboutDivider.setBackgroundColor(Color.parseColor("#EDF2F7"));
        aboutDivider.setId(ViewIds.generateId());
        addView(aboutDivider);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(aboutDivider.getId(), ConstraintSet.TOP, aboutSection.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(25));
        set.connect(aboutDivider.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(aboutDivider.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);
        aboutDivider.setVisibility(GONE);
    }

    // Shown and hidden together with the mobile section in setSelectedChat; mobileSection is
    // anchored below it.
    public final void initUsernameDivider() {
        usernameDivider = new View(getContext());
        usernameDivider.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth() - UiUtils.dpToPx(20), UiUtils.dpToPx(1)));
        usernameDivider.setBackgroundColor(Color.parseColor("#EDF2F7"));
        usernameDivider.setId(ViewIds.generateId());
        addView(usernameDivider);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(usernameDivider.getId(), ConstraintSet.TOP, usernameSection.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(25));
        set.connect(usernameDivider.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(usernameDivider.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);
        usernameDivider.setVisibility(GONE);
    }

    // Built first and pinned to the top of this view; every other section chains down from it. The
    // bar's height is Dimens.headerHeight converted from dp.
    public final void initHeader() {
        headerBar = new TicketHeaderView(getContext());
        headerBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(Dimens.headerHeight)));
        headerBar.setId(ViewIds.generateId());
        addView(headerBar);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(headerBar.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(headerBar.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(headerBar.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);

        // Registers this view as the bar's ViewCallbacks listener, the interface through which
        // bindView, onRetry and onCancel are implemented here.
        headerBar.setListener(this);
    }

    // The chat name is forced to a left-to-right layout direction whatever the locale, and sits
    // 8dp below the avatar, centred across the section.
    public final void initTitle() {
        titleView = new TextViewk(getContext()).withTextColor(Color.parseColor("#4A5568")).withTextSize(Fonts.TextSizes.textSizeLarge).withTypeface(Fonts.boldTypeface);
        titleView.setId(ViewIds.generateId());
        titleView.setTypeface(typeface);
        titleView.setMaxLines(1);
        titleView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(llpTitle);
        avatarSection.addView(titleView);

        ConstraintSet set = new ConstraintSet();
        set.clone(avatarSection);
        set.connect(titleView.getId(), ConstraintSet.TOP, avatarView.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(8));
        set.connect(titleView.getId(), UiUtils.startSide(), avatarSection.getId(), UiUtils.startSide(), 0);
        set.connect(titleView.getId(), UiUtils.endSide(), avatarSection.getId(), UiUtils.endSide(), 0);
        set.applyTo(avatarSection);
    }

    public final void initUsernameValue() {
        usernameView = new TextViewk(getContext()).withTextColor(Color.parseColor("#718096")).withTextSize(Fonts.TextSizes.textSizeMedium);
        usernameView.setTypeface(typeface);
        usernameView.setId(ViewIds.generateId());
        usernameView.setMaxLines(1);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        usernameView.setLayoutParams(llpTitle);
        usernameSection.addView(usernameView);

        ConstraintSet set = new ConstraintSet();
        set.clone(usernameSection);
        set.connect(usernameView.getId(), ConstraintSet.TOP, usernameLabel.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(5));
        set.connect(usernameView.getId(), UiUtils.startSide(), usernameSection.getId(), UiUtils.startSide(), UiUtils.dpToPx(25));
        set.applyTo(usernameSection);
    }

    // Anchored below aboutDivider and followed by usernameDivider; it starts hidden like the other
    // detail sections.
    public final void initUsernameSection() {
        usernameSection = new ConstraintLayout(getContext());
        usernameSection.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        usernameSection.setId(ViewIds.generateId());
        addView(usernameSection);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(usernameSection.getId(), ConstraintSet.TOP, aboutDivider.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(usernameSection.getId(), UiUtils.startSide(), ConstraintSet.PARENT_ID, UiUtils.startSide(), 0);
        set.connect(usernameSection.getId(), UiUtils.endSide(), ConstraintSet.PARENT_ID, UiUtils.endSide(), 0);
        set.applyTo(this);

        usernameSection.setVisibility(GONE);
        initUsernameLabel();
        initUsernameValue();
    }

    public final void initUsernameLabel() {
        usernameLabel = new TextViewk(getContext()).withTextColor(Color.parseColor("#A0AEC0")).withText(Strings.user_name).withTextSize(Fonts.TextSizes.textSizeMedium);
        usernameLabel.setTypeface(typeface);
        usernameLabel.setId(ViewIds.generateId());
        usernameLabel.setMaxLines(1);
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        usernameLabel.setLayoutParams(llpTitle);
        usernameSection.addView(usernameLabel);

        ConstraintSet set = new ConstraintSet();
        set.clone(usernameSection);
        set.connect(usernameLabel.getId(), ConstraintSet.TOP, usernameSection.getId(), ConstraintSet.TOP, UiUtils.dpToPx(15));
        set.connect(usernameLabel.getId(), UiUtils.startSide(), usernameSection.getId(), UiUtils.startSide(), UiUtils.dpToPx(25));
        set.applyTo(usernameSection);
    }

    // Called from setSelectedChat for chats whose channel info has a service value; for those
    // chats the status text is not set.
    public final void refreshHeader() {
        headerBar.hideActions();
    }

    // The text direction is fixed once, when the view is built, from whether the app language is
    // "fa"; setSelectedChat uses the same check to decide whether to convert the member count's
    // digits.
    public final void initStatus() {
        statusView = new TextViewk(getContext()).withTextColor(Color.parseColor("#A0AEC0")).withTextSize(Fonts.TextSizes.textSizeMedium);
        statusView.setTypeface(typeface);
        statusView.setId(ViewIds.generateId());
        statusView.setMaxLines(1);
        if ("fa".equals(UiUtils.getLanguage())) {
            statusView.setTextDirection(4);
        } else {
            statusView.setTextDirection(3);
        }
        LinearLayout.LayoutParams llpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusView.setLayoutParams(llpTitle);
        avatarSection.addView(statusView);

        ConstraintSet set = new ConstraintSet();
        set.clone(avatarSection);
        set.connect(statusView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(2));
        set.connect(statusView.getId(), UiUtils.startSide(), avatarSection.getId(), UiUtils.startSide(), 0);
        set.connect(statusView.getId(), UiUtils.endSide(), avatarSection.getId(), UiUtils.endSide(), 0);
        set.applyTo(avatarSection);
    }

    // Shows actionMenu as it stands, so setupChannelMenuMember must have built it first, as
    // bindView does.
    public void showChannelMemberMenu(View v) {
        actionMenu.show(v);
        actionMenu.setOnItemClickListener(menuItem -> onChannelMenuAction(menuItem));
    }

    // Builds a fresh local menu on each call with the fixed owner items: delete (4), share (5) and
    // report (6). There is no mute item, and actionMenu is left unchanged.
    public void showChannelMenuOwner(View v) {
        MenuItem leaveGroup = new MenuItem(4, Strings.delete_channel, DrawableIds.icDelete);
        MenuItem showInfo = new MenuItem(5, Strings.share_channel, DrawableIds.icShare);
        MenuItem blockChannel = new MenuItem(6, Strings.report_channel, DrawableIds.icShare);

        ActionMenu menu = new ActionMenu(getContext(), 1, Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANYekanMedium.ttf"));

        menu.setShowDivider(true);
        menu.setDividerColor(Color.parseColor("#EDF2F7"));

        menu.addItems(leaveGroup, showInfo, blockChannel);
        menu.setTextColor(Colors.rawBlack);
        menu.show(v);
        menu.setOnItemClickListener(menuItem -> ChatHeaderView.this.onChannelShareMenuAction(menuItem));
    }

    // Relies on setupContactMenu having rebuilt actionMenu just before, as bindView does, so the
    // items reflect the current muted and blocked flags.
    public void showContactMenu(View v) {
        actionMenu.show(v);
        actionMenu.setOnItemClickListener(menuItem -> onContactMenuAction(menuItem));
    }

    // Two independent toggles pick the items: muted chooses unmute (2) or mute (1), blocked
    // chooses id 4 or id 3, and report (5) is always last. For example, muted true and blocked
    // false gives ids 2, 3 and 5.
    public final void setupContactMenu(boolean muted, boolean blocked) {
        actionMenu = new ActionMenu(getContext(), 1, Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANYekanMedium.ttf"));

        actionMenu.setShowDivider(true);
        actionMenu.setDividerColor(Color.parseColor("#EDF2F7"));
        if (muted) {
            actionMenu.addItem(new MenuItem(2, Strings.unmute, DrawableIds.icUnmute));
        } else {
            actionMenu.addItem(new MenuItem(1, Strings.mute, DrawableIds.icMute));
        }
        if (blocked) {
            actionMenu.addItem(new MenuItem(4, Strings.unblock, DrawableIds.icLeave));
        } else {
            actionMenu.addItem(new MenuItem(3, Strings.block, DrawableIds.icLeave));
        }
        actionMenu.addItem(new MenuItem(5, Strings.report_contact, DrawableIds.icLeave));
        actionMenu.setTextColor(Colors.rawBlack);
    }

    @SuppressLint("SetTextI18n")
    public void setSelectedChat(Data.SyncChatItem chat) {
        // The chat is stored before the view check, so the menus and avatar click can use it even
        // if the views are missing; after the constructor has run, init has created all three, so
        // the fill-in below proceeds.
        this.selectedChat = chat;

        if (avatarView == null || titleView == null || statusView == null) {
            return;
        }

        ImageLoader.loadImageWithOptions(getContext(), avatarView, chat.getChannelInfo().getAvatar(), true, false);

        titleView.setText(chat.getChannelInfo().getName());

        // The cached title for the channel type decides the status line: "direct" chats show
        // online or offline, while other chats show the subscriber count unless their channel info
        // has a service value.
        if (CacheStore.getInstance().getChatTitle(chat.getChannelInfo().getType()).equals("direct")) {
            statusView.setText(chat.getChannelInfo().isOnline() ? Strings.online : Strings.offline);
        } else {
            if (chat.getChannelInfo().getService() != null) {
                refreshHeader();
            } else if ("fa".equals(UiUtils.getLanguage())) {
                // Persian gets the count rewritten with Persian digits. The same value
                // also switches statusView to right-to-left in initStatus.
                statusView.setText(CommonUtils.extractPersianDigits(chat.getChannelInfo().getSubscribers()) + " " + Strings.member);
            } else {
                // Builds the count, a space and the member word; for example, 42 subscribers gives
                // "42 " followed by Strings.member.
                statusView.setText(chat.getChannelInfo().getSubscribers() + " " + Strings.member);
            }
        }

        // Only ever switches the about section on: a later chat with a null description leaves the
        // section and its divider as they were.
        if (chat.getChannelInfo().getDescription() != null) {
            aboutSection.setVisibility(VISIBLE);
            avatarDivider.setVisibility(VISIBLE);

            aboutView.setText(chat.getChannelInfo().getDescription());
        }

        // Show the phone number of the matching synced contact, if any
        if (chat.getChannelInfo().getUserId() != null && !chat.getChannelInfo().getUserId().equals("")) {
            // Each cached entry's value is JSON parsed with Gson into a contact record, and
            // entries with a null or empty id are skipped. The first match shows its phone number
            // and stops the loop; each non-matching entry with an id hides the section. For
            // example, with entries "7" and "9" and chat user "9", entry "7" hides the section and
            // entry "9" shows it and stops.
            List<Contact2> tempContacts = CacheStore.getInstance().getAllChatInfos();
            if (tempContacts != null && tempContacts.size() > 0)
                for (Contact2 contact : tempContacts) {
                    ContactSync.ContactSyncData.ContactSyncItem tempContactData = new Gson().fromJson(contact.value, ContactSync.ContactSyncData.ContactSyncItem.class);
                    if (tempContactData != null && (tempContactData.getId() != null && !tempContactData.getId().equals(""))) {
                        if (chat.getChannelInfo().getUserId().equals(tempContactData.getId())) {
                            mobileSection.setVisibility(VISIBLE);
                            usernameDivider.setVisibility(VISIBLE);

                            mobileView.setText(tempContactData.getPhone());
                            break;
                        } else {
                            mobileSection.setVisibility(GONE);
                            usernameDivider.setVisibility(GONE);
                        }
                    }
                }
        }
    }

    @Override
    public void onRetry() {
        // With a host, the retry action goes back through the host activity's back-press handling;
        // requireActivity throws if the fragment is no longer attached.
        if (host != null) {
            host.requireActivity().onBackPressed();
        }
    }

    // Picks and shows a menu anchored at v. A "direct" chat gets the contact menu built from its
    // muted and blocked flags; otherwise the cached value for the role decides between the fixed
    // owner menu and the member menu. For example, a non-direct chat whose role maps to "member"
    // with muted true gets ids 2, 3, 5 and 6.
    @Override
    public void bindView(View v) {
        if (CacheStore.getInstance().getChatTitle(selectedChat.getChannelInfo().getType()).equals("direct")) {
            setupContactMenu(selectedChat.getChannelInfo().isMuted(), selectedChat.getChannelInfo().isBlocked());
            showContactMenu(v);
        } else {
            if (CacheStore.getInstance().getChannelValue(selectedChat.getChannelInfo().getRole()).equals("owner")) {
                showChannelMenuOwner(v);
            } else {
                setupChannelMenuMember(selectedChat.getChannelInfo().isMuted());
                showChannelMemberMenu(v);
            }
        }
    }

    public final void init(Context context, BaseFragment host) {
        // The host is stored first because the observer registrations below use it as their
        // LifecycleOwner.
        this.host = host;

        // Both view models are scoped to the host fragment, so other views on the same host share
        // them. No reset(): the chat page under this profile keeps observing the leave and delete
        // results (and its messages) that a reset would replace.
        channelViewModel = new ViewModelProvider(host).get(ChannelViewModel.class);
        chatsPageModel = new ViewModelProvider(host).get(ChatsPageModel.class);
        // ChatsPageModel.init is called with true each time a header view is built.
        chatsPageModel.init(true);

        // Registered here, during construction and before attach, so results are applied once the
        // host's lifecycle is active even before the view is attached.
        channelViewModel.observeMuteResult().observe(host, muteObserver);
        channelViewModel.observeUnmuteResult().observe(host, unmuteObserver);
        channelViewModel.observeBlockResult().observe(host, blockObserver);
        channelViewModel.observeUnblockResult().observe(host, unblockObserver);

        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFitsSystemWindows(true);

        // The context is cast to Activity, so this view must be created with an Activity context.
        // Clearing FLAG_TRANSLUCENT_STATUS changes the whole window, not only this view; the flag
        // exists from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            Activity activity = (Activity) context;
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The sections must be created in this order, because each one is constrained below the
        // view created just before it: header, avatar section, avatar divider, about, about
        // divider, username, username divider, mobile.
        initHeader();

        initAvatarSection();
        initAvatarDivider();

        initAboutSection();
        initAboutDivider();

        initUsernameSection();
        initUsernameDivider();

        initMobileSection();
    }
}

/*
 * Adds a contact by phone number and opens a chat with it. Submitting the form builds the number
 * and asks the chat view model to sync that one contact; the sync-contact observer then caches the
 * first result and either opens its cached chat, requests a new direct channel, or offers an
 * invite when the result has no id. A created channel opens through openDirectChat, and a
 * send-message result opens the matching chat from the next chat sync. All observers are bound to
 * the view lifecycle, so they stop with the view.
 */
package co.garriren.city.messenger.presentation.chatsPage.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import app.cache.CacheStore;
import app.channel.create.AddContactView;
import chat.ChatViewModel;
import app.chat.model.SendMessageResult;
import app.listener2.ResultCallback;
import app.ui.country.InviteConfirmDialog;

import co.garriren.city.messenger.data.model.CreateDirectChannelModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.object.CreateDirectChannelObject;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;

import messenger.viewmodel.ChannelViewModel;

import base.BaseFragment;

import ui.common.CommonUtils;

  public class AddUserFragment extends BaseFragment {

      /**
       * Kept in a field because the invite dialog in the sync-contact observer reads it later.
       */
      public String phone;
      public String name;
      public ChatViewModel syncViewModel;
      /**
       * Set from the send-message observer and cleared once its chat opens, so later chat-sync
       * emissions do not open it again.
       */
      public SendMessageResult selectedContact;

      public AddContactView addUserView;
      public ChannelViewModel contactViewModel;

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

          ResultCallback listener = new ResultCallback() {
              @Override
              public void onCancel() {
                  requireActivity().onBackPressed();
              }

              @Override
              public void onSubmit(String fullName, String areaCode, String cellPhone) {

                  // Spaces are stripped before joining, e.g. area code 1 and cell 555 0100 give
                  // phone +15550100.
                  cellPhone = cellPhone.replace(" ", "");

                  phone = "+" + areaCode + cellPhone;

                  name = fullName;

                  ArrayList<SyncContactModel.Contact> contacts = new ArrayList<>();

                  contacts.add(new SyncContactModel.Contact(name, phone));

                  SyncContactModel model = new SyncContactModel();
                  model.contacts = contacts;

                  if (contacts.size() > 0) {
                      // The answer comes back through the getSyncContact observer; syncViewModel
                      // must already be set by onViewCreated.
                      syncViewModel.getContact(model);
                  }

                  CommonUtils.hideKeyboardFor(AddUserFragment.this);
              }
          };

          addUserView = new AddContactView(getContext(), listener);

          return addUserView;
      }


      @Override
      public void onDetach() {
          super.onDetach();
      }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
          super.onViewCreated(view, savedInstanceState);

          syncViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
          contactViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);

          syncViewModel.init(true);
          contactViewModel.reset();

          // Each emission stores the result and requests a chat sync; the getSyncChat observer
          // below matches against it.
          contactViewModel
                  .observeSendMessageResult()
                  .observe(getViewLifecycleOwner(), sendMessageResult -> {
                      selectedContact = sendMessageResult;
                      syncViewModel.syncChat();
                  });

          syncViewModel
                  .getSyncChat()
                  .observe(getViewLifecycleOwner(), syncChatItems -> {

                      // Only a pending contact with data is matched; the first chat whose channel
                      // id equals its channel id opens, and the return skips the rest.
                      if (selectedContact != null
                              && selectedContact.getData() != null) {

                          for (Data.SyncChatItem item : syncChatItems) {

                              if (item.getChannelInfo().getChannelId().equals(selectedContact.getData().getChannelId())) {

                                  Bundle bundle = new Bundle();
                                  // The whole chat item travels as JSON in the fragment arguments
                                  // under SELECTED_CHAT.
                                  bundle.putString("SELECTED_CHAT", new Gson().toJson(item));
                                  ChatFragment fragment = new ChatFragment();
                                  fragment.setArguments(bundle);
                                  openPageWithMode(fragment, 2);
                                  selectedContact = null;
                                  return;
                              }
                          }
                      }

                  });

          syncViewModel
                  .getSyncContact()
                  .observe(getViewLifecycleOwner(), contactSyncItems -> {

                      if (contactSyncItems != null) {
                          // Only the first item is used; an empty list or a first item without an
                          // id shows the invite dialog for the entered phone instead. A null list
                          // is ignored.
                          if (contactSyncItems.size() > 0
                                  && contactSyncItems.get(0).getId() != null) {

                              Random random = new Random();
                              // nextInt(20) yields 0 to 19, so the fallback label is "1" to "20";
                              // a non-empty label on the item replaces it.
                              int nextInt = random.nextInt(20) + 1;

                              String label = String.valueOf(nextInt);

                              if (contactSyncItems.get(0).getLabel() != null
                                      && !contactSyncItems.get(0).getLabel().equals("")) {
                                  label = contactSyncItems.get(0).getLabel();
                              }

                              // Caching comes before the lookup below, keyed by the contact id,
                              // with the full item saved as JSON.
                              CacheStore.getInstance().saveChatInfo(
                                      contactSyncItems.get(0).getName(),
                                      contactSyncItems.get(0).getPhone(),
                                      label,
                                      contactSyncItems.get(0).getId(),
                                      new Gson().toJson(contactSyncItems.get(0))
                              );

                              Data.SyncChatItem chatData = CacheStore.getInstance().getChatData(contactSyncItems.get(0).getId());

                              // If chat data is cached under that id the chat opens at once;
                              // otherwise a direct channel is requested, and its result arrives in
                              // openDirectChat.
                              if (chatData != null) {
                                  addUserView.setLoading(false);
                                  Bundle bundle = new Bundle();
                                  bundle.putString("SELECTED_CHAT", new Gson().toJson(chatData));
                                  ChatFragment fragment = new ChatFragment();
                                  fragment.setArguments(bundle);
                                  openPageWithMode(fragment, 2);
                              } else {
                                  CacheStore.getInstance().getLabelKey("text");
                                  CreateDirectChannelModel model = new CreateDirectChannelModel(contactSyncItems.get(0).getId());
                                  if (syncViewModel != null) {
                                      syncViewModel.createDirectChannel(model);
                                  }
                              }
                          } else {
                              this.addUserView.setLoading(false);
                              InviteConfirmDialog.create(getContext(), phone).show();
                          }
                      }
                  });

          syncViewModel.getCreatedChannel().observe(getViewLifecycleOwner(), this::openDirectChat);

      }

      /**
       * Skips a null emission; otherwise opens the chat by the new channel id instead of a
       * serialized item, then asks for a chat sync.
       */
      private void openDirectChat(CreateDirectChannelObject object) {
          if (object == null) {
              return;
          }

          ChatFragment fragment = new ChatFragment(object.data.channelInfo.channelId);
          openPageWithMode(fragment, 2);
          syncViewModel.syncChat();
      }
  }

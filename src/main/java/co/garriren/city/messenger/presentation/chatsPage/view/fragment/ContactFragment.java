/*
 * Shows the contact list from cached entries and starts the contact services once the contacts
 * permission is held. Once the view exists, the cached chat infos are read off the main thread and
 * posted back: cached entries are parsed and shown, then the permission is checked; with none
 * cached, the permission is asked for or the services start. Permission results arrive as EventBus
 * events, and broadcasts with contacts reach the static receiver, both of which update the static
 * contactsView.
 */
package co.garriren.city.messenger.presentation.chatsPage.view.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cache.CacheStore;
import app.chat.model.ContactSync;
import app.channel.create.ContactsPageView;
import app.database.Contact2;

import androidx.core.content.ContextCompat;

import chat.permission.PermissionDialog;

import co.garriren.city.messenger.common.service.ContactService;
import co.garriren.city.messenger.common.service.ContactWatchService;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import messenger.core.MessengerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.events.city.CityEventHandler;

import base.BaseFragment;

import ui.common.CommonUtils;

  public class ContactFragment extends BaseFragment {

      /**
       * Static so the static receiver can reach the page; each onCreateView replaces it with the
       * newest view.
       */
      public static ContactsPageView contactsView;
      public List<Contact2> contacts = new ArrayList();

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          contactsView = new ContactsPageView(getContext(), this);
          return contactsView;
      }

      @Override
      public void onDestroy() {
          // Registration happens in onViewCreated, so the subscription lasts across view
          // recreation until the fragment itself is destroyed.
          EventBus.getDefault().unregister(this);
          super.onDestroy();
      }

      @Override
      public void onDetach() {
          super.onDetach();
      }


      /**
       * Takes the permission result as an event rather than through the fragment callback. Code
       * 100 with a granted first result starts the watch and sync services, if still attached; any
       * other code or a denial stops loading and shows the empty state.
       */
      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onRequestPermissionsResult(CityEventHandler.PermissionsResultEvent event) {
          if (event != null) {
              if (
                      event.getRequestCode() == 100
                              && event.getGrantResults().length > 0
                              && event.getGrantResults()[0] == PackageManager.PERMISSION_GRANTED) {
                  if (getActivity() != null) {
                      getActivity().startService(new Intent(getActivity(), ContactWatchService.class));
                      getActivity().startService(new Intent(getActivity(), ContactService.class));
                  }
              } else {
                  contactsView.setLoading(false);
                  contactsView.setEmptyVisible(true);
              }
          }
      }


      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
          super.onViewCreated(view, savedInstanceState);

          // Made on the main thread in onViewCreated, so runnables posted from the background task
          // run on the main thread.
          final Handler handler = new Handler();


          // Guarded because EventBus throws on a second registration, which would otherwise happen
          // on each view recreation before onDestroy.
          if (!EventBus.getDefault().isRegistered(this)) {
              EventBus.getDefault().register(this);
          }

          new AsyncTask<Void, Void, Void>() {

              @Override
              public Void doInBackground(Void... voids) {

                  // The cache read runs on the background thread; only view updates are posted
                  // back.
                  contacts = CacheStore.getInstance().getAllChatInfos();

                  if (contactsView != null) {
                      handler.post(new Runnable() {
                          @Override
                          public void run() {
                              // The fragment may have left its activity by the time the post runs;
                              // then nothing is shown.
                              if (getActivity() == null) {
                                  return;
                              }
                              contactsView.setLoading(true);
                              if (contacts != null && contacts.size() > 0) {

                                  List<ContactSync.ContactSyncData.ContactSyncItem> contactList = new ArrayList<>();

                                  for (Contact2 c : contacts) {
                                      // Each entry's value is parsed as a contact item, and the
                                      // entry's avatar becomes the item's label.
                                      ContactSync.ContactSyncData.ContactSyncItem e = new Gson().fromJson(c.value, ContactSync.ContactSyncData.ContactSyncItem.class);
                                      e.setLabel(c.avatar);
                                      contactList.add(e);
                                  }

                                  // After cached contacts are shown, the permission check still
                                  // runs and starts the services when access is already granted.
                                  contactsView.onContactsLoaded(contactList, true);
                                  checkContactPermission();
                              } else {
                                  // With nothing cached: lacking the contacts permission, a dialog
                                  // asks first; holding it, both services start at once.
                                  if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                      PermissionDialog permissionDialog = PermissionDialog.create(getContext(), new PermissionDialog.PermissionListener() {
                                          @Override
                                          public void onAllowClicked(PermissionDialog dialog) {
                                              CommonUtils.requestContactsPermission(getContext());
                                              dialog.dismiss();
                                          }

                                          @Override
                                          public void onDenyClicked(PermissionDialog dialog) {
                                              // Denying only stops the loading indicator; the
                                              // empty state is not shown here.
                                              dialog.dismiss();

                                              if (contactsView != null) {
                                                  contactsView.setLoading(false);
                                              }
                                          }
                                      });

                                      permissionDialog.setCancelable(true);
                                      permissionDialog.show();
                                  } else {
                                      getActivity().startService(new Intent(getActivity(), ContactWatchService.class));
                                      getActivity().startService(new Intent(getActivity(), ContactService.class));
                                  }
                              }
                          }
                      });
                  }

                  return null;
              }
          }.execute();
      }

      public final void checkContactPermission() {
          // Falls back to the messenger's global context when the fragment has none, so the
          // permission check can still run.
          int permissionState = ContextCompat.checkSelfPermission((getContext() != null
                  ? getContext()
                  : MessengerManager.getContext()), Manifest.permission.READ_CONTACTS);
          if (permissionState != PackageManager.PERMISSION_GRANTED) {
              PermissionDialog permissionDialog = PermissionDialog.create(getContext(), new PermissionDialog.PermissionListener() {
                  @Override
                  public void onAllowClicked(PermissionDialog dialog) {
                      CommonUtils.requestContactsPermission(getContext());
                      dialog.dismiss();
                  }

                  @Override
                  public void onDenyClicked(PermissionDialog dialog) {
                      dialog.dismiss();

                      if (contactsView != null) {
                          contactsView.setLoading(false);
                      }
                  }
              });

              permissionDialog.setCancelable(true);
              permissionDialog.show();
          } else {

              if (getActivity() != null) {
                  getActivity().startService(new Intent(getActivity(), ContactWatchService.class));
                  getActivity().startService(new Intent(getActivity(), ContactService.class));
              }
          }

      }


      /**
       * Static with a default constructor so ChatsFragment can create and register it without this
       * fragment; it reaches the page only through contactsView.
       */
      public static class ContactRequestReceiver extends BroadcastReceiver {
          @Override
          public void onReceive(Context context, Intent intent) {
              ArrayList receivedContacts = intent.getParcelableArrayListExtra("contacts");

              // Only an empty list, not a missing one, stops loading and shows the empty state;
              // the list, null included, is handed to ChatsPageModel either way.
              if (receivedContacts != null && receivedContacts.size() <= 0) {
                  if (contactsView != null) {
                      contactsView.setLoading(false);
                      contactsView.setEmptyVisible(true);
                  }
              }

              ChatsPageModel.getContactObject(receivedContacts);
          }
      }

  }

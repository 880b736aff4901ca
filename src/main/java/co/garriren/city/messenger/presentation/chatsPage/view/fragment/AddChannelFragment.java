/*
 * Serves a channel-creation screen built in code: onCreateView returns a CreateChannelView given
 * this fragment and a callback. Cancel goes back through the activity; submit closes this page
 * without using the three values it receives.
 */
package co.garriren.city.messenger.presentation.chatsPage.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.channel.create.CreateChannelView;
import app.listener2.ResultCallback;

import base.BaseFragment;

  public class AddChannelFragment extends BaseFragment {

      public CreateChannelView channelView;

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

          ResultCallback listener = new ResultCallback() {
              @Override
              public void onCancel() {
                  requireActivity().onBackPressed();
              }

              @Override
              public void onSubmit(String fullName, String label, String color) {
                  closePage();
              }
          };

          // A new view replaces the field on each onCreateView, so the field always refers to the
          // view most recently returned.
          channelView = new CreateChannelView(getContext(), this, listener);

          return channelView;
      }


      @Override
      public void onDetach() {
          super.onDetach();
      }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
          super.onViewCreated(view, savedInstanceState);
      }
  }

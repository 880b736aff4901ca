/*
 * Shows the intro step of channel creation as a view built in code. Cancel goes back through the
 * activity; submit opens AddChannelFragment as the next page and passes none of the three
 * submitted values on.
 */
package co.garriren.city.messenger.presentation.chatsPage.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.channel.create.CreateChannelIntroView;
import app.listener2.ResultCallback;

import base.BaseFragment;

public class CreateChannelFragment extends BaseFragment {

    public CreateChannelIntroView createChannelView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ResultCallback listener = new ResultCallback() {
            @Override
            public void onCancel() {
                requireActivity().onBackPressed();
            }

            @Override
            public void onSubmit(String fullName, String label, String color) {
                openPage(new AddChannelFragment());
            }
        };

        // Unlike the view in AddChannelFragment, this one gets only the callback, not the
        // fragment.
        createChannelView = new CreateChannelIntroView(getContext(), listener);

        return createChannelView;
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

package transport.end.injection;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.client.end.view.EndFragment;

import vx.a_2;

public final class EndFragmentInjector {
    public static void injectMembers(EndFragment endFragment, a_2<g0_2.b_2> factory) {
        endFragment.factory = factory;
    }
}

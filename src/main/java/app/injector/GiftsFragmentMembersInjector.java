/*
 * Fills GiftsFragment's two view-model factory fields through separate static setters; each writes
 * only its own field, so both must be called before the fragment holds both factories.
 */
package app.injector;

import app.injection.viewmodel.ViewModelFactory;
import co.garriren.city.presentation.reward.view.tab_fragments.GiftsFragment;

public final class GiftsFragmentMembersInjector {
  public static void injectGiftViewModelFactory(GiftsFragment instance,
      ViewModelFactory giftViewModelFactory) {
    instance.giftViewModelFactory = giftViewModelFactory;
  }

  public static void injectScanGiftViewModelFactory(GiftsFragment instance,
      ViewModelFactory scanGiftViewModelFactory) {
    instance.scanGiftViewModelFactory = scanGiftViewModelFactory;
  }
}

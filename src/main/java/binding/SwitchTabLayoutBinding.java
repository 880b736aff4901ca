/*
 * Binds the TabLayout inside a SwitchTabLayout and keeps the root so getRoot can return it. bind
 * casts the root first, then looks up tab_layout. It returns the binding if that child is found,
 * or throws a NullPointerException naming tab_layout.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.increasebalance.view.layout.SwitchTabLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class SwitchTabLayoutBinding {
  @NonNull
  public final SwitchTabLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  public SwitchTabLayoutBinding(@NonNull SwitchTabLayout rootView,
      @NonNull SwitchTabLayout switchTabLayout, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public SwitchTabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The cast runs before the lookup, so a root of another type fails with ClassCastException
    // without any child being searched.
    missingId: {
      SwitchTabLayout switchTabLayout = (SwitchTabLayout) rootView;

      id = ViewIds.tab_layout;
      // findChildViewById searches below the root and returns null when no view has the id, which
      // triggers the break.
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new SwitchTabLayoutBinding(switchTabLayout, switchTabLayout, tabLayout);
    }
    // Only one lookup can fail here, so the message always carries the resource name of
    // tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

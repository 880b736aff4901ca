/*
 * Makes a RecyclerView lay out extra rows beyond its visible area, so they are ready before they
 * scroll in; the field sets that margin in pixels.
 */
package co.garriren.city.messenger.presentation.chat_page.view.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

  public class PreCachingLayoutManager extends LinearLayoutManager {
      /**
       * The initial -1 and zero both select the fallback.
       */
      public int extraLayoutSpace = -1;

      public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
          super(context, orientation, reverseLayout);
      }



      // Falls back to 600 when no positive extra space has been set.
      @Override
      public int getExtraLayoutSpace(RecyclerView.State state) {
          return extraLayoutSpace > 0 ? extraLayoutSpace : 600;
      }

  }

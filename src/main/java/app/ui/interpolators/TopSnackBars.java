/*
 * Builds TopSnackBar messages coloured from the current theme. show picks the window's parent view
 * with zero margin. showInGroup uses a caller's group and margin and falls back to show when the
 * group is null. buildSnackBar does the styling: it sets the top margin, text colour, size and
 * typeface, then picks the background from the status code.
 */
package app.ui.interpolators;

import app.locale.ThemeManager;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.ids.ViewIds;

import app.ui.style.UiUtils;
import co.garriren.city.wallet.presentation.ui.component.topsnackbar.TopSnackBar;
import co.garriren.core.theme.data.object.Theme;

public class TopSnackBars{

    public static TopSnackBar show(Activity activity, int status, String message){
        // From Lollipop on, the snack bar attaches to the window's decor view; earlier versions
        // use the content frame instead.
        final ViewGroup parentView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? ((ViewGroup) activity.getWindow().getDecorView())
        : ((ViewGroup) activity.getWindow().findViewById(android.R.id.content));
        return buildSnackBar(activity, status, message, parentView, 0);
    }

    public static TopSnackBar showInGroup(Activity activity, int status, String message, ViewGroup view, int margin){
        // With a null group the given margin is dropped, because show always passes a margin of
        // zero.
        return view == null ? show(activity, status, message) : buildSnackBar(activity, status, message, view, margin);
    }

    public static TopSnackBar buildSnackBar(Activity activity, int status, String message, View parentView, int margin){
        Theme theme = ThemeManager.getTheme();
        final TopSnackBar snackbar = TopSnackBar.make(parentView, message, -1);
        // The cast assumes the snack bar view sits in FrameLayout params; the top margin then
        // pushes it down from the parent's top edge, for example by 48 pixels when margin is 48.
        FrameLayout.LayoutParams parameters = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        parameters.topMargin = margin;
        snackbar.getView().setLayoutParams(parameters);
        snackbar.setActionTextColor(theme.color_text_on_message);
        View snackbarLayout = snackbar.getView();
        TextView textView = snackbarLayout.findViewById(ViewIds.snackbarText);
        textView.setTextColor(theme.color_text_on_message);
        // The size unit is density-independent pixels, so the text keeps the same physical size on
        // screens of different density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTypeface(UiUtils.getTypeface(activity.getApplicationContext()));

        // -1 marks success, -2 failure, anything else is informational
        if(status == -1)
            snackbarLayout.setBackgroundColor(theme.color_success_message_background);
        else if(status == -2)
            snackbarLayout.setBackgroundColor(theme.color_failed_message_background);
        else
           snackbarLayout.setBackgroundColor(theme.color_information_message_background);

        // Nothing here calls show on the snack bar, so the caller must display the returned
        // object.
        return snackbar;
    }

}

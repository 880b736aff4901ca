/*
 * Builds a dialog with two NumberPickers side by side, month then year, and passes the chosen pair
 * to an OnYearSetListener when save is tapped. The builder's setters return the builder for
 * chaining and must be called before build(), which reads the range, the yearOnly flag and the
 * start values once. Cancel only closes the dialog.
 */
package co.garriren.city.messenger.common.yearPicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import co.garriren.city.messenger.common.res.Strings;

/**
 * Month/year picker dialog (the profile screen uses it for the birth year only).
 */
public final class YearPicker {

    /**
     * Not instantiable; the class only holds the listener interface and the builder.
     */
    private YearPicker() {
    }

    public interface OnYearSetListener {
        /**
         * month is 0-11, the month picker's range; when yearOnly hides that picker, the month
         * reported is still its value, set from the builder's month.
         */
        void onYearSet(int month, int year);
    }

    /** Builder of the picker dialog: month is 0-11. */
    public static class YearPickerDialog {
        private final Context context;
        private final OnYearSetListener listener;
        private int year;
        private int month;
        private int minYear = 1900;
        private int maxYear = 2100;
        private boolean yearOnly;

        public YearPickerDialog(Context context, OnYearSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public YearPickerDialog showYearOnly() {
            yearOnly = true;
            return this;
        }

        public YearPickerDialog setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public Dialog build() {
            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            // The start year is clamped into the range so the picker never starts outside its
            // bounds, e.g. 1850 with the default 1900-2100 shows 1900.
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));
            // Without wrapping, scrolling past maxYear stops there instead of jumping back to
            // minYear.
            yearPicker.setWrapSelectorWheel(false);

            final NumberPicker monthPicker = new NumberPicker(context);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setValue(month);
            // GONE rather than INVISIBLE, so the hidden month picker takes no room and the year
            // picker sits centred alone.
            monthPicker.setVisibility(yearOnly ? View.GONE : View.VISIBLE);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(android.view.Gravity.CENTER);
            content.addView(monthPicker);
            content.addView(yearPicker);

            return new AlertDialog.Builder(context)
                    .setView(content)
                    .setPositiveButton(Strings.save, (dialog, which) -> {
                        // The chosen values are kept in the builder, so a later build() starts
                        // from them.
                        year = yearPicker.getValue();
                        month = monthPicker.getValue();
                        if (listener != null) {
                            listener.onYearSet(month, year);
                        }
                    })
                    .setNegativeButton(Strings.cancel, null)
                    .create();
        }
    }
}

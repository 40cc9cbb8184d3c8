/*
 * Parses the field's text to set the starting date of a platform DatePickerDialog. The chosen
 * year, month and day are then turned back into a Date for the caller's OnTimeSelectListener from
 * the pickerview library. Months are zero-based in both Calendar and DatePicker, so no adjustment
 * is needed.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Lets the user pick a date, starting at the date the field shows ("yyyy/MM/dd", else today). */
public class DatePickerUtils {

    public static void showDatePicker(Activity activity, String currentDate, final OnTimeSelectListener listener) {
        // Nothing is shown for a missing or finishing activity, whose window is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        if (currentDate != null && !currentDate.trim().isEmpty()) {
            try {
                Date d = new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(currentDate.trim());
                if (d != null) {
                    calendar.setTime(d);
                }
            } catch (ParseException ignored) {
                // keep today
            }
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // clear() zeroes every field, so the Date is local midnight of the picked day with
                // no leftover time of day.
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onTimeSelect(picked.getTime(), view);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}

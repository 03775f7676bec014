/*
 * Wraps the platform DatePickerDialog in a fragment. onCreateDialog opens it on the Date in the
 * date_picker argument, or on today. onDateSet turns the picked day into a Date and passes it to
 * the DateListener, if one is set.
 */
package com.jallalor.mds.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的对话框；参数 "date_picker"(Date) 为初始日期，选定后回调 DateListener
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateListener {
        void onDateSet(Date date);
    }

    private DateListener dateListener;

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        Bundle args = getArguments();
        // Any other value, or no arguments at all, leaves the calendar on the current date and
        // time.
        if (args != null && args.getSerializable("date_picker") instanceof Date) {
            calendar.setTime((Date) args.getSerializable("date_picker"));
        }
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (dateListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the resulting Date is local midnight of the
            // picked day. Month is zero-based in both the picker and Calendar, so it passes
            // through unchanged.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            dateListener.onDateSet(calendar.getTime());
        }
    }
}

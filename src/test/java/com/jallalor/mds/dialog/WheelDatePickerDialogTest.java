/*
 * Tests WheelDatePickerDialog shown over a plain activity. A listener stores the date it receives
 * in a one-element array, which stays null if nothing is reported. The first test moves the wheels
 * to February 2024 and confirms, then checks both the reported date and that the dialog closed.
 * The second test cancels and expects no date at all.
 */
package com.jallalor.mds.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.view.datepicker.WheelDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelDatePickerDialogTest {

    @Test
    public void confirmReportsTheDatePickedOnTheWheels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so that the anonymous listener can write to it.
        final Date[] picked = {null};
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(activity, true, true, true, false, new DatePickListener() {
            @Override
            public void dataPicker(Date date) {
                picked[0] = date;
            }
        });
        dialog.show();
        WheelDatePicker picker = dialog.findViewById(R.id.wheelDatePicker);
        // 月份滚轮改到 2 月：日的范围随之变化，并回调选中的日期
        NumberPicker month = (NumberPicker) picker.getChildAt(1);
        picker.setSelectedYear(2024);
        month.setValue(2);
        // NumberPicker.setValue does not notify the change listener, so onValueChange is called
        // directly, from month 1 to month 2, to make the picker recompute the day range.
        picker.onValueChange(month, 1, 2);
        // 2024 is a leap year, so the February day wheel ends at 29.
        assertEquals(29, ((NumberPicker) picker.getChildAt(2)).getMaxValue());
        TextView text = dialog.findViewById(R.id.tvSelectedDate);
        assertTrue(text.getText().toString().startsWith("2024年2月"));

        // Confirming reports the picked date and closes the dialog.
        dialog.findViewById(R.id.btConfirm).performClick();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(picked[0]);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutReporting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Date[] picked = {null};
        // Cancelling must close the dialog without calling the listener.
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(activity, true, true, false, false, date -> picked[0] = date);
        dialog.show();
        dialog.findViewById(R.id.btCancel).performClick();
        assertNull(picked[0]);
        assertFalse(dialog.isShowing());
    }
}

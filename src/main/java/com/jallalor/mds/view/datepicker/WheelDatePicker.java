/*
 * Builds three NumberPicker wheels in a row for year, month and day. They start on today's date,
 * with years running from 1900 to the current year. Every year or month change, whether from the
 * user or a setter, recomputes the month's last day, so the day wheel never offers a date that
 * does not exist. The class listens to its own wheels and, after fixing the day range, reports the
 * full date to the listener. Year and month should be set before setSelectedDay, because the day
 * is clamped to the range in force at that moment.
 */
package com.jallalor.mds.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日三个滚轮组成的日期选择器。月份为 1~12，日的范围随年月变化；
 * 任一滚轮变化后通过 OnDateSelectedListener 回调选中的日期。
 */
public class WheelDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int YEAR_START = 1900;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        // The year wheel ends at the current year unless setYearEnd or setSelectedYear extends it.
        yearPicker = addPicker(context, YEAR_START, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
        // Calendar months are 0-based, while this wheel shows 1 to 12.
        monthPicker = addPicker(context, 1, 12, now.get(Calendar.MONTH) + 1);
        // The day range starts as the length of the current month.
        dayPicker = addPicker(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DATE));
    }

    private NumberPicker addPicker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Wrapping is off, so scrolling stops at each end instead of jumping from 12 to 1.
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedYear(int year) {
        // A year past the end widens the wheel instead of being clamped.
        if (year > yearPicker.getMaxValue()) {
            yearPicker.setMaxValue(year);
        }
        yearPicker.setValue(year);
        updateDayRange();
    }

    public void setSelectedMonth(int month) {
        monthPicker.setValue(month);
        updateDayRange();
    }

    public void setSelectedDay(int day) {
        // Clamped to the current day maximum; 31 with February 2023 selected gives 28.
        dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
    }

    /** 年份滚轮的最后一年。 */
    public void setYearEnd(int yearEnd) {
        yearPicker.setMaxValue(yearEnd);
        updateDayRange();
    }

    public void setYearVisibility(int visibility) {
        yearPicker.setVisibility(visibility);
    }

    public void setMonthVisibility(int visibility) {
        monthPicker.setVisibility(visibility);
    }

    public void setDayVisibility(int visibility) {
        dayPicker.setVisibility(visibility);
    }

    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() first drops the time fields, so the result is midnight with no leftover
        // milliseconds.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return calendar.getTime();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 is used so the date can never spill into the next month before the maximum is
        // read. For example, 2024 with month 2 gives 29.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // NumberPicker pulls its current value down to the new maximum, so day 31 becomes 30 when
        // switching to April.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only year or month changes affect the month's length, so day changes skip the recompute.
        if (picker != dayPicker) {
            updateDayRange();
        }
        if (listener != null) {
            listener.onDateSelected(this, getCurrentDate());
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }
}

/*
 * Shows year, month and day wheels in WheelPicker's dialog and reports the chosen date as strings.
 * The constructor preselects today. O sets the year span and P the preselected date; both take
 * effect only if called before the dialog is built, because makeCenterView reads them once. Wheel
 * values are zero-based indexes: the year is startYear plus the index, and month and day are the
 * index plus one.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择器：年、月、日三个滚轮，日数随年月变化
 */
public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH_DAY = 0;

    /**
     * 选好日期后的回调
     */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * 同 OnYearMonthDayPickListener，回调方法名为 b
     */
    public interface g_2 extends OnDatePickListener {
        void b(String year, String month, String day);
    }

    private final int mode;
    /**
     * Defaults unless O is called; both ends are included, so 1970..2050 gives 81 entries.
     */
    private int startYear = 1970;
    private int endYear = 2050;
    private int selectedYear;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private OnDatePickListener listener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to keep selectedMonth in 1..12.
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 年份范围
     */
    public void O(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * 默认选中的年月日
     */
    public void P(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first so no fields of the current time carry over, then asks Calendar for the month's
     * length: daysIn(2024, 2) is 29, daysIn(2023, 2) is 28.
     */
    static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        // Padding only affects values below 10; a year such as 2024 stays four digits.
        for (int i = from; i <= to; i++) list.add(String.format(Locale.US, "%02d", i));
        return list;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        // Clamps the preselected year into the range: with 1970..2050 and year 2060, 2050 is used,
        // at index 80.
        int year = Math.max(startYear, Math.min(endYear, selectedYear));
        yearWheel = makeWheel(numbers(startYear, endYear), year - startYear);
        monthWheel = makeWheel(numbers(1, 12), selectedMonth - 1);
        dayWheel = makeWheel(numbers(1, daysIn(year, selectedMonth)), selectedDay - 1);
        NumberPicker.OnValueChangeListener refreshDays = (picker, oldVal, newVal) -> {
            // Keeps the current day index unless the new month is shorter: index 30, the 31st,
            // moving to February 2023 becomes index 27, the 28th.
            int day = Math.min(dayWheel.getValue(), daysIn(startYear + yearWheel.getValue(), monthWheel.getValue() + 1) - 1);
            setItems(dayWheel, numbers(1, daysIn(startYear + yearWheel.getValue(), monthWheel.getValue() + 1)), day);
        };
        yearWheel.setOnValueChangedListener(refreshDays);
        monthWheel.setOnValueChangedListener(refreshDays);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(yearWheel, lp);
        layout.addView(monthWheel, new LinearLayout.LayoutParams(lp));
        layout.addView(dayWheel, new LinearLayout.LayoutParams(lp));
        return layout;
    }

    @Override
    protected void onSubmit() {
        String year = String.valueOf(startYear + yearWheel.getValue());
        String month = String.format(Locale.US, "%02d", monthWheel.getValue() + 1);
        String day = String.format(Locale.US, "%02d", dayWheel.getValue() + 1);
        // Only these two listener types are called; any other OnDatePickListener, or none, gets no
        // call.
        if (listener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) listener).onDatePicked(year, month, day);
        } else if (listener instanceof g_2) {
            ((g_2) listener).b(year, month, day);
        }
    }
}

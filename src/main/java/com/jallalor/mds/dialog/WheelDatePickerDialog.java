/*
 * A dialog that pairs a wheel date picker with a text line showing the chosen date. The
 * constructor sets the layout and size, stores the visibility flags, binds the views and moves the
 * wheel to the current date. Each wheel change goes through onDateSelected, which stores the date
 * and rebuilds the text. Confirm passes the stored date to the listener and dismisses; Cancel only
 * dismisses. The flags hide wheel columns and drop the matching parts from the text.
 */
package com.jallalor.mds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.datepicker.WheelDatePicker;

import java.util.Calendar;
import java.util.Date;

public class WheelDatePickerDialog extends Dialog implements View.OnClickListener, WheelDatePicker.OnDateSelectedListener {
    /**
     * Starts as the current time, is replaced by each wheel selection, and is what Confirm
     * delivers.
     */
    private Date selectedData = new Date();
    private TextView dateText;
    private WheelDatePicker wheelDatePicker;
    private DatePickListener listener;
    private boolean showYear = true;//是否显示年
    private boolean showMonth = true;//是否显示月
    private boolean showDay = true;//是否显示天
    private boolean showWeek = true;//是否显示周

    public WheelDatePickerDialog(Context context, boolean showYear, boolean showMonth, boolean showDay, boolean showWeek, DatePickListener listener) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_date_picker_layout);
        UiHelper.sizeDialogToScreen(this, context, 0.82, 0.5);
        this.listener = listener;
        this.showYear = showYear;
        this.showMonth = showMonth;
        this.showDay = showDay;
        this.showWeek = showWeek;
        // The flags must be assigned before bindViews reads them, and bindViews must run before
        // syncPickerToDate uses wheelDatePicker and dateText.
        bindViews();
        syncPickerToDate();
    }

    /**
     * 更新日期文本显示
     */
    private void updateDateText(Date date){
        // The parameter is only null-checked; the text is built from selectedData, which
        // onDateSelected sets before calling here.
        if(date==null)
            return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedData);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for Sunday. A
        // Wednesday gives 4-1=3, which maps to the Wednesday string.
        String weekDay = getWeekName(calendar.get(Calendar.DAY_OF_WEEK)-1);
        String dataText = "";
        if(showYear){
            dataText+=calendar.get(Calendar.YEAR)+"年";
        }
        if(showMonth){
            // MONTH is zero-based, so March gives 2+1 and the text "3月".
            dataText+=(calendar.get(Calendar.MONTH)+1)+"月";
        }
        if(showDay){
            dataText+=calendar.get(Calendar.DATE)+"日";
        }
        // The weekday is always appended, but getWeekName returns an empty string when showWeek is
        // false.
        dataText+=weekDay;
        dateText.setText(dataText);
    }
    private void syncPickerToDate() {
        //同步滚轮位置与内部日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedData);
        wheelDatePicker.setSelectedYear(calendar.get(Calendar.YEAR));
        wheelDatePicker.setSelectedMonth(calendar.get(Calendar.MONTH)+1);
        wheelDatePicker.setSelectedDay(calendar.get(Calendar.DATE));
        // The wheel's last selectable year is the year of selectedData at construction time.
        wheelDatePicker.setYearEnd(calendar.get(Calendar.YEAR));
        updateDateText(selectedData);
    }

    private String getWeekName(int day){
        switch (day){
            case 1:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_monday):"";
            case 2:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_tuesday):"";
            case 3:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_wednesday):"";
            case 4:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_thursday):"";
            case 5:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_friday):"";
            case 6:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_saturday):"";
            case 7:
            // Case 0 is the Sunday value produced by updateDateText; case 7 also maps to Sunday.
            case 0:
                return showWeek?getContext().getResources().getString(R.string.str_cbz_sunday):"";
        }
        return "";
    }

    private void bindViews() {
        dateText = (TextView)findViewById(R.id.tvSelectedDate);
        wheelDatePicker = (WheelDatePicker)findViewById(R.id.wheelDatePicker);
        wheelDatePicker.setOnDateSelectedListener(this);
        findViewById(R.id.btCancel).setOnClickListener(this);
        findViewById(R.id.btConfirm).setOnClickListener(this);
        if(!showYear){
            wheelDatePicker.setYearVisibility(View.GONE);
        }
        if(!showMonth){
            wheelDatePicker.setMonthVisibility(View.GONE);
        }
        if(!showDay){
            wheelDatePicker.setDayVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCancel:
                dismiss();
                break;
            case R.id.btConfirm:
                if (listener != null) {
                    // If the wheel was never moved, this is the date from construction time.
                    listener.dataPicker(selectedData);
                }
                dismiss();
                break;
        }
    }


    @Override
    public void onDateSelected(WheelDatePicker picker, Date date) {
        selectedData = date;
        updateDateText(date);
    }

}

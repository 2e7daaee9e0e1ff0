// Stand-in for Applandeo Material-Calendar-View's DatePickerBuilder: configures a one-day DatePicker.
package com.applandeo.materialcalendarview.builders;

import android.content.Context;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.util.Calendar;

public class DatePickerBuilder {

    private final Context context;
    private final OnSelectDateListener onSelectDateListener;
    private Calendar date = Calendar.getInstance();

    public DatePickerBuilder(Context context, OnSelectDateListener onSelectDateListener) {
        this.context = context;
        this.onSelectDateListener = onSelectDateListener;
    }

    /**
     * Only one day is ever picked (CalendarView.ONE_DAY_PICKER), whatever the type.
     */
    public DatePickerBuilder pickerType(int pickerType) {
        // A MANY_DAYS_PICKER or RANGE_PICKER type still gives one day, where the library lets
        // several be picked.
        return this;
    }

    public DatePickerBuilder date(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePicker build() {
        return new DatePicker(context, date, onSelectDateListener);
    }
}

// Stand-in for Applandeo Material-Calendar-View's DatePicker: shows the framework's DatePickerDialog.
package com.applandeo.materialcalendarview;

import android.app.DatePickerDialog;
import android.content.Context;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.util.Calendar;
import java.util.Collections;

public class DatePicker {

    private final Context context;
    private final Calendar date;
    private final OnSelectDateListener onSelectDateListener;

    public DatePicker(Context context, Calendar date, OnSelectDateListener onSelectDateListener) {
        this.context = context;
        this.date = date;
        this.onSelectDateListener = onSelectDateListener;
    }

    /**
     * The dialog opens on the given date; a set date reaches the listener as that day at midnight.
     */
    public void show() {
        // The framework's DatePickerDialog stands in for the library's own calendar dialog, so
        // none of the library's styling shows.
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar selected = Calendar.getInstance();
            selected.clear();
            selected.set(year, month, dayOfMonth);
            onSelectDateListener.onSelect(Collections.singletonList(selected));
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}

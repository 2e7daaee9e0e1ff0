// Stand-in for Applandeo Material-Calendar-View's OnSelectDateListener: receives the picked days.
package com.applandeo.materialcalendarview.listeners;

import java.util.Calendar;
import java.util.List;

public interface OnSelectDateListener {

    void onSelect(List<Calendar> calendar);
}

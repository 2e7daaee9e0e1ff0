// Stand-in for Applandeo Material-Calendar-View's CalendarView: only its picker type constant.
package com.applandeo.materialcalendarview;

/**
 * Not a View, unlike the library's CalendarView.
 */
public class CalendarView {

    public static final int ONE_DAY_PICKER = 1;
}

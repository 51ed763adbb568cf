/*
 * Opens a platform date dialog on the given date as soon as it is constructed. The picked day is
 * published as a Calendar at midnight of that day.
 */
package com.brariro.android.ui.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Shows a date dialog opened on the given date; the picked day arrives through getDate().
 */
public class DatePicker {

    private final PublishSubject<Calendar> date = PublishSubject.create();

    public DatePicker(Context context, Date initial) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initial);
        // The dialog's month is zero-based like Calendar's, so it passes straight through. A
        // PublishSubject does not replay, so only picks made after getDate is subscribed are seen.
        new DatePickerDialog(context, (view, year, month, day) -> date.onNext(new GregorianCalendar(year, month, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public Observable<Calendar> getDate() {
        return date;
    }
}

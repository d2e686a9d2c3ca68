/*
 * Value type for one date as shown in the month grid: the day number as label, a year-month-day
 * integer key, and a flag marking cells borrowed from a neighbouring month.
 */
package com.ixbeto.teamstuff.schedule.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDay {

    public int year;
    public int month;
    public int dayOfMonth;
    public String label;
    public int dateKey;
    public boolean padding;

    public CalendarDay() {
    }

    public CalendarDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        setDate(cal);
    }

    public CalendarDay(Calendar cal) {
        setDate(cal);
    }

    public CalendarDay(int year, int month, int day) {
        setDate(year, month, day);
    }

    /**
     * month is zero-based as in Calendar, but the key stores month + 1 in two digits. Month 0 and
     * day 7 give the year followed by 0107, so keys sort by date and work as SparseArray keys.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = day;
        this.label = String.valueOf(day);
        this.dateKey = Integer.valueOf(year + String.format("%02d", month + 1) + String.format("%02d", day));
    }

    public final void setDate(Calendar cal) {
        setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Midnight of this date in the device's default time zone.
     */
    public Date toDate() {
        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
        return calendar.getTime();
    }

    /**
     * Two days with the same date are unequal when only one of them is a padding cell.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalendarDay that = (CalendarDay) o;

        if (dayOfMonth != that.dayOfMonth) return false;
        if (dateKey != that.dateKey) return false;
        if (month != that.month) return false;
        if (padding != that.padding) return false;
        if (year != that.year) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + month;
        result = 31 * result + dayOfMonth;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + dateKey;
        result = 31 * result + (padding ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(dateKey);
    }
}

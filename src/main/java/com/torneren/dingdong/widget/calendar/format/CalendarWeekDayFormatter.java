package com.torneren.dingdong.widget.calendar.format;

import java.util.Calendar;
import java.util.Locale;

/**
 * Format the day of the week with the short name that a {@link Calendar} gives in the default locale.
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {

  private final Calendar calendar;

  /**
   * @param calendar the calendar whose day-of-week names are used
   */
  public CalendarWeekDayFormatter(Calendar calendar) {
    this.calendar = calendar;
  }

  @Override
  public CharSequence format(int dayOfWeek) {
    calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
    return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
  }
}

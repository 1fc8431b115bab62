package com.torneren.dingdong.widget.calendar.format;

import android.support.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Format a CalendarDay with a {@link DateFormat}
 */
public class DateFormatDayFormatter implements DayFormatter {

  /**
   * Shared through DayFormatter.DEFAULT, and SimpleDateFormat is not thread-safe, so format from
   * one thread only.
   */
  private final DateFormat dateFormat;

  /**
   * Create a DateFormatDayFormatter with default settings.
   */
  public DateFormatDayFormatter() {
    // Pattern "d" prints the day of month without padding: day 5 gives "5", not "05".
    dateFormat = new SimpleDateFormat("d",Locale.getDefault()); //$NON-NLS-1$
  }

  /**
   * Create a DateFormatDayFormatter by specifying a {@link DateFormat}
   *
   * @param dateFormat DateFormat to use, should be set to only format day of month
   */
  public DateFormatDayFormatter(@NonNull DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  @NonNull
  @Override
  public String format(@NonNull CalendarDay day) {
    return dateFormat.format(day.getDate());
  }
}

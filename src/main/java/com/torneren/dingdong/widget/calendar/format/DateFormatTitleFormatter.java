package com.torneren.dingdong.widget.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Format a CalendarDay with a {@link DateFormat}
 */
public class DateFormatTitleFormatter implements TitleFormatter {

  private final DateFormat dateFormat;

  /**
   * Create a DateFormatTitleFormatter with default settings.
   */
  public DateFormatTitleFormatter() {
    // Full month name then four-digit year, in the locale current at construction. A later locale
    // change is not picked up.
    dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()); //$NON-NLS-1$
  }

  /**
   * Create a DateFormatTitleFormatter with a given format
   *
   * @param dateFormat a DateFormat to use
   */
  public DateFormatTitleFormatter(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return dateFormat.format(day.getDate());
  }
}

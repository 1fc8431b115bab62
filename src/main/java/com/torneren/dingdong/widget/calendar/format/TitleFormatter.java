package com.torneren.dingdong.widget.calendar.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Use to format the title of a month in the calendar.
 */
public interface TitleFormatter {

  /**
   * Format a CalendarDay into something displayable, return what ever you desire.
   *
   * @param day day representing a month
   * @return a desired label for the month
   */
  CharSequence format(CalendarDay day);

}

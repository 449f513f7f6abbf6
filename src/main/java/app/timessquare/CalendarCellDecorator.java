/*
 * Callback contract for adjusting a calendar cell view for its date.
 */
package app.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {

	void decorate(CalendarCellView cellView, Date date);
}

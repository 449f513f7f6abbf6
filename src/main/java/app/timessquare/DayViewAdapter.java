/*
 * Contract for building the content views inside a calendar day cell.
 */
package app.timessquare;

public interface DayViewAdapter {

	void makeCellView(CalendarCellView parent);
}

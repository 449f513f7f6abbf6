package app.timessquare;

import java.util.Date;

/**
 * One day of a month grid: its date and the states the cell view shows.
 */
class MonthCellDescriptor {

	final Date date;
	final int value;
	final boolean isCurrentMonth;
	final boolean isSelectable;
	final boolean isToday;
	boolean isSelected;
	RangeState rangeState = RangeState.NONE;

	MonthCellDescriptor(Date date, int value, boolean isCurrentMonth, boolean isSelectable, boolean isToday) {
		this.date = date;
		this.value = value;
		this.isCurrentMonth = isCurrentMonth;
		this.isSelectable = isSelectable;
		this.isToday = isToday;
	}
}

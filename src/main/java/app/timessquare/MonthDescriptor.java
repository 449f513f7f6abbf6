package app.timessquare;

import java.util.Date;

/**
 * One month of the picker: the first day of the month and its title.
 */
class MonthDescriptor {

	final Date date;
	final String label;

	MonthDescriptor(Date date, String label) {
		this.date = date;
		this.label = label;
	}
}

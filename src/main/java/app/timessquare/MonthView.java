/*
 * Builds one month's grid once and then reuses it: the constructor creates a title, a weekday
 * header and six rows of seven cells, and bind() rewrites those same views from a month descriptor
 * and 42 day descriptors. Every cell gets the same click listener, and bind() sets each cell's tag
 * to its descriptor, so a listener can read the clicked day from the view. Decorators run last in
 * bind(), after the default text, states and visibility are applied.
 */
package app.timessquare;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One month: its title, the weekday names and six week rows of seven day cells.
 */
class MonthView extends LinearLayout {

	private final TextView title;
	/**
	 * Indexed [week][weekday], which matches descriptor index w * 7 + d in bind().
	 */
	private final CalendarCellView[][] cells = new CalendarCellView[6][7];
	private final LinearLayout[] weeks = new LinearLayout[6];

	MonthView(Context context, List<String> weekdayNames, DayViewAdapter dayViewAdapter, View.OnClickListener cellClick) {
		super(context);
		setOrientation(VERTICAL);
		// Sizes below are in dp and are converted to pixels here; at density 2.0 the 56 dp row
		// height becomes 112 px.
		float density = context.getResources().getDisplayMetrics().density;
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		title.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout header = new LinearLayout(context);
		for (String name : weekdayNames) {
			TextView day = new TextView(context);
			day.setGravity(Gravity.CENTER);
			day.setText(name);
			// Width 0 with weight 1 splits the header evenly, and the column count follows the
			// list size rather than being fixed at seven.
			header.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int w = 0; w < 6; w++) {
			weeks[w] = new LinearLayout(context);
			for (int d = 0; d < 7; d++) {
				CalendarCellView cell = new CalendarCellView(context);
				// The adapter fills each cell before its listener is set and before it is added to
				// a row.
				dayViewAdapter.makeCellView(cell);
				cell.setOnClickListener(cellClick);
				cells[w][d] = cell;
				weeks[w].addView(cell, new LayoutParams(0, (int) (56 * density), 1));
			}
			addView(weeks[w], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Shows a month: 42 descriptors, a week at a time; a week that lies wholly in the next month is
	 * hidden, and days of other months are left blank.
	 */
	void bind(MonthDescriptor month, List<MonthCellDescriptor> days, List<CalendarCellDecorator> decorators, Typeface titleTypeface) {
		title.setText(month.label);
		if (titleTypeface != null) {
			title.setTypeface(titleTypeface);
		}
		for (int w = 0; w < 6; w++) {
			// Week 0 is always shown; a later week is hidden when its first cell is outside the
			// month, so a fifth or sixth row made only of next-month days takes no space. Fewer
			// than 42 descriptors throws IndexOutOfBoundsException.
			weeks[w].setVisibility(w > 0 && !days.get(w * 7).isCurrentMonth ? GONE : VISIBLE);
			for (int d = 0; d < 7; d++) {
				MonthCellDescriptor day = days.get(w * 7 + d);
				CalendarCellView cell = cells[w][d];
				cell.setTag(day);
				cell.setStates(day.isCurrentMonth, day.isSelectable, day.isSelected, day.rangeState);
				// INVISIBLE rather than GONE keeps the empty slot, so the remaining days stay
				// under the right weekday column.
				cell.setVisibility(day.isCurrentMonth ? VISIBLE : INVISIBLE);
				TextView text = cell.getDayOfMonthTextView();
				text.setText(Integer.toString(day.value));
				text.setTypeface(null, day.isToday ? Typeface.BOLD : Typeface.NORMAL);
				// A null list skips decoration; decorators see the cell after its default states
				// are set, so they can override them.
				if (decorators != null) {
					for (CalendarCellDecorator decorator : decorators) {
						decorator.decorate(cell, day.date);
					}
				}
			}
		}
	}
}

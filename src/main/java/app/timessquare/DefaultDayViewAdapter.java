/*
 * The default day cell content is one styled text view for the day number.
 */
package app.timessquare;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

public class DefaultDayViewAdapter implements DayViewAdapter {

	@Override
	public void makeCellView(CalendarCellView parent) {
		// Wraps the parent's context with the calendar-date style so the new TextView takes that
		// theme's attributes.
		Context context = new ContextThemeWrapper(parent.getContext(), R.style.CalendarCell_CalendarDate);
		TextView dayOfMonthTextView = new TextView(context);
		// The text view follows the cell's drawable state, such as pressed or selected.
		dayOfMonthTextView.setDuplicateParentStateEnabled(true);
		parent.addView(dayOfMonthTextView);
		// The view is both added as a child and handed to the cell as its day-of-month view.
		parent.setDayOfMonthTextView(dayOfMonthTextView);
	}
}

package app.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day cell. The DayViewAdapter fills it with its day text; the picker sets its states and
 * decorators may restyle it.
 */
public class CalendarCellView extends FrameLayout {

	private static final int COLOR_SELECTED = Color.parseColor("#1976D2");
	private static final int COLOR_RANGE_MIDDLE = Color.parseColor("#BBDEFB");

	private TextView dayOfMonthTextView;
	private boolean isCurrentMonth;
	private RangeState rangeState = RangeState.NONE;

	public CalendarCellView(Context context) {
		super(context);
	}

	/**
	 * Applies the cell's states; a selected day or a range end is filled dark, the days between
	 * light.
	 */
	void setStates(boolean currentMonth, boolean selectable, boolean selected, RangeState state) {
		isCurrentMonth = currentMonth;
		rangeState = state;
		setEnabled(selectable);
		setSelected(selected);
		if (selected) {
			setBackgroundColor(COLOR_SELECTED);
		} else if (state == RangeState.MIDDLE) {
			setBackgroundColor(COLOR_RANGE_MIDDLE);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public boolean isCurrentMonth() {
		return isCurrentMonth;
	}

	public RangeState getRangeState() {
		return rangeState;
	}

	public TextView getDayOfMonthTextView() {
		return dayOfMonthTextView;
	}

	public void setDayOfMonthTextView(TextView textView) {
		dayOfMonthTextView = textView;
	}
}

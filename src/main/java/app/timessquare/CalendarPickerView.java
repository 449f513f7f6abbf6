package app.timessquare;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling list of months from which one date (SINGLE) or a date range (RANGE) is picked.
 * init sets the window of selectable dates; taps are reported to the OnDateSelectedListener.
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		/** One date at a time. */
		SINGLE,
		/** A first and a last date; the days between are shown as a range. */
		RANGE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	private final MonthAdapter adapter = new MonthAdapter();
	private final List<MonthDescriptor> months = new ArrayList<>();
	private final List<List<MonthCellDescriptor>> cells = new ArrayList<>();
	/** Selected dates, earliest first: one date, or the two ends of a range. */
	private final List<Date> selectedDates = new ArrayList<>();
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	private Locale locale = Locale.getDefault();
	private Date minDate, maxDate;
	private List<CalendarCellDecorator> decorators;
	private OnDateSelectedListener dateListener;
	private Typeface titleTypeface;
	private DayViewAdapter dayViewAdapter = new DefaultDayViewAdapter();

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setAdapter(adapter);
	}

	public FluentInitializer init(Date minDate, Date maxDate) {
		return init(minDate, maxDate, Locale.getDefault());
	}

	/**
	 * Shows the months from minDate to maxDate. Days from minDate (its midnight) up to maxDate
	 * can be picked. Any selection is cleared and the mode is SINGLE until inMode says otherwise.
	 */
	public FluentInitializer init(Date minDate, Date maxDate, Locale locale) {
		this.locale = locale;
		this.minDate = midnight(minDate);
		this.maxDate = maxDate;
		selectionMode = SelectionMode.SINGLE;
		selectedDates.clear();
		months.clear();
		SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", locale);
		Calendar month = calendar(this.minDate);
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (!month.getTime().after(maxDate)) {
			months.add(new MonthDescriptor(month.getTime(), titleFormat.format(month.getTime())));
			month.add(Calendar.MONTH, 1);
		}
		rebuildCells();
		setSelection(0);
		return new FluentInitializer();
	}

	public class FluentInitializer {

		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			rebuildCells();
			return this;
		}

		/**
		 * Preselects dates without telling the listener: the first in SINGLE mode, the earliest
		 * and the latest in RANGE mode. Dates outside the window are left out. The list scrolls to
		 * the month of the first of them.
		 */
		public FluentInitializer withSelectedDates(Collection<Date> dates) {
			List<Date> picked = new ArrayList<>();
			for (Date date : dates) {
				Date day = midnight(date);
				if (isSelectable(day)) {
					picked.add(day);
				}
			}
			selectedDates.clear();
			if (!picked.isEmpty()) {
				if (selectionMode == SelectionMode.SINGLE) {
					selectedDates.add(picked.get(0));
				} else {
					Collections.sort(picked);
					selectedDates.add(picked.get(0));
					if (picked.get(picked.size() - 1).after(picked.get(0))) {
						selectedDates.add(picked.get(picked.size() - 1));
					}
				}
				setSelection(monthIndex(selectedDates.get(0)));
			}
			rebuildCells();
			return this;
		}
	}

	/**
	 * The selected dates, earliest first, in a new list the caller may change.
	 */
	public List<Date> getSelectedDates() {
		return new ArrayList<>(selectedDates);
	}

	/**
	 * Every shown cell passes through these decorators, in order, after the picker set its day
	 * text; the shown months are redrawn at once.
	 */
	public void setDecorators(List<CalendarCellDecorator> decorators) {
		this.decorators = decorators;
		adapter.notifyDataSetChanged();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateListener = listener;
	}

	public void setTitleTypeface(Typeface typeface) {
		titleTypeface = typeface;
		adapter.notifyDataSetChanged();
	}

	/**
	 * A tap in SINGLE mode replaces the selection. In RANGE mode a tap after a lone selected date
	 * ends the range there; any other tap starts again from the tapped date.
	 */
	private void onCellClicked(MonthCellDescriptor cell) {
		if (!cell.isSelectable || !cell.isCurrentMonth) {
			return;
		}
		if (selectionMode == SelectionMode.RANGE && selectedDates.size() == 1
				&& cell.date.after(selectedDates.get(0))) {
			selectedDates.add(cell.date);
		} else {
			List<Date> dropped = new ArrayList<>(selectedDates);
			selectedDates.clear();
			selectedDates.add(cell.date);
			if (dateListener != null) {
				for (Date old : dropped) {
					dateListener.onDateUnselected(old);
				}
			}
		}
		rebuildCells();
		if (dateListener != null) {
			dateListener.onDateSelected(cell.date);
		}
	}

	/**
	 * Lays out the 6 x 7 days shown for each month, from the first day of the week (as the
	 * locale counts it) on or before the 1st, with their states.
	 */
	private void rebuildCells() {
		cells.clear();
		Date today = midnight(new Date());
		Date first = selectedDates.isEmpty() ? null : selectedDates.get(0);
		Date last = selectedDates.size() > 1 ? selectedDates.get(1) : null;
		for (MonthDescriptor month : months) {
			Calendar monthCal = calendar(month.date);
			int monthOfYear = monthCal.get(Calendar.MONTH);
			Calendar day = calendar(month.date);
			int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
			day.add(Calendar.DATE, -offset);
			List<MonthCellDescriptor> days = new ArrayList<>();
			for (int i = 0; i < 42; i++) {
				Date date = day.getTime();
				MonthCellDescriptor cell = new MonthCellDescriptor(date, day.get(Calendar.DAY_OF_MONTH),
						day.get(Calendar.MONTH) == monthOfYear, isSelectable(date), date.equals(today));
				if (date.equals(first) || date.equals(last)) {
					cell.isSelected = true;
					if (last != null) {
						cell.rangeState = date.equals(first) ? RangeState.FIRST : RangeState.LAST;
					}
				} else if (last != null && date.after(first) && date.before(last)) {
					cell.rangeState = RangeState.MIDDLE;
				}
				days.add(cell);
				day.add(Calendar.DATE, 1);
			}
			cells.add(days);
		}
		adapter.notifyDataSetChanged();
	}

	private boolean isSelectable(Date date) {
		return minDate != null && !date.before(minDate) && date.before(maxDate);
	}

	private int monthIndex(Date date) {
		Calendar target = calendar(date);
		for (int i = 0; i < months.size(); i++) {
			Calendar month = calendar(months.get(i).date);
			if (month.get(Calendar.YEAR) == target.get(Calendar.YEAR)
					&& month.get(Calendar.MONTH) == target.get(Calendar.MONTH)) {
				return i;
			}
		}
		return 0;
	}

	private Calendar calendar(Date date) {
		Calendar cal = Calendar.getInstance(locale);
		cal.setTime(date);
		return cal;
	}

	private Date midnight(Date date) {
		Calendar cal = calendar(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	private List<String> weekdayNames() {
		SimpleDateFormat format = new SimpleDateFormat("EEE", locale);
		Calendar day = Calendar.getInstance(locale);
		day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			names.add(format.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
		return names;
	}

	private class MonthAdapter extends BaseAdapter {

		private final View.OnClickListener cellClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCellClicked((MonthCellDescriptor) view.getTag());
			}
		};

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthView monthView = (MonthView) convertView;
			if (monthView == null || !locale.equals(monthView.getTag())) {
				monthView = new MonthView(getContext(), weekdayNames(), dayViewAdapter, cellClick);
				monthView.setTag(locale);
			}
			monthView.bind(months.get(position), cells.get(position), decorators, titleTypeface);
			return monthView;
		}
	}
}

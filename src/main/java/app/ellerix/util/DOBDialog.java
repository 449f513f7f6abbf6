package app.ellerix.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.ellerix.Interface.DOBListener;

/**
 * Date picker for a date of birth (type 0) or a passport expiry date (type 1). The date shown
 * first is the current value (yyyy-MM-dd) when there is one; the picked date goes back to
 * DOBListener.getDob as yyyy-MM-dd with the same type. A birth date lies in the past, within the
 * age band of the passenger type (Adult 12+, Child 2-12, Infant under 2); an expiry date lies in the
 * future.
 */
public class DOBDialog {

    private static final int PASSPORT = 1;

    private final Context context;
    private final Activity activity;
    private final DOBListener dobListener;
    private final String paxType;
    private final String current;
    private final int type;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public DOBDialog(Context context, Activity activity, DOBListener dobListener, String paxType, String current, int type) {
        this.context = context;
        this.activity = activity;
        this.dobListener = dobListener;
        this.paxType = paxType == null ? "" : paxType;
        this.current = current;
        this.type = type;
    }

    public void createDOBLayout() {
        Calendar today = Calendar.getInstance();
        Calendar shown = Calendar.getInstance();
        try {
            if (current != null && current.length() > 0) {
                shown.setTime(format.parse(current));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                dobListener.getDob(format.format(picked.getTime()), type);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));

        if (type == PASSPORT) {
            dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        } else {
            Calendar max = Calendar.getInstance();
            Calendar min = null;
            if (paxType.equalsIgnoreCase("Adult")) {
                max.add(Calendar.YEAR, -12);
            } else if (paxType.equalsIgnoreCase("Child")) {
                max.add(Calendar.YEAR, -2);
                min = Calendar.getInstance();
                min.add(Calendar.YEAR, -12);
            } else if (paxType.equalsIgnoreCase("Infant")) {
                min = Calendar.getInstance();
                min.add(Calendar.YEAR, -2);
            }
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
            if (min != null) {
                dialog.getDatePicker().setMinDate(min.getTimeInMillis());
            }
        }
        dialog.show();
    }
}

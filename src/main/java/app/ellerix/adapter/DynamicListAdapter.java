/*
 * Lists the passengers of one booking so some can be chosen for cancellation, grouped under an
 * onward flight header and, for round trips, also under a return flight header. A srType of "R"
 * (ignoring case) selects the two-section layout, and any other value, including null, gives a
 * single onward section. getItemCount and getItemViewType work out row counts and kinds from the
 * size of the passenger list. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder calls a bind method chosen by holder subclass. Each passenger row shows a
 * status and a checkbox whose choice is written back into the Pax objects of the static
 * bookingData.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Ow;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.model.bookingdata.PaxFare;
import app.ellerix.model.bookingdata.PaxFare_;
import app.ellerix.model.bookingdata.Ret;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Segment_;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * defaultFormat parses the booking's date strings and also today's date, and dateFormat
     * renders the header dates. Both use the device's default locale, so month and weekday names
     * follow that locale.
     */
    private SimpleDateFormat defaultFormat, dateFormat;
    /**
     * The view type codes only need to differ from one another. onCreateViewHolder treats any code
     * it does not match as a return passenger row.
     */
    private static final int FIRST_LIST_HEADER_VIEW = 3;
    private static final int FIRST_LIST_ITEM_VIEW = 2;
    private static final int SECOND_LIST_HEADER_VIEW = 5;
    private static final int SECOND_LIST_ITEM_VIEW = 4;
    private Context context;
    private String srType = "";
    /**
     * The field is static, so each constructor call replaces the data seen by every instance and
     * every holder. The checkbox choices are stored in the Pax objects inside it.
     */
    public static BookingData bookingData;

    public DynamicListAdapter(Context context, String type, BookingData data) {
        this.context = context;
        this.srType = type;
        // Although written through this, the assignment sets the shared static field.
        this.bookingData = data;
        defaultFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat = new SimpleDateFormat("MMM, dd EEE", Locale.getDefault());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FIRST_LIST_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_onward_my_booking_cancel_item, parent, false);
            return new FirstListItemViewHolder(view);
        } else if (viewType == FIRST_LIST_HEADER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_onward_booking_cancel_header, parent, false);
            return new FirstListHeaderViewHolder(view);
        } else if (viewType == SECOND_LIST_HEADER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_return_booking_cancel_header, parent, false);
            return new SecondListHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_return_my_booking_cancel_item, parent, false);
            return new SecondListItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The four holder subclasses do not overlap, so the order of these checks does not matter.
        // Any exception during binding is logged and leaves that row partly filled instead of
        // stopping the list.
        try {
            if (holder instanceof SecondListItemViewHolder) {
                ((SecondListItemViewHolder) holder).bindViewSecondList(position);
            } else if (holder instanceof FirstListHeaderViewHolder) {
                ((FirstListHeaderViewHolder) holder).bindViewOnwardHeader();
            } else if (holder instanceof FirstListItemViewHolder) {
                ((FirstListItemViewHolder) holder).bindViewFirstList(position);
            } else if (holder instanceof SecondListHeaderViewHolder) {
                ((SecondListHeaderViewHolder) holder).bindViewReturnHeader();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // In the round-trip case both counts are read from getPax(), so they hold the same number
        // n. The list then has n onward rows, n return rows and two headers; for example, 3
        // passengers give 8 rows.
        if (srType != null && srType.equalsIgnoreCase("R")) {
            if (bookingData.getPax() == null && bookingData.getPax() == null) {
                return 0;
            } else {
                int ONWARD_PAXNO = 0;
                int RETURN_PAXNO = 0;
                if (bookingData.getPax() != null)
                    ONWARD_PAXNO = bookingData.getPax().size();
                if (bookingData.getPax() != null)
                    RETURN_PAXNO = bookingData.getPax().size();

                if (ONWARD_PAXNO > 0 && RETURN_PAXNO > 0)//Both Onward and return Present
                {
                    return (ONWARD_PAXNO + RETURN_PAXNO + 2);
                } else if (ONWARD_PAXNO > 0 && RETURN_PAXNO == 0)//Only Onward Present
                {
                    return (ONWARD_PAXNO + 1);
                } else if (ONWARD_PAXNO == 0 && RETURN_PAXNO > 0)//Onward Not Present
                {
                    return (RETURN_PAXNO + 1);
                } else return 0;
            }
        } else {
            // A one-way list has one header plus one row per passenger, so 2 passengers give 3
            // rows. A null or empty passenger list gives no rows at all, which means no header is
            // shown either.
            if (bookingData.getPax() == null) {
                return 0;
            } else {
                int ONWARD_PAXNO = 0;

                if (bookingData.getPax() != null)
                    ONWARD_PAXNO = bookingData.getPax().size();

                if (ONWARD_PAXNO > 0 ) {
                    return (ONWARD_PAXNO + 1);
                } else return 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.srType != null && this.srType.equalsIgnoreCase("R")) {
            if (bookingData.getPax() == null && bookingData.getPax() == null) {
                return super.getItemViewType(position);
            } else {
                int ONWARD_PAXNO = 0;
                int RETURN_PAXNO = 0;
                if (bookingData.getPax() != null)
                    ONWARD_PAXNO = bookingData.getPax().size();
                if (bookingData.getPax() != null)
                    RETURN_PAXNO = bookingData.getPax().size();

                if (ONWARD_PAXNO > 0 && RETURN_PAXNO > 0)//Both Onward and return Present
                {
                    // With n = 3, position 0 is the onward header, positions 1 to 3 are onward
                    // rows, position 4 (n + 1) is the return header, and positions 5 to 7 are
                    // return rows. This split must stay in step with getItemCount and with the
                    // index arithmetic in bindViewFirstList and bindViewSecondList.
                    if (position == 0)
                        return FIRST_LIST_HEADER_VIEW;
                    else if (position == ONWARD_PAXNO + 1)
                        return SECOND_LIST_HEADER_VIEW;
                    else if (position > ONWARD_PAXNO + 1) {
                        return SECOND_LIST_ITEM_VIEW;
                    } else {
                        return FIRST_LIST_ITEM_VIEW;
                    }
                } else if (ONWARD_PAXNO > 0 && RETURN_PAXNO == 0)//Only Onward Present
                {
                    if (position == 0)
                        return SECOND_LIST_HEADER_VIEW;
                    else
                        return SECOND_LIST_ITEM_VIEW;
                } else if (ONWARD_PAXNO == 0 && RETURN_PAXNO > 0)//Onward Not Present
                {
                    if (position == 0)
                        return FIRST_LIST_HEADER_VIEW;
                    else
                        return FIRST_LIST_ITEM_VIEW;
                } else
                    return super.getItemViewType(position);
            }
        } else {
            if (bookingData.getPax() == null) {
                return super.getItemViewType(position);
            } else {
                int ONWARD_PAXNO = 0;
                if (bookingData.getPax() != null)
                    ONWARD_PAXNO = bookingData.getPax().size();

                // Position 0 is the onward header and every later position is an onward passenger
                // row, which matches the position - 1 index used in bindViewFirstList.
                if (ONWARD_PAXNO > 0) {
                    if (position == 0)
                        return FIRST_LIST_HEADER_VIEW;
                    else
                        return FIRST_LIST_ITEM_VIEW;
                } else
                    return super.getItemViewType(position);
            }
        }
    }

    /**
     * These empty subclasses exist only to give each row kind its own class for the instanceof
     * dispatch in onBindViewHolder. All views and binding logic live in the shared ViewHolder.
     */
    private class FirstListHeaderViewHolder extends ViewHolder {

        public FirstListHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SecondListHeaderViewHolder extends ViewHolder {
        public SecondListHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FirstListItemViewHolder extends ViewHolder {
        public FirstListItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SecondListItemViewHolder extends ViewHolder {
        public SecondListItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Every holder looks up both the onward and the return view ids. findViewById returns null for
     * any id that is not in the inflated layout, so each row kind can only use the group its own
     * layout contains.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relFlightdetails;
        AppCompatImageView txtOwFromTodetailsarrow;
        FontTextView txtOwFromTodetails, txtOwTodetails, txtOwDateflighdetails;
        RelativeLayout relFlightsummary;
        CheckBox checkBox;
        FontTextView txtPaxnm, txtStatusnm;
        View v_separator;

        RelativeLayout relFlightdetails_return;
        AppCompatImageView txtOwFromTodetailsarrow_return;
        FontTextView txtOwFromTodetails_return, txtOwTodetails_return, txtOwDateflighdetails_return;
        RelativeLayout relFlightsummary_return;
        CheckBox checkBox_return;
        FontTextView txtPaxnm_return, txtStatusnm_return;
        View v_separator_return;

        public ViewHolder(View itemView) {
            super(itemView);
            //Onward View
            relFlightdetails = (RelativeLayout) itemView.findViewById(R.id.relFlightdetails);
            txtOwFromTodetailsarrow = (AppCompatImageView) itemView.findViewById(R.id.txtOwFromTodetailsarrow);
            txtOwFromTodetails = (FontTextView) itemView.findViewById(R.id.txtOwFromTodetails);
            txtOwTodetails = (FontTextView) itemView.findViewById(R.id.txtOwTodetails);
            txtOwDateflighdetails = (FontTextView) itemView.findViewById(R.id.txtOwDateflighdetails);
            relFlightsummary = (RelativeLayout) itemView.findViewById(R.id.relFlightsummary);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            txtPaxnm = (FontTextView) itemView.findViewById(R.id.txtPaxnm);
            txtStatusnm = (FontTextView) itemView.findViewById(R.id.txtStatusnm);
            v_separator = (View) itemView.findViewById(R.id.v_separator);

            //Return View
            relFlightdetails_return = (RelativeLayout) itemView.findViewById(R.id.relFlightdetails_return);
            txtOwFromTodetailsarrow_return = (AppCompatImageView) itemView.findViewById(R.id.txtOwFromTodetailsarrow_return);
            txtOwFromTodetails_return = (FontTextView) itemView.findViewById(R.id.txtOwFromTodetails_return);
            txtOwTodetails_return = (FontTextView) itemView.findViewById(R.id.txtOwTodetails_return);
            txtOwDateflighdetails_return = (FontTextView) itemView.findViewById(R.id.txtOwDateflighdetails_return);
            relFlightsummary_return = (RelativeLayout) itemView.findViewById(R.id.relFlightsummary_return);
            checkBox_return = (CheckBox) itemView.findViewById(R.id.checkBox_return);
            txtPaxnm_return = (FontTextView) itemView.findViewById(R.id.txtPaxnm_return);
            txtStatusnm_return = (FontTextView) itemView.findViewById(R.id.txtStatusnm_return);
            v_separator_return = (View) itemView.findViewById(R.id.v_separator_return);
        }

        /**
         * This ignores position and reads straight from bookingData. If the onward date fails to
         * parse, the cities are already set but the date line is left as it was.
         */
        void bindViewOnwardHeader() {
            txtOwFromTodetails.setText(bookingData.getFromCity());
            txtOwTodetails.setText(bookingData.getToCity());
            try {
                // The "yyyy-MM-dd" string is parsed and then shown as a short month, a comma, a
                // two-digit day and a short weekday, followed by " on " and the onward flight
                // name.
                Date owFrom = defaultFormat.parse(bookingData.getOwDt());
                String fromDate = dateFormat.format(owFrom) + " on " + bookingData.getOnwardFlightName();
                txtOwDateflighdetails.setText(fromDate);
            } catch (ParseException exp) {
                exp.printStackTrace();
            }
        }

        /**
         * The cities are swapped here: toCity is shown as the origin and fromCity as the
         * destination.
         */
        void bindViewReturnHeader() {
            txtOwFromTodetails_return.setText(bookingData.getToCity());
            txtOwTodetails_return.setText(bookingData.getFromCity());

            try {
                Date owFrom = defaultFormat.parse(bookingData.getRetDate());
                String fromDate = dateFormat.format(owFrom) + " on " + bookingData.getReturnFlightName();

                txtOwDateflighdetails_return.setText(fromDate);
            } catch (ParseException exp) {
                exp.printStackTrace();
            }
        }

        void bindViewFirstList(final int position) {
            // Position 0 is the onward header, so the passenger index is position - 1; for
            // example, position 1 is the first passenger.
            final int finalPos = position - 1;
            String title = bookingData.getPax().get(finalPos).getTle() + ". " +
                    bookingData.getPax().get(finalPos).getFname() + " " +
                    bookingData.getPax().get(finalPos).getLname();
            txtPaxnm.setText(title);
            // The status comes from the first segment of the first onward trip, using the
            // passenger's index. The PaxFare list must therefore be in the same order as the pax
            // list and at least as long.
            String codeStatus = bookingData.getTrips().getOw().get(0).getSegments().get(0).getPaxFare().get(finalPos).getPaxCnSt();
            txtStatusnm.setText(Utils.getBookingStatusText(codeStatus, context));

            // The separator is hidden under the last passenger and whenever there is only one
            // passenger. Both states are set explicitly because holders are recycled.
            if (bookingData.getPax() != null && bookingData.getPax().size() > 1) {
                try {
                    if (finalPos == bookingData.getPax().size() - 1)
                        v_separator.setVisibility(View.GONE);
                    else
                        v_separator.setVisibility(View.VISIBLE);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } else v_separator.setVisibility(View.GONE);

            // Only these three status codes can make the checkbox selectable. Any other status
            // disables and unchecks it.
            if (codeStatus.equalsIgnoreCase("TO0") || codeStatus.equalsIgnoreCase("TR0") || codeStatus.equalsIgnoreCase("CJ")) {
                try {
                    Calendar now = Calendar.getInstance();
                    // Today's date is formatted and parsed back so it becomes midnight, like the
                    // parsed flight date, which has no time part. before() catches earlier days
                    // and the string comparison catches the same day, so only flight dates
                    // strictly after today enable the box.
                    String presentDate = defaultFormat.format(now.getTime());

                    Date presentDt = defaultFormat.parse(presentDate);
                    String owDateStr = bookingData.getOwDt();
                    Date owFrom = defaultFormat.parse(owDateStr);

                    if (owFrom.before(presentDt) || owDateStr.equalsIgnoreCase(presentDate)) {
                        checkBox.setEnabled(false);
                        checkBox.setChecked(false);
                        checkBox.setAlpha(0.5F);
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setAlpha(1F);
                        // This restores the stored onward choice, with a null flag treated as
                        // unchecked. The selected state is set as well because the click listener
                        // reads selected, not checked.
                        boolean owCheck = Boolean.TRUE.equals(bookingData.getPax().get(finalPos).getIsOwCheck());
                        checkBox.setChecked(owCheck);
                        checkBox.setSelected(owCheck);
                    }
                } catch (ParseException exp) {
                    exp.printStackTrace();
                }
            } else {
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                checkBox.setAlpha(0.5F);
            }
            // The listener is replaced on every bind so it captures this row's passenger index.
            // Each click flips the selected state, forces checked to match it, and stores the
            // onward flag on the passenger. A disabled box gets no clicks, so only rows enabled
            // above can change their flag.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isSelected()) {
                        checkBox.setChecked(false);
                        checkBox.setSelected(false);
                        bookingData.getPax().get(finalPos).setIsOwCheck(false);
                    } else {
                        checkBox.setChecked(true);
                        checkBox.setSelected(true);
                        bookingData.getPax().get(finalPos).setIsOwCheck(true);
                    }
                }
            });
        }

        void bindViewSecondList(final int position) {
            // Return rows follow n onward rows and two headers, so the index is position - n - 2.
            // For example, with n = 3, position 5 gives index 0 and position 7 gives index 2.
            int i = 0;
            if (bookingData.getPax() == null || bookingData.getPax().size() == 0) {
                i = position - 1;
            } else {
                i = position - bookingData.getPax().size() - 2;
            }

            // The separator rule is the same as for onward rows, applied to the return index.
            if (bookingData.getPax() != null && bookingData.getPax().size() > 1) {
                try {
                    if (i == bookingData.getPax().size() - 1) {
                        v_separator_return.setVisibility(View.GONE);
                    } else v_separator_return.setVisibility(View.VISIBLE);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            } else v_separator_return.setVisibility(View.GONE);

            String title = bookingData.getPax().get(i).getTle() + ". " +
                    bookingData.getPax().get(i).getFname() + " " +
                    bookingData.getPax().get(i).getLname();
            txtPaxnm_return.setText(title);
            // The status comes from the first segment of the first return trip, and the same
            // ordering requirement between PaxFare and pax applies.
            String codeStatus = bookingData.getTrips().getRet().get(0).getSegments().get(0).getPaxFare().get(i).getPaxCnSt();
            txtStatusnm_return.setText(Utils.getBookingStatusText(codeStatus, context));

            if (codeStatus.equalsIgnoreCase("TO0") || codeStatus.equalsIgnoreCase("TR0") || codeStatus.equalsIgnoreCase("CJ")) {
                try {
                    Calendar now = Calendar.getInstance();
                    String presentDate = defaultFormat.format(now.getTime());

                    Date presentDt = defaultFormat.parse(presentDate);
                    // The date rule is the same as for onward rows, but compared against the
                    // return date.
                    String owDateStr = bookingData.getRetDate();
                    Date owFrom = defaultFormat.parse(owDateStr);

                    if (owFrom.before(presentDt) || owDateStr.equalsIgnoreCase(presentDate)) {
                        checkBox_return.setEnabled(false);
                        checkBox_return.setChecked(false);
                        checkBox_return.setAlpha(0.5F);
                    } else {
                        checkBox_return.setEnabled(true);
                        checkBox_return.setAlpha(1F);
                        // The return choice is stored in its own flag, separate from the onward
                        // flag, so a passenger's two checkboxes do not affect each other.
                        boolean retCheck = Boolean.TRUE.equals(bookingData.getPax().get(i).getIsRetCheck());
                        checkBox_return.setChecked(retCheck);
                        checkBox_return.setSelected(retCheck);
                    }
                } catch (ParseException exp) {
                    exp.printStackTrace();
                }
            } else {
                checkBox_return.setEnabled(false);
                checkBox_return.setChecked(false);
                checkBox_return.setAlpha(0.5F);
            }

            // i is assigned in more than one branch, so it is not effectively final, and an
            // anonymous listener can only capture effectively final locals; this final copy is
            // what the listener uses.
            final int finalI = i;
            checkBox_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox_return.isSelected()) {
                        checkBox_return.setChecked(false);
                        checkBox_return.setSelected(false);
                        bookingData.getPax().get(finalI).setIsRetCheck(false);
                    } else {
                        checkBox_return.setChecked(true);
                        checkBox_return.setSelected(true);
                        bookingData.getPax().get(finalI).setIsRetCheck(true);
                    }
                }
            });
        }
    }
}

/*
 * Binds each flight segment of an itinerary to one RecyclerView row, filling flight number,
 * carrier name and logo, cabin, times, dates, airports with terminals, layover and flight
 * duration. onBindViewHolder finds carrier names in the airline list, and cities, airport names
 * and GMT offsets in the airport list, by scanning those lists for the segment's codes on every
 * bind. Layover rows depend on the next segment in the list and on its sector value, so list order
 * matters. Each bind also clears and refills a static list on AKBC_Review_Itin_Activity, which
 * that activity shares. setDateFormat and parseGmtOffset are helpers called only from
 * onBindViewHolder.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.activity.AKBC_Review_Itin_Activity;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AKBC_View_Itinerary_Detais_Adapter extends RecyclerView.Adapter<AKBC_View_Itinerary_Detais_Adapter.ViewHolder> {
    /**
     * Segments in display order; the items at position and position + 1 are read together to work
     * out layovers.
     */
    private List<Segment> flightDetailsList;
    private Context context;
    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;
    /**
     * Holds the "City : " prefix for the current layover text. It is reset to empty before each
     * layover lookup, so an arrival code with no airport match gives no prefix.
     */
    private String arriveCity;
    private static final String TAG = "AKBC_Review_Flight_Deta";

    /**
     * The lists are kept by reference and read on every bind. An empty airport or airline list
     * skips only the lookups that need it.
     */
    public AKBC_View_Itinerary_Detais_Adapter(Context context, List<Segment> flightDetailsList, List<AKBC_Airports_Details> mListAirports, List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv) {
        this.context = context;
        this.flightDetailsList = flightDetailsList;
        this.mListAirports = mListAirports;
        this.mListAirlinesCsv = mListAirlinesCsv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Segment segment = flightDetailsList.get(position);
        holder.tvFlightNo.setText(segment.getMac() + "-" + segment.getFltNo());
        // With no airline data, the carrier name, the operating carrier row and the shared static
        // list are all left untouched for this row.
        if (mListAirlinesCsv.size() > 0) {
            String getMarketing = "", getOperating = "";
            // The static list is cleared on every bind, so after scrolling it holds only the names
            // found for the segment bound most recently.
            AKBC_Review_Itin_Activity.mArray_stop_airlines.clear();
            // The operating carrier row is shown only when the two codes differ and also resolve
            // to different names. Codes that map to the same airline name leave it hidden.
            holder.llOac.setVisibility(View.GONE);
            // Both names are collected in one pass. The loop stops at the first index where both
            // are known and differ; otherwise it runs to the end and the row stays hidden.
            if (!segment.getMac().equalsIgnoreCase(segment.getOac())) {
                for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                    if (segment.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac()))
                        getMarketing = mListAirlinesCsv.get(i).getAirLineName();
                    if (segment.getOac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac()))
                        getOperating = mListAirlinesCsv.get(i).getAirLineName();
                    if (getMarketing.length() > 0 && getOperating.length() > 0 && !getMarketing.equalsIgnoreCase(getOperating)) {
                        holder.llOac.setVisibility(View.VISIBLE);
                        holder.tvOac.setText(getOperating);
                        break;
                    }
                }
            }
            // Every matching entry is applied, so with duplicate codes the last match sets the
            // label, while each match is added to the shared list.
            for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                if (segment.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                    holder.tvFlightName.setText(mListAirlinesCsv.get(i).getAirLineName());
                    AKBC_Review_Itin_Activity.mArray_stop_airlines.add(mListAirlinesCsv.get(i).getAirLineName());
                }
            }
        }

        try {
            // Map carrier code variants to the code used for the logo asset
            String ac = segment.getMac();
            String getAcVal;
            if (ac.equals("C6E")) {
                getAcVal = "6E";
            } else if (ac.equals("CG8") || ac.equals("FG8") || ac.equals("KG8")) {
                getAcVal = "G8";
            } else if (ac.equals("CSG") || ac.equals("PSG") || ac.equals("TSG")) {
                getAcVal = "SG";
            } else {
                getAcVal = ac;
            }

            // The asset name is the mapped code plus ".png". A null bitmap falls back to the
            // generic flight icon. Any exception is only logged and reported, which leaves the
            // image as it was.
            Bitmap bitmap = Utils.getBitmapFromAsset(context, getAcVal + ".png");
            if (null != bitmap) {
                holder.ivAirline.setImageBitmap(bitmap);
            } else {
                holder.ivAirline.setImageResource(R.drawable.flight_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "View_Itinerary_Detais_Adapter", "View_Itinerary_Detais_Adapter Exception caught");
            FirebaseCrash.report(e);
        }
        holder.tvClass.setVisibility(View.VISIBLE);
        // Cabin codes are matched case-insensitively, and any other code hides the label. The
        // label is made visible first because a recycled row may have hidden it.
        if (segment.getCabn().equalsIgnoreCase("E"))
            holder.tvClass.setText(context.getString(R.string.str_economy));
        else if (segment.getCabn().equalsIgnoreCase("B"))
            holder.tvClass.setText(context.getString(R.string.str_buiseness));
        else if (segment.getCabn().equalsIgnoreCase("PE"))
            holder.tvClass.setText(context.getString(R.string.str_preeconomy));
        else if (segment.getCabn().equalsIgnoreCase("F"))
            holder.tvClass.setText(context.getString(R.string.str_firstclass));
        else
            holder.tvClass.setVisibility(View.GONE);
        try {
            // Times are expected as yyyy-MM-ddTHH:mm:ss, so characters 11 to 15 are HH:mm; for
            // example "...T14:05:00" gives 14:05. If a string is too short, the exception is
            // swallowed and the airport code labels after it are not set either.
            holder.tvDeptTime.setText(segment.getDepTime().substring(11, 16));
            holder.tvArrTime.setText(segment.getArrTime().substring(11, 16));
            holder.tvFomCode.setText(segment.getDepCode());
            holder.tvToCode.setText(segment.getArrCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mListAirports.size() > 0) {
            Boolean getDept = false, getArr = false;
            // One pass fills both ends, and the loop stops once the departure and arrival airports
            // have both matched. A code with no match leaves those views unchanged in this bind.
            for (int i = 0; i < mListAirports.size(); i++) {
                if (segment.getDepCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                    if (segment.getDepTml() != null && segment.getDepTml().trim().length() > 0) {
                        // When the terminal contains the word Terminal, that word is removed and
                        // the rest is kept with its spaces, so "Terminal 2" shows as the airport
                        // name followed by "T- 2". A value made of just two double-quote
                        // characters counts as no terminal.
                        if (segment.getDepTml().contains("Terminal")) {
                            String terminalNo = segment.getDepTml().replace("Terminal", "");
                            holder.tvAirportNameDept.setText(mListAirports.get(i).getAirport_Name() + " T-" + terminalNo);
                        } else {
                            if (segment.getDepTml().equals("\"\"")) {
                                holder.tvAirportNameDept.setText(mListAirports.get(i).getAirport_Name());
                            } else {
                                holder.tvAirportNameDept.setText(mListAirports.get(i).getAirport_Name() + " T-" + segment.getDepTml());
                            }
                        }
                    } else {
                        holder.tvAirportNameDept.setText(mListAirports.get(i).getAirport_Name());
                    }
                    holder.tvDeptLocation.setText(mListAirports.get(i).getCity());
                    getDept = true;
                }
                if (segment.getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                    // The arrival side follows the same terminal rules as the departure side.
                    if (segment.getArrTml() != null && segment.getArrTml().trim().length() > 0) {
                        if (segment.getArrTml().contains("Terminal")) {
                            String terminalNo = segment.getArrTml().replace("Terminal", "");
                            holder.tvAirportNameArrive.setText(mListAirports.get(i).getAirport_Name() + " T-" + terminalNo);
                        } else {
                            if (segment.getArrTml().equals("\"\"")) {
                                holder.tvAirportNameArrive.setText(mListAirports.get(i).getAirport_Name());
                            } else {
                                holder.tvAirportNameArrive.setText(mListAirports.get(i).getAirport_Name() + " T-" + segment.getArrTml());
                            }
                        }
                    } else {
                        holder.tvAirportNameArrive.setText(mListAirports.get(i).getAirport_Name());
                    }
                    holder.tvArriveLocation.setText(mListAirports.get(i).getCity());
                    getArr = true;
                }
                if (getDept && getArr)
                    break;
            }
        }


        // The first ten characters are the yyyy-MM-dd part. Unlike the time labels above, this
        // runs outside a try block, so an exception here ends the bind.
        String deptDate = segment.getDepTime().substring(0, 10);
        String arriveDate = segment.getArrTime().substring(0, 10);
        holder.tvDeptDate.setText(setDateFormat(deptDate));
        holder.tvArriveDate.setText(setDateFormat(arriveDate));

        boolean isLast;
        // The last row never shows a layover.
        if (position == flightDetailsList.size() - 1) {
            isLast = true;
            holder.llLayover.setVisibility(View.GONE);
        } else {
            isLast = false;
        }

        // There are three cases. A segment whose sector does not start with "ow", or the last row,
        // shows the gap to the next departure unless it is last. An onward segment followed by a
        // "ret" segment hides the layover. Any other onward segment shows the gap only when the
        // next segment has the same sector value.
        if (!segment.getSector().startsWith("ow") || position >= flightDetailsList.size() - 1) {
            if (!isLast) {
                holder.llLayover.setVisibility(View.VISIBLE);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                try {
                    Date d1 = format.parse(segment.getArrTime());
                    Date d2 = format.parse(flightDetailsList.get(position + 1).getDepTime());
                    // The gap is taken as an absolute value and split into whole hours and
                    // leftover minutes. Arriving 10:15 and departing 13:05 gives 170 minutes,
                    // shown as "City : 2Hr 50Min".
                    long diff = Math.abs(d2.getTime() - d1.getTime());
                    arriveCity = "";
                    int diffHours = (int) (diff / (60 * 60 * 1000));
                    int diffMin = (int) (diff / (60 * 1000)) % 60;
                    for (int x = 0; x < mListAirports.size(); x++) {
                        if (segment.getArrCode().equalsIgnoreCase(mListAirports.get(x).getAir_Codes())) {
                            arriveCity = mListAirports.get(x).getCity() + " : ";
                            break;
                        }
                    }

                    holder.tvLayover.setText(arriveCity + diffHours + "Hr " + diffMin + "Min");
                } catch (ParseException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "View_Itinerary_Detais_Adapter", "View_Itinerary_Detais_Adapter ParseException caught");
                    FirebaseCrash.report(e);
                }

            }
        } else if (flightDetailsList.get(position + 1).getSector().equals("ret")) {
            // No layover between the onward and the return journey
            holder.llLayover.setVisibility(View.GONE);
        } else {
            if (!isLast) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                // Onward segments with different sector values are treated as separate journeys,
                // so no layover is shown between them.
                if (segment.getSector().equals(flightDetailsList.get(position + 1).getSector())) {
                    holder.llLayover.setVisibility(View.VISIBLE);
                    try {
                        Date d1 = format.parse(segment.getArrTime());
                        Date d2 = format.parse(flightDetailsList.get(position + 1).getDepTime());
                        long diff = Math.abs(d2.getTime() - d1.getTime());
                        int diffHours = (int) (diff / (60 * 60 * 1000));
                        int diffMin = (int) (diff / (60 * 1000)) % 60;
                        arriveCity = "";
                        for (int x = 0; x < mListAirports.size(); x++) {
                            if (segment.getArrCode().equalsIgnoreCase(mListAirports.get(x).getAir_Codes())) {
                                arriveCity = mListAirports.get(x).getCity() + " : ";
                                break;
                            }
                        }
                        holder.tvLayover.setText(arriveCity + diffHours + "Hr " + diffMin + "Min");
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.llLayover.setVisibility(View.GONE);
                        FirebaseCrash.logcat(Log.ERROR, "View_Itinerary_Detais_Adapter", "View_Itinerary_Detais_Adapter Exception caught");
                        FirebaseCrash.report(e);
                    }
                } else {
                    holder.llLayover.setVisibility(View.GONE);
                }
            }
        }

        Log.e(TAG, "11111 onBindViewHolder: " + flightDetailsList.get(position).isHope());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // isHope segments get a duration computed from local times and GMT offsets; other segments
        // show the span value exactly as supplied.
        if (flightDetailsList.get(position).isHope()) {
            try {
                // 100.0 marks a GMT offset that was not found
                Double depTimeGMT = 100.0;
                Double arrTimeGMT = 100.0;
                if (mListAirports.size() > 0) {
                    for (int x = 0; x < mListAirports.size(); x++) {
                        // Airport codes are compared case-sensitively here, unlike the lookups
                        // above.
                        if (flightDetailsList.get(position).getDepCode().equals(mListAirports.get(x).getAir_Codes())) {
                            String getTimeStamp = mListAirports.get(x).getTime_Stamp();
                            // An offset like "+5:30" is read as 5.5 hours. A
                            // value without a sign is parsed directly, and a non-numeric offset
                            // throws, which shows "N/A".
                            if (getTimeStamp.startsWith("+") || getTimeStamp.startsWith("-")) {
                                if (getTimeStamp.contains(":")) {
                                    getTimeStamp = String.valueOf(parseGmtOffset(getTimeStamp));
                                }
                                depTimeGMT = Double.parseDouble(getTimeStamp);
                            } else {
                                depTimeGMT = Double.parseDouble(mListAirports.get(x).getTime_Stamp());
                            }
                        }
                        if (flightDetailsList.get(position).getArrCode().equals(mListAirports.get(x).getAir_Codes())) {
                            String getTimeStamp = mListAirports.get(x).getTime_Stamp();
                            if (getTimeStamp.startsWith("+") || getTimeStamp.startsWith("-")) {
                                if (getTimeStamp.contains(":")) {
                                    getTimeStamp = String.valueOf(parseGmtOffset(getTimeStamp));
                                }
                                arrTimeGMT = Double.parseDouble(getTimeStamp);
                            } else {
                                arrTimeGMT = Double.parseDouble(mListAirports.get(x).getTime_Stamp());
                            }
                        }
                        // The scan stops as soon as both offsets have been found.
                        if (depTimeGMT != 100.0 && arrTimeGMT != 100.0)
                            break;
                    }
                }

                if (depTimeGMT != 100.0 && arrTimeGMT != 100.0) {
                    // The offset difference is applied in whole minutes, so 5.5 minus 4.0 gives
                    // 90.
                    int getTimeDiff = (int) Math.round((depTimeGMT - arrTimeGMT) * 60);
                    Date d1, d2;
                    d1 = format.parse(flightDetailsList.get(position).getDepTime());
                    // Both branches move the departure by (depGMT - arrGMT) hours into the arrival
                    // zone. For example, departing 10:00 at GMT+4 and arriving 11:00 at GMT+1
                    // gives a diff of 180 minutes, the departure becomes 07:00, and the duration is 4Hr
                    // 0Min.
                    if (getTimeDiff < 0) {
                        getTimeDiff = getTimeDiff * (-1);
                        long timeOffset = d1.getTime() + TimeUnit.MINUTES.toMillis(getTimeDiff);
                        d1 = new Date(timeOffset);
                    } else {
                        long timeOffset = d1.getTime() - TimeUnit.MINUTES.toMillis(getTimeDiff);
                        d1 = new Date(timeOffset);
                    }
                    d2 = format.parse(flightDetailsList.get(position).getArrTime());
                    // The duration is the absolute gap between the shifted departure and the
                    // arrival, so the result is positive whichever time is earlier.
                    long diff = Math.abs(d1.getTime() - d2.getTime());
                    int diffHours = (int) (diff / (60 * 60 * 1000));
                    int diffMin = (int) (diff / (60 * 1000)) % 60;
                    for (int x = 0; x < mListAirports.size(); x++) {
                        if (segment.getArrCode().equalsIgnoreCase(mListAirports.get(x).getAir_Codes())) {
                            arriveCity = mListAirports.get(x).getCity() + " : ";
                            break;
                        }
                    }

                    holder.tvDuration.setText(diffHours + "Hr " + diffMin + "Min");
                } else {
                    // Reached when either airport was not found in the list.
                    holder.tvDuration.setText("N/A");
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "View_Itinerary_Detais_Adapter", "View_Itinerary_Detais_Adapter ParseException caught");
                FirebaseCrash.report(e);
                holder.tvDuration.setText("N/A");
            }
        } else {
            holder.tvDuration.setText(segment.getSpan());
        }
    }

    /**
     * Splits at the first colon and parses the sign together with the hour part; minutes are
     * subtracted when the value starts with a minus. So "-3:30" gives -3 - 0.5 = -3.5, and "+5:45"
     * gives 5.75. Callers pass only strings that contain a colon.
     */
    private static double parseGmtOffset(String value) {
        int colon = value.indexOf(':');
        double hours = Double.parseDouble(value.substring(0, colon));
        double minutes = Double.parseDouble(value.substring(colon + 1)) / 60;
        return value.startsWith("-") ? hours - minutes : hours + minutes;
    }

    /**
     * Turns yyyy-MM-dd into the day with an English ordinal suffix, then the month, an apostrophe
     * with the two-digit year, and the weekday. The doubled quote in the pattern is a literal
     * apostrophe. The first two characters are always the zero-padded day, so the space at index 2
     * is dropped and replaced by the suffix and a space.
     */
    private String setDateFormat(String dateToParse) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            date = format.parse(dateToParse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM''yy EEE", Locale.ENGLISH);
        String dateString = sdf.format(date);
        String startSubstring = dateString.substring(0, 2);
        String endSubstring = dateString.substring(3);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Days 11 to 13 take "th" even though they end in 1, 2 or 3. Other days take their suffix
        // from the last digit, so 01 gives "01st" and 22 gives "22nd".
        if (cal.get(Calendar.DAY_OF_MONTH) > 10 && cal.get(Calendar.DAY_OF_MONTH) < 14)
            return startSubstring + "th " + endSubstring;
        if (startSubstring.endsWith("1"))
            return startSubstring + "st " + endSubstring;
        else if (startSubstring.endsWith("2"))
            return startSubstring + "nd " + endSubstring;
        else if (startSubstring.endsWith("3"))
            return startSubstring + "rd " + endSubstring;
        else
            return startSubstring + "th " + endSubstring;
    }

    @Override
    public int getItemCount() {
        return flightDetailsList.size();
    }

    /**
     * Caches every view of item_flight_details once per inflated row, so binding does no repeated
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FontTextView tvFlightNo, tvFlightName, tvClass, tvDeptTime, tvArrTime, tvFomCode, tvToCode, tvAirportNameDept, tvAirportNameArrive, tvDeptLocation,
                tvArriveLocation, tvDeptDate, tvArriveDate, tvOac, tvLayover, tvDuration;
        ImageView ivAirline;
        LinearLayout llOac, llLayover;

        ViewHolder(View itemView) {
            super(itemView);
            tvFlightName = (FontTextView) itemView.findViewById(R.id.tv_flight_name);
            tvFlightNo = (FontTextView) itemView.findViewById(R.id.tv_flight_no);
            tvClass = (FontTextView) itemView.findViewById(R.id.tv_class);
            tvDeptTime = (FontTextView) itemView.findViewById(R.id.tv_dept_time);
            tvFomCode = (FontTextView) itemView.findViewById(R.id.tv_fom_code);
            tvToCode = (FontTextView) itemView.findViewById(R.id.tv_to_code);
            tvAirportNameDept = (FontTextView) itemView.findViewById(R.id.tv_airport_name_dept);
            tvDeptDate = (FontTextView) itemView.findViewById(R.id.tv_dept_date);
            tvDeptLocation = (FontTextView) itemView.findViewById(R.id.tv_dept_location);
            tvDuration = (FontTextView) itemView.findViewById(R.id.tv_duration);
            tvArrTime = (FontTextView) itemView.findViewById(R.id.tv_arr_time);
            llLayover = (LinearLayout) itemView.findViewById(R.id.ll_layover);
            tvLayover = (FontTextView) itemView.findViewById(R.id.tv_layover);
            tvAirportNameArrive = (FontTextView) itemView.findViewById(R.id.tv_airport_name_arrive);
            tvArriveDate = (FontTextView) itemView.findViewById(R.id.tv_arrive_date);
            tvArriveLocation = (FontTextView) itemView.findViewById(R.id.tv_arrive_location);
            ivAirline = (ImageView) itemView.findViewById(R.id.iv_ariline);
            llOac = (LinearLayout) itemView.findViewById(R.id.ll_oac);
            tvOac = (FontTextView) itemView.findViewById(R.id.tv_oac);
        }
    }
}

/*
 * Binds each flight segment of a list into a RecyclerView row showing carrier name and logo,
 * cabin, times, dates, airports with terminals, and either a layover or a flight duration. Rows
 * are inflated in onCreateViewHolder with their views cached by ViewHolder, and onBindViewHolder
 * matches the segment's codes against the airline and airport lists given to the constructor.
 * Layover text compares the current segment's arrival with the next segment's departure, so each
 * row reads its neighbour in the list. Binding also clears and refills a static list of airline
 * names on AKBC_Review_Itin_Activity, state shared with that class.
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
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Adapter over a list of segments, with lookups into airline and airport lists for display names,
 * cities, terminals and time offsets.
 */
public class AKBC_Review_Flight_Details_Adapter extends RecyclerView.Adapter<AKBC_Review_Flight_Details_Adapter.ViewHolder> {

    /**
     * Tag used only for the debug log of each row's hop flag.
     */
    private static final String TAG = "Review_Flight_Details";
    private Context context;
    private List<AKBC_FlightListItem> flightDetailsList;
    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;
    /**
     * Held as a field but reset at the start of every bind, so it works as per-row scratch;
     * without the reset a row with no airport match would show the previous row's city.
     */
    private String arriveCity;

    /**
     * Stores the three lists by reference, so edits the owner makes show on the next bind; the
     * airline and airport lists may be empty, which skips their lookups.
     */
    AKBC_Review_Flight_Details_Adapter(Context context, List<AKBC_FlightListItem> flightDetailsList, List<AKBC_Airports_Details> mListAirports, List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv){
        this.context = context;
        this.flightDetailsList = flightDetailsList;
        this.mListAirports = mListAirports;
        this.mListAirlinesCsv = mListAirlinesCsv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Rows are reused, so every view touched below must be set or hidden on each bind; llOac
        // is reset to GONE here for that reason.
        AKBC_FlightListItem itemFlightList = flightDetailsList.get(position);
        holder.tvFlightNo.setText(itemFlightList.getMac() + "-" + itemFlightList.getFltno());
        holder.llOac.setVisibility(View.GONE);
        arriveCity = "";

        int count = mListAirlinesCsv.size();
        Boolean foundAirports = false;
        if (count > 0) {
            // This static list is shared with the activity and is emptied on every bind, so after
            // scrolling it holds only the names added by the row bound last.
            AKBC_Review_Itin_Activity.mArray_stop_airlines.clear();
            // The operating-carrier line is considered only when the marketing and operating codes
            // differ, compared without case.
            if (!itemFlightList.getMac().equalsIgnoreCase(itemFlightList.getOac())) {

                String pm = "";
                String repl = "";
                // Looks up both codes' names in one pass and stops as soon as both are known and
                // different, so two codes that map to the same airline name keep the extra line
                // hidden.
                for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                    if (itemFlightList.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                        pm = mListAirlinesCsv.get(i).getAirLineName();
                    }
                    if (itemFlightList.getOac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                        repl = mListAirlinesCsv.get(i).getAirLineName();
                    }
                    if (pm.length() > 0 && repl.length() > 0 && !pm.equalsIgnoreCase(repl)) {
                        holder.llOac.setVisibility(View.VISIBLE);
                        holder.tvOac.setText(repl);
                        break;
                    }
                }
            }
            // Unlike the loop above this does not break, so if several entries share the code the
            // last one's name is displayed and every match is appended to the shared list.
            for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                if (itemFlightList.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                    holder.tvFlightName.setText(mListAirlinesCsv.get(i).getAirLineName());
                    AKBC_Review_Itin_Activity.mArray_stop_airlines.add(mListAirlinesCsv.get(i).getAirLineName());
                }
            }
        }
            //Airline Icon Images Preparation

        try{
            // Some carrier codes are folded into another code before loading the logo, so several
            // codes share one asset named after the folded code plus ".png"; any other code uses
            // its own name.
            String displayIcon = itemFlightList.getMac();
            switch (displayIcon) {
                case "C6E":
                    displayIcon = "6E";
                    break;
                case "CG8":
                case "FG8":
                case "KG8":
                    displayIcon = "G8";
                    break;
                case "CSG":
                case "PSG":
                case "TSG":
                    displayIcon = "SG";
                    break;
            }

            Bitmap bitmap = Utils.getBitmapFromAsset(context,displayIcon + ".png");

            // When no asset exists for the code the generic flight icon is set, so a logo from a
            // reused row never stays behind.
            if (bitmap != null){
                holder.ivAirline.setImageBitmap(bitmap);

            }else {
                holder.ivAirline.setImageResource(R.drawable.flight_icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "ReviewPage_List_Adapter", "AKBC_ReviewPage_List_Adapter Exception caught");
            FirebaseCrash.report(e);
        }

        // Cabin codes are compared without case; E, B, PE and F pick their labels and any other
        // code falls back to economy.
        if (itemFlightList.getCabn().equalsIgnoreCase("E")) {
            holder.tvClass.setText(context.getString(R.string.str_economy));
        } else if (itemFlightList.getCabn().equalsIgnoreCase("B")) {
            holder.tvClass.setText(context.getString(R.string.str_buiseness));
        } else if (itemFlightList.getCabn().equalsIgnoreCase("PE")) {
            holder.tvClass.setText(context.getString(R.string.str_preeconomy));
        } else if (itemFlightList.getCabn().equalsIgnoreCase("F")) {
            holder.tvClass.setText(context.getString(R.string.str_firstclass));
        } else {
            holder.tvClass.setText(context.getString(R.string.str_economy));
        }


        try{
            // Times are expected as "yyyy-MM-ddTHH:mm:ss", so characters 11 to 16 are the HH:mm
            // part; a shorter string throws and the remaining fields in this block, including the
            // airport codes, keep their previous text.
            holder.tvDeptTime.setText(itemFlightList.getDepTime().substring(11,16));
            holder.tvArrTime.setText(itemFlightList.getArrTime().substring(11,16));
            holder.tvFomCode.setText(itemFlightList.getDepCode());
            holder.tvToCode.setText(itemFlightList.getArrCode());
        }catch(Exception e){
            e.printStackTrace();
        }

        if(mListAirports.size()>0) {
            // Both flags start false; the scan ends early only once the departure and arrival
            // codes have each matched an entry.
            Boolean foundArrAirport = foundAirports;
            for(int ap=0;ap<mListAirports.size();ap++) {
                if (itemFlightList.getDepCode().equalsIgnoreCase(mListAirports.get(ap).getAir_Codes())) {
                    if (itemFlightList.getDepTml() != null && itemFlightList.getDepTml().trim().length() > 0) {
                        // A terminal containing the word "Terminal" has that word removed and the
                        // rest appended after " T-", e.g. "Terminal 2" gives "Name T- 2" with the
                        // leftover space; a value of two double-quote characters shows the bare
                        // name, and any other non-blank value is appended as is.
                        if(itemFlightList.getDepTml().contains("Terminal")){
                            String trim = itemFlightList.getDepTml().replace("Terminal", "");
                            holder.tvAirportNameDept.setText(mListAirports.get(ap).getAirport_Name() + " T-" + trim);
                        }
                        else if(itemFlightList.getDepTml().equals("\"\"")){
                            holder.tvAirportNameDept.setText(mListAirports.get(ap).getAirport_Name());
                        }
                        else {
                            holder.tvAirportNameDept.setText(mListAirports.get(ap).getAirport_Name() + " T-" + itemFlightList.getDepTml());
                        }
                    } else {
                        holder.tvAirportNameDept.setText(mListAirports.get(ap).getAirport_Name());
                    }
                    holder.tvDeptLocation.setText(mListAirports.get(ap).getCity());
                    foundAirports = true;
                }
                if(itemFlightList.getArrCode().equalsIgnoreCase(mListAirports.get(ap).getAir_Codes())) {
                    // Same terminal rules as for departure, applied to the arrival airport.
                    if(itemFlightList.getArrTml() != null && itemFlightList.getArrTml().trim().length() > 0){
                        if(itemFlightList.getArrTml().contains("Terminal")){
                            String trim = itemFlightList.getArrTml().replace("Terminal", "");
                            holder.tvAirportNameArrive.setText(mListAirports.get(ap).getAirport_Name() + " T-" + trim );
                        }
                        else if(itemFlightList.getArrTml().equals("\"\"")){
                            holder.tvAirportNameArrive.setText(mListAirports.get(ap).getAirport_Name());
                        }
                        else
                            holder.tvAirportNameArrive.setText(mListAirports.get(ap).getAirport_Name() +  " T-" +itemFlightList.getArrTml());
                    }else{
                        holder.tvAirportNameArrive.setText(mListAirports.get(ap).getAirport_Name());
                    }
                    holder.tvArriveLocation.setText(mListAirports.get(ap).getCity());
                    foundArrAirport = true;
                }
                // stop once both departure and arrival airports have been matched
                if(foundAirports && foundArrAirport){
                    break;
                }
            }
        }

        try {
            // Characters 0 to 10 are the yyyy-MM-dd part, which setDateFormat turns into the
            // display label; any failure leaves both date views unchanged.
            String depDate = itemFlightList.getDepTime().substring(0,10);
            String arrDate = itemFlightList.getArrTime().substring(0,10);
            holder.tvArriveDate.setText(setDateFormat(arrDate));
            holder.tvDeptDate.setText(setDateFormat(depDate));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The last row never has a following segment, so its layover area is hidden and both
        // layover branches below skip it.
        boolean lastItem = false;
        if(position == flightDetailsList.size()-1){
            holder.llLayover.setVisibility(View.GONE);
            lastItem = true;
        }


        // A segment whose sector starts with "ow" shows a layover only when the next segment has
        // exactly the same sector; when the next one is "ret" or any other sector the layover is
        // hidden, so no gap is shown across a change of sector.
        if((itemFlightList.getSector().startsWith("ow")) && position < flightDetailsList.size()-1){
            if(flightDetailsList.get(position+1).getSector().equals("ret")){
                holder.llLayover.setVisibility(View.GONE);
            }
            else{
                if(!lastItem){
                    // Parses the full timestamp, the same layout the substring calls above rely
                    // on.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    try {
                        if(itemFlightList.getSector().equals(flightDetailsList.get(position+1).getSector())){
                            holder.llLayover.setVisibility(View.VISIBLE);
                            Date arrTime = sdf.parse(itemFlightList.getArrTime());
                            // The layover is the absolute gap between this arrival and the next
                            // departure, read as clock times without offsets; e.g. arrival 10:15
                            // and next departure 13:05 give 10,200,000 ms, shown as 2Hr 50Min.
                            long diff = Math.abs(sdf.parse(flightDetailsList.get(position+1).getDepTime()).getTime() - arrTime.getTime());
                            int diffHours = (int) (diff / (60 * 60 * 1000));
                            int diffInMinutes = (int) (diff / (60*1000) % 60);

                            // The label is prefixed with the arrival city when the code is in the
                            // airport list; otherwise arriveCity stays empty and only the time
                            // shows.
                            for(int i=0;i<mListAirports.size();i++){
                                if(itemFlightList.getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())){
                                    arriveCity = mListAirports.get(i).getCity() + " : ";
                                    break;
                                }
                            }

                            holder.tvLayover.setText(arriveCity + diffHours + "Hr " + diffInMinutes + "Min");
                        }else{
                            holder.llLayover.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        holder.llLayover.setVisibility(View.GONE);                        FirebaseCrash.logcat(Log.ERROR, "ReviewPage_List_Adapter", "AKBC_ReviewPage_List_Adapter Exception caught");
                        FirebaseCrash.report(e);                    }
                }
            }

        }
        else{
            // Segments whose sector does not start with "ow" show a layover to the next row
            // whenever one exists, whatever that row's sector is.
            if(!lastItem){
                holder.llLayover.setVisibility(View.VISIBLE);
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                try {
                    Date arrTime = sdf.parse(itemFlightList.getArrTime());
                    long diff = Math.abs(sdf.parse(flightDetailsList.get(position+1).getDepTime()).getTime() - arrTime.getTime());
                    int diffHours = (int) (diff / (60 * 60 * 1000));
                    int diffInMinutes = (int) (diff / (60*1000) % 60);

                    for(int i=0;i<mListAirports.size();i++){
                        if(itemFlightList.getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())){
                            arriveCity = mListAirports.get(i).getCity() + " : ";
                            break;
                        }
                    }
                    holder.tvLayover.setText(arriveCity + diffHours + "Hr " + diffInMinutes + "Min");
                } catch (ParseException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "ReviewPage_List_Adapter", "AKBC_ReviewPage_List_Adapter ParseException caught");
                    FirebaseCrash.report(e);                }
            }

        }
        // 100.0 serves as a not-found marker for each airport's offset; the lookup stops, and the
        // duration is computed, only once both values differ from it.
        Double timeOfDiff = 100.0;
        Double timeOfDiff1 = 100.0;
        Log.e(TAG, "11111 onBindViewHolder: "+flightDetailsList.get(position).isHope() );
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // Flagged segments get a duration computed from the two timestamps and the airports'
        // offsets; other segments show the span string supplied with the segment as is.
        if(flightDetailsList.get(position).isHope()){
            try {
                if(mListAirports.size()>0) {
                    for (int dept = 0; dept < mListAirports.size(); dept++) {
                        // Code matching here is case-sensitive, unlike the airport lookups earlier
                        // in the bind.
                        if (flightDetailsList.get(position).getDepCode().equals(mListAirports.get(dept).getAir_Codes())) {
                            // Offsets come either as "GMT±h:mm" or as a plain number. In the colon
                            // form "GMT" is removed and the minutes are added as a fraction of an
                            // hour, so "GMT+5:30" parses as 5.5.
                            if (mListAirports.get(dept).getTime_Stamp().startsWith("GMT+") || mListAirports.get(dept).getTime_Stamp().startsWith("GMT-")) {
                                String getTimeStamp = mListAirports.get(dept).getTime_Stamp();
                                if(getTimeStamp.contains(":")){
                                    getTimeStamp = getTimeStamp.replace("GMT","");
                                }
                                timeOfDiff = parseOffsetHours(getTimeStamp);
                            } else {
                                // Timestamps not starting with "GMT+" or "GMT-" must be plain hour
                                // numbers such as "5.5"; anything else throws and the duration
                                // shows N/A.
                                timeOfDiff = Double.parseDouble(mListAirports.get(dept).getTime_Stamp());
                            }
                        }
                        if (flightDetailsList.get(position).getArrCode().equals(mListAirports.get(dept).getAir_Codes())) {
                            if (mListAirports.get(dept).getTime_Stamp().startsWith("GMT+") || mListAirports.get(dept).getTime_Stamp().startsWith("GMT-")) {
                                String getTimeStamp = mListAirports.get(dept).getTime_Stamp();
                                if(getTimeStamp.contains(":")){
                                    getTimeStamp = getTimeStamp.replace("GMT","");
                                }
                                timeOfDiff1 = parseOffsetHours(getTimeStamp);
                            } else {
                                timeOfDiff1 = Double.parseDouble(mListAirports.get(dept).getTime_Stamp());
                            }
                        }
                        if(timeOfDiff != 100.0 && timeOfDiff1 != 100.0){
                            break;
                        }
                    }
                }
                if(timeOfDiff != 100.0 && timeOfDiff1 != 100.0) {
                    // The offset difference is converted to whole minutes before use. For example,
                    // "GMT+5:30" parses as 5.5, and against an arrival at +4 the result is 90.
                    int timeOfDiffFinal = (int) Math.round((timeOfDiff - timeOfDiff1) * 60);
                    long departureTime = sdf.parse(flightDetailsList.get(position).getDepTime()).getTime();
                    Date departureDate;
                    // Moves the departure time into the arrival airport's zone so it can be
                    // compared with the arrival time. For example, a departure at 08:00 at offset
                    // +3 with arrival offset +5 gives a difference of -120 minutes, so departure
                    // becomes 10:00. An arrival at 14:00 then shows "4Hr 0Min".
                    if (timeOfDiffFinal < 0) {
                        departureTime = departureTime + TimeUnit.MINUTES.toMillis(timeOfDiffFinal * -1);
                        departureDate = new Date(departureTime);
                    } else {
                        departureTime = departureTime - TimeUnit.MINUTES.toMillis(timeOfDiffFinal);
                        departureDate = new Date(departureTime);
                    }
                    Date arrivalDate = sdf.parse(flightDetailsList.get(position).getArrTime());


                    // The absolute value makes the order of the two times irrelevant; e.g. an
                    // adjusted gap of 195 minutes shows "3Hr 15Min".
                    long diff = Math.abs(departureDate.getTime() - arrivalDate.getTime());
                    int diffHours = (int) (diff / (60 * 60 * 1000));
                    int diffInMinutes = (int) (diff / (60 * 1000) % 60);

                    for (int i = 0; i < mListAirports.size(); i++) {
                        if (itemFlightList.getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            arriveCity = mListAirports.get(i).getCity() + " : ";
                            break;
                        }
                    }

                    holder.tvDuration.setText(diffHours + "Hr " + diffInMinutes + "Min");
                }else{
                    holder.tvDuration.setText("N/A");
                }
            }catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "ReviewPage_List_Adapter", "AKBC_ReviewPage_List_Adapter ParseException caught");
                FirebaseCrash.report(e);
                holder.tvDuration.setText("N/A");
            }
        }else {
                holder.tvDuration.setText(itemFlightList.getSpan());
            }
        }


    /**
     * Turns a yyyy-MM-dd string into a label of day with ordinal suffix, short month, apostrophe
     * with two-digit year, and short weekday. The pattern puts the two-digit day first, so
     * characters 0 to 2 are the day and everything from index 3 is the rest.
     */
    private String setDateFormat(String expDate) {

        Date date = null;
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            date = parseFormat.parse(expDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String str = new SimpleDateFormat("dd MMM''yy EEE", Locale.ENGLISH).format(date);

        String substring = str.substring(0, 2);
        String substring1 = str.substring(3);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String daystring = "";

        // Days 11 to 13 take "th" despite their last digit; other days take a suffix chosen by the
        // last digit, e.g. 22 gives "22nd", 12 gives "12th", 03 gives "03rd" since the day keeps
        // its leading zero.
        if(cal.get(Calendar.DATE) > 10 && cal.get(Calendar.DATE) < 14) {
            daystring = substring + "th ";
        }
        else if (substring.endsWith("1"))
            daystring = substring + "st ";
        else if (substring.endsWith("2"))
            daystring = substring + "nd ";
        else if (substring.endsWith("3"))
            daystring = substring + "rd ";
        else
            daystring = substring + "th ";

        return daystring + substring1;
    }

    /**
     * Splits on the colon: the part before is signed hours, the part after is minutes turned into
     * a fraction of an hour, e.g. "-3:30" gives -3.5 and "+5:45" gives 5.75; text without a colon
     * is parsed as hours alone.
     */
    private double parseOffsetHours(String offset) {
        String[] parts = offset.split(":");
        double hours = Double.parseDouble(parts[0]);
        if (parts.length < 2) {
            return hours;
        }
        double minutes = Double.parseDouble(parts[1]) / 60;
        // The sign is read from the hours text rather than the parsed number, so "-0:30" still
        // gives -0.5 even though the hours parse as zero.
        return parts[0].trim().startsWith("-") ? hours - minutes : hours + minutes;
    }

    @Override
    public int getItemCount() {
        // One row per segment in the list held by reference.
        return flightDetailsList.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding a reused row does not
     * repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAirline;
        FontTextView tvFlightName;
        FontTextView tvFlightNo;
        FontTextView tvClass;

        FontTextView tvDeptTime;
        FontTextView tvFomCode;
        FontTextView tvToCode;
        FontTextView tvAirportNameDept;
        FontTextView tvDeptDate;
        FontTextView tvDeptLocation;

        FontTextView tvDuration;

        FontTextView tvArrTime;
        /**
         * llLayover wraps tvLayover and is shown or hidden on every bind by the layover rules.
         */
        LinearLayout llLayover;
        FontTextView tvLayover;

        FontTextView tvAirportNameArrive;
        FontTextView tvArriveDate;
        FontTextView tvArriveLocation;
        /**
         * llOac wraps tvOac, the operating airline name shown only when it differs from the
         * marketing airline's name.
         */
        LinearLayout llOac;
        FontTextView tvOac;



        ViewHolder(View itemView) {
            super(itemView);
            tvFlightName = itemView.findViewById(R.id.tv_flight_name);
            tvFlightNo = itemView.findViewById(R.id.tv_flight_no);
            tvClass = itemView.findViewById(R.id.tv_class);

            tvDeptTime = itemView.findViewById(R.id.tv_dept_time);
            tvFomCode = itemView.findViewById(R.id.tv_fom_code);
            tvToCode = itemView.findViewById(R.id.tv_to_code);
            tvAirportNameDept = itemView.findViewById(R.id.tv_airport_name_dept);
            tvDeptDate = itemView.findViewById(R.id.tv_dept_date);
            tvDeptLocation = itemView.findViewById(R.id.tv_dept_location);

            tvDuration = itemView.findViewById(R.id.tv_duration);

            tvArrTime = itemView.findViewById(R.id.tv_arr_time);
            llLayover = itemView.findViewById(R.id.ll_layover);
            tvLayover = itemView.findViewById(R.id.tv_layover);

            tvAirportNameArrive = itemView.findViewById(R.id.tv_airport_name_arrive);
            tvArriveDate = itemView.findViewById(R.id.tv_arrive_date);
            tvArriveLocation = itemView.findViewById(R.id.tv_arrive_location);

            ivAirline = itemView.findViewById(R.id.iv_ariline);

            llOac = itemView.findViewById(R.id.ll_oac);
            tvOac = itemView.findViewById(R.id.tv_oac);

        }
    }
}

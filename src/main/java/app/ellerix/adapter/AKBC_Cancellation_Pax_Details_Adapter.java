/*
 * Binds one row per passenger of a BookingData into a cancellation summary, showing for each
 * selected leg (onward and return) the passenger's name, route, paid amount and a computed refund
 * amount. Each bind first counts adults, children and infants across the whole pax list. Then, for
 * whichever of the passenger's onward and return flags are set, it reads fare and charge strings
 * from the first segment of the first trip for that leg and derives per-type refunds. The refund
 * is written back into the Pax through setRefundOnwardAmount or setRefundReturnAmount, so a Pax
 * carries these amounts only after its row has been bound. The string and numeric fields are
 * scratch state that every bind overwrites; they are not per-row data.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Fare;
import app.ellerix.model.bookingdata.Fare_;
import app.ellerix.model.bookingdata.Ow;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.model.bookingdata.Ret;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Segment_;
import app.ellerix.model.bookingdata.Tax;
import app.ellerix.model.bookingdata.Tax_;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

public class AKBC_Cancellation_Pax_Details_Adapter extends RecyclerView.Adapter<AKBC_Cancellation_Pax_Details_Adapter.MyViewHolder> {

    /**
     * Public and read directly by getItemCount, so it must be non-null before the RecyclerView
     * asks for the item count; only onBindViewHolder checks it for null.
     */
    public BookingData bookingData;
    /**
     * Fare and charge strings copied from the first onward segment, with the fields prefixed rt
     * holding the same values for the first return segment, plus the per-type refund strings; all
     * are reassigned during the bind that reads them.
     */
    private String adNFrval, chNFrval, inNFrval, apCnlCrgval, chpCnlCrgval, inpCnlCrgval, atCnCrgval, chatCnCrgval, iatCnCrgval, rtadNFrval, rtchNFrval, rtinNFrval, rttoTxval, rtapCnlCrgval, rtchpCnlCrgval,
            rtinpCnlCrgval, rtatCnCrgval, rtchatCnCrgval, rtiatCnCrgval, pRfAmtadval, pRfAmtchval, pRfAmtinval, rtpRfAmtadval,
            rtpRfAmtchval, rtpRfAmtinval;
    /**
     * Refund amounts before truncation for adults, children and infants on each leg, compared
     * against 0.00 when choosing what to display.
     */
    private Double pRfamtad = 0.0, pRfamtch = 0.0, pRfamtin = 0.0, rtpRfamtad = 0.0, rtpRfamtch = 0.0, rtpRfamtin = 0.0;
    /**
     * The same amounts truncated to int and, for adults and children only, divided by that type's
     * passenger count.
     */
    private int prfadamtint = 0, prfchamtint = 0, prfinamtint = 0, rtprfadamtint = 0, rtprfchamtint = 0, rtprfinamtint = 0;

    /**
     * context and pCrg are accepted but not stored; the charge is read again from
     * bookingData.getPCrg() on every bind.
     */
    public AKBC_Cancellation_Pax_Details_Adapter(Context context, String pCrg, BookingData bookingData) {
        this.bookingData = bookingData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row contains both leg blocks; each bind shows or hides them through
        // rl_onward and rl_return.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_booking_cancelled_pax_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With a null bookingData the row is left as it is, so a recycled view keeps its previous
        // content.
        if (bookingData != null) {
            int numAdults = 0, numChildren = 0, numInfants = 0, delCrg = 0;
            for (Pax adultAndChild : bookingData.getPax()) {
                if (adultAndChild.getTyp().equalsIgnoreCase("A")) {
                    numAdults++;
                }
                if (adultAndChild.getTyp().equalsIgnoreCase("C")) {
                    numChildren++;
                }
                if (adultAndChild.getTyp().equalsIgnoreCase("I")) {
                    numInfants++;
                }
            }
            Pax pax;
            // getPCrg() must parse as a double. delCrg splits it over adults plus children with
            // truncating integer division, e.g. 1000 over 3 gives 333. The booking needs at least
            // one adult or child, or the division throws ArithmeticException.
            Double p = Double.parseDouble(bookingData.getPCrg());
            delCrg = p.intValue() / (numAdults + numChildren);
            // position indexes the same list that was counted above and that getItemCount sizes.
            pax = bookingData.getPax().get(position);
            if (pax != null) {
                // The onward block is visible only when this passenger's onward flag is set;
                // otherwise it is hidden, so a reused view shows no onward data from an earlier
                // row.
                if (pax.getIsOwCheck()) {
                    holder.rl_onward.setVisibility(View.VISIBLE);
                    String name = pax.getTle() + ". " + pax.getFname() + " " + pax.getLname();
                    holder.txtPaxnm.setText(name);
                    holder.txtTravelinfo.setText(bookingData.getFromCity() + " - " + bookingData.getToCity());

                    // Fares and charges come only from the first segment of the first onward trip.
                    Fare fare = bookingData.getTrips().getOw().get(0).getSegments().get(0).getFare();
                    Tax tax = bookingData.getTrips().getOw().get(0).getSegments().get(0).getTax();
                    adNFrval = fare.getAdNFr();
                    chNFrval = fare.getChNFr();
                    inNFrval = fare.getInNFr();
                    apCnlCrgval = tax.getApCnlCrg();
                    atCnCrgval = tax.getAatoCnCrg();
                    chpCnlCrgval = tax.getCpCnlCrg();
                    chatCnCrgval = tax.getCatoCnCrg();
                    inpCnlCrgval = tax.getIpCnlCrg();
                    iatCnCrgval = tax.getIatoCnCrg();

                    // If the segment's getRefn() is "N", every type gets zero. Otherwise, when
                    // getFrTyp() is not "R", the refund is net fare minus both charges, e.g. 3000
                    // - 500 - 200 = 2300. When it is "R", the refund is the sum of the two
                    // charges, e.g. 500 + 200 = 700. Every string used here must parse as a
                    // double.
                    if (bookingData.getTrips().getOw().get(0).getSegments().get(0).getRefn().equals("N")) {
                        pRfamtad = 0.00;
                        pRfamtch = 0.00;
                        pRfamtin = 0.00;
                    } else if (!(bookingData.getFrTyp().equals("R"))) {
                        pRfamtad = Double.valueOf(adNFrval) - Double.valueOf(apCnlCrgval) - Double.valueOf(atCnCrgval);
                        pRfamtch = Double.valueOf(chNFrval) - Double.valueOf(chpCnlCrgval) - Double.valueOf(chatCnCrgval);
                        pRfamtin = Double.valueOf(inNFrval) - Double.valueOf(inpCnlCrgval) - Double.valueOf(iatCnCrgval);
                    } else {
                        pRfamtad = Double.valueOf(apCnlCrgval) + Double.valueOf(atCnCrgval);
                        pRfamtch = Double.valueOf(chpCnlCrgval) + Double.valueOf(chatCnCrgval);
                        pRfamtin = Double.valueOf(inpCnlCrgval) + Double.valueOf(iatCnCrgval);
                    }
                    // intValue truncates toward zero, so 2300.75 becomes 2300 and -0.5 becomes 0.
                    prfadamtint = pRfamtad.intValue();
                    prfchamtint = pRfamtch.intValue();
                    prfinamtint = pRfamtin.intValue();
                    // Zero or negative amounts become 0. Positive amounts are split across all
                    // adults by integer division, e.g. 2300 with 2 adults gives 1150, so this
                    // branch needs numAdults above zero.
                    if (prfadamtint <= 0) {
                        prfadamtint = 0;
                    } else {
                        prfadamtint = prfadamtint / numAdults;
                    }
                    // The same rule applies to children, e.g. 1500 with 2 children gives 750; a
                    // positive amount needs numChildren above zero.
                    if (prfchamtint <= 0) {
                        prfchamtint = 0;
                    } else {
                        prfchamtint = prfchamtint / numChildren;
                    }
                    // The infant amount is turned into a string without dividing by the infant
                    // count.
                    pRfAmtadval = String.valueOf(prfadamtint);
                    pRfAmtchval = String.valueOf(prfchamtint);
                    pRfAmtinval = String.valueOf(prfinamtint);

                    // Paid is the passenger type's net fare divided by that type's count,
                    // truncated, e.g. 3000 over 2 adults shows 1500. Infants show the raw fare
                    // string instead.
                    if (pax.getTyp().equalsIgnoreCase("A")) {
                        p = Double.parseDouble(fare.getAdNFr());
                        int bookingPAID = p.intValue() / numAdults;
                        holder.txtPaidval.setText(bookingPAID + "");
                        // The test uses the double before clamping, and the clamped string already
                        // reads 0 for a negative amount, so the displayed value and the value
                        // stored on the Pax always match.
                        if (pRfamtad < 0.00) {
                            holder.txtRefamtval.setText("0");
                            pax.setRefundOnwardAmount("0");
                        } else {
                            holder.txtRefamtval.setText(pRfAmtadval);
                            pax.setRefundOnwardAmount(pRfAmtadval);
                        }
                    } else if (pax.getTyp().equalsIgnoreCase("C")) {
                        p = Double.parseDouble(fare.getChNFr());
                        int bookingPAID = p.intValue() / numChildren;
                        holder.txtPaidval.setText(bookingPAID + "");
                        if (pRfamtch < 0.00) {
                            holder.txtRefamtval.setText("0");
                            pax.setRefundOnwardAmount("0");
                        } else {
                            holder.txtRefamtval.setText(pRfAmtchval);
                            pax.setRefundOnwardAmount(pRfAmtchval);
                        }
                    } else if (pax.getTyp().equalsIgnoreCase("I")) {
                        holder.txtPaidval.setText(fare.getInNFr());
                        if (pRfamtin < 0.00) {
                            holder.txtRefamtval.setText("0");
                            pax.setRefundOnwardAmount("0");
                        } else {
                            holder.txtRefamtval.setText(pRfAmtinval);
                            pax.setRefundOnwardAmount(pRfAmtinval);
                        }
                    }
                } else {
                    // Hiding the block clears any onward content left from a previous binding of
                    // this view.
                    holder.rl_onward.setVisibility(View.GONE);
                }

                // Same procedure as the onward leg, using the Fare_ and Tax_ types of the first
                // return segment; a passenger may show both blocks, one, or neither.
                if (pax.getIsRetCheck()) {
                    String name;
                    holder.rl_return.setVisibility(View.VISIBLE);
                    name = pax.getTle() + ". " + pax.getFname() + " " + pax.getLname();
                    holder.txtPaxnm_return.setText(name);
                    // The return route is the onward route reversed, ToCity - FromCity.
                    holder.txtTravelinfo_return.setText(bookingData.getToCity() + " - " + bookingData.getFromCity());
                    Fare_ fare = bookingData.getTrips().getRet().get(0).getSegments().get(0).getFare();
                    Tax_ tax = bookingData.getTrips().getRet().get(0).getSegments().get(0).getTax();
                    rtadNFrval = fare.getAdNFr();
                    rtchNFrval = fare.getChNFr();
                    rtinNFrval = fare.getInNFr();
                    rttoTxval = fare.getToTx();
                    rtapCnlCrgval = tax.getApCnlCrg();
                    rtchpCnlCrgval = tax.getCpCnlCrg();
                    rtinpCnlCrgval = tax.getIpCnlCrg();
                    rtatCnCrgval = tax.getAatoCnCrg();
                    rtchatCnCrgval = tax.getCatoCnCrg();
                    rtiatCnCrgval = tax.getIatoCnCrg();
                    // Refundability for this leg is read from the first return segment.
                    if (bookingData.getTrips().getRet().get(0).getSegments().get(0).getRefn().equals("N")) {
                        rtpRfamtad = 0.00;
                        rtpRfamtch = 0.00;
                        rtpRfamtin = 0.00;
                    } else if (!bookingData.getFrTyp().equals("R")) {
                        // Example with a return adult fare of 2500 and charges of 300 and 100:
                        // 2500 - 300 - 100 = 2100 before splitting.
                        rtpRfamtad = Double.valueOf(rtadNFrval) - Double.valueOf(rtapCnlCrgval) - Double.valueOf(rtatCnCrgval);
                        rtpRfamtch = Double.valueOf(rtchNFrval) - Double.valueOf(rtchpCnlCrgval) - Double.valueOf(rtchatCnCrgval);
                        rtpRfamtin = Double.valueOf(rtinNFrval) - Double.valueOf(rtinpCnlCrgval) - Double.valueOf(rtiatCnCrgval);
                    } else {
                        rtpRfamtad = Double.valueOf(rtapCnlCrgval) + Double.valueOf(rtatCnCrgval);
                        rtpRfamtch = Double.valueOf(rtchpCnlCrgval) + Double.valueOf(rtchatCnCrgval);
                        rtpRfamtin = Double.valueOf(rtinpCnlCrgval) + Double.valueOf(rtiatCnCrgval);
                    }
                    rtprfadamtint = rtpRfamtad.intValue();
                    rtprfchamtint = rtpRfamtch.intValue();
                    rtprfinamtint = rtpRfamtin.intValue();
                    // With 2 adults, 2100 becomes 1050 per adult; 0 or less becomes 0.
                    if (rtprfadamtint <= 0) {
                        rtprfadamtint = 0;
                    } else {
                        rtprfadamtint = rtprfadamtint / numAdults;
                    }
                    if (rtprfchamtint <= 0) {
                        rtprfchamtint = 0;
                    } else {
                        rtprfchamtint = rtprfchamtint / numChildren;
                    }
                    rtpRfAmtadval = String.valueOf(rtprfadamtint);
                    rtpRfAmtchval = String.valueOf(rtprfchamtint);
                    rtpRfAmtinval = String.valueOf(rtprfinamtint);
                    // Paid for the return leg uses the return Fare_, e.g. 2500 over 2 adults shows
                    // 1250.
                    if (pax.getTyp().equalsIgnoreCase("A")) {
                        p = Double.parseDouble(fare.getAdNFr());
                        int bookingPAID = p.intValue() / numAdults;
                        holder.txtPaidval_return.setText(bookingPAID + "");
                        if (rtpRfamtad < 0.00) {
                            holder.txtRefamtval_return.setText("0");
                            pax.setRefundReturnAmount("0");
                        } else {
                            holder.txtRefamtval_return.setText(rtpRfAmtadval);
                            pax.setRefundReturnAmount(rtpRfAmtadval);
                        }
                    } else if (pax.getTyp().equalsIgnoreCase("C")) {
                        p = Double.parseDouble(fare.getChNFr());
                        int bookingPAID = p.intValue() / numChildren;
                        holder.txtPaidval_return.setText(bookingPAID + "");
                        if (rtpRfamtch < 0.00) {
                            holder.txtRefamtval_return.setText("0");
                            pax.setRefundReturnAmount(("0"));
                        } else {
                            holder.txtRefamtval_return.setText(rtpRfAmtchval);
                            pax.setRefundReturnAmount(rtpRfAmtchval);
                        }
                    } else if (pax.getTyp().equalsIgnoreCase("I")) {
                        // Infants show the return infant fare string unchanged as paid.
                        holder.txtPaidval_return.setText(fare.getInNFr());
                        if (rtprfinamtint < 0.00) {
                            holder.txtRefamtval_return.setText("0");
                            pax.setRefundReturnAmount("0");
                        } else {
                            holder.txtRefamtval_return.setText(rtpRfAmtinval);
                            pax.setRefundReturnAmount(rtpRfAmtinval);
                        }
                    }
                } else {
                    // The return block is hidden whenever the return flag is off, including on
                    // reused views.
                    holder.rl_return.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per passenger, including passengers with neither flag set; those rows render
        // with both blocks hidden.
        return bookingData.getPax().size();
    }

    /**
     * Holds the name, route, paid and refund text views for each leg and the two containers that
     * bind toggles.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        FontTextView txtPaxnm, txtTravelinfo, txtPaidval, txtRefamtval, txtPaxnm_return, txtTravelinfo_return, txtPaidval_return, txtRefamtval_return;
        RelativeLayout rl_onward, rl_return;


        public MyViewHolder(View itemView) {
            super(itemView);
            txtPaxnm = itemView.findViewById(R.id.txtPaxnm);
            txtTravelinfo = itemView.findViewById(R.id.txtTravelinfo);
            txtPaidval = itemView.findViewById(R.id.txtPaidval);
            txtRefamtval = itemView.findViewById(R.id.txtRefamtval);
            txtPaxnm_return = itemView.findViewById(R.id.txtPaxnm_return);
            txtTravelinfo_return = itemView.findViewById(R.id.txtTravelinfo_return);
            txtPaidval_return = itemView.findViewById(R.id.txtPaidval_return);
            txtRefamtval_return = itemView.findViewById(R.id.txtRefamtval_return);
            rl_onward = itemView.findViewById(R.id.rl_onward);
            rl_return = itemView.findViewById(R.id.rl_return);
        }
    }
}

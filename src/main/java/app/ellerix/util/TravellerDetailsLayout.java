/*
 * Builds and shows a bottom-sheet dialog with a fare breakdown, filled from the first entry of the
 * shared fare list in Constants. The constructor stores the context, activity, currency code and
 * page key in static fields, and the static methods read them, so an instance must be created
 * before createTravellerDetailsLayout is called. createTravellerDetailsLayout inflates the layout,
 * binds each row and price view to a static field, labels the button by page, shows the dialog and
 * then calls setDataForTravellerLayout. That method shows or hides each row by its amount,
 * computes a net fare, writes it back to the fare entry and stores it in Utils.total_cost and
 * Utils.net_total_cost.
 */
package app.ellerix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import static app.selmero.payment_ui.Constants.Inc;
import static app.selmero.payment_ui.Constants.mFareBreakupArrayList;

import com.bravonix.ElleRix.R;

/**
 * Every field is static, so a new instance's constructor overwrites the values that earlier calls
 * used, and the methods never need an instance.
 */
public class TravellerDetailsLayout {

    /**
     * Holds the dialog last built by createCustomDialog; both click handlers read this field when
     * clicked, so they dismiss whichever dialog it holds at that moment.
     */
    public static Dialog mDialog;
    public static Context context;
    public static Activity activity;
    /**
     * currency is the price prefix set by setDataForTravellerLayout; for a code other than INR,
     * AED, KWD or SAR it keeps its previous value, which starts empty. country_selected is matched
     * case-sensitively, while page is matched case-insensitively except in the "md" check.
     */
    public static String currency = "", country_selected = "", page = "";
    /**
     * These views stay null until createTravellerDetailsLayout binds them, so
     * setDataForTravellerLayout fails if it runs first.
     */
    public static FontTextView tv_total_price, tv_base_fare_price, tv_taxes_fees_price, tv_insurance_price, tv_promo_code_price, tv_discount_price, tv_net_fare_price, tv_final_price, tv_meals_baggages_price, tv_seat_select_price, tv_convenience_fee, tv_discount, ssrtv;
    public static Button bt_proceed_to_pay;
    public static LinearLayout ll_cancel, ll_base_fare, ll_insurance, ll_seat_select, ll_meals_baggages, ll_total,
            ll_net_fare, ll_discount, ll_promo_code, ll_convenience_fee;
    public static SharedPreferences preferences;


    /**
     * The assignments go through this but write the shared static fields.
     */
    public TravellerDetailsLayout(Context context, Activity activity1, String country_selected_1, String page_1) {
        this.context = context;
        this.activity = activity1;
        this.country_selected = country_selected_1;
        this.page = page_1;
    }

    /**
     * Uses the static context, so the constructor must have run; the window spans the full width,
     * wraps its content height and sits at the bottom, and the back key can close it.
     */
    public static void createCustomDialog(View view) {
        mDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
    }

    /**
     * Steps run in order: inflate, bind views, label the button, show the dialog, then fill
     * prices, so the fill step always finds bound views.
     */
    public static void createTravellerDetailsLayout() {
        final View view = activity.getLayoutInflater().inflate(R.layout.layout_travellers_detail, null);

        ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        ll_base_fare = (LinearLayout) view.findViewById(R.id.ll_base_fare);
        ll_insurance = (LinearLayout) view.findViewById(R.id.ll_insurance);
        ll_meals_baggages = (LinearLayout) view.findViewById(R.id.ll_meals_baggages);
        ll_seat_select = (LinearLayout) view.findViewById(R.id.ll_seat_select);
        ll_total = (LinearLayout) view.findViewById(R.id.ll_total);
        ll_promo_code = (LinearLayout) view.findViewById(R.id.ll_promo_code);
        ll_discount = (LinearLayout) view.findViewById(R.id.ll_discount);
        ll_net_fare = (LinearLayout) view.findViewById(R.id.ll_net_fare);
        ll_convenience_fee = (LinearLayout) view.findViewById(R.id.ll_convenience_fee);
        tv_convenience_fee = (FontTextView) view.findViewById(R.id.tv_convenience_fee);

        ssrtv = (FontTextView) view.findViewById(R.id.ssrtv);
        tv_discount = (FontTextView) view.findViewById(R.id.tv_discount);
        tv_base_fare_price = (FontTextView) view.findViewById(R.id.tv_base_fare_price);
        tv_taxes_fees_price = (FontTextView) view.findViewById(R.id.tv_taxes_fees_price);
        tv_insurance_price = (FontTextView) view.findViewById(R.id.tv_insurance_price);
        tv_meals_baggages_price = (FontTextView) view.findViewById(R.id.tv_meals_baggages_price);
        tv_seat_select_price = (FontTextView) view.findViewById(R.id.tv_seat_select_price);
        tv_total_price = (FontTextView) view.findViewById(R.id.tv_total_price);
        tv_promo_code_price = (FontTextView) view.findViewById(R.id.tv_promo_code_price);
        tv_discount_price = (FontTextView) view.findViewById(R.id.tv_discount_price);
        tv_net_fare_price = (FontTextView) view.findViewById(R.id.tv_net_fare_price);
        tv_final_price = (FontTextView) view.findViewById(R.id.tv_final_price);

        bt_proceed_to_pay = (Button) view.findViewById(R.id.bt_proceed_to_pay);
        // The font is loaded from the given asset path through Utils.getTypeFace.
        bt_proceed_to_pay.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

        // Label mapping: "rv" gives CONTINUE, "tv" gives PROCEED TO PAY, "ssr" or "vi" gives DONE,
        // and any other key, "md" included, gives PAY & BOOK.
        if (page.equalsIgnoreCase("rv")) {
            bt_proceed_to_pay.setText("CONTINUE");
        } else if (page.equalsIgnoreCase("tv")) {
            bt_proceed_to_pay.setText("PROCEED TO PAY");
        } else if (page.equalsIgnoreCase("ssr") || page.equalsIgnoreCase("vi")) {
            bt_proceed_to_pay.setText("DONE");
        } else {
            bt_proceed_to_pay.setText("PAY & BOOK");
        }

        // The rows are filled after the dialog appears; the views are already attached, so the new
        // text shows in the open sheet.
        createCustomDialog(view);
        setDataForTravellerLayout();
        mDialog.show();

        // Proceeding only closes the dialog; this class starts no further step.
        bt_proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Reads only index 0 of mFareBreakupArrayList; when the list is empty nothing changes, so
     * views keep their layout text and the Utils totals keep their previous values.
     */
    public static void setDataForTravellerLayout() {
        // Zero marks "not yet computed": the fallback formula further down runs only while
        // net_fare is still 0, so a branch that computes exactly 0 is replaced by that formula.
        Double net_fare = 0.0;
        if (country_selected.contentEquals("INR")) {
            currency = context.getResources().getString(R.string.rupees);
            tv_discount.setText(context.getString(R.string.str_deal_applied));
        } else if (country_selected.contentEquals("AED")) {
            currency = "AED";
            tv_discount.setText(context.getString(R.string.str_discount));
        } else if (country_selected.contentEquals("KWD")) {
            currency = "KWD";
            tv_discount.setText(context.getString(R.string.str_discount));
        } else if (country_selected.contentEquals("SAR")) {
            currency = "SAR";
            tv_discount.setText(context.getString(R.string.str_discount));
        }

        if (!mFareBreakupArrayList.isEmpty()) {
            // The insurance row shows only when Utils.isInsuranceSelected is set and the amount
            // string is not "", "0" or "0.0"; a spelling such as "0.00" still shows it.
            if (Utils.isInsuranceSelected) {
                if (!mFareBreakupArrayList.get(0).getInsuranceFare().equals("") && !mFareBreakupArrayList.get(0).getInsuranceFare().equals("0") && !mFareBreakupArrayList.get(0).getInsuranceFare().equals("0.0")) {
                    ll_insurance.setVisibility(View.VISIBLE);
                    tv_insurance_price.setText(currency + " " + mFareBreakupArrayList.get(0).getInsuranceFare());
                } else {
                    ll_insurance.setVisibility(View.GONE);
                }
            } else {
                ll_insurance.setVisibility(View.GONE);
            }

            // On the "vi" page the row is titled as SSR add-ons, elsewhere as meals and baggage.
            if (page.equalsIgnoreCase("vi")) {
                ssrtv.setText(context.getString(R.string.str_ssraddons));
            } else {
                ssrtv.setText(context.getString(R.string.txt_meals_baggages));
            }

            // Any non-zero meal and baggage fare shows the row; KWD keeps decimals through
            // Utils.getDecimalValue, while other currencies drop the fraction, so 349.75 shows as
            // 349.
            if (mFareBreakupArrayList.get(0).getMealBaggageFare() != 0.0) {
                ll_meals_baggages.setVisibility(View.VISIBLE);

                if (country_selected.equals("KWD")) {
                    Double mbprice = mFareBreakupArrayList.get(0).getMealBaggageFare();
                    tv_meals_baggages_price.setText(currency + " " + Utils.getDecimalValue(mbprice));
                } else {
                    int mbprice = mFareBreakupArrayList.get(0).getMealBaggageFare().intValue();
                    tv_meals_baggages_price.setText(currency + " " + mbprice);
                }

                Log.e("Fare Breakup", "MealBaggageFare - " + mFareBreakupArrayList.get(0).getMealBaggageFare());

            } else {
                Log.e("Fare Breakup", "MealBaggageFare + " + mFareBreakupArrayList.get(0).getMealBaggageFare());
                // With a zero fare the row can still appear as "Free", but only away from the "rv"
                // page and only when the selected SSR list holds a MEAL entry.
                if (!page.equalsIgnoreCase("rv")) {
                    if (Utils.mList_SSR_Selected != null) {
                        if (Utils.mList_SSR_Selected.size() > 0) {
                            // The loop stops at the first MEAL entry and shows "Free". Each
                            // non-meal entry before it hides the row, and a MEAL entry shows the
                            // row again.
                            for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {
                                if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("MEAL")) {
                                    ll_meals_baggages.setVisibility(View.VISIBLE);
                                    tv_meals_baggages_price.setText("Free");
                                    tv_meals_baggages_price.setTextColor(context.getResources().getColor(R.color.green));
                                    break;
                                } else {
                                    ll_meals_baggages.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ll_meals_baggages.setVisibility(View.GONE);
                        }
                    } else {
                        ll_meals_baggages.setVisibility(View.GONE);
                    }
                } else {
                    ll_meals_baggages.setVisibility(View.GONE);
                }
            }

            // Only the exact strings "0.0" and "0" hide the seat row; any other value, an empty
            // one included, shows it, formatted by Utils.convertDoubleToString.
            if (mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0.0")) {
                ll_seat_select.setVisibility(View.GONE);
            } else if (mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0")) {
                ll_seat_select.setVisibility(View.GONE);
            } else {
                ll_seat_select.setVisibility(View.VISIBLE);
                tv_seat_select_price.setText(currency + " " + Utils.convertDoubleToString(context, mFareBreakupArrayList.get(0).getSeatSelectionFare()));
            }

            // A discount string other than "", "0" or "0.0" shows the discount row; for INR it
            // also hides the promo row, which the promo block below can show again.
            if (!mFareBreakupArrayList.get(0).getDiscount().equals("") && !mFareBreakupArrayList.get(0).getDiscount().equals("0") && !mFareBreakupArrayList.get(0).getDiscount().equals("0.0")) {
                ll_discount.setVisibility(View.VISIBLE);
                tv_discount_price.setText(currency + " " + mFareBreakupArrayList.get(0).getDiscount());
                if (country_selected.contentEquals("INR")) {
                    ll_promo_code.setVisibility(View.GONE);
                    // With an INR discount, the net fare adds insurance only when
                    // Utils.isInsuranceSelected is set. The promo code block below replaces this
                    // value when a promo amount is present.
                    net_fare = Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPricingNtFr())
                            + (Utils.isInsuranceSelected ? Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getInsuranceFare()) : 0.0)
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getSeatSelectionFare())
                            + mFareBreakupArrayList.get(0).getMealBaggageFare()
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPgcrg());
                }
            } else {
                ll_discount.setVisibility(View.GONE);
            }

            // The same three zero spellings hide the promo row; for INR a promo amount hides the
            // discount row, so INR shows at most one of the two.
            if (!mFareBreakupArrayList.get(0).getPromoCode_amount().equals("") && !mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && !mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0.0")) {
                ll_promo_code.setVisibility(View.VISIBLE);
                tv_promo_code_price.setText(currency + " " + mFareBreakupArrayList.get(0).getPromoCode_amount());
                if (country_selected.contentEquals("INR")) {
                    ll_discount.setVisibility(View.GONE);
                    // With Inc set to "Y", the discount is added back before the promo is
                    // subtracted, and insurance is added whatever the flag; NtFr 5000, convenience
                    // 100, discount 200 and promo 250 give 5000 + 100 + 200 - 250 = 5050.
                    if (!TextUtils.isEmpty(Inc) && Inc.equalsIgnoreCase("Y")) {
                        net_fare = Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPricingNtFr())
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getInsuranceFare())
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getSeatSelectionFare())
                                + mFareBreakupArrayList.get(0).getMealBaggageFare()
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPgcrg())
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getDiscount())
                                - Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPromoCode_amount());
                    } else {
                        // Both strings are read as decimals (an empty discount as 0) and the sum
                        // is cut to whole units.
                        // The promo row then shows promo plus discount, for example 250 + 200 = 450.
                        int disamount = (int) (Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPromoCode_amount()) + (mFareBreakupArrayList.get(0).getDiscount().isEmpty() ? 0.0 : Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getDiscount())));
                        tv_promo_code_price.setText(currency + " " + disamount);

                        // The discount is left out here, so the same figures give 5000 + 100 - 250
                        // = 4850, while insurance is again added regardless of the flag.
                        net_fare = Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPricingNtFr())
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getInsuranceFare())
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getSeatSelectionFare())
                                + mFareBreakupArrayList.get(0).getMealBaggageFare()
                                + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPgcrg())
                                - Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPromoCode_amount());
                    }
                }

            } else {
                ll_promo_code.setVisibility(View.GONE);
            }

            // The convenience fee row is always hidden for INR on the "md" page, even when the fee
            // is non-zero; elsewhere it follows the usual three zero spellings.
            if (country_selected.equals("INR") && page.equals("md")) {
                ll_convenience_fee.setVisibility(View.GONE);
            } else if (!mFareBreakupArrayList.get(0).getPgcrg().equals("") && !(mFareBreakupArrayList.get(0).getPgcrg().equals("0")) && !(mFareBreakupArrayList.get(0).getPgcrg().equals("0.0"))) {
                ll_convenience_fee.setVisibility(View.VISIBLE);
                tv_convenience_fee.setText(currency + " " + mFareBreakupArrayList.get(0).getPgcrg());
            } else {
                ll_convenience_fee.setVisibility(View.GONE);
            }

            // Base fare, taxes and gross fare are shown as the raw strings from the entry, with no
            // number formatting.
            tv_base_fare_price.setText(currency + " " + mFareBreakupArrayList.get(0).getBaseFare());
            tv_taxes_fees_price.setText(currency + " " + mFareBreakupArrayList.get(0).getTaxesFees());
            tv_total_price.setText(currency + " " + mFareBreakupArrayList.get(0).getGrossFare());

            // This formula covers non-INR fares and INR fares with no discount or promo; it
            // subtracts any promo amount and adds insurance only when the flag is set, so NtFr
            // 1200, seat 30, convenience 10 and promo 50 without insurance give 1190.
            if (net_fare == 0) {
                if (Utils.isInsuranceSelected) {
                    net_fare = Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPricingNtFr())
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getInsuranceFare())
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getSeatSelectionFare())
                            + mFareBreakupArrayList.get(0).getMealBaggageFare()
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPgcrg())
                            - Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPromoCode_amount());
                } else {
                    net_fare = Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPricingNtFr())
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getSeatSelectionFare())
                            + mFareBreakupArrayList.get(0).getMealBaggageFare()
                            + Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPgcrg())
                            - Utils.convertStringToDouble(mFareBreakupArrayList.get(0).getPromoCode_amount());
                }
            }

            // The computed net fare is written back into the shared list entry, so later readers
            // of mFareBreakupArrayList see this value.
            mFareBreakupArrayList.get(0).setNetFare(Utils.convertDoubletoString(context, net_fare));

            // KWD shows decimals; other currencies truncate with intValue before
            // Utils.getAmountCommaSeperated, so 4850.9 is formatted from 4850.
            if (country_selected.equals("KWD")) {
                tv_final_price.setText(currency + " " + Utils.getDecimalValue(net_fare));
                tv_net_fare_price.setText(currency + " " + Utils.getDecimalValue(net_fare));
            } else {
                String net_fare_text = Utils.getAmountCommaSeperated(net_fare.intValue());
                tv_final_price.setText(currency + " " + net_fare_text);
                tv_net_fare_price.setText(currency + " " + net_fare_text);
            }

            // Both totals get the unrounded double, even where the displayed figure was truncated.
            Utils.total_cost = net_fare;
            Utils.net_total_cost = net_fare;
        }
    }
}

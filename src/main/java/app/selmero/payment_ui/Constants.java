/*
 * Holds shared, mutable state as public static fields: five lists of bank, EMI and fare-breakup
 * models and two strings. Any class can read, fill or replace them, and the values last as long as
 * the process.
 */
package app.selmero.payment_ui;

import app.ellerix.model.AKBC_Emi_info;
import app.ellerix.model.AKBC_Farebreakups;
import app.selmero.model.AKBC_BankList;

import java.util.ArrayList;

public class Constants {

    /**
     * Each list is created when the class loads, so readers get an empty list rather than null
     * before anything fills it.
     */
    public static ArrayList<AKBC_BankList> mList_bank = new ArrayList<AKBC_BankList>();
    public static ArrayList<AKBC_Emi_info> mList_bank_emi = new ArrayList<AKBC_Emi_info>();
    public static String Razorpay_Customer_Id = "";
    public static ArrayList<AKBC_Farebreakups> mFareBreakupArrayList = new ArrayList<AKBC_Farebreakups>();
    public static ArrayList<AKBC_Farebreakups> mFlightDetailsArrayList = new ArrayList<AKBC_Farebreakups>();
    public static ArrayList<AKBC_BankList> mList_bank_razorpay = new ArrayList<AKBC_BankList>();
    public static String Inc = "N";

}

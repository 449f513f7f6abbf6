/*
 * Prepares a PayU payment and hands the result to the caller. initPayu builds PaymentParams from
 * the UserInfo and posts them to a server endpoint that returns the hashes PayU needs. The JSON
 * reply is parsed into PayuHashes, and one of those hashes signs a
 * payment_related_details_for_mobile_sdk request. That request runs as a
 * GetPaymentRelatedDetailsTask with this object as listener. On success the hashes, params and
 * config go to the PayuCards callback; Volley errors go to VolleyError_Interface and other
 * failures to a toast.
 */
package app.selmero.payment_sdk.payu;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import app.ellerix.volly_webservice.AppController;
import app.selmero.model.UserInfo;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_interface.payu_interface.PayuCards;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayuClass implements PaymentRelatedDetailsListener {

    private final static String TAG = PayuClass.class.getSimpleName();
    private Context context;
    private UserInfo userInfo;
    /**
     * merchantKey is used twice: as the PaymentParams key and as the prefix of userCredentials.
     */
    private String merchantKey = "YOUR_PAYU_MERCHANT_KEY", userCredentials;
    /**
     * mPaymentParams and payuConfig are only assigned in initPayu, so the later steps depend on
     * initPayu having run first.
     */
    private PaymentParams mPaymentParams;
    private PayuConfig payuConfig;
    private PayuHashes mPayuHashes;
    /**
     * Shown only while the hash request is in flight; both Volley listeners dismiss it.
     */
    private ProgressDialog progressDialog;
    private VolleyError_Interface errorInterface;
    private PayuCards payuCards;


    /**
     * Only stores the collaborators; no request is made until initPayu is called.
     */
    public PayuClass(Context context, UserInfo userInfo, PayuCards payuCards, VolleyError_Interface errorInterface) {
        this.context = context;
        this.userInfo = userInfo;
        this.errorInterface = errorInterface;
        this.payuCards = payuCards;
    }


    /**
     * Starts the whole chain. It returns as soon as the hash request is queued, and the remaining
     * steps run later from callbacks.
     */
    public void initPayu() {

        mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(merchantKey);
        mPaymentParams.setAmount(userInfo.getAmount());
        mPaymentParams.setProductInfo(userInfo.getProductInfo());
        mPaymentParams.setFirstName(userInfo.getUserName());
        mPaymentParams.setEmail(userInfo.getEmail());
        mPaymentParams.setPhone(userInfo.getPhoneNo());
        mPaymentParams.setTxnId(userInfo.getTxnId());
        // Success and failure callback pages that PayU is given for the transaction outcome.
        mPaymentParams.setSurl("https://payments.example/services/callback/payu_success.php");
        mPaymentParams.setFurl("https://payments.example/services/callback/payu_failure.php");
        // The five user-defined fields are set to empty strings, and the hash request below sends
        // these same values.
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");

        // The VPA is set only when UserInfo supplies a non-null, non-empty value; otherwise the
        // params carry no VPA.
        if (userInfo.getVpa() != null && !userInfo.getVpa().isEmpty() && !userInfo.getVpa().equalsIgnoreCase("")) {
            mPaymentParams.setVpa(userInfo.getVpa());
        }

        userCredentials = merchantKey + ":" + userInfo.getEmail();
        mPaymentParams.setUserCredentials(userCredentials);

        payuConfig = new PayuConfig();
        payuConfig.setEnvironment(0);

        // Asynchronous: the hashes, and everything that depends on them, arrive in the Volley
        // listener below.
        generateHashFromServer(mPaymentParams);

    }


    /*
     *
     *  get Hash values
     * */
    private void generateHashFromServer(PaymentParams mPaymentParams) {

        // Built from the stored context, so that context must be able to show a dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        // Null email, first name and udf values become "" so that every key is present in the
        // body. Currency is fixed to INR.
        try {
            jsonObject.put("amount", mPaymentParams.getAmount());
            jsonObject.put("currency", "INR");
            jsonObject.put("email", (mPaymentParams.getEmail() == null) ? "" : mPaymentParams.getEmail());
            jsonObject.put("first_name", (mPaymentParams.getFirstName() == null) ? "" : mPaymentParams.getFirstName());
            jsonObject.put("product_info", mPaymentParams.getProductInfo());
            jsonObject.put("txn_id", mPaymentParams.getTxnId());
            jsonObject.put("type", "payu");
            jsonObject.put("udf1", (mPaymentParams.getUdf1() == null) ? "" : mPaymentParams.getUdf1());
            jsonObject.put("udf2", (mPaymentParams.getUdf2() == null) ? "" : mPaymentParams.getUdf2());
            jsonObject.put("udf3", (mPaymentParams.getUdf3() == null) ? "" : mPaymentParams.getUdf3());
            jsonObject.put("udf4", (mPaymentParams.getUdf4() == null) ? "" : mPaymentParams.getUdf4());
            jsonObject.put("udf5", (mPaymentParams.getUdf5() == null) ? "" : mPaymentParams.getUdf5());
        } catch (JSONException e) {
            // On a JSONException the request is still sent, carrying only the fields put before
            // the failure.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://payments.example/services/api/hash", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    PayuHashes mPayuHashes = new PayuHashes();
                    // Only the eight known keys are copied into PayuHashes; other keys are
                    // ignored, and a missing key leaves that hash unset.
                    for (Iterator<String> iterator = response.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        switch (key) {
                            case "payment_hash":
                                mPayuHashes.setPaymentHash(response.getString(key));
                                break;
                            case "vas_for_mobile_sdk_hash":
                                mPayuHashes.setVasForMobileSdkHash(response.getString(key));
                                break;
                            case "payment_related_details_for_mobile_sdk_hash":
                                mPayuHashes.setPaymentRelatedDetailsForMobileSdkHash(response.getString(key));
                                break;
                            case "delete_user_card_hash":
                                mPayuHashes.setDeleteCardHash(response.getString(key));
                                break;
                            case "get_user_cards_hash":
                                mPayuHashes.setStoredCardsHash(response.getString(key));
                                break;
                            case "edit_user_card_hash":
                                mPayuHashes.setEditCardHash(response.getString(key));
                                break;
                            case "save_user_card_hash":
                                mPayuHashes.setSaveCardHash(response.getString(key));
                                break;
                            case "check_offer_status_hash":
                                mPayuHashes.setCheckOfferStatusHash(response.getString(key));
                                break;
                        }
                    }
                    // The hashes are kept in the field because onPaymentRelatedDetailsResponse
                    // later reads the field and not this local.
                    PayuClass.this.mPayuHashes = mPayuHashes;
                    progressDialog.dismiss();
                    // Runs only after the dialog is dismissed, so the next request shows no
                    // progress UI.
                    getPaymentOptions(mPayuHashes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The second argument names the failing stage for the error handler.
                errorInterface.onError(error.getMessage(), "generateHashFromServer");
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The 27-second initial timeout set above, with Volley's default retry count and backoff,
        // applies before the error listener fires. The request is queued through AppController
        // under this tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_login");
    }


    private void getPaymentOptions(PayuHashes mPayuHashes) {
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(mPaymentParams.getKey());
        // The command must match the hash taken on the next line, which the server produced under
        // the same name.
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        merchantWebService.setHash(mPayuHashes.getPaymentRelatedDetailsForMobileSdkHash());
        // Falls back to "default" when no user credentials are set.
        merchantWebService.setVar1(mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials());

        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        // A code of 0 means the post parameters were built; any other code carries a message in
        // getResult that is shown to the user.
        if (postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
            // The task calls back onPaymentRelatedDetailsResponse on this instance when it
            // finishes.
            new GetPaymentRelatedDetailsTask(this).execute(payuConfig);
        } else {
            Toast.makeText(context, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        // Proceeds only if a response exists and its status code is 0; otherwise the status result
        // is shown in a toast.
        if (payuResponse.isResponseAvailable() && payuResponse.getResponseStatus().getCode() == 0) {
            // Availability checks; their results are not used here
            if (payuResponse.isStoredCardsAvailable()) {
                ArrayList<StoredCard> storedCard = payuResponse.getStoredCards();
                if (storedCard != null)
                    storedCard.size();
            }
            payuResponse.isNetBanksAvailable().booleanValue();
            if (payuResponse.isCashCardAvailable()) {
                ArrayList<PaymentDetails> cash = payuResponse.getCashCard();
                if (cash != null) {
                }
            }
            if (!payuResponse.isCreditCardAvailable()) {
                payuResponse.isDebitCardAvailable().booleanValue();
            }
            payuResponse.isEmiAvailable().booleanValue();

            if (payuResponse.isPaisaWalletAvailable()) {
                ArrayList<PaymentDetails> paisaWallet = payuResponse.getPaisaWallet();
                if (paisaWallet.get(0).getBankCode().contains("PAYUW")) {
                }
            }
            payuResponse.isUpiAvailable().booleanValue();

            // Uses the mPayuHashes field stored when the hash response arrived, together with the
            // params and config built in initPayu.
            payuCards.onPayUCardsResponse(mPayuHashes, mPaymentParams, payuConfig);
        } else {
            Toast.makeText(context, "Something went wrong : " + payuResponse.getResponseStatus().getResult(), Toast.LENGTH_LONG).show();
        }
    }
}

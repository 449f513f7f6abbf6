/*
 * Sends a JSON request through the app-wide Volley queue and reports the reply to two
 * caller-supplied callbacks, showing a non-cancelable progress dialog while it waits. Each call
 * picks the dialog text from the URL, shows the dialog, checks connectivity, then chooses GET or
 * POST from the parameters. The response and error listeners both dismiss the dialog before
 * calling success or error with the URL. One instance keeps its dialog, method and message in
 * fields that later calls overwrite.
 */
package app.selmero.payment_api;

import android.app.ProgressDialog;
import android.content.Context;

import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MakeVolley_API {
    private Context context;
    /**
     * Holds only the dialog of the latest call. If two calls overlap on one instance, the first
     * dialog is no longer referenced and hideProgressDialog cannot dismiss it.
     */
    private ProgressDialog progressDialog;
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;

    /**
     * Requests go out as POST unless the check below switches to GET.
     */
    private int requestMethod = Request.Method.POST;
    private String message = "";

    public MakeVolley_API(Context context ,
                          GetJsonResponse_Interface onSuccessInterface,
                          VolleyError_Interface errorInterface) {
        this.context = context;
        this.onSuccessInterface = onSuccessInterface;
        this.errorInterface = errorInterface;
    }

    public void makeJsonAPI_Call(JSONObject parameters, final String URL) {

        // Uses contains, so the two delete endpoints still match with a query string appended.
        // They get the delete-card text instead of the loading text.
        if (URL.contains("https://amw.booking-portal.example/deletePayuUserCard") ||
                URL.contains("https://div1.booking-portal.example/App/ProcessRazorpayDelete")) {

            message = context.getString(R.string.strdeletecard);
        } else {
            message = context.getString(R.string.str_loading);
        }
        progressDialog = Utils.getProgressDialog(context, message,false);
        progressDialog.show();

        if (AppUtil.checkConnection(context)) {
            try {


                // A null or empty object (length 0, such as new JSONObject()) sends a GET. An
                // object with one or more keys is sent as a POST body.
                if (parameters == null || parameters.length() == 0) {
                    requestMethod = Request.Method.GET;
                } else {
                    requestMethod = Request.Method.POST;
                }

                JsonObjectRequest jsObjRequest = new JsonObjectRequest(requestMethod, URL,parameters,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Volley delivers both listeners on the main thread, so the dialog
                                // can be dismissed here and the callbacks may touch views
                                // directly.
                                hideProgressDialog();

                                onSuccessInterface.onSuccess(response,URL);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog();
                        errorInterface.onError(error.getMessage(),URL);
                    }
                })
                {
                    @Override
                    public Map<String,String> getHeaders() throws AuthFailureError {
                        Map<String,String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };

                // Sets a 60000 ms timeout, one retry and a backoff multiplier of 1.0. The retry's
                // timeout becomes 60000 + 60000 × 1.0 = 120000 ms, so a request can wait about
                // three minutes in total before the error listener runs.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                        1,
                        1.0f));
                AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideProgressDialog();

            Utils.showAlertDialog(context, context.getString(R.string.str_nointernetconn),
                    context.getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Checks isShowing so repeated or late calls do nothing. It also catches exceptions, since
     * dismiss can throw when the dialog's window is already gone.
     */
    private void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

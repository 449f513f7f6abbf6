/*
 * Sends an asynchronous HTTP GET to a given URL with OkHttp and hands the result to two
 * caller-supplied callbacks. A body that parses as a JSON object goes to the success interface
 * with the URL. Network failures, non-2xx statuses and unparsable bodies go to the error interface
 * with a message and the URL. A connectivity check runs first; when it fails, a no-internet alert
 * is shown instead and neither callback fires.
 */
package app.selmero.payment_api;

import android.content.Context;

import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;

import com.bravonix.ElleRix.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeOkHttp_API {
    private Context context;
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;

    public MakeOkHttp_API(Context context ,
                          GetJsonResponse_Interface onSuccessInterface,
                          VolleyError_Interface errorInterface) {
        this.context = context;
        this.onSuccessInterface = onSuccessInterface;
        this.errorInterface = errorInterface;
    }

    public void makeJsonAPI_Call(final String URL) {
        if (AppUtil.checkConnection(context)) {
            try {

                // A new client is built on every call. The 45-second connect and write limits and
                // the 60-second read limit apply per call, and a timeout arrives through
                // onFailure.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(45, TimeUnit.SECONDS)
                        .writeTimeout(45, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                Request request = new Request.Builder()
                        .url(URL)
                        .get()
                        .build();
                Call call = client.newCall(request);
                // enqueue returns at once. Both callback methods run on an OkHttp worker thread,
                // not the Android main thread, so implementations of the two interfaces must
                // switch threads before touching views.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        call.cancel();
                        errorInterface.onError(e.getMessage(), URL);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            // The status line is still readable after close, which only releases
                            // the body. For a 404 with reason Not Found, the message becomes HTTP
                            // 404 Not Found.
                            errorInterface.onError("HTTP " + response.code() + " " + response.message(), URL);
                            return;
                        }
                        // If the body is null, neither interface is called, so the caller gets no
                        // reply for that request.
                        if(response.body() != null) {
                            String result = response.body().string();

                            try {

                                JSONObject jsonObject = new JSONObject(result);

                                onSuccessInterface.onSuccess(jsonObject, URL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                errorInterface.onError(e.getMessage() , URL);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, context.getString(R.string.str_nointernetconn),
                    context.getString(R.string.str_nointernetconnmsg),false);
        }
    }
}

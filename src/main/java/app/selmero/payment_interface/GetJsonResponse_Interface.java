package app.selmero.payment_interface;

import org.json.JSONObject;

/**
 * Answer of a payment call: the JSON reply and the URL (or tag) of the call it answers.
 * MakeVolley_API calls it on the main thread, MakeOkHttp_API on an OkHttp thread.
 */
public interface GetJsonResponse_Interface {
    void onSuccess(JSONObject response, String url);
}

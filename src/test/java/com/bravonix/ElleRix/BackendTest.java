package com.bravonix.ElleRix;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.enstage.elvevio.util.HttpUtil;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.ellerix.util.AsyncRequest;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's request paths (Volley through AppController, AsyncRequest, OkHttp, Apache HttpClient) reach the
 * stand-in backend through the host names the code gives, and its answers are built from what was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @BeforeClass
    public static void server() throws Exception {
        // Reuses a server that an earlier class in this JVM already started.
        Backend.start();
    }

    /** AsyncRequest hands its answer to the calling activity. */
    public static class Caller extends Activity implements AsyncRequest.OnAsyncRequestComplete {
        /**
         * Stays null until asyncResponse runs on the main looper, which is what await polls for.
         */
        String answer;

        @Override
        public void asyncResponse(String response) {
            answer = response;
        }
    }

    /**
     * The loop's step sleeps 10 ms; after 20000 ms without a non-null value it fails with an
     * AssertionError.
     */
    private static <T> T await(Callable<T> result) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            T value = result.call();
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("no answer in time");
    }

    private static JSONObject volley(String url, JSONObject body) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        // The error listener is null, so a failed request leaves answer[0] null and the test fails
        // only when await times out.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer[0] = response;
                    }
                }, null), "backend_test");
        return await(() -> answer[0]);
    }

    @Test
    public void volleySearchAnswersTheAskedSectorPricedForThePassengers() throws Exception {
        Calendar c = Calendar.getInstance();
        // The date is 30 days ahead so that it is always later than today for the server.
        c.add(Calendar.DATE, 30);
        JSONObject ask = new JSONObject().put("from", "BOM").put("to", "DEL").put("owDt",
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime())).put("srTyp", "O").put("cPref", "E")
                .put("cur", "INR").put("adCnt", "1").put("chCnt", "0").put("inCnt", "0").put("uid", "default@default.com").put("pwd", "default");
        String url = Utils.getBaseUrlService("INR", Utils.GET_AVAILABILITY_OW_LIST);
        JSONArray one = volley(url, ask).getJSONObject("trips").getJSONArray("flts");
        // put changes ask itself, so the past-date request below also sends adCnt 2.
        JSONArray two = volley(url, ask.put("adCnt", "2")).getJSONObject("trips").getJSONArray("flts");
        assertTrue(one.length() > 0);
        for (int i = 0; i < one.length(); i++) {
            assertEquals("BOM", one.getJSONObject(i).getString("from"));
            assertEquals("DEL", one.getJSONObject(i).getString("to"));
            // Two adults should cost twice one adult within 2, allowing for rounding: an ntFr of
            // 4500 expects 9000 ± 2. The check reads the same index from both lists, so it needs
            // the same flight order in both.
            assertEquals(2 * Integer.parseInt(one.getJSONObject(i).getString("ntFr")), Integer.parseInt(two.getJSONObject(i).getString("ntFr")), 2);
        }
        JSONObject past = volley(url, ask.put("owDt", "2001-01-01"));
        assertEquals("Onward Journey Date cannot be less than Today", past.getString("msg"));
    }

    @Test
    public void asyncRequestGetsTheOfferOfTheSector() throws Exception {
        final Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        // The caller activity gets the answer through asyncResponse; the body is the JSON string.
        new AsyncRequest(caller, "POST", new JSONObject().put("aui", "507").put("currency", "AED").put("from", "DXB")
                .put("to", "KWI").toString()).execute("https://mobility.travel-portal.example/services/api/offers");
        JSONObject data = new JSONObject(await(() -> caller.answer)).getJSONObject("data");
        assertEquals("FZ,KU", data.getString("airlines"));
        assertTrue(data.getString("offer_msg").contains("AEFLY"));
    }

    @Test
    public void okHttpRegistersAndApacheFindsTheNewCustomer() throws Exception {
        HttpPost forgot = new HttpPost(Utils.getSupportUrlService("INR", Utils.GET_FORGOT_PASSWORD));
        forgot.setEntity(new StringEntity(new JSONObject().put("EmailId", "new.user@example.com").toString()));
        // Before registration the lookup answers that the user was not found.
        assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(forgot).getEntity()).contains("User not found"));

        JSONObject customer = new JSONObject().put("persnl", new JSONObject().put("eid", "new.user@example.com")
                .put("cusPwd", "secret1").put("fname", "New"));
        okhttp3.Response created = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(Utils.getBaseUrlService("INR", Utils.GET_PROCESS_CREATE_CUSTOMER))
                .post(RequestBody.create(HttpUtil.JSON, customer.toString())).build()).execute();
        // The create answer's status is the string False; only the second lookup below shows that
        // the customer now exists.
        assertEquals("False", new JSONObject(created.body().string()).getString("status"));

        // The same HttpPost is sent again; a StringEntity is repeatable, so its body can be read a
        // second time.
        assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(forgot).getEntity()).contains("SUCCESS"));
    }
}
